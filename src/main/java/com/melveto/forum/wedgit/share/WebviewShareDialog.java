/*
 * Shows a bottom-anchored share sheet for web pages, with one horizontal ShareAdapter row plus
 * copy-link, refresh and cancel rows. The adapter is created once in initViews and reused; each
 * showDialog feeds it a new ShareEntity and bitmap, adds or removes the chat entry, and shows the
 * dialog. The handler given to the adapter dismisses on code 1, and on code 200 shares to recent
 * first. The public helpers forward item add/remove requests to that same adapter.
 */
package com.melveto.forum.wedgit.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melveto.forum.R;
import com.melveto.forum.entity.WxParams;
import com.melveto.forum.entity.webview.ShareEntity;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.share2.ShareAdapter;

public class WebviewShareDialog extends Dialog {
    private Context context;
    private LinearLayout rootView;
    private RecyclerView shareList;
    private Button cancelButton;
    private LinearLayout refreshLayout;
    private LinearLayout copyUrlLayout;
    private String shareUrl;
    private ShareEntity shareEntity;
    private ShareAdapter shareAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Builds the views and the adapter but does not show; showDialog does that.
     */
    public WebviewShareDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_webview_share, null);
        setContentView(rootView);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        dialogWindow.setLayout(ScreenUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        shareList = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        refreshLayout = (LinearLayout) rootView.findViewById(R.id.ll_refresh);
        copyUrlLayout = (LinearLayout) rootView.findViewById(R.id.ll_copy_url);
        //分享应用列表
        shareAdapter = new ShareAdapter(context, handler);
        shareList.setAdapter(shareAdapter);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        shareList.setLayoutManager(layoutManager);
        shareList.setItemAnimator(new DefaultItemAnimator());
        setClickListeners();
    }

    /**
     * @param tid 帖子id，不传就是0
     */
    public void showDialog(String tid, String tag, String title, String link, String desc, String imgUrl, int from, Bitmap bitmap, int pid, String shareType, WxParams wxParams) {
        // The replacement happens before the entity is built, so the ShareEntity and
        // share-to-recent always see "0" rather than an empty id.
        if (StringUtils.isEmpty(tid)) {
            tid = "0";
        }
        shareEntity = new ShareEntity(tid, title, link, desc, imgUrl, from, pid, shareType);
        // The webview URL comes from tag, not link; string concatenation turns a null tag into the
        // text "null".
        shareEntity.setWebviewUrl(tag + "");
        shareEntity.setWxParams(wxParams);
        // The copy-link row therefore copies tag, while link only goes into the ShareEntity
        // constructor.
        shareUrl = shareEntity.getWebviewUrl();
        shareAdapter.setShareData(shareEntity, bitmap);
        // Because the adapter is reused, a call without a shareType must remove a chat entry an
        // earlier call may have added.
        if (!TextUtils.isEmpty(shareType)) {
            shareAdapter.addShareChat();//添加分享到聊天会话
        }else {
            shareAdapter.removeShareChat();
        }
        show();
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 200:
                    IntentNavigator.shareToRecent(context, shareEntity);
                    dismiss();
                    break;
                case 1:
                    dismiss();
                    break;
            }
            return false;
        }
    });

    private void setClickListeners() {
        copyUrlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Dismisses right after copying, before the toast and log.
                cmb.setPrimaryClip(ClipData.newPlainText("label", shareUrl));
                dismiss();
                Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                LogUtil.d("copy_cilciListener", "link: " + shareUrl);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * No listener is set on refresh here, so callers attach their own through this getter.
     */
    public LinearLayout getRefreshLayout() {
        return refreshLayout;
    }

    public LinearLayout getCopyUrlLayout() {
        return copyUrlLayout;
    }

    /**
     * 清理adapter中不需要的item
     */
    public void clearAdapterSelection(){
        shareAdapter.removeExtraItems();
    }

    /**
     * 重置adapter中item视图，显示全部item
     */
    public void resetAdapterSelection(){
        shareAdapter.restoreAllItems();
    }

    /**
     * These two forward to the shared adapter without rebuilding it, so their effect lasts across
     * later showDialog calls.
     */
    public void refreshAdapterItems(){
        shareAdapter.removeLastItem();
    }

    public void updateAdapterItems(){
        shareAdapter.addOpenInBrowser();
    }
}
