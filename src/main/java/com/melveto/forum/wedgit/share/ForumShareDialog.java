/*
 * Shows a bottom-anchored dialog with two horizontal rows of share targets for a forum thread. One
 * row is a ShareAdapter fed a ShareEntity copied from the given ForumShareEntity, and the other is
 * a ForumShareAdapter fed the entity itself. The constructor binds the entity, finds the views,
 * builds both rows and shows the dialog at once, and reload later rebinds and rebuilds the rows.
 * Both adapters share one Handler, which turns message codes into dismissal, a share-to-recent
 * navigation or calls on an optional ShareActionListener. The other public methods forward
 * add/remove requests to whichever adapters are current.
 */
package com.melveto.forum.wedgit.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melveto.forum.R;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.entity.forum.ForumShareEntity;
import com.melveto.forum.entity.webview.ShareEntity;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.share2.ForumShareAdapter;
import com.melveto.forum.wedgit.share2.ShareAdapter;

public class ForumShareDialog extends Dialog {
    private Context context;
    private ShareEntity shareEntity;
    /**
     * Kept beside shareEntity because setupLists reads its bitmap and hands the whole object to
     * ForumShareAdapter.
     */
    private ForumShareEntity entity;
    private LinearLayout contentView;
    RecyclerView shareList;
    RecyclerView forumList;
    Button cancelButton;
    private ShareAdapter shareAdapter;
    private ForumShareAdapter forumAdapter;

    public ForumShareDialog(Context context, ForumShareEntity entity) {
        super(context, R.style.DialogTheme);
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_forum_share, null);
        setContentView(contentView);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        // Full screen width and content height; together with BOTTOM gravity the dialog sits as a
        // sheet along the bottom edge.
        dialogWindow.setLayout(ScreenUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        setCanceledOnTouchOutside(true);
        // Order matters: bindEntity must fill entity and shareEntity, and initViews must find both
        // RecyclerViews, before setupLists reads them; show() at the end means constructing the
        // dialog also displays it.
        bindEntity(entity);
        initViews();
        setupLists();
        show();
    }

    /**
     * Does not call initViews again; setupLists replaces both adapters, so items added or removed
     * through clearSelection and the like on the old adapters are gone.
     */
    public void reload(ForumShareEntity entity) {
        bindEntity(entity);
        setupLists();
    }

    /**
     * A null entity fails at the first getter. The webview URL is ApiUrls.wapViewThreadUrl
     * followed by the tid, so tid "123" gives that base with "123" appended.
     */
    private void bindEntity(ForumShareEntity entity) {
        this.entity = entity;
        shareEntity = new ShareEntity(entity.getTid(), entity.getTitle(), entity.getLink(), entity.getContent(), entity.getImageUrl()
                , entity.getFrom(), entity.getPid(), entity.getRedPacketStatus(), entity.getShareType(), entity.getDirect());
        shareEntity.setWebviewUrl(ApiUrls.wapViewThreadUrl + entity.getTid());
    }

    private void initViews() {
        shareList = (RecyclerView) contentView.findViewById(R.id.share_recyclerView);
        forumList = (RecyclerView) contentView.findViewById(R.id.forum_recyclerView);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Builds new adapters on every call rather than updating the old ones, so forumAdapter and
     * shareAdapter always point at the latest pair.
     */
    private void setupLists() {
        //分享应用列表
        shareAdapter = new ShareAdapter(context, handler);
        shareList.setAdapter(shareAdapter);
        LinearLayoutManager shareLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        shareList.setLayoutManager(shareLayoutManager);
        shareList.setItemAnimator(new DefaultItemAnimator());
        // The share row needs its data and the chat entry added after the adapter is attached; the
        // forum row gets its data through its constructor instead.
        shareAdapter.setShareData(shareEntity,entity.getBitmap());
        shareAdapter.addShareChat();

        forumAdapter = new ForumShareAdapter(context, handler, entity);
        forumList.setAdapter(forumAdapter);
        LinearLayoutManager forumLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        forumList.setLayoutManager(forumLayoutManager);
        forumList.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Instance initializers run right after super(...), so this handler already exists when the
     * constructor body calls setupLists and passes it to both adapters.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Codes 1 and 200 only dismiss (200 first opens share-to-recent); 2 to 5 notify the
            // listener then dismiss; 6 and 7 notify without dismissing, so the dialog stays open;
            // any other code is ignored.
            switch (message.what) {
                case 1:
                    dismiss();
                    break;
                case 200:
                    // Reads shareEntity when the message is handled, so after reload it shares the
                    // newly bound thread.
                    IntentNavigator.shareToRecent(context,shareEntity);
                    dismiss();
                    break;
                case 2:
                    if (listener != null){
                        listener.onDirectShare();
                    }
                    dismiss();
                    break;
                case 3:
                    if (listener != null){
                        // For codes 3, 4 and 6 the listener receives message.arg1 as its int
                        // argument.
                        listener.onPlatformChecked(message.arg1);
                    }
                    dismiss();
                    break;
                case 4:
                    if (listener != null){
                        listener.onPlatformSelected(message.arg1);
                    }
                    dismiss();
                    break;
                case 5:
                    if (listener != null){
                        listener.onTimelineShare();
                    }
                    dismiss();
                    break;
                case 6:
                    if (listener != null){
                        listener.onItemDeleted(message.arg1);
                    }
                    break;
                case 7:
                    if (listener != null){
                        listener.onRefresh();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * 更新选项
     */
    public void updateOptions(int notReplyLast, int sortOrder) {
        // Only 0 turns view-all on; any other value turns it off. Likewise only sortOrder 0 sorts
        // descending. Example: (0, 1) gives view-all and ascending order.
        if(notReplyLast == 0){
            forumAdapter.setViewAll(true);
        }else {
            forumAdapter.setViewAll(false);
        }

        if (sortOrder == 0) {
            forumAdapter.setSortAscending(false);
        } else {
            forumAdapter.setSortAscending(true);
        }

        // One refresh after both setters so the list reloads once with both options applied.
        forumAdapter.refresh();
    }

    /**
     * Null until setListener is called; every handler branch checks it, so messages arriving
     * earlier just dismiss or do nothing.
     */
    private ShareActionListener listener;

    public void setListener(ShareActionListener listener) {
        this.listener = listener;
    }

    /**
     * Paired with refreshSelection, which restores what this removes from both adapters.
     */
    public void clearSelection() {
        shareAdapter.removeExtraItems();
        forumAdapter.removeCopyUrlItem();
    }

    public void refreshSelection(){
        shareAdapter.restoreAllItems();
        forumAdapter.addCopyUrlItem();
    }

    public void updateForumList(){
        forumAdapter.refresh();
    }

    /**
     * These two touch only the share row; the forum row is left as is.
     */
    public void updateShareItems() {
        shareAdapter.removeLastItem();
    }

    public void onDestroyItems() {
        shareAdapter.addOpenInBrowser();
    }

    /**
     * Called from the handler on the main-looper thread that built the dialog, with platform and
     * index taken from message.arg1.
     */
    public interface ShareActionListener {
        void onDirectShare();

        void onPlatformChecked(int platform);

        void onPlatformSelected(int platform);

        void onTimelineShare();

        void onItemDeleted(int index);

        void onRefresh();
    }
}
