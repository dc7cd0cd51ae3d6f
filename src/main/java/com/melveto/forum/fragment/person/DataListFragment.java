/*
 * Shows one user's dating profile inside a scrollable tab: liker avatars, photo strip,
 * declaration, voice clip, tags and personal details, and decides what a tap may open from the
 * viewer's and the owner's statuses. loadMakeFriends fetches the profile, copies the status flags
 * into fields, runs updateViewState to derive maskStatus and tipsStatus, then toggles and fills
 * the views; showPhotoOrPermission reads the same two fields later to choose between opening
 * photos and showing a prompt. On the application bus, a ScrollState event clears attachList and
 * reloads, and a sequence-2 ProgressInfo event updates the liker strip locally, enforces a like
 * limit and sends counts through the handler to loadPaiFriends. A MediaPlayer plays the voice clip
 * and is released on completion, pause or destroy.
 */
package com.melveto.forum.fragment.person;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.EditPersonInfoActivity;
import com.melveto.forum.activity.My.MyLikeActiivty;
import com.melveto.forum.activity.My.MyLikeStrangerActiivty;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.photo.MakeFriendPhotoActivity;
import com.melveto.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.event.IndexHolder;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.progress.ProgressInfo;
import com.melveto.forum.entity.AttachesEntity;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.my.AudioInfoEntity;
import com.melveto.forum.entity.my.MakeFriendsData;
import com.melveto.forum.entity.my.MakeFriendsEntity;
import com.melveto.forum.entity.my.PhotoInfoEntity;
import com.melveto.forum.entity.my.ResultUserInformationEntity;
import com.melveto.forum.entity.my.TagsData;
import com.melveto.forum.entity.pai.PaiFriendChooseEntity;
import com.melveto.forum.fragment.adapter.PhotoGridAdapter;
import com.melveto.forum.fragment.adapter.LikerListAdapter;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.ActionSheetDialog2;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.labelLayout.LabelLayout;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoRelativeLayout;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用资料Fragment
 */
public class DataListFragment extends BaseFragment implements CanScrollVerticallyDelegate {

	/**
	 * Taken from the "position" argument; within this class it is only written to the debug log.
	 */
	private int position;
    /**
     * Last profile payload, replaced on each successful load; onEvent and playAudio read
     * once_like, liker_count and the audio URL from it, so both assume a load has already
     * succeeded.
     */
    private MakeFriendsData makeFriendsData;
    /**
     * Viewer-format copies of the returned photos, one per real photo and no placeholders;
     * loadMakeFriends only appends to it, so a reload must clear it first, as onEvent(ScrollState)
     * does.
     */
    private ArrayList<AttachesEntity> attachList;
    /**
     * Per-field visibility flags from list_visible; a flag of 0 hides the matching extra row,
     * constellation 1 shows its row, and null leaves rows decided by content alone.
     */
    private MakeFriendsData.UserInfoStatus userInfoStatus;
    // 照片的遮罩状态，为3时显示TA的更多信息
    private int maskStatus;
    // 点击时的处理：0查看照片，1隐私提示，2仅好友查看提示，3完善资料提示，4登录提示，5不显示交友资料
    private int tipsStatus = -1;
    /**
     * -1 means unknown; updateViewState resets it to -1 for logged-out viewers, which skips the
     * review dialogs in showPhotoOrPermission.
     */
    private int reviewStatusMe = -1;         // 自己的审核状态（0审核中，2未通过）
    private int joinStatusMe;                // 自己的加入状态
    private int joinStatus;                  // TA的加入状态
    private int isFriend;                    // 是否为好友
    private int privacyStatus;               // TA的隐私设置状态
    /**
     * Profile owner from the "bundle_userinfo" argument; its uid is compared with currentUid
     * throughout to tell the viewer's own profile from someone else's.
     */
    private ResultUserInformationEntity.UserInformationEntity mUserInformationEntity;
    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.gv_liker)
    GridView gv_liker;
    @BindView(R.id.rv_jiaoyou_photo)
    RecyclerView rv_jiaoyou_photo;
    @BindView(R.id.tv_like_text)
    TextView tv_like_text;
    @BindView(R.id.tv_like_num)
    TextView tv_like_num;
    @BindView(R.id.tv_photo_num)
    TextView tv_photo_num;
    @BindView(R.id.tv_yuyin_time)
    TextView tv_yuyin_time;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_constellation)
    TextView tv_constellation;
    @BindView(R.id.tv_declaration)
    TextView tv_declaration;
    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.ll_jiaoyou_photo)
    LinearLayout ll_jiaoyou_photo;
    @BindView(R.id.ll_yuyintiao)
    LinearLayout ll_yuyintiao;
    @BindView(R.id.ll_age)
    LinearLayout ll_age;
    @BindView(R.id.ll_jiaoyou_info)
    LinearLayout ll_jiaoyou_info;
    @BindView(R.id.ll_tags)
    LinearLayout ll_tags;
    @BindView(R.id.rl_liker)
    RelativeLayout rl_liker;
    @BindView(R.id.rl_like_content)
    RelativeLayout rl_like_content;
    @BindView(R.id.rl_photo)
    RelativeLayout rl_photo;
    @BindView(R.id.rl_yuyin)
    RelativeLayout rl_yuyin;
    @BindView(R.id.rl_constellation)
    RelativeLayout rl_constellation;
    @BindView(R.id.rl_jiaoyou)
    RelativeLayout rl_jiaoyou;
    @BindView(R.id.v_like_line)
    View v_like_line;
    @BindView(R.id.v_like_line_bold)
    View v_like_line_bold;
    @BindView(R.id.div_jiaoyou)
    View div_jiaoyou;
    @BindView(R.id.div_jiaoyou_info)
    View div_jiaoyou_info;
    @BindView(R.id.div_jiaoyou_age)
    View div_jiaoyou_age;
    @BindView(R.id.div_jiaoyou2)
    View div_jiaoyou2;
    @BindView(R.id.div_yuyin)
    View div_yuyin;
    /**
     * Placeholder for the extra-info rows; fillUserInfoExtras inflates it when maskStatus is 3.
     */
    @BindView(R.id.vs_info)
    ViewStub vs_info;
    
    /**
     * Reports like counts for the profile owner; used only from loadPaiFriends.
     */
    private ForumApi2<PaiFriendChooseEntity> paiFriendRequest;
    private ForumApi3<MakeFriendsEntity> makeFriendsRequest;
    /**
     * The same instance handed to likerAdapter, so it is changed in place (clear, add, remove) and
     * notifyDataSetChanged follows.
     */
    private List<MakeFriendsData.Liker> likerList;
    /**
     * Items in the photo strip: the returned photos followed by blank placeholders up to
     * photos_num; also passed whole to the album screen.
     */
    private ArrayList<PhotoInfoEntity> photoList;
    
    @BindView(R.id.lbl_label)
    LabelLayout lbl_label;
    /**
     * Parallel to labelColors; tag i takes entry i % 4 from both, so a fifth tag reuses the first
     * pair.
     */
    private final static int[] labelBackgrounds = {
    	R.drawable.label_selected_fffa9a9, R.drawable.label_selected_15bfff,
    	R.drawable.label_selected_50d165, R.drawable.label_selected_ff961b};
    private final static int[] labelColors = {
    	R.color.color_ffa9a9, R.color.color_15bfff,
    	R.color.color_50d165, R.color.color_ff961b};

    private LikerListAdapter likerAdapter;
    private PhotoGridAdapter photoAdapter;
    /**
     * Single-button notice reused for every simple prompt; each use reassigns its button listener.
     */
    private ActionSheetDialog2 noticeDialog;
    /**
     * Two-button dialog reused for the update, complete-profile and login prompts; both listeners
     * are replaced on every use.
     */
    private ConfirmDialog confirmDialog;
    
    // 停止播放时，更换图片
	@BindView(R.id.btn_play_anim)
	Button btn_play_anim;
    // 播放动画
    private AnimationDrawable animDrawable;
    /**
     * Current voice player, or null when idle; created in playAudio and released on completion,
     * pause or destroy, each path nulling it so a later tap starts fresh.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Logged-in viewer's uid, read once in onCreate.
     */
    private int currentUid;
	@BindView(R.id.svRoot)
	ScrollView svRoot;
	/**
	 * Set once the like allowance is used up; while true, onEvent treats the limit as 0 so every
	 * further like falls into the over-limit branch.
	 */
	private boolean limitReached;
	/**
	 * Sum of the totals of all like events since the limit was last hit; subtracted from the limit
	 * to get the remaining allowance.
	 */
	private int totalLikedTimes;
	/**
	 * Allowance left after the last accepted event; set to -1 once that remainder has been
	 * flushed, which keeps the flush from repeating.
	 */
	private int pendingLikeCount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamiclist;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are bound before the superclass call so the annotated fields are set before any
        // work that call starts; initAdapters dereferences them.
        ButterKnife.bind(this, getView());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the bus events handled by the onEvent methods; onDestroy unregisters,
        // tying registration to this fragment's life.
        MyApplication.getBus().register(this);
        // Requires arguments carrying "position" and "bundle_userinfo"; without arguments
        // getArguments returns null and this line throws.
        position = getArguments().getInt("position");
        mUserInformationEntity = (ResultUserInformationEntity.UserInformationEntity) getArguments().getSerializable("bundle_userinfo");
        currentUid = UserManager.getInstance().getUid2();
        LogUtil.d("DataListFragmentOnCreate","mPosition===>"+position+"\nuserInformationEntity===>"+mUserInformationEntity);
    }
    
    @Override
    protected void init() {
        initAdapters();
    }
    
    private void initAdapters() {
    	// The profile request is recreated on every init, while the report request is reused if
    	// one already exists.
    	makeFriendsRequest  = new ForumApi3<>();
		if(this.paiFriendRequest == null) {
	        paiFriendRequest = new ForumApi2<>();
		}
		this.attachList = new ArrayList<AttachesEntity>();
		this.noticeDialog = new ActionSheetDialog2(context);
		this.confirmDialog = new ConfirmDialog(context);
        
        // Horizontal strip for the photo row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.rv_jiaoyou_photo.setLayoutManager(layoutManager);
        this.photoList = new ArrayList<PhotoInfoEntity>();
        this.photoAdapter = new PhotoGridAdapter(context, photoList);
        this.rv_jiaoyou_photo.setAdapter(photoAdapter);
        this.likerList = new ArrayList<MakeFriendsData.Liker>();
        this.likerAdapter = new LikerListAdapter(context, likerList);
        gv_liker.setAdapter(likerAdapter);
        
		// Loading starts only after both adapters and their lists exist, because the callback
		// writes into photoList and likerList.
		loadMakeFriends();
        bindListeners();
    }
    
	/**
	 * Hides the whole liker section, header and both dividers; used when the server sends no liker
	 * list at all, as opposed to an empty one.
	 */
	private void hideLikeViews() {
		this.rl_liker.setVisibility(View.GONE);
		this.v_like_line.setVisibility(View.GONE);
		this.rl_like_content.setVisibility(View.GONE);
		this.v_like_line_bold.setVisibility(View.GONE);
	}
    
	/**
	 * Sends likeCount for the profile owner through reportUserAction with the fixed arguments 1
	 * and 0; the callback overrides only call through to the base class, so the result is not read
	 * here. Called from the handler with the count of each accepted like event.
	 */
	private void loadPaiFriends(int likeCount) {
		paiFriendRequest.reportUserAction(mUserInformationEntity.getUid(), 1, likeCount, 0,
			new ResultCallback2<PaiFriendChooseEntity>() {
            @Override
            public void onSuccess(PaiFriendChooseEntity entity) {
                super.onSuccess(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
	}
	
	private void loadMakeFriends() {
		makeFriendsRequest.loadUserInfo(
				mUserInformationEntity.getUid(), 
				new ResultCallback2<MakeFriendsEntity>() {
					
					@Override
					public void onSuccess(MakeFriendsEntity entity) {
						super.onSuccess(entity);
						// Only ret 0 is handled; any other ret, or a null data payload, leaves
						// every view and status field as it was.
						if(entity.getRet() == 0) {
							makeFriendsData = entity.getData();
							if(makeFriendsData == null) {
								return;
							}
							// The status fields must be stored before updateViewState, which
							// derives maskStatus and tipsStatus from them; later branches of this
							// callback read those two values.
							userInfoStatus = makeFriendsData.getList_visible();
							joinStatus = makeFriendsData.getJoin_status();
							joinStatusMe = makeFriendsData.getJoin_status_me();
							isFriend = makeFriendsData.getIs_friend();
							privacyStatus = makeFriendsData.getPrivacy_status();
							reviewStatusMe = makeFriendsData.getReview_status_me();
							// 通知自己的审核状态
							MyApplication.getBus().post(new IndexHolder(reviewStatusMe));
							
							updateViewState();
							
							// Dating info is hidden when isFriend is 2 or the owner's joinStatus
							// is 0 or 2, the conditions that lead updateViewState to tipsStatus 5
							// for other users.
							if(isFriend == 2 || joinStatus == 2 || joinStatus == 0) {
								ll_jiaoyou_info.setVisibility(View.GONE);
								div_jiaoyou_info.setVisibility(View.GONE);
							} else {
								ll_jiaoyou_info.setVisibility(View.VISIBLE);
								div_jiaoyou_info.setVisibility(View.VISIBLE);
							}
							
							// This local list shadows the field; the field is reached through
							// DataListFragment.this so the adapter's list is refilled in place.
							List<MakeFriendsData.Liker> likerList = makeFriendsData.getLiker_list();
							if(mUserInformationEntity.getUid() == currentUid) {
								tv_like_text.setText("喜欢我的人");
							} else {
								tv_like_text.setText("喜欢TA的人");
							}
							// 隐藏或显示喜欢我和喜欢TA的人模块
							if(likerList == null) {
								hideLikeViews();
							} else if(likerList.size() == 0) {
								iv_empty.setVisibility(View.VISIBLE);
								tv_text.setVisibility(View.VISIBLE);
								if(mUserInformationEntity.getUid() == currentUid) {
									tv_text.setText("空空如也");
								} else {
									tv_text.setText("成为第一个喜欢TA的人吧~");
								}
								gv_liker.setVisibility(View.GONE);
								tv_like_num.setText("");
							} else {
								// The count text comes from liker_count, which can be larger than
								// the number of avatars sent.
								tv_like_num.setText("共" + makeFriendsData.getLiker_count() + "人");
								iv_empty.setVisibility(View.GONE);
								tv_text.setVisibility(View.GONE);
								gv_liker.setVisibility(View.VISIBLE);
								DataListFragment.this.likerList.clear();
								DataListFragment.this.likerList.addAll(likerList);
								likerAdapter.notifyDataSetChanged();
							}
							
							// Cleared on every load so repeated loads do not stack photos;
							// attachList is not cleared here.
							photoList.clear();
							
							// 无权查看时，不显示相册、宣言、语音和标签
							if(tipsStatus == 5) {
								ll_jiaoyou_photo.setVisibility(View.GONE);
								tv_declaration.setVisibility(View.GONE);
								rl_jiaoyou.setVisibility(View.GONE);
								div_jiaoyou.setVisibility(View.GONE);
								div_jiaoyou2.setVisibility(View.GONE);
								ll_yuyintiao.setVisibility(View.GONE);
								rl_yuyin.setVisibility(View.GONE);
								div_yuyin.setVisibility(View.GONE);
								ll_tags.setVisibility(View.GONE);
							} else {
								// 交友相册
								List<PhotoInfoEntity> picList = makeFriendsData.getPhotos();
								if(picList != null && picList.size() != 0) {
									ll_jiaoyou_photo.setVisibility(View.VISIBLE);
									tv_photo_num.setText("共" + makeFriendsData.getPhotos_num() + "张");
									
									for (int i = 0; i < picList.size(); i++) {
										AttachesEntity layer = new AttachesEntity();
										PhotoInfoEntity photoInfo = picList.get(i);
										// Each photo carries the maskStatus just computed by
										// updateViewState, so the adapter receives it per item.
										photoInfo.setMaskStatus(maskStatus);
										layer.setUrl(photoInfo.getUrl());
										layer.setBig_url(photoInfo.getBig_url());
										layer.setWidth(photoInfo.getWidth());
										layer.setHeight(photoInfo.getHeight());
										layer.setVideo_url(photoInfo.getVideo_url());
										attachList.add(layer);
									}
									photoList.addAll(picList);
									// 返回的照片少于照片总数时，用空照片补足
									try {
										// Example: photos_num 6 with 4 returned photos adds 2
										// blank entries, so photoList holds 6 while attachList
										// holds 4; the blanks never reach attachList. Any
										// exception here is swallowed and the strip shows whatever
										// was added.
										if(makeFriendsData.getPhotos_num() > picList.size()) {
											for (int i = 0; i < makeFriendsData.getPhotos_num() - picList.size(); i++) {
												PhotoInfoEntity photoInfo = new PhotoInfoEntity();
												photoInfo.setMaskStatus(maskStatus);
												photoList.add(photoInfo);
											}
										}
									} catch (Exception e) {
									}
									
									photoAdapter.notifyDataSetChanged();
								} else {
									ll_jiaoyou_photo.setVisibility(View.GONE);
								}
								// 交友宣言
								if(StringUtils.isEmpty(makeFriendsData.getDeclaration())) {
									tv_declaration.setVisibility(View.GONE);
									rl_jiaoyou.setVisibility(View.GONE);
									div_jiaoyou.setVisibility(View.GONE);
									div_jiaoyou2.setVisibility(View.GONE);
								} else {
									tv_declaration.setVisibility(View.VISIBLE);
									rl_jiaoyou.setVisibility(View.VISIBLE);
									div_jiaoyou.setVisibility(View.VISIBLE);
									div_jiaoyou2.setVisibility(View.VISIBLE);
									tv_declaration.setText(makeFriendsData.getDeclaration());
								}
								
								// 交友语音
								AudioInfoEntity audio = makeFriendsData.getAudio();
								// An empty URL hides the voice row; otherwise the length is shown
								// with a double-prime suffix and also sets the bar width.
								if(StringUtils.isEmpty(audio.getUrl())) {
									ll_yuyintiao.setVisibility(View.GONE);
									rl_yuyin.setVisibility(View.GONE);
									div_yuyin.setVisibility(View.GONE);
								} else {
									ll_yuyintiao.setVisibility(View.VISIBLE);
									rl_yuyin.setVisibility(View.VISIBLE);
									div_yuyin.setVisibility(View.VISIBLE);
									tv_yuyin_time.setText(audio.getAttach_time() + "''");
									// 设置音频长度
									setAudioWidth(audio.getAttach_time());
								}
								
								// 我的标签
								if (makeFriendsData.getTags() != null && makeFriendsData.getTags().size() > 0) {
									ll_tags.setVisibility(View.VISIBLE);
									for (int i = 0; i < makeFriendsData.getTags().size(); i++) {
										TagsData tagsData = makeFriendsData.getTags().get(i);
										// Colors are assigned by position before setLabels, so
										// reordering tags changes their colors.
										tagsData.setTextColor(labelColors[i % 4]);
										tagsData.setBackground(labelBackgrounds[i % 4]);
									}
									lbl_label.setLabels(makeFriendsData.getTags(), false);
								} else {
									ll_tags.setVisibility(View.GONE);
								}
							}
							
							// TA的生存信息
							MakeFriendsData.UserInfo list = makeFriendsData.getList();
							// Basic info is filled whether or not tipsStatus is 5; only the more
							// link and the extras depend on access.
							if(list != null) {
								tv_gender.setText(makeFriendsData.getList().getGender());
								// An age of "0岁" is treated as unknown and hides the age row with
								// its divider.
								if("0岁".equals(makeFriendsData.getList().getAge())) {
									ll_age.setVisibility(View.GONE);
									div_jiaoyou_age.setVisibility(View.GONE);
								} else {
									ll_age.setVisibility(View.VISIBLE);
									div_jiaoyou_age.setVisibility(View.VISIBLE);
									tv_age.setText(makeFriendsData.getList().getAge());
								}
								tv_constellation.setText(makeFriendsData.getList().getConstellation());
								
								// tv_more is only ever hidden in this class, never shown, so
								// otherwise its visibility comes from the layout.
								if(tipsStatus == 5 || joinStatus == 2 || joinStatus == 0) {
									tv_more.setVisibility(View.GONE);
								}
								// Constellation follows the server flag only when flags were sent;
								// with null flags the row keeps its current visibility.
								if(userInfoStatus != null) {
									if(userInfoStatus.getConstellation() == 1) {
										rl_constellation.setVisibility(View.VISIBLE);
									} else {
										rl_constellation.setVisibility(View.GONE);
									}
								}
								// 显示 TA的更多信息（包括身高、体重、等....）
								if(maskStatus == 3) {
									// Extras appear only with full access, which updateViewState
									// grants for the viewer's own profile and for viewers the
									// owner's privacy allows.
									fillUserInfoExtras(list);
								}
							} 
							// 发送距离信息
							String suffix = makeFriendsData.getDistance();
							if(!StringUtils.isEmpty(suffix)) {
								ProgressInfo info = new ProgressInfo();
								info.setSequence(3);
								info.setTitle(suffix);
								MyApplication.getBus().post(info);
							}
						}
					}
					
					@Override
					public void onAfter() {
						super.onAfter();
					}
					
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
					}
				}); 
	}
	
	/**
	 * Hides the more link and fills the inflated extra rows; each row is hidden when its value is
	 * empty or its list_visible flag is 0. ViewStub.inflate succeeds only once, so a later call
	 * throws and the catch leaves the earlier rows unchanged.
	 */
	private void fillUserInfoExtras(MakeFriendsData.UserInfo info) {
		tv_more.setVisibility(View.GONE);
		
		try {
			View view = vs_info.inflate();
			RelativeLayout rl_stature = (RelativeLayout) view.findViewById(R.id.rl_stature);
			TextView tv_stature = (TextView) view.findViewById(R.id.tv_stature);
			// Height has no visibility flag and depends only on being non-empty.
			if (StringUtils.isEmpty(info.getHeight())) {
				rl_stature.setVisibility(View.GONE);
			} else {
				rl_stature.setVisibility(View.VISIBLE);
				tv_stature.setText(info.getHeight());
			}
			
			RelativeLayout rl_weight = (RelativeLayout) view.findViewById(R.id.rl_weight);
			TextView tv_weight = (TextView) view.findViewById(R.id.tv_weight);
			// The flag hides a row only when flags exist and the value is 0; with null flags the
			// emptiness test alone decides, and the same holds for each row below.
			if (StringUtils.isEmpty(info.getWeight()) || (userInfoStatus != null && userInfoStatus.getWeight() == 0)) {
				rl_weight.setVisibility(View.GONE);
			} else {
				rl_weight.setVisibility(View.VISIBLE);
				tv_weight.setText(info.getWeight());
			}
			
			RelativeLayout rl_education = (RelativeLayout) view.findViewById(R.id.rl_education);
			TextView tv_education = (TextView) view.findViewById(R.id.tv_education);
			if (StringUtils.isEmpty(info.getEducation()) || (userInfoStatus != null && userInfoStatus.getEducation() == 0)) {
				rl_education.setVisibility(View.GONE);
			} else {
				rl_education.setVisibility(View.VISIBLE);
				tv_education.setText(info.getEducation());
			}
			
			RelativeLayout rl_profession = (RelativeLayout) view.findViewById(R.id.rl_profession);
			TextView tv_profession = (TextView) view.findViewById(R.id.tv_profession);
			if (StringUtils.isEmpty(info.getJob()) || (userInfoStatus != null && userInfoStatus.getJob() == 0)) {
				rl_profession.setVisibility(View.GONE);
			} else {
				rl_profession.setVisibility(View.VISIBLE);
				tv_profession.setText(info.getJob());
			}
			
			RelativeLayout rl_income = (RelativeLayout) view.findViewById(R.id.rl_income);
			TextView tv_income = (TextView) view.findViewById(R.id.tv_income);
			if (StringUtils.isEmpty(info.getIncome()) || (userInfoStatus != null && userInfoStatus.getIncome() == 0)) {
				rl_income.setVisibility(View.GONE);
			} else {
				rl_income.setVisibility(View.VISIBLE);
				tv_income.setText(info.getIncome());
			}
			
			RelativeLayout rl_addr = (RelativeLayout) view.findViewById(R.id.rl_addr);
			TextView tv_addr = (TextView) view.findViewById(R.id.tv_addr);
			if (StringUtils.isEmpty(info.getHouse()) || (userInfoStatus != null && userInfoStatus.getHouse() == 0)) {
				rl_addr.setVisibility(View.GONE);
			} else {
				rl_addr.setVisibility(View.VISIBLE);
				tv_addr.setText(info.getHouse());
			}
			
			RelativeLayout rl_car = (RelativeLayout) view.findViewById(R.id.rl_car);
			TextView tv_car = (TextView) view.findViewById(R.id.tv_car);
			if (StringUtils.isEmpty(info.getCar()) || (userInfoStatus != null && userInfoStatus.getCar() == 0)) {
				rl_car.setVisibility(View.GONE);
			} else {
				rl_car.setVisibility(View.VISIBLE);
				tv_car.setText(info.getCar());
			}
			
			RelativeLayout rl_feeling = (RelativeLayout) view.findViewById(R.id.rl_feeling);
			TextView tv_feeling = (TextView) view.findViewById(R.id.tv_feeling);
			if (StringUtils.isEmpty(info.getMarital_status()) 
					|| (userInfoStatus != null && userInfoStatus.getMarital_status() == 0)) {
				rl_feeling.setVisibility(View.GONE);
			} else {
				rl_feeling.setVisibility(View.VISIBLE);
				tv_feeling.setText(info.getMarital_status());
			}
		} catch (Exception e) {
		}
	}
	
	private void bindListeners() {
        // Photo-strip taps go through the permission logic with the tapped index; index 0 is
        // handled specially there.
        photoAdapter.setOnItemClickListener(new PhotoGridAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				showPhotoOrPermission(position);
			}
		});
        
        gv_liker.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the tapped liker's home page, passing the uid as a string.
				MakeFriendsData.Liker liker = likerList.get(position);
				Intent intent = new Intent(context, PersonHomeActivity.class);
				intent.putExtra("uid", String.valueOf(liker.getUser_id()));
				intent.putExtra("enter_type", "enter_jiayou");
				context.startActivity(intent);
			}
		});
	}
	
	@OnClick({R.id.rl_photo, R.id.tv_more, R.id.btn_play_anim,
			R.id.rl_liker, R.id.ll_yuyintiao})
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.rl_liker) {
			// The viewer's own profile opens their own like list; any other profile opens the
			// stranger list with the owner's uid.
			if (currentUid == mUserInformationEntity.getUid()) {
				Intent intent = new Intent(context, MyLikeActiivty.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(context, MyLikeStrangerActiivty.class);
				intent.putExtra("uid", mUserInformationEntity.getUid());
				startActivity(intent);
			}
		} else if (id == R.id.tv_more) {
			try {
				// -1 never matches the first-photo case, so the more link always goes through the
				// review checks and the tipsStatus switch.
				showPhotoOrPermission(-1);
			} catch (Exception e) {
			}
		} else if (id == R.id.rl_photo) {
			Intent intent = new Intent(context, MakeFriendPhotoActivity.class);
			// The full strip, placeholders included, goes to the album screen together with the
			// current access values.
			intent.putExtra("PHOTO_DETAIL", photoList);
			intent.putExtra("MASK_STATUS", maskStatus);
			intent.putExtra("TIPS_STATUS", tipsStatus);
			intent.putExtra("review_status_me", reviewStatusMe);
			startActivity(intent);
		} else if (id == R.id.ll_yuyintiao) {
			// 播放语音
			if (null != mediaPlayer && mediaPlayer.isPlaying()) {
				LogUtil.log("正在播放");
				return;
			}
			playAudio();
		} 
	}
	
	/**
	 * Starts the wave animation at once, then prepares the clip asynchronously and starts it in
	 * onPrepared; on completion the player is released and the button returns to the static icon.
	 * Relies on makeFriendsData having been loaded.
	 */
	private void playAudio() {
        btn_play_anim.setBackgroundResource(R.drawable.play_audio_anim);
        // 通过background获取
        animDrawable = (AnimationDrawable) btn_play_anim.getBackground();
        animDrawable.start();
        // 1、创建mediaplayer对象
        
        if (mediaPlayer != null) {
            // Any earlier player is released before being replaced so its native resources are not
            // left behind.
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            // 设置多媒体类型
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 设置需要播放的资源
            mediaPlayer.setDataSource(context,
                    Uri.parse(makeFriendsData.getAudio().getUrl()));
            // 准备播放（异步）
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 3、设置监听的回调
        // 当mediaplayer异步准备完毕，调用该方法
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Guarded because onPause or onDestroy may have nulled the player before
                // preparation finished.
                if (null != mediaPlayer) {
                    mediaPlayer.start();
                }
            }
        });
        // 播放完毕回调
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 释放播放器
                if(mediaPlayer != null){
                    mediaPlayer.release();
                }
                mediaPlayer=null;
                //播放停止
                if (animDrawable != null){
                    animDrawable.stop();
                }
                if (null != btn_play_anim) {
                    btn_play_anim
                            .setBackgroundResource(R.mipmap.icon_yuyin3);
                }
            }
        });
    }
	
	/**
	 * Decides what a tap does after refreshing maskStatus and tipsStatus: position 0 always opens
	 * the viewer, with every photo only under maskStatus 3 and just the first otherwise; other
	 * positions meet the review dialogs when maskStatus is 1, else the tipsStatus switch. Example:
	 * viewing another user while one's own review status is 0 gives maskStatus 1, so a tap on
	 * photo 2 shows the waiting notice.
	 */
	private void showPhotoOrPermission(int position) {
		updateViewState();

		if (position == 0) {
			ArrayList<AttachesEntity> newList = new ArrayList<AttachesEntity>();
			if (maskStatus != 3) {
				newList.add(attachList.get(0));
			} else {
				newList.addAll(attachList);
			}
			Intent mIntent = new Intent(context, PhotoSeeAndSaveActivity.class);
			mIntent.putExtra("photo_list", newList);
			mIntent.putExtra("position", position);
			context.startActivity(mIntent);
		} else {
			// 自己的资料未通过审核或审核中时，弹出提示
            if(maskStatus == 1) {
                // -1 means unknown or logged out, so the switch below decides.
                if(reviewStatusMe != -1) {
                    if(reviewStatusMe == 2) {
                        // 未通过，引导去更新资料
                        confirmDialog.showContent("对不起，您的资料未通过审核。更新资料并且通过，才能查看隐藏信息哦！"
                        		, "去更新", "取消");
                        confirmDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                Intent intent = new Intent(context, EditPersonInfoActivity.class);
                                // type 2 goes to the edit screen only on this path; the
                                // complete-profile prompt below sends no type.
                                intent.putExtra("type", 2);
                                startActivity(intent);
                            }
                        });
                        return;
                    } else if(reviewStatusMe == 0) {
                        // 审核中
                        noticeDialog.setContent("资料审核中，请耐心等待", "确定");
                        noticeDialog.show();
                        noticeDialog.setOnButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noticeDialog.dismiss();
                            }
                        });
                        return;
                    }
                }
            }
			
			// tipsStatus 5 and the initial -1 fall to default, so the tap has no effect.
			switch (tipsStatus) {
			case 0:
				// 点击查看照片可以有权限保存
				Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
				// Unlike position 0, this passes the full attach list together with the tapped
				// index.
				intent.putExtra("photo_list", attachList);
				intent.putExtra("position", position);
				context.startActivity(intent);
				break;
			case 1:
				// 用户设置了隐私提示
				noticeDialog.setContent("对不起，该用户设置了隐私", "知道了");
				noticeDialog.show();
				noticeDialog.setOnButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						noticeDialog.dismiss();
					}
				});
				break;
			case 2:
				// 用户设置了仅好友查看提示
				noticeDialog.setContent("对不起，该用户设置了仅好友查看，需要相互关注哦", "知道了");
				noticeDialog.show();
				noticeDialog.setOnButtonClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						noticeDialog.dismiss();
					}
				});
				break;
			case 3:
				// 提示先完善自己的资料
				confirmDialog.showContent("查看隐藏信息，需要先完善自己的资料哦！", "去完善", "取消");
				confirmDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
						Intent intent = new Intent(context, EditPersonInfoActivity.class);
						startActivity(intent);
					}
				});
				break;
			case 4:
				// 想看隐藏信息，也先登录下嘛
				confirmDialog.showContent("想看隐藏信息，也先登录下嘛~", "立即登录", "取消");
				confirmDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
						Intent intent = new Intent(context, LoginActivity.class);
						startActivity(intent);
					}
				});
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Derives maskStatus and tipsStatus from the status fields; checks run in order and the first
	 * match returns, so reordering changes results. Some branches set only one value and keep the
	 * other from the previous call, and when nothing matches both keep their old values (initially
	 * 0 and -1). Example: logged in, both joined with status 1, own review not 0 or 2, privacy 1,
	 * isFriend 0 gives maskStatus 1 and tipsStatus 2, the friends-only notice.
	 */
	private void updateViewState() {
		if(UserManager.getInstance().isLogin()) {
			if (joinStatus == 2) {
				// 无权限查看，隐藏信息和相册照片均不显示
				tipsStatus = 5;
				return;
			}
			
			if (joinStatusMe == 0) {
				// 点击时提示先完善自己的资料
				maskStatus = 2;
				tipsStatus = 3;
				return;
			}
			
			// Only for other users' profiles; tipsStatus keeps its old value, and
			// showPhotoOrPermission shows the review dialog from maskStatus 1 alone.
			if (currentUid != mUserInformationEntity.getUid()
					&& (reviewStatusMe == 0||reviewStatusMe == 2)) {
				// 自己的资料审核中或未通过
				maskStatus = 1;
				return;
			}
			
			if (currentUid == mUserInformationEntity.getUid()) {
				// 自己的资料
				maskStatus = 3;
				tipsStatus = 0;
				return;
			}
			
			if (joinStatus == 0 || joinStatus == 2 || isFriend == 2) {
				maskStatus = 1;
				tipsStatus = 5;
				return;
			}
			
			 if ((joinStatusMe==1||joinStatusMe==2) && joinStatus == 1
					&& privacyStatus == 2) {
				// 对方设置了隐私
				maskStatus = 1;
				tipsStatus = 1;
				return;
			}
			
			if ((joinStatusMe==1||joinStatusMe==2) && joinStatus == 1
					&& privacyStatus == 1 && isFriend == 0) {
				// 对方设置了仅好友查看，且不是好友
				maskStatus = 1;
				tipsStatus = 2;
				return;
			}
			
			
			// privacyStatus 0 gives full access to any viewer whose joinStatusMe is 1 or 2.
			if ((joinStatusMe==1||joinStatusMe==2) && joinStatus == 1
					&& privacyStatus == 0) {
				// 可以查看TA的信息
				maskStatus = 3;
				tipsStatus = 0;
				return;
			}
			
			
			if ((joinStatusMe==1||joinStatusMe==2) && joinStatus == 1
					&& privacyStatus == 1 && isFriend == 1) {
				// 对方设置了仅好友查看，且是好友
				maskStatus = 3;
				tipsStatus = 0;
				return;
			}
			
			 if (joinStatusMe==0) {
				 	maskStatus = 2;
					tipsStatus = 3;
					}
		} else {
			if (joinStatus == 2) {
				// 未登录用户，无权限查看，隐藏信息和相册照片均不显示
				tipsStatus = 5;
				return;
			}
			// 未登录用户，点击时提示登录
			maskStatus = 1;
			tipsStatus = 4;
			reviewStatusMe = -1;
		}
	}
	
	@Override
	public boolean canScrollVertically(int direction) {
		// Lets the enclosing scrollable container ask whether the inner ScrollView can still move
		// in the given direction.
		return svRoot.canScrollVertically(direction);
	}
	
    /**
     * Moves the liker refresh and the like report out of onEvent onto this handler's looper;
     * message 1 carries the count under "COUNT". The no-argument Handler binds to the looper of
     * the thread that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if(msg.what == 1) {
            	Bundle bundle = msg.getData();
            	likerAdapter.notifyDataSetChanged();
            	int count = bundle.getInt("COUNT");
				loadPaiFriends(count);
            }
        };
    };
    
    /**
     * Handles like events (sequence 2): updates the viewer's entry in the liker strip, then either
     * reports the like or, once the running total passes the limit from getStatus, reports the
     * leftover allowance once and shows the daily-limit toast. Example with a limit of 10 and
     * three events of 4: totals 4 and 8 each report 4, leaving pendingLikeCount 6 then 2; total 12
     * exceeds 10, so 2 is added to the first liker and reported, pendingLikeCount becomes -1,
     * limitReached is set and the total resets to 0.
     */
    public void onEvent(ProgressInfo progressInfo) {
    	if(progressInfo.getSequence() == 2) {
			int once_like;
    		// 限制喜欢的上限
    		int limitLike;
			// After the limit has been hit the limit is forced to 0; with pendingLikeCount at -1,
			// later events then only show the toast.
			if(!limitReached) {
				limitLike = progressInfo.getStatus();
			} else {
				limitLike = 0;
			}
			
			int total = progressInfo.getTotal();
			// Accumulated before any check, so the remaining allowance limitLike - totalLikedTimes
			// already includes this event.
			totalLikedTimes += total;
    		boolean contains = false;

    		if(likerList.size() != 0) {
    			// 喜欢我的人
    			once_like = makeFriendsData.getOnce_like();

    	    	MakeFriendsData.Liker specialLiker = null;
    			for (int i = 0; i < likerList.size(); i++) {
					MakeFriendsData.Liker liker = likerList.get(i);

    	    		// Finds the viewer's entry; the loop stops at the first match.
    	    		if(currentUid == liker.getUser_id()) {
    	    			contains = true;
    	    			if(i != 0) {
    	    				specialLiker = liker;
    	    			}
    	    			// 判断是否存在上一次的点赞次数
    	    			String lastTimes = liker.getLiked_times();
    	    			if(StringUtils.isEmpty(lastTimes)) {		// 如果之前没有点过赞
    	    				liker.setLiked_times(String.valueOf(
    	    						progressInfo.getTotal()));
    	    			} else if(!lastTimes.contains("w")) {		// 如果之前已经点过赞
    						// Counts already shown with a w suffix stay as they are; plain counts
    						// grow only while the allowance is not exceeded.
    						int lastTime = Integer.valueOf(lastTimes);
    	    				// 如果大于限制喜欢的次数，liker_list就不变
    	        			if(limitLike - totalLikedTimes >= 0) {
                        		int newLast = lastTime + total;
                        		// Above 10000 the count is shown in ten-thousands rounded up to
                        		// one decimal: 12345 gives 1.2345, rounded to 1.3 and shown as
                        		// 1.3w, and 10001 gives 1.1w; 10000 itself stays a plain number.
                        		if(newLast > 10000) {
                        			double tenThousands = newLast / (10000 * 1.0);
                        			BigDecimal b = new BigDecimal(tenThousands); 
                        			try {
                        				double f1 = b.setScale(1, RoundingMode.UP).doubleValue();
                        				liker.setLiked_times(f1 + "w");
									} catch (Exception e) {
										liker.setLiked_times("1.0w");
									}
                        		} else {
                        			liker.setLiked_times(newLast + "");
								}
    	        			}
    	    			}
    	    			break;
    	    		}
				} 
    			// 将自己放在第一位
    			if (specialLiker != null) {
    				likerList.remove(specialLiker);
    				likerList.add(0, specialLiker);
				}
    			// 列表中还没有自己时，加入自己
    			if (!contains) {
    		    	// 自己是否给默认的用户点赞过
    		    	if(once_like == 0) {		// 如果未点赞过
    		    		if(limitLike - totalLikedTimes >= 0) {
    		    			UserDataEntity data = UserManager.getInstance().getUserData();
    		    			MakeFriendsData.Liker liker = new MakeFriendsData.Liker();
    		    			liker.setUser_id(data.getUid());
    		    			liker.setUser_name(data.getUsername());
    		    			liker.setAvatar(data.getFaceurl());
    		    			liker.setLiked_times(String.valueOf(progressInfo.getTotal()));
    		    			likerList.add(0, liker);
    		    		}
    		    		try {
    		    			tv_like_num.setText("共" + (Integer.valueOf(makeFriendsData.getLiker_count()) + 1) + "人");
    					} catch (Exception e) {						}
    		    	}else{		// 如果点过赞
    		    		if(limitLike - totalLikedTimes >= 0) {
    		    			UserDataEntity data = UserManager.getInstance().getUserData();
    		    			MakeFriendsData.Liker liker = new MakeFriendsData.Liker();
    		    			liker.setUser_id(data.getUid());
    		    			liker.setUser_name(data.getUsername());
    		    			liker.setAvatar(data.getFaceurl());
    		    			liker.setLiked_times(String.valueOf(total + once_like));
    		    			likerList.add(0, liker);
    		    		}
    		    		tv_like_num.setText("共" + Integer.valueOf(makeFriendsData.getLiker_count()) + "人");
    		    	}
    		    	// Adding the viewer to a strip of four makes five, and the last entry is
    		    	// dropped to keep four.
    		    	if(likerList.size() == 5) {
    		    		likerList.remove(4);
    		    	}
    			}

    		} else {
    			// 暂无喜欢我的人
                iv_empty.setVisibility(View.GONE);
                tv_text.setVisibility(View.GONE);
                gv_liker.setVisibility(View.VISIBLE);
                tv_like_num.setText("共1人");
                
                UserDataEntity data = UserManager.getInstance().getUserData();
                MakeFriendsData.Liker liker = new MakeFriendsData.Liker();
                liker.setUser_id(data.getUid());
                liker.setUser_name(data.getUsername());
                liker.setAvatar(data.getFaceurl());
                liker.setLiked_times(String.valueOf(progressInfo.getTotal()));

                likerList.add(liker);
			}
    		
    		// Within the allowance: record what is left, report this event's total through the
    		// handler and clear limitReached.
    		if(limitLike - totalLikedTimes >= 0){
    			pendingLikeCount = limitLike - totalLikedTimes;
    			Message msg = new Message();
    			msg.what = 1;
    			Bundle bundle = new Bundle();
    			bundle.putInt("COUNT", progressInfo.getTotal());
    			msg.setData(bundle);
    			handler.sendMessage(msg);
    			
    			limitReached = false;
    		} else {
    			// 超过上限时，提交剩余可用的点赞次数
            	if(pendingLikeCount > 0) {
            		String firstTimes = likerList.get(0).getLiked_times();
            		if(!StringUtils.isEmpty(firstTimes) && !firstTimes.contains("w")) {
            			int before = Integer.valueOf(firstTimes);
            			likerList.get(0).setLiked_times((before + pendingLikeCount) + "");
            		}
            		
            		Message msg = new Message();
        			msg.what = 1;
        			Bundle bundle = new Bundle();
        			bundle.putInt("COUNT", pendingLikeCount);
        			msg.setData(bundle);
        			handler.sendMessage(msg);
        			
            		pendingLikeCount = -1;
            	}
    			limitReached = true;
    			// With the total reset and limitReached set, the next events are measured against
    			// a limit of 0.
    			totalLikedTimes = 0;
				Toast.makeText(context, "今天已经喜欢TA太多次啦，记得明天再来哦", Toast.LENGTH_LONG).show();
			}
    	}
    }
    
    /**
     * A scroll-state event reloads the profile; attachList is cleared first because
     * loadMakeFriends only appends to it.
     */
    public void onEvent(ScrollState scrollState) {
    	if(attachList != null) {
    		attachList.clear();
    	}
        loadMakeFriends();
    }
    
    @Override
    public void onDestroy() {
    	// Stops the animation and releases the player, then unregisters from the bus, pairing the
    	// register call in onCreate.
    	super.onDestroy();
        if (animDrawable != null) {
            animDrawable.stop();
            animDrawable = null;
            btn_play_anim.setBackgroundResource(R.mipmap.icon_yuyin3);
        }
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    	MyApplication.getBus().unregister(this);
    }
    
    /**
     * The bar grows 2dp per second from 78dp at one second, capped from 60 seconds on: 10 seconds
     * gives 78 + 9 × 2 = 96dp, 59 gives 194dp, and 60 or more gives 78 + 120 = 198dp, each
     * converted to pixels by dp2px. The params are cast to AutoRelativeLayout params, so the bar
     * must sit in that layout.
     */
    private void setAudioWidth(int audioTime) {
		AutoRelativeLayout.LayoutParams div_params =
				(AutoRelativeLayout.LayoutParams) ll_yuyintiao
					.getLayoutParams();

		// MIN + (TIME * PER)， MIN:最小宽度，TIME:录制时间， PER：每增加一个单位的宽度
		div_params.width = audioTime < 60 ? 
				ScreenUtil.dp2px(context, 78) + ((audioTime - 1) * ScreenUtil.dp2px(context, 2)) : 
					ScreenUtil.dp2px(context, 78) + (60 * ScreenUtil.dp2px(context, 2));

		ll_yuyintiao.setLayoutParams(div_params);
	}
    
    @Override
    public void onPause() {
    	// Playback stops when the screen is left; the same cleanup as onDestroy runs here, so
    	// onDestroy then finds both the animation and the player already null.
    	super.onPause();
    	if (animDrawable != null) {
            animDrawable.stop();
            animDrawable = null;
            btn_play_anim.setBackgroundResource(R.mipmap.icon_yuyin3);
        }
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
