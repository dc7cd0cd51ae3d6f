/*
 * Lets the user compose and send a reply to a forum thread as a list of text-and-media rows. The
 * rows live in itemList and are shown by AddImgTextAdapter, and the thread, parent and reply ids
 * come from intent extras. Event-bus onEvent handlers and a main-thread Handler carry the rest:
 * row focus, emoji taps, contact picks, finished uploads and video compression results. On
 * publish, publish() counts the rows' media. If there is any, it starts UpLoadService and waits
 * for one "qiniu_image_key" event per file before uploadPost() serialises the rows and calls
 * postReply. Leaving goes through exitPage(), which deletes compressed video files.
 */
package com.melveto.forum.activity.Forum;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.adapter.AddImgTextAdapter;
import com.melveto.forum.activity.Forum.adapter.ThreadListPagerAdapter;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback;
import com.melveto.forum.emoji.model.EmojiItem;
import com.melveto.forum.emoji.span.EmojiUtils;
import com.melveto.forum.entity.BaiduEntity;
import com.melveto.forum.entity.chat.ContactsDetailEntity;
import com.melveto.forum.entity.forum.AddImgTextEntity;
import com.melveto.forum.entity.forum.ForumQiNiuKeyEntity;
import com.melveto.forum.entity.forum.ResultPublishForumEntity;
import com.melveto.forum.event.ReservedModelFour;
import com.melveto.forum.d.forumdata.ForumListHolder;
import com.melveto.forum.d.forumdata.MediaInfo;
import com.melveto.forum.event.list.ContactEntry;
import com.melveto.forum.bean.PublishSuccessEvent;
import com.melveto.forum.request.ThreadApi;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.DeviceUtils;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.LocationHelper;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.MediaFileUtils;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.CircleIndicator;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.CustomRecyclerView;
import com.melveto.forum.wedgit.KeyboardWatcher;
import com.melveto.forum.wedgit.MyScrollView;
import com.melveto.forum.wedgit.PasteEditText;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.ffmpeg.android.FfmpegController;
import org.ffmpeg.android.ShellUtils;

/**
 * Implements KeyboardListener so onKeyboardShown can scroll the focused row above the soft
 * keyboard.
 */
public class PostPublicActivity extends BaseActivity implements KeyboardWatcher.KeyboardListener {

    /**
     * 相册选择
     */
    public static final int REQUEST_CODE_PHOTO = 520;
    /**
     * 重新编辑添加图片
     */
    public static final int REQUEST_CODE_ADD_PHOTO = 522;
    public static final int REQUEST_CODE_TAKE_PHOTO = 523;

    /**
     * Keys for intent extras read in setupContent; a missing key or missing extras bundle falls
     * back to an empty string.
     */
    public static final String T_ID="t_id";//帖子ID
    public static final String P_ID="p_id";//父ID
    public static final String R_ID="r_Id";//回复ID
    public static final String R_HINT_NAME="r_hint_Name";//回复HintName
    public static final String R_NAME="r_Name";//回复名称
    /**
     * The extra stored under "replyId" fills the replyId field, which postReply receives as the id
     * the reply is attached to.
     */
    public static final String TOUCH_ID="replyId";//接口需要的ID
    public static final String F_ID="fid";//板块ID
    public static final String F_TITLE="threadtitle";//标题

    @BindView(R.id.rl_finish)
    Button rl_finish;//取消
    @BindView(R.id.tv_forum_publish)
    TextView tv_forum_publish;//发帖
    @BindView(R.id.tv_add_image_text)
    TextView tv_add_image_text;
    @BindView(R.id.rv_add_content)
    CustomRecyclerView rv_add_content;
    private LinearLayoutManager layoutManager;
    /**相册*/
    @BindView(R.id.img_photo)
    ImageView img_photo;
    /** 表情 */
    @BindView(R.id.imgFace)
    ImageView imgFace;
    @BindView(R.id.img_at)
    ImageView img_at;
    @BindView(R.id.emoji_viewpager)
    ViewPager emoji_viewpager;
    @BindView(R.id.sv_root)
    MyScrollView sv_root;
    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.linFace)
    LinearLayout linFace;
    private ThreadListPagerAdapter emojiAdapter;
    private AddImgTextAdapter contentAdapter;
    private ConfirmDialog confirmDialog;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_publish)
    LinearLayout activity_publish;

    /**
     * One request object is reused for every publish attempt from this screen.
     */
    private ThreadApi<ResultPublishForumEntity> publishRequest=new ThreadApi<>();
    private ProgressDialog progressDialog;

    /**上传后的七牛数据*/
    private List<ForumQiNiuKeyEntity> imgList=new ArrayList<>();
    private String threadId="";//帖子ID
    private String postId="";//父ID
    private String replyId="";//回复接口需要的ID
    private String replyToId="";//回复ID
    private String replyName="";//回复名称
    private String hintName;//回复默认HintName
    private String threadTitle="";//帖子标题
    /**
     * Target size of imgList. It is recomputed on each publish, and onEvent calls uploadPost() the
     * moment the number of received upload keys equals it.
     */
    private int imgCount; //图片数量

    private String forumJson;
    /** 是否已点击过发帖 */
    private boolean isPosted = false;

    /**帖子布局*/
    private ArrayList<AddImgTextEntity> itemList;
    /**
     * Read without a default, so it stays null when the F_ID extra is absent and is passed to
     * postReply as is.
     */
    private String forumId;
    /**
     * 视频压缩
     */
    public static final int MSG_COMPRESS_ING = 100;
    /**
     * Message codes for the handler field: MSG_COMPRESS_SUCCESS swaps a picked video for its
     * compressed file, and MSG_REFRESH_IMAG redraws one row.
     */
    public static final int MSG_COMPRESS_SUCCESS = 101;
    public static final int MSG_HIDE_KEYBROAD = 102;
    public static final int MSG_REFRESH_IMAG = 103;
    /**
     * Built with an effectively endless duration, so it stays visible from MSG_COMPRESS_ING until
     * MSG_COMPRESS_SUCCESS dismisses it.
     */
    private Snackbar tipSnackbar;
    private KeyboardWatcher keyboardWatcher;
    private LocationHelper locationHelper;
    private LocationClient locationClient;
    /**
     * Boxed so they stay null until requestLocation accepts a fix; both are sent to UpLoadService
     * and stringified for postReply.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Index of the row whose editor last gained focus; the @ picker and the keyboard scroll logic
     * both key off it.
     */
    private int lastItemPosition = 0;
    /**
     * Editor of the focused row. It is set by "type_focus" and "TYPE_FIRST_ITEM" events and is the
     * target of emoji input and @ insertion.
     */
    private PasteEditText et;
    /**
     * Shared between the compression thread and the handler so both can build the same compressed
     * file name from the original name.
     */
    private String compressSuffix;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // Setup order matters: extras, including hintName, must be read before initPanels(),
        // because initContentList copies hintName into the first row.
        setContentView(R.layout.activity_post_public);
        ButterKnife.bind(this);
        setSlidrCanBack();

         setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);

        // Registers for the onEvent methods below; onDestroy unregisters.
        MyApplication.getBus().register(this);

        tipSnackbar = Snackbar.make(activity_publish, "视频正在处理...", Integer.MAX_VALUE);

        // Each extra is read in its own try block, so a missing extras bundle only resets that one
        // field to its default.
        try {
            threadId=getIntent().getExtras().getString(T_ID,"");
        }catch (Exception e){
            threadId="";
        }
        try {
            postId=getIntent().getExtras().getString(P_ID,"");
        }catch (Exception e){
            postId="";
        }
        try {
            replyToId=getIntent().getExtras().getString(R_ID,"");
        }catch (Exception e){
            replyToId="";
        }
        try {
            replyName=getIntent().getExtras().getString(R_NAME,"");
        }catch (Exception e){
            replyName="";
        }
        try {
            replyId=getIntent().getExtras().getString(TOUCH_ID,"");
        }catch (Exception e){
            replyId="";
        }
        try {
            threadTitle=getIntent().getExtras().getString(F_TITLE,"");
        }catch (Exception e){
            threadTitle="";
        }
        try {
            hintName=getIntent().getExtras().getString(R_HINT_NAME,"");
        }catch (Exception e){
            hintName="回复";
        }
        // When the reply target equals the attachment id, the target is sent as "0". With no
        // extras at all, both are "", so replyToId also becomes "0".
        if(replyToId.equals(replyId)){//当前ID和接口需要的ID相同时，回复ID为0
            replyToId="0";
        }

        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
        progressDialog.setMessage("评论发布中...");//设置进度条的提示信息
        progressDialog.setCancelable(false);//设置点击阴影处不能退出进度条
        progressDialog.setCanceledOnTouchOutside(false);//设置触摸屏幕不能退出

        forumId=getIntent().getStringExtra(F_ID);
        emojiAdapter=new ThreadListPagerAdapter(getSupportFragmentManager());
        try {
            sv_root.smoothScrollTo(0, 0);
        }catch (Exception e){
        }
        // The watcher reports keyboard show and hide to this activity through the KeyboardListener
        // callbacks.
        keyboardWatcher = new KeyboardWatcher(this);
        keyboardWatcher.setKeyboardListener(this);

        initPanels();
        requestLocation();
    }

    @Override
    protected void initData() {

    }

    /**
     * The confirm dialog is created here, before any exit path can call showConfirm or dismiss on
     * it.
     */
    private void initPanels(){
        confirmDialog = new ConfirmDialog(mContext);
        setupFaceToggle();
        initContentList();

        new LinearLayoutManager(this).setOrientation(LinearLayoutManager.HORIZONTAL);
        emoji_viewpager.setAdapter(emojiAdapter);
        circleIndicator.setViewPager(emoji_viewpager);
    }

    /**
     * The face icon toggles the emoji panel and tints itself to match: grey when the panel is
     * closed, highlighted when it is open. The keyboard is hidden on both branches.
     */
    private void setupFaceToggle() {
        linFace.setVisibility(View.GONE);
        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (linFace.getVisibility() == View.VISIBLE) {
                    imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
                    linFace.setVisibility(View.GONE);
                } else {
                    imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_pai_zan_tint));
                    linFace.setVisibility(View.VISIBLE);
                }
                hideKeyboard();
            }
        });
    }

    /**
     * Only responses with error code 61 or 161 update the coordinates; any other response leaves
     * the earlier values, or null, in place.
     */
    private void requestLocation() {
        locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override public void response(BaiduEntity baiduEntity) {
                try {
                    if (baiduEntity.getErrorCode() == 61 || baiduEntity.getErrorCode() == 161) {
                        latitude = baiduEntity.getLatitude();
                        longitude = baiduEntity.getLongitude();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The list starts with one row carrying the reply hint. That row is the one publish() and
     * confirmFinish() check for text. The handler is handed to the adapter so it can post MSG_*
     * messages back to this activity.
     */
    private void initContentList() {
        itemList=new ArrayList<>();
        AddImgTextEntity firstEntity = new AddImgTextEntity();
        firstEntity.setHintName(hintName);
        itemList.add(firstEntity);
        layoutManager=new LinearLayoutManager(this);
        rv_add_content.setLayoutManager(layoutManager);
        contentAdapter =new AddImgTextAdapter(this,itemList,2,handler);
        rv_add_content.setAdapter(contentAdapter);
        contentAdapter.setFirstItemFocus(true);
    }

    /**
     * Both add buttons append an empty row, up to nine rows; publish marks isPosted before
     * validating, and rl_finish goes through the overridden finish().
     */
    @OnClick({R.id.img_at, R.id.img_photo, R.id.tv_add_image_text, R.id.rl_finish, R.id.tv_forum_publish})
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.img_photo:
                if (linFace.getVisibility() == View.VISIBLE) {
                    linFace.setVisibility(View.GONE);
                    imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
                }
                // The limit counts rows, not images: with nine rows, a tenth is refused with a
                // toast.
                if(itemList.size()>=9){
                    Toast.makeText(this,"最多只能添加9个图文",Toast.LENGTH_LONG).show();
                }else{
                    AddImgTextEntity entity = new AddImgTextEntity();
                    AddImgTextAdapter adapter = contentAdapter;
                    adapter.addEntity(entity);

                    // The scroll is posted so it runs after the new row has been laid out;
                    // otherwise fullScroll would stop short of the new bottom.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sv_root.fullScroll((ScrollView.FOCUS_DOWN));
                        }
                    });
                }

                hideKeyboard();
                break;
            case R.id.tv_add_image_text:
                if (linFace.getVisibility() == View.VISIBLE) {
                    linFace.setVisibility(View.GONE);
                    imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
                }
                if(itemList.size()>=9){
                    Toast.makeText(this,"最多只能添加9个图文",Toast.LENGTH_LONG).show();
                }else{
                    AddImgTextEntity entity = new AddImgTextEntity();
                    AddImgTextAdapter adapter = contentAdapter;
                    adapter.addEntity(entity);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sv_root.fullScroll((ScrollView.FOCUS_DOWN));
                        }
                    });
                }

                hideKeyboard();
                break;
            case R.id.tv_forum_publish:
                isPosted = true;
                hideKeyboard();
                publish();
                break;
            case R.id.rl_finish:
                finish();
                break;
            // The row index and cursor offset travel to the contact picker and come back in a
            // ContactEntry event, handled by onEvent(ContactEntry).
            case R.id.img_at:
                if(et != null){
                    IntentNavigator.openSelectContactsWithCursor(mContext,String.valueOf(lastItemPosition),et.getSelectionStart());
                }
                break;
        }
    }

    /**
     * All three request codes are handled the same way. BACK_POSITION names the row to fill, and a
     * missing value (-1) makes applyPickedImages do nothing. The result code is not checked.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        switch(requestCode){
            case REQUEST_CODE_PHOTO:
            case REQUEST_CODE_TAKE_PHOTO:
                if(data != null) {
                        int pageNumber = data.getIntExtra("BACK_POSITION", -1);
                        orientation = data.getIntExtra("orientation",1);
                    applyPickedImages(pageNumber);
                    }
                break;
            case REQUEST_CODE_ADD_PHOTO:
                if(data != null) {
                    int pageNumber = data.getIntExtra("BACK_POSITION", -1);
                    orientation = data.getIntExtra("orientation",1);
                    applyPickedImages(pageNumber);
                }
                break;
        }
    }

    /**
     * Rebuilds row i's media from the application-wide selection. Entries ending in ".mp4" become
     * type 1 with the current videoWidth and videoHeight; all others become type 0. For example,
     * ["a.jpg","b.mp4"] gives a type-0 entry and a type-1 entry sized from the last video
     * measurement. The refresh is sent through the handler, and the global list of every non-"add"
     * URL across all rows is then rebuilt.
     */
    private void applyPickedImages(int i) {
        if (i == -1) return;
        // When the selection count equals the configured upload limit, a trailing "add"
        // placeholder in the row's current list is removed before the list is rebuilt.
        if(MyApplication.getmSeletedImg().size()==BaseSettingManager.getInstance().getBbsUploadNum()) {//选择照片已达到上限，移除末尾的添加项
            List<ForumQiNiuKeyEntity> tempList = itemList.get(i).getImagePath();
            ForumQiNiuKeyEntity entity=tempList.get(tempList.size()-1);
            if(entity.getUrl().equals("add")) {
                tempList.remove(entity);
            }
        }

        List<ForumQiNiuKeyEntity> list = new ArrayList<>();
        for (int t = 0; t < MyApplication.getmSeletedImg().size(); t++) {
            ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
            String url = MyApplication.getmSeletedImg().get(t);
            if(url.endsWith(".mp4")){
                entity.setWidth(videoWidth);
                entity.setHeight(videoHeight);
                entity.setType(1);
            }else{
                entity.setType(0);
            }
            entity.setUrl(url);
            list.add(entity);
        }
        itemList.get(i).setImagePath(list);

        Message msg = new Message();
        msg.what = MSG_REFRESH_IMAG;
        msg.arg1 = i;
        handler.sendMessage(msg);

        // 添加所有图片
        MyApplication.getAllImageList().clear();
        // The global image list is cleared and refilled from every row, so it mirrors all rows,
        // not just row i.
        for(int t=0;t<itemList.size();t++){
            List<ForumQiNiuKeyEntity> tempList = itemList.get(t).getImagePath();
            for(int tt = 0;tt< tempList.size();tt++){
                if(!tempList.get(tt).getUrl().equals("add"))
                    MyApplication.getAllImageList().add(tempList.get(tt).getUrl());
            }
        }
    }

    /**
     * The holder's image-url field carries the event kind; each branch uses the holder's other
     * fields differently.
     */
    public void onEvent(ForumListHolder holder){
        if("qiniu_image_key".equals(holder.getImageUrl())){
            ForumQiNiuKeyEntity entity=holder.getQiNiuKey();
            imgList.add(entity);
            // Uploads are counted, not matched. With imgCount 3, the third "qiniu_image_key" event
            // triggers the post, and earlier ones only accumulate keys.
            if(imgList.size()==imgCount){//所有图片上传七牛成功
                uploadPost();
            }
        }else if("type_hide_emoji".equals(holder.getImageUrl())){
            linFace.setVisibility(View.GONE);
            imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
        }else if("type_emoji".equals(holder.getImageUrl())){
            // The page position is compared with the holder's listener count as the page size. In
            // the single-tab layout, a page of 21 cells treats position 20 as backspace and
            // positions 0 to 19 as emoji.
            if(et != null){
                // The last cell on an emoji page is the delete key only in the single-tab layout;
                // with more than one tab every cell is an emoji.
                if(MainTabActivity.EMOJI_TAB_CONTENT > 1 || holder.getPageNumber()+ 1 != holder.getListeners().size()){
                    EmojiUtils.insertEmoji(et, (EmojiItem) holder.getAdapterView().getAdapter().getItem(holder.getPageNumber()));
                }else{
                    EmojiUtils.backspace(et);
                }
            }
        }else if("type_focus".equals(holder.getImageUrl())){
            // A focus event closes the emoji panel only when the holder's loading flag is set.
            if(holder.isLoading() && linFace.getVisibility() == View.VISIBLE){
                linFace.setVisibility(View.GONE);
                imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
            }
            lastItemPosition = holder.getPageNumber();
            et = (PasteEditText) holder.getItemView();
        }else if("comment_image_fail".equals(holder.getImageUrl())){
            Toast.makeText(getApplicationContext(), "帖子回复失败", Toast.LENGTH_LONG).show();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }else if("TYPE_FIRST_ITEM".equals(holder.getImageUrl())) {
            lastItemPosition = 0;
            et = (PasteEditText) holder.getItemView();
        }
    }

    /**
     * With one row nothing scrolls. If the focused row is the last visible one, the view scrolls
     * by the keyboard height. If the focused row is the exact middle of the visible range, it
     * scrolls another 180 px. For example, visible rows 1 to 3 give a sum of 4 and a middle of 2,
     * so focus on row 2 scrolls; rows 0 to 3 give an odd sum and skip this step.
     */
    @Override public void onKeyboardShown(int keyboardSize) {
        try {
            int startPosition = layoutManager.findFirstVisibleItemPosition();
            int endPosition = layoutManager.findLastVisibleItemPosition();

            if(itemList.size() != 1){
                if (layoutManager.findLastVisibleItemPosition() == lastItemPosition) {
                    sv_root.smoothScrollBy(0, keyboardSize);
                }
                int positionCount = startPosition + endPosition;// 第一张可见项下标+最后一张可见项下标
                int lastPosition = positionCount / 2;
                if ((positionCount % 2 == 0) && (lastItemPosition == lastPosition)) {
                    sv_root.smoothScrollBy(0,180);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override public void onKeyboardClosed() {
    }

    /**
     * Needs a focused editor; with et null nothing happens. Opening the keyboard also closes the
     * emoji panel, so the two never show together.
     */
    private void showKeyboard() {
        try {
            if (et != null) {
                et.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
                imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
                linFace.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toolbar's window token is used only to address this window; any attached view in it
     * would do.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    /**
     * Only the first row's text is required; later rows may be empty. The rows go into the shared
     * forum list and to JSON before the dialog appears. Any exception in this block is swallowed.
     */
    private void publish() {
        if (!UserManager.getInstance().isLogin()) {
            Toast.makeText(this, "请先登录...", Toast.LENGTH_SHORT).show();
            mContext.startActivity(new Intent(mContext,LoginActivity.class));
        } else if (StringUtils.isEmpty(itemList.get(0).getInputContent())) {
            Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            MyApplication.getForumPTList().clear();
            try {
                List<ForumQiNiuKeyEntity> tempList = null;
                imgCount = 0;
                imgList.clear();
                for(int k=0;k<itemList.size();k++){
                    tempList = itemList.get(k).getImagePath();

                    // Each row's trailing "add" placeholder is dropped before counting. For
                    // example, rows [a, b, add] and [c] give imgCount 3.
                    if (tempList.size() >= 1) {
                        ForumQiNiuKeyEntity entity = tempList.get(tempList.size()-1);
                        if (entity.getUrl().equals("add"))
                            tempList.remove(entity);
                    }
                    // imgCount starts from zero on each publish and decides when the upload-complete
                    // check in onEvent fires.
                    imgCount=imgCount + tempList.size();
                }
                MyApplication.getForumPTList().addAll(itemList);
                forumJson = JSON.toJSONString(MyApplication.getForumPTList());

                progressDialog.show();

                // With media to send, the service uploads it and the upload-key events later lead
                // to uploadPost(); with none, the post goes out at once.
                if (imgCount > 0) {
                    Intent intent = new Intent(mContext, UpLoadService.class);
                    intent.putExtra("type", 11);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    startService(intent);
                } else {
                    uploadPost();
                }
            } catch (Exception e) {
            }

        }
    }
    /**
     * Builds a fresh copy of each row with only its text and @ content, so local image paths are
     * never serialised. Each uploaded key is then attached to the row whose index equals the key's
     * position; a key with position 1 lands in the second row.
     */
    private void uploadPost(){
        List<AddImgTextEntity> data = new ArrayList<>();
        for(int i = 0; i< itemList.size(); i++){
            AddImgTextEntity entity = new AddImgTextEntity();
            entity.setInputContent(itemList.get(i).getInputContent());
            entity.setAtContent(itemList.get(i).getAtContent());
            data.add(entity);
        }
        for(int i=0;i<imgList.size();i++){
            ForumQiNiuKeyEntity tempEntity = imgList.get(i);
            for(int j = 0;j< data.size();j++){
                AddImgTextEntity entity = data.get(j);
                entity.setPosition(j);
                if(tempEntity.getPosition() == j){
                    entity.addImage(tempEntity);
                }
            }
        }

        // A row's @ content, when non-empty, replaces its plain text. The user ids found in it are
        // gathered from every row and parsed into the int array sent as mentions.
        List<String> at_list= new ArrayList<>();
        String atTemp;
        for(int i =0;i<data.size();i++){
            atTemp = data.get(i).getAtContent();
            if(!StringUtils.isEmpty(atTemp))
                data.get(i).setInputContent(atTemp);

            at_list.addAll(RichTextUtils.extractAtUserIds(atTemp));
        }

        int[] invokeat = new int[at_list.size()];
        if( at_list.size() > 0){
            for(int i=0;i<at_list.size();i++){
                invokeat[i] = Integer.valueOf(at_list.get(i));
            }
        }

        // Final so the success callback can pass the same JSON in PublishSuccessEvent.
        final String listJson = JSON.toJSONString(data);
        publishRequest.postReply(forumId, threadId, threadTitle, postId, replyId, listJson, replyToId, null, 3,
                String.valueOf(latitude), String.valueOf(longitude), DeviceUtils.getMacAddress(), DeviceUtils.getDeviceModel(),
                MyApplication.getNetworkName(), "320", invokeat, new ResultCallback<ResultPublishForumEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);

                    }

                    @Override
                    public void onAfter() {
                        // The shared selection is cleared after the request ends, whether it
                        // succeeded or failed.
                        super.onAfter();
                        if (MyApplication.getmSeletedImg() != null) {
                            MyApplication.getmSeletedImg().clear();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int errorCode) {
                        super.onError(request, e, errorCode);
                        Toast.makeText(getApplicationContext(), "帖子回复失败", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResultPublishForumEntity response) {
                        super.onSuccess(response);
                        progressDialog.dismiss();
                        // Only ret 0 counts as success. Any other value dismisses the dialog and
                        // keeps the screen open with its content.
                        if (response.getRet() == 0) {

                            MyApplication.getAllImageList().clear();
                            int hasaffair = MyApplication.getInstance().getHasaffair();
                            MyApplication.getBus().post(new PublishSuccessEvent(null, listJson, hasaffair, postId));

                            if(response.getData()!=null && !StringUtils.isEmpty(response.getData().getTips())){
                                Toast.makeText(getApplicationContext(),response.getData().getTips(), Toast.LENGTH_LONG).show();
                            }
                            // isPosted is already true here, so finish() goes straight to
                            // exitPage() without the confirm dialog.
                            finish();
                        }

                    }
                });
    }

    /**
     * The picker returns the row index as the entry's name and the cursor offset as its count; an
     * empty name means row 0.
     */
    public void onEvent(ContactEntry entry){
        try {
            int start = entry.getCount();
            String pos = entry.getName();
            ContactsDetailEntity detail = entry.getDetail();
            int position=0;
            if(!StringUtils.isEmpty(pos)){
                position = Integer.valueOf(pos);
            }

          AddImgTextEntity itemEntity= itemList.get(position);

            // A row holding only the typed "@" is cleared and the mention is placed at offset 0,
            // so the trigger character is replaced by the mention.
            if("@".equals(itemEntity.getInputContent())){
                itemEntity.setInputContent("");
                start = 0;
            }

            contentAdapter.setAtInfo(detail.getNickname(), detail.getUser_id(), start);
            contentAdapter.refreshItem(position);
            // The keyboard is reopened after 300 ms, once the refreshed row is back in place.
            handler.postDelayed(showKeyboardRunnable, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The video's size sets videoWidth, videoHeight and orientation before the rows are rebuilt,
     * and the media info's duration value is passed as the row index.
     */
    public void onEvent(MediaInfo mediaInfo) {
        //视频选择
        setVideoSize(mediaInfo.getWidth(),mediaInfo.getHeight());
        applyPickedImages(mediaInfo.getDuration());
    }

    /**
     * Once publish has been pressed, leaving skips the unsaved-content check; before that,
     * confirmFinish() decides.
     */
    @Override public void finish() {
        if(isPosted){
            exitPage();
        }else{
            confirmFinish();
        }
        hideKeyboard();
    }

    /**
     * Asks for confirmation when the first row has text or any media is selected; otherwise exits
     * directly. Confirm exits, and cancel only closes the dialog.
     */
    private void confirmFinish(){
        if((!StringUtils.isEmpty(itemList.get(0).getInputContent()))
                || (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0)){
            confirmDialog.showConfirm(mContext.getString(R.string.forum_publish_finish_remind), mContext.getString(R.string.ok),
                    mContext.getString(R.string.cancel));
            confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    exitPage();
                }
            });
            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
        }else{
            exitPage();
        }
    }

    // --------------- 压缩视频 --------------------

    /**
     * 选择视频后进行压缩处理
     */
    private void onVideoPicked(final String data) {
        // The target size must exist before compressVideo runs, because the compressor reads
        // videoWidth and videoHeight. Compression starts 200 ms later.
        computeVideoSize();
        //进行压缩
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                compressVideo(data);
            }
        }, 200);
    }
    /**
     * Target size for compressed and picked videos; computeVideoSize or setVideoSize set it, and
     * applyPickedImages and the handler copy it into entries.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Taken from the image picker's result or from setVideoSize, and read by computeVideoSize to
     * choose which side is fixed at 900.
     */
    private int 	orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Scales the screen's aspect ratio to a 900 px side. On a 1080×1920 portrait screen, the
     * height is 900 and the width is (int)(0.5625 × 900) = 506. The landscape branch fixes the
     * width at 900 and uses the same ratio for the height.
     */
    private void computeVideoSize(){
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        int realWidth = dm.widthPixels;
        int realHeight = dm.heightPixels;
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            videoHeight = 900;
            videoWidth = (int) (((float)realWidth/realHeight)*videoHeight);
        }else{
            videoWidth = 900;
            videoHeight = (int) (((float)realWidth/realHeight)*videoWidth);
        }
    }

    /**
     * Fixes the height at 900 and scales the width from the source ratio, then sets orientation
     * from the result. For example, 1920×1080 gives a width of 1600, which is wider than tall, so
     * the orientation is landscape.
     */
    private void setVideoSize(int width,int height){
        videoHeight = 900;
        videoWidth = (int) (((float)width/height)*videoHeight);
        if(videoHeight > videoWidth){
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }else{
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * Row that receives the compressed video; -1 makes the success message return without touching
     * any row.
     */
    private int addPosition = -1;
    private boolean deleteSource = false;

    /**
     * Runs ffmpeg on a new thread so the UI thread stays free. The result comes back to the UI
     * only through MSG_COMPRESS_SUCCESS on the handler.
     */
    private void compressVideo(final String videoPath) {
        new Thread() {
            @Override public void run() {
                compressInBackground();
            }

            private void compressInBackground() {
                String src = "";
                if (videoPath.startsWith("file://")) {
                    src = videoPath.replace("file://", "");
                }
                final File srcFile = new File(src);
                if (!srcFile.exists()) {
                    LogUtil.error("没有找到原视频文件");
                    return;
                }
                // The output name swaps ".mp4" for a millisecond timestamp plus "comp.mp4", so
                // "clip.mp4" becomes "clip<millis>comp.mp4" inside the compressed-video folder.
                String srcFileName = srcFile.getName(); //原视频的名字
                compressSuffix = System.currentTimeMillis()+"comp.mp4";
                final String compressFileName = srcFileName.replace(".mp4", compressSuffix);
                String compressedPath = AppConstants.forumCompressVideosDir + compressFileName;
                File fileKeep = new File(AppConstants.forumCompressVideosDir);
                if (!fileKeep.exists()) {
                    try {
                        fileKeep.mkdirs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ScreenUtil.prepareDirectory(AppConstants.forumCompressVideosDir);
                try {
                    final File destFile = new File(compressedPath);
                    // 开始压缩
                    String workFolder = getApplicationInfo().dataDir;
                    FfmpegController ffmpeg = new FfmpegController(mContext, new File(workFolder));
                    ffmpeg.a(srcFile.getCanonicalPath(), destFile.getCanonicalPath(), videoWidth, videoHeight, new ShellUtils.ShellCallback() {
                        @Override public void shellOut(String s) {
                            LogUtil.debug("shellout", "shellout:" + s);
                        }

                        // Called when the shell process ends. It optionally deletes the source,
                        // then hands the output path and name to the handler for the UI update.
                        @Override public void processComplete(int i) {
                            if (deleteSource) {
                                srcFile.delete();
                            }
                            Message msg = new Message();
                            msg.what = MSG_COMPRESS_SUCCESS;
                            Bundle bundle = new Bundle();
                            bundle.putString("COMPRESS_VIDEO_PATH", "file://" + destFile.getPath());
                            bundle.putString("COMPRESS_VIDEO_NAME", compressFileName);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                            LogUtil.info("压缩成功的地址:" + destFile.getPath());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Created on the main thread at field initialisation, so every message, including those sent
     * from the compression thread, is handled on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                // The sender supplies the source path, the target row and whether to delete the
                // source file. The snackbar stays up until compression reports back.
                case MSG_COMPRESS_ING:
                    tipSnackbar.show();
                    final String videoPath = msg.getData().getString("VIDEO_PATH");
                    addPosition = msg.getData().getInt("ADD_POSITION");
                    deleteSource = msg.getData().getBoolean("IS_DELETE");
                    onVideoPicked(videoPath);
                    break;
                case MSG_COMPRESS_SUCCESS:
                    try {
                        tipSnackbar.dismiss();
                        MyApplication.getInstance().setComressing(false);
                        if(addPosition == -1) return;
                        String path = msg.getData().getString("COMPRESS_VIDEO_PATH");
                        String name = msg.getData().getString("COMPRESS_VIDEO_NAME");

                        // 将原视频的路径替换成压缩后的路径
                    List<ForumQiNiuKeyEntity> list = itemList.get(addPosition).getImagePath();
                    for(int i=0;i<list.size();i++){
                            ForumQiNiuKeyEntity entity = list.get(i);
                            String url = entity.getUrl();
                            if (!"add".equals(url) && url.substring(url.lastIndexOf("/")+1)
                                .replace(".mp4", compressSuffix)
                                .equals(name)) {
                                entity.setUrl(path);
                                entity.setWidth(videoWidth);
                                entity.setHeight(videoHeight);
                                entity.setType(1);
                            }
                    }
                    contentAdapter.notifyItemChanged(addPosition,0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // arg1 carries the row index from applyPickedImages; refreshing through the
                // handler redraws the row after the current call returns.
                case MSG_REFRESH_IMAG:
                    int pos = msg.arg1;
                    AddImgTextAdapter adapter1 = contentAdapter;
                    adapter1.refreshItem(pos);
                    break;
            }
        }
    };

    /**
     * The only place that reaches super.finish(). It also clears the compressed-video folder and
     * closes the dialog.
     */
    private void exitPage(){
        hideKeyboard();
        //清除压缩过的视频缓存
        clearTempFiles();
        confirmDialog.dismiss();
        super.finish();
    }

    /**
     * 清空临时压缩文件夹
     */
    private void clearTempFiles() {
        // Deletes the files in the compressed-video folder; exitPage and onDestroy both call this.
        try {
            File tempFile = new File(AppConstants.forumCompressVideosDir);
            MediaFileUtils.clearDirectoryFiles(tempFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same content check as confirmFinish. When there is nothing to lose, it falls through to
     * finish(), which leads to exitPage() by either branch.
     */
    @Override public void onBackPressed() {
        if((!StringUtils.isEmpty(itemList.get(0).getInputContent()) ) || (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) ){
            confirmDialog.showConfirm(mContext.getString(R.string.forum_publish_finish_remind), mContext.getString(R.string.ok),
                    mContext.getString(R.string.cancel));
            confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    exitPage();
                }
            });
            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
        }else{
            finish();
        }
    }

    /**
     * This event only schedules the keyboard to reopen after the same 300 ms delay used after an @
     * insertion.
     */
    public void onEvent(ReservedModelFour model) {
        handler.postDelayed(showKeyboardRunnable, 300);
    }

    /**
     * One shared runnable, so repeated posts reuse the same showKeyboard() call.
     */
    private Runnable showKeyboardRunnable = new Runnable() {
        @Override public void run() {
            showKeyboard();
        }
    };
    /**
     * Clears the application-wide selection and image lists so the next compose screen starts
     * empty. It also stops location updates and deletes compressed video files.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        MyApplication.getBus().unregister(this);
        MyApplication.removemSeletedImg();
        MyApplication.getAllImageList().clear();

        if (keyboardWatcher != null) {
            keyboardWatcher.release();
        }
        //清除压缩过的视频缓存
        clearTempFiles();
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * Hides the keyboard whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard();
    }
}
