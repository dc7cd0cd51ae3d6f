/*
 * Shows and edits the user's privacy settings: who may view their list, how far back it may be
 * viewed, and a three-way friend visibility choice, plus a link to the black list. On start,
 * loadPrivateStatus fetches the current values behind a loading view and marks one option per
 * group; a failed load can be retried by tapping the loading view. Each option click sends one
 * request through savePrivacy or saveFriendPrivacy, with a progress dialog shown from onBefore to
 * onAfter. Check marks move only after the server reports success, and listWho and listHowLong
 * mirror the last confirmed values.
 */
package com.melveto.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SettingPrivacyEntity;
import com.melveto.forum.entity.my.PrivateStatusEntity;
import com.melveto.forum.request.ForumApi3;
import com.squareup.okhttp.Request;

/**
 * 隐私设置
 */

public class SetPrivateInfoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.tv_black_list)
    TextView tvBlackList;
    @BindView(R.id.tv_all_user)
    TextView tvAllUser;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_follow_fans)
    TextView tvFollowFans;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_self)
    TextView tvSelf;
    @BindView(R.id.tv_ten_day)
    TextView tvTenDay;
    @BindView(R.id.tv_one_month)
    TextView tvOneMonth;
    @BindView(R.id.tv_half_year)
    TextView tvHalfYear;
    @BindView(R.id.tv_time_all)
    TextView tvTimeAll;
    @BindView(R.id.rl_friend_open)
    RelativeLayout rlFriendOpen;
    @BindView(R.id.rl_friend_only)
    RelativeLayout rlFriendOnly;
    @BindView(R.id.rl_friend_private)
    RelativeLayout rlFriendPrivate;
    @BindView(R.id.imv_check_open)
    ImageView imvCheckOpen;
    @BindView(R.id.imv_check_friend)
    ImageView imvCheckFriend;
    @BindView(R.id.imv_check_private)
    ImageView imvCheckPrivate;
    @BindView(R.id.ll_friend)
    LinearLayout llFriend;

    /**
     * statusRequest only reads the settings; privacyRequest carries every write, of both kinds.
     */
    private ForumApi3<PrivateStatusEntity> statusRequest;
    private ForumApi3<SettingPrivacyEntity> privacyRequest;

    private int listWho; //谁能看： 0 全部用户，1 登录可见， 2 粉丝，3 关注，4 自己
    private int listHowLong; //最多看多久： 0 不限制 1 半年 2 一个月 3 十天
    /**
     * Shared by both save paths; created once in initLayout so every show and dismiss refers to
     * the same dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_private_info);
        setSlidrCanBack();
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0,0);
        privacyRequest = new ForumApi3<>();
        statusRequest = new ForumApi3<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("设置中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadPrivateStatus();
        // Wires every option to this activity's onClick and the loading view's failed state to
        // loadPrivateStatus.
        bindClickListeners();
    }

    /**
     * Does nothing, so this screen applies no status bar styling of its own.
     */
    @Override
    protected void initStatusBar() {

    }

    /**
     * 获取隐私设置状态
     */
    private void loadPrivateStatus() {
        // Shows the loading state; retries from the failed view come back through this same
        // method.
        if (loadingView != null) loadingView.showLoading(false);
        statusRequest.loadLatest(new ResultCallback2<PrivateStatusEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            // Success goes through handleStatus so its body runs inside one try block; an
            // exception, such as from absent data, is printed and the rest of the update is
            // skipped.
            @Override
            public void onSuccess(PrivateStatusEntity response) {
                handleStatus(response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // The error code is shown on the failed view, which offers the retry.
                loadingView.showFailed(false, errorCode);
            }

            public void handleStatus(PrivateStatusEntity response){
                super.onSuccess(response);
                try {
                    // Any non-zero ret is treated as a load failure and passed on as the error
                    // code.
                    if (response.getRet() == 0){
                        loadingView.dismissLoadingView();
                        // Example: user_list_who 2 marks the fans option and stores 2 in listWho.
                        updateWhoSelection(response.getData().getUser_list_who());
                        listWho = response.getData().getUser_list_who();
                        updateHowLongSelection(response.getData().getUser_list_how_long());
                        listHowLong = response.getData().getUser_list_how_long();
                        // The friend section appears only for join status 1 or 2 and is hidden for
                        // 0; any other value keeps the visibility from the layout or from a
                        // previous load.
                        if (response.getData().getJoin_status_me() == 1 || response.getData().getJoin_status_me() == 2) {
                            llFriend.setVisibility(View.VISIBLE);
                            updateCheckIcons(response.getData().getPrivacy_status());
                        } else if (response.getData().getJoin_status_me() == 0){
                            llFriend.setVisibility(View.GONE);
                        }
                    } else loadingView.showFailed(false, response.getRet());
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * type selects the setting: 0 for who can view, with values 0 to 4, and 1 for how long, with
     * values 0 to 3, as mapped in onClick.
     */
    private void savePrivacy(final int type, final int value) {
        privacyRequest.setTypeValue(type, value, new ResultCallback2<SettingPrivacyEntity>() {
            @Override
            public void onBefore(Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onSuccess(SettingPrivacyEntity response) {
                handleSavePrivacy(response);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }

            // An error changes neither the stored field nor any check mark.
            @Override
            public void onError(Request request, Exception e, int errorCode) {
            }

            public void handleSavePrivacy(SettingPrivacyEntity response){
                super.onSuccess(response);
                try {
                    // Needs both a zero ret and is_success; only then do the stored value and
                    // check mark change, so the screen never marks an unconfirmed choice.
                    if (response.getRet() == 0 && response.getData().isIs_success()){
                        // Example: tapping one month calls savePrivacy(1, 2); on success
                        // listHowLong becomes 2 and only tvOneMonth is checked.
                        if (type == 0) {
                            listWho = value;
                            updateWhoSelection(listWho);
                        } else if (type == 1) {
                            listHowLong = value;
                            updateHowLongSelection(listHowLong);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * value is 0 for open, 1 for friends only and 2 for private, matching updateCheckIcons.
     */
    private void saveFriendPrivacy(final int value) {
        privacyRequest.submitValue(value, new ResultCallback2<SettingPrivacyEntity>() {
            @Override
            public void onBefore(Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onSuccess(SettingPrivacyEntity response) {
                handleSaveFriend(response);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }

            public void handleSaveFriend(SettingPrivacyEntity response){
                super.onSuccess(response);
                try {
                    // Only ret is checked here, unlike savePrivacy, and the chosen value is kept
                    // in no field; the check icons alone hold it.
                    if (response.getRet() == 0){
                        updateCheckIcons(value);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    private void bindClickListeners() {
        btnBack.setOnClickListener(this);
        tvBlackList.setOnClickListener(this);
        tvAllUser.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvFollowFans.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        tvSelf.setOnClickListener(this);
        tvTenDay.setOnClickListener(this);
        tvOneMonth.setOnClickListener(this);
        tvHalfYear.setOnClickListener(this);
        tvTimeAll.setOnClickListener(this);
        rlFriendOpen.setOnClickListener(this);
        rlFriendOnly.setOnClickListener(this);
        rlFriendPrivate.setOnClickListener(this);

        // Tapping the failed state reloads the settings from the server.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPrivateStatus();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, the same as the toolbar back button.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_black_list:
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            case R.id.tv_all_user:
                savePrivacy(0, 0);
                break;
            case R.id.tv_login:
                savePrivacy(0, 1);
                break;
            case R.id.tv_follow_fans:
                savePrivacy(0, 2);
                break;
            case R.id.tv_follow:
                savePrivacy(0, 3);
                break;
            case R.id.tv_self:
                savePrivacy(0, 4);
                break;
            // How-long values run opposite to screen order: ten days is 3, one month 2, half year
            // 1 and unlimited 0.
            case R.id.tv_ten_day:
                savePrivacy(1, 3);
                break;
            case R.id.tv_one_month:
                savePrivacy(1, 2);
                break;
            case R.id.tv_half_year:
                savePrivacy(1, 1);
                break;
            case R.id.tv_time_all:
                savePrivacy(1, 0);
                break;
            case R.id.rl_friend_open:
                saveFriendPrivacy(0);
                break;
            case R.id.rl_friend_only:
                saveFriendPrivacy(1);
                break;
            case R.id.rl_friend_private:
                saveFriendPrivacy(2);
                break;
            default:
                break;
        }
    }

    /**
     * Exactly one of the five who options gets the check for values 0 to 4; any other value clears
     * all five.
     */
    private void updateWhoSelection(int who) {
        switch (who){
            case 0:
                setCheckedIcon(tvAllUser, true);
                setCheckedIcon(tvLogin, false);
                setCheckedIcon(tvFollowFans, false);
                setCheckedIcon(tvFollow, false);
                setCheckedIcon(tvSelf, false);
                break;
            case 1:
                setCheckedIcon(tvAllUser, false);
                setCheckedIcon(tvLogin, true);
                setCheckedIcon(tvFollowFans, false);
                setCheckedIcon(tvFollow, false);
                setCheckedIcon(tvSelf, false);
                break;
            case 2:
                setCheckedIcon(tvAllUser, false);
                setCheckedIcon(tvLogin, false);
                setCheckedIcon(tvFollowFans, true);
                setCheckedIcon(tvFollow, false);
                setCheckedIcon(tvSelf, false);
                break;
            case 3:
                setCheckedIcon(tvAllUser, false);
                setCheckedIcon(tvLogin, false);
                setCheckedIcon(tvFollowFans, false);
                setCheckedIcon(tvFollow, true);
                setCheckedIcon(tvSelf, false);
                break;
            case 4:
                setCheckedIcon(tvAllUser, false);
                setCheckedIcon(tvLogin, false);
                setCheckedIcon(tvFollowFans, false);
                setCheckedIcon(tvFollow, false);
                setCheckedIcon(tvSelf, true);
                break;
            default:
                setCheckedIcon(tvAllUser, false);
                setCheckedIcon(tvLogin, false);
                setCheckedIcon(tvFollowFans, false);
                setCheckedIcon(tvFollow, false);
                setCheckedIcon(tvSelf, false);
                break;
        }
    }

    /**
     * Same pattern for how long: 0 checks the unlimited option, 3 the ten-day option, and anything
     * else clears all four.
     */
    private void updateHowLongSelection(int howLong) {
        switch (howLong){
            case 0:
                setCheckedIcon(tvTenDay, false);
                setCheckedIcon(tvOneMonth, false);
                setCheckedIcon(tvHalfYear, false);
                setCheckedIcon(tvTimeAll, true);
                break;
            case 1:
                setCheckedIcon(tvTenDay, false);
                setCheckedIcon(tvOneMonth, false);
                setCheckedIcon(tvHalfYear, true);
                setCheckedIcon(tvTimeAll, false);
                break;
            case 2:
                setCheckedIcon(tvTenDay, false);
                setCheckedIcon(tvOneMonth, true);
                setCheckedIcon(tvHalfYear, false);
                setCheckedIcon(tvTimeAll, false);
                break;
            case 3:
                setCheckedIcon(tvTenDay, true);
                setCheckedIcon(tvOneMonth, false);
                setCheckedIcon(tvHalfYear, false);
                setCheckedIcon(tvTimeAll, false);
                break;
            default:
                setCheckedIcon(tvTenDay, false);
                setCheckedIcon(tvOneMonth, false);
                setCheckedIcon(tvHalfYear, false);
                setCheckedIcon(tvTimeAll, false);
                break;
        }
    }

    /**
     * Shows one of the three friend check images for 0, 1 or 2 and hides all three for other
     * values.
     */
    private void updateCheckIcons(int status) {
        switch (status) {
            case 0:
                imvCheckOpen.setVisibility(View.VISIBLE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
            case 1:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.VISIBLE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
            case 2:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.VISIBLE);
                break;
            default:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
        }
    }

    private void setCheckedIcon(TextView textView, boolean isChecked) {
        if (isChecked) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without this the icon would have zero size.
            Drawable checkDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_private_check);
            checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(),checkDrawable.getMinimumHeight());
            textView.setCompoundDrawables(null,null,checkDrawable,null);
        } else {
            // Clearing all four positions also drops any left, top or bottom drawable the layout
            // gave the text view.
            textView.setCompoundDrawables(null,null,null,null);
        }
    }
}
