/*
 * Shows a centered dialog for sharing a ShareEntity into one or more recent chats, previewing the
 * recipients and the content and sending it on confirm. showShare must be called first: it copies
 * the recipient list, stores the entity and context, reads local image bounds and shows the
 * dialog. onStart then builds the preview from that state and dismisses itself for content it
 * cannot show. The send button either downloads a remote image through downloadHandler first or
 * calls sendShare directly. sendShare sends one share or image message, plus an optional remark
 * text, to each recipient.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMMessage;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseDialog;
import com.melveto.forum.easemob.utils.ChatHelper;
import com.melveto.forum.entity.chat.ChatRecentlyEntity;
import com.melveto.forum.entity.webview.ShareEntity;
import com.melveto.forum.d.contact.ContactsPlaceholder;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.MediaFileUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.adapter.ChatAvatarAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareChatDialog extends BaseDialog {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.simpleDraweeView)
    SimpleDraweeView smvAvatar;
    @BindView(R.id.smv_image)
    SimpleDraweeView smvImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_send)
    TextView tvSend;
    /**
     * Filled only by showShare, which reuses the same list object and replaces its contents on
     * each call.
     */
    private List<ChatRecentlyEntity> chatList;

    private ShareEntity shareEntity;
    private ChatAvatarAdapter chatAdapter;
    private GridLayoutManager gridLayoutManager;
    private ProgressDialog progressDialog;
    /**
     * Set in showShare from getContext or, when the dialog is not attached yet, from the current
     * activity. showImage, adjustWindow, the progress dialog and the handler's toast all use it.
     */
    private Context context;
    /**
     * Local image bounds read in showShare; zero or negative values make showImage fall back to
     * the default preview size.
     */
    private int imageWidth;
    private int imageHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_chat;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the dialog becomes visible, so the remark box is cleared and the
        // whole preview is rebuilt from chatList and shareEntity.
        etContent.setText("");

        // A single recipient shows its avatar and name. Several recipients show the avatar grid
        // instead, which relies on chatAdapter having been created in initView.
        if (chatList.size() == 1) {
            smvAvatar.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ImageUtil.loadImage(smvAvatar, Uri.parse(chatList.get(0).getUserAvatar()));
            tvName.setText(chatList.get(0).getUserName());
        } else {
            smvAvatar.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            chatAdapter.setChatList(chatList);
        }

        // With no title, content or image there is nothing to preview, so the dialog closes before
        // the send label is set.
        if (TextUtils.isEmpty(shareEntity.getTitle()) && TextUtils.isEmpty(shareEntity.getContent()) &&
                TextUtils.isEmpty(shareEntity.getImageUrl())) {
            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }

        if (shareEntity.getShareType() == 2) {//纯图片分享
            if (TextUtils.isEmpty(shareEntity.getImageUrl())) {
                Toast.makeText(getContext(), "图片地址不能为空", Toast.LENGTH_SHORT).show();
                dismiss();
                return;
            }
            showImage();

        } else if (shareEntity.getShareType() == 0 || //图文或普通文本分享，优先显示标题和内容，没有标题和内容时展示图片
                shareEntity.getShareType() == 1) {

            // Title wins over content. In both cases the image view is hidden, so the send button
            // later finds it not visible and skips the download.
            if (!TextUtils.isEmpty(shareEntity.getTitle())) {
                smvImage.setVisibility(View.GONE);
                tvContent.setText("" + shareEntity.getTitle());

            } else if (!TextUtils.isEmpty(shareEntity.getContent())) {
                smvImage.setVisibility(View.GONE);
                tvContent.setText("" + shareEntity.getContent());

            } else if (!TextUtils.isEmpty(shareEntity.getImageUrl())) {
                // Only an image-only entity reaches this branch. It makes smvImage visible, so a
                // remote url is downloaded before sending.
                showImage();
            }
        } else {
            Toast.makeText(getContext(), "暂不支持该类型", Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }

        if (chatList.size() > 1) {
            tvSend.setText("" + chatList.size() + ")");
        } else {
            tvSend.setText("");
        }
    }

    /**
     * Limits the preview to 55% of the screen width and 30% of its height. On a 1080×1920 screen,
     * maxW is 594 and maxH is 576. A 1188×800 image gets width 594 and height 594*800/1188 = 400.
     * A 300×900 image keeps width 300, and its height is capped at 576. An image of unknown size
     * gets maxW by 200dp.
     */
    private void showImage() {
        smvImage.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = smvImage.getLayoutParams();
        int maxW = (int) (ScreenUtil.getScreenWidth(MyApplication.getInstance().getCurrentActivity()) * 0.55f);
        int maxH = (int) (ScreenUtil.getScreenHeight(MyApplication.getInstance().getCurrentActivity()) * 0.3f);
        if (imageHeight > 0 && imageWidth > 0) { //已知图片宽高
            if (imageWidth < maxW) {
                layoutParams.width = imageWidth;

            } else {//图片宽度超过最大宽度，按比例缩放
                layoutParams.width = maxW;
                imageHeight = maxW * imageHeight / imageWidth;
            }
            layoutParams.height = imageHeight < maxH ? imageHeight : maxH;

        } else { //默认大小
            layoutParams.width = maxW;
            layoutParams.height = ScreenUtil.dp2px(context,200);
        }
        smvImage.setLayoutParams(layoutParams);
        if (shareEntity.getImageUrl().startsWith("http")) {
            smvImage.setImageURI(Uri.parse(shareEntity.getImageUrl()));
        } else {
            smvImage.setImageURI(Uri.parse("file://" + context.getPackageName() + "/" + shareEntity.getImageUrl()));
        }
        // Image previews blank the text label so only the picture shows.
        tvContent.setText("");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The try makes sure super.onDismiss still runs if clearing the remark field throws, for
        // example when the view fields have been cleared.
        try {
            etContent.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDismiss(dialog);
    }

    @Override
    protected void initView() {

        // Six-column avatar grid with 9dp between cells and no spacing on the outer edges.
        int spacing = ScreenUtil.dp2px(MyApplication.getInstance().getCurrentActivity(), 9);
        gridLayoutManager = new GridLayoutManager(getContext(), 6);
        chatAdapter = new ChatAvatarAdapter(getContext());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(6, spacing, false));
        recyclerView.setAdapter(chatAdapter);

    }

    @Override
    protected void initListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                dismiss();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                //先下载图片，然后发送
                if (smvImage.getVisibility() == View.VISIBLE && shareEntity.getImageUrl().startsWith("http")) {
                    if (progressDialog == null) {
                        // One progress dialog is reused across sends, and touching outside it does
                        // not cancel it.
                        progressDialog = new ProgressDialog(context);
                    }
                    progressDialog.setMessage("正在下载图片");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    MediaFileUtils.loadImageFile(shareEntity.getImageUrl(), downloadHandler);

                } else { //发送分享
                    sendShare();
                }
            }

        });
    }


    //图片下载结果
    private Handler downloadHandler = new Handler() {
        // The handler is built with the no-argument constructor, so it runs on the looper of the
        // thread that constructs the dialog. For what 101, the String in obj replaces the entity's
        // image url before sendShare, so the message is sent from the downloaded file. For what
        // 102, it only closes the progress dialog and shows a toast, leaving the share dialog
        // open. Other what values are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    shareEntity.setImageUrl(((String) msg.obj));
                    sendShare();
                    break;

                case 102:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Reads the remark once, then loops over every recipient. A chatType of 0 means single chat
     * and any other value means group chat. Each recipient gets the content first and the remark
     * as a separate text after it. Afterwards the dialog closes and a ContactsPlaceholder is
     * posted on the application bus.
     */
    private void sendShare() {


        String remark = etContent.getText().toString().trim();

        for (ChatRecentlyEntity entity : chatList) {

            EMMessage.ChatType chatType;
            if (entity.getChatType() == 0) {
                chatType = EMMessage.ChatType.Chat;
            } else {
                chatType = EMMessage.ChatType.GroupChat;

            }

            // Share type 2, or any entity that has an image but neither title nor content, is sent
            // as a plain image message with zero dimensions and a false flag.
            if (shareEntity.getShareType() == 2) { //分享信息是单纯的一张图

                //直接把图片发出去
                ChatHelper.sendImageMessage(chatType, entity.getUid(), entity.getUserName()
                        , entity.getUserAvatar(),0,0, false, shareEntity.getImageUrl());


            } else if (TextUtils.isEmpty(shareEntity.getTitle()) && TextUtils.isEmpty(shareEntity.getContent()) &&
                    !TextUtils.isEmpty(shareEntity.getImageUrl())) { //分享信息是一张没有标题和内容的图片

                //直接把图片发出去
                ChatHelper.sendImageMessage(chatType, entity.getUid(), entity.getUserName()
                        , entity.getUserAvatar(),0,0, false, shareEntity.getImageUrl());


            } else {  //正常使用
                int from;
                // Maps the entity's from value to an enum index: 0 → 2, 1 → 1, 2 → 3, 4 → 5, 5 →
                // 6, and anything else, such as 3, → 0.
                switch (shareEntity.getFrom()) {
                    case 0:
                        from = QFShareFromType.QFShareFromTypeForum.getIndex();
                        break;
                    case 1:
                        from = QFShareFromType.QFShareFromTypeLocal.getIndex();
                        break;
                    case 2:
                        from = QFShareFromType.QFShareFromTypeTopic.getIndex();
                        break;
                    case 4:
                        from = QFShareFromType.QFShareFromTypeHomepage.getIndex();
                        break;
                    case 5:
                        from = QFShareFromType.QFShareFromTypeSpecialTopic.getIndex();
                        break;
                    default:
                        from = QFShareFromType.QFShareFromTypeOther.getIndex();
                        break;
                }
                ChatHelper.sendShareMessage("" + shareEntity.getTitle(), chatType, entity.getUid(), entity.getUserName()
                        , entity.getUserAvatar(), 0,0,false, shareEntity.getTitle(),
                        shareEntity.getContent(), shareEntity.getImageUrl(), shareEntity.getDirect(), shareEntity.getLink(), from);
            }


            //分别发附言
            if (!TextUtils.isEmpty(remark)) {
                // Sent only when the trimmed remark is non-empty, once per recipient and always
                // after that recipient's content message.
                ChatHelper.sendTextMessage(remark, chatType, entity.getUid(), entity.getUserName()
                        , entity.getUserAvatar(),0,0,false);

            }
        }


        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        dismiss();
        MyApplication.getBus().post(new ContactsPlaceholder());
    }

    //隐藏键盘
    private void hideKeyboard() {
        // Without an attached activity the keyboard is left alone instead of failing.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
            }
        }
    }


    @Override
    protected void adjustWindow(Dialog dialog) {
        try {
            if (dialog != null && dialog.getWindow() != null) {
                // The window is 310dp wide, wraps its content in height and is centered. It needs
                // context, which showShare sets, and any exception is printed rather than thrown.
                dialog.getWindow().setLayout(ScreenUtil.dp2px(context, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showShare(FragmentManager fragmentManager, List<ChatRecentlyEntity> list, ShareEntity entity) {
        // A null or empty recipient list, or a null entity, shows a toast and leaves the dialog
        // hidden.
        if (list == null || list.size() <= 0 || entity == null) {
            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            return;
        }
        if (chatList == null) {
            chatList = new ArrayList<>();
        } else {
            chatList.clear();
        }
        this.chatList.addAll(list);
        this.shareEntity = entity;
        context = getContext() != null ? getContext() : MyApplication.getInstance().getCurrentActivity();

        //计算本地图片宽高
        if (shareEntity.getShareType() == 2
                && !shareEntity.getImageUrl().startsWith("http")) {
            // For type 2 local files only the bounds are decoded, so no bitmap is allocated. A
            // file that cannot be decoded leaves -1, which showImage treats as an unknown size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(shareEntity.getImageUrl(), options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }

        // The dialog is shown under the class's simple name as its fragment tag.
        super.show(fragmentManager, ShareChatDialog.class.getSimpleName());
    }


    /**
     * Fixed numeric codes passed to sendShareMessage as its last argument; getIndex returns the
     * number given in each constant.
     */
    enum QFShareFromType {
        QFShareFromTypeOther(0),// 0
        QFShareFromTypeLocal(1), //1
        QFShareFromTypeForum(2), //2
        QFShareFromTypeTopic(3), //3
        QFShareFromTypeImage(4), //4
        QFShareFromTypeHomepage(5), //5
        QFShareFromTypeSpecialTopic(6); //6

        private int index;

        QFShareFromType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * 网格列表间距设置
     */
    class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * Splits the spacing s across n columns so that every gap between cells equals s. Without
         * edges, column c gets left c*s/n and right s-(c+1)*s/n, so column c's right plus column
         * c+1's left is s. For example, with n=6 and s=12, column 2 gets left 4 and right 6, and
         * column 3 gets left 6. Rows after the first get top s. With edges included, the outer
         * sides, the first row's top and every bottom get spacing too. Integer division can make
         * gaps differ by a pixel.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}
