/*
 * Phone-number login screen: the user enters an 11-character number, requests an SMS code, and
 * submits number and code to AccountApi.verifyCode, with QQ, Weibo and WeChat sign-in offered
 * beside it. On start, init binds the views, sets click listeners and text watchers, then asks the
 * server through AccountApi.logout whether an image check code is required. That reply sets
 * openImageVerify, which the text watchers and sendSmsCode read from then on. The SMS button moves
 * between ButtonState values through updateSmsButton, and every state change is ignored while
 * smsTimer runs its 90-second resend countdown. A successful login clears the stored session,
 * cookies and user data, saves the returned user, posts a ScrollState on the app bus and closes
 * the screen.
 */
package com.melveto.forum.activity.login;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dd.processbutton.iml.ActionProcessButton;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.UsersEntity;
import com.melveto.forum.entity.login.VerifyCodeEntiry;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.js.CookieUtil;
import com.melveto.forum.js.system.SystemCookieUtil;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.util.ActivityStack;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.ThirdLoginHelper;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;

/**
 * 快速登录
 */
public class QuickLoginActivity extends BaseActivity implements View.OnClickListener {
	
	@BindView(R.id.toolbar) Toolbar toolbar;
	
	@BindView(R.id.et_phone) EditText et_phone;// 手机号输入框
	@BindView(R.id.tv_password_login) TextView tv_password_login;// 密码登录
	@BindView(R.id.rl_finish) RelativeLayout rl_finish;// 关闭此页面
	@BindView(R.id.tv_regist) TextView tv_regist;// 注册
	@BindView(R.id.tv_forget) TextView tv_forget;// 忘记密码
	@BindView(R.id.btn_sms) Button btn_sms;// 请求短信验证码
	@BindView(R.id.et_verify_code) EditText et_verify_code;// 短信验证码输入框
	@BindView(R.id.icon_phone) ImageView icon_phone;// 手机号图标
	@BindView(R.id.icon_code) ImageView icon_code;// 验证码图标
	@BindView(R.id.btn_login) ActionProcessButton btn_login;// 登录
	
	@BindView(R.id.btn_qq) ImageView btnQq;// QQ登录
	@BindView(R.id.btn_weibo) ImageView btnWeibo;// 微博登录
	@BindView(R.id.btn_weixin) ImageView btnWeixin;// 微信登录
	@BindView(R.id.view_left) View view_left;
	@BindView(R.id.view_right) View view_right;
	@BindView(R.id.con) RelativeLayout rl_thirdlogin_tip;
	@BindView(R.id.ll_third) LinearLayout ll_third;
	
	/** 开启图片验证码 **/
	@BindView(R.id.rl_check) RelativeLayout rl_check;
	@BindView(R.id.view_check) View view_check;
	@BindView(R.id.imv_check) ImageView imv_check;
	@BindView(R.id.et_check) EditText et_check;
	@BindView(R.id.icon_check) ImageView icon_check;
	
	/**
	 * Holds the helper for the latest third-party sign-in; each QQ, Weibo or WeChat click replaces
	 * it, and onDestroy dismisses its progress.
	 */
	private ThirdLoginHelper thirdPartyLogin;
	/**
	 * Created in initThirdLoginAndInputs and reused for every SMS code request made by
	 * sendSmsCode.
	 */
	private AccountApi<SimpleReplyEntity> smsRequest;
	private AccountApi<VerifyCodeEntiry> imageVerifyRequest;// 判断是否开启验证
	/**
	 * Set when the countdown starts and set back to null in its onFinish; updateSmsButton does
	 * nothing while it is non-null, so typing cannot re-enable the button mid-countdown.
	 */
	private CountDownTimer smsTimer;
	/**
	 * Stays 0 until the reply in isAllowOpenImageVerify arrives; 1 means the image check row is
	 * shown and its code is sent with the SMS request.
	 */
	private int openImageVerify = 0;// 判断是否开启图片验证码
	
	@Override
	protected void initData() {
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// ButterKnife.bind must come after setContentView so that the views it looks up already
		// exist.
		setIsShowLoadingView(false);
		setContentView(R.layout.activity_quick_login);
		ButterKnife.bind(this);
		
		super.setSlidrCanBack();
		ActivityStack.getInstance().addActivity(this);
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setContentInsetsAbsolute(0, 0);
		
		// Puts the login button in ENDLESS mode, so the progress value that setLoading sets plays
		// as a continuous animation.
		this.btn_login.setMode(ActionProcessButton.Mode.ENDLESS);
		this.bindClickListeners();
		this.initThirdLoginAndInputs();
		
		//判断是否开启验证登录
		isAllowOpenImageVerify();
	}
	
	/**
	 * Fires the request only; its callback shows or hides the image check row depending on the
	 * getOpen flag in the VerifyCodeEntiry reply.
	 */
	public void isAllowOpenImageVerify(){
		imageVerifyRequest = new AccountApi<>();
		imageVerifyRequest.logout(new ResultCallback2<VerifyCodeEntiry>() {
			@Override
			public void onSuccess(VerifyCodeEntiry response) {
				super.onSuccess(response);
				try {
					// A reply without data throws here and is caught below, so openImageVerify
					// stays 0 and dismissLoadingView is not reached.
					openImageVerify = response.getData().getOpen();
					if (openImageVerify == 1) {
						rl_check.setVisibility(View.VISIBLE);
						view_check.setVisibility(View.VISIBLE);
						// Tapping the picture fetches it again, letting the user ask for a
						// readable one.
						imv_check.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								loadImageVerify();
							}
						});
						loadImageVerify();
					} else {
						rl_check.setVisibility(View.GONE);
						view_check.setVisibility(View.GONE);
					}
					mLoadingView.dismissLoadingView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 获取验证码图片
	 */
	private void loadImageVerify() {
		// Loads the picture from ApiUrls.authCodeUrl into imv_check; called once when the check is
		// turned on and again on each tap of the image.
		ImageLoader.getInstance().loadImage(imv_check, ApiUrls.authCodeUrl);
	}
	
	/**
	 * Sets which third-party buttons show, creates smsRequest, starts the SMS button disabled and
	 * attaches watchers that keep the button and input icons in step with what is typed.
	 */
	private void initThirdLoginAndInputs() {
		// Each flag is read from a string resource through ScreenUtil.getBoolean.
		boolean hasQQ = ScreenUtil.getBoolean(R.string.has_qq);// 是否显示QQ
		boolean hasWeiXin = ScreenUtil.getBoolean(R.string.has_weixin);
		boolean hasWeBo = ScreenUtil.getBoolean(R.string.has_weibo);
		// With no provider enabled, both the tip row and the button row are hidden.
		if (!hasQQ && !hasWeiXin && !hasWeBo) {
			rl_thirdlogin_tip.setVisibility(View.GONE);
			ll_third.setVisibility(View.GONE);
		} else {
			rl_thirdlogin_tip.setVisibility(View.VISIBLE);
			ll_third.setVisibility(View.VISIBLE);
			if (!hasQQ) {
				btnQq.setVisibility(View.GONE);
			} else {
				btnQq.setVisibility(View.VISIBLE);
			}
			if (!hasWeiXin) {
				btnWeixin.setVisibility(View.GONE);
				// view_right is shown and hidden together with WeChat, view_left together with
				// Weibo.
				view_right.setVisibility(View.GONE); 
			} else {
				btnWeixin.setVisibility(View.VISIBLE);
				view_right.setVisibility(View.VISIBLE); 
			}
			if (!hasWeBo) {
				btnWeibo.setVisibility(View.GONE);
				view_left.setVisibility(View.GONE);
			} else {
				btnWeibo.setVisibility(View.VISIBLE);
				view_left.setVisibility(View.VISIBLE);
			}
			// When QQ is hidden and only one other button remains, its divider is hidden too; for
			// example, Weibo alone ends with view_left GONE, while Weibo and WeChat together keep
			// both dividers.
			if (btnQq.getVisibility() == View.GONE) {
				if (btnWeibo.getVisibility() == View.VISIBLE && btnWeixin.getVisibility() == View.GONE) {// 只有微博
					view_left.setVisibility(View.GONE);
				} else if (btnWeibo.getVisibility() == View.GONE && btnWeixin.getVisibility() == View.VISIBLE) {// 只有微信
					view_right.setVisibility(View.GONE);
				}
			}
		}
		
		
		// 发送验证码网络请求
		smsRequest = new AccountApi<>();
		// 初始化发送短信按钮,禁止点击
		updateSmsButton(ButtonState.STATE_DISABLED);
		// 给手机号输入控件添加文本改变监听
		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Example: with the check off, a number of 11 characters after trimming enables
				// the SMS button and 10 characters disables it; with the check on, et_check must
				// also hold exactly 4 characters.
				if (openImageVerify == 0) {
					if (s.toString().trim().length() == 11)
						updateSmsButton(ButtonState.STATE_ENABLED);
					else
						updateSmsButton(ButtonState.STATE_DISABLED);
				} else {
					if (s.toString().trim().length() == 11 && et_check.getText().toString().length() == 4)
						updateSmsButton(ButtonState.STATE_ENABLED);
					else
						updateSmsButton(ButtonState.STATE_DISABLED);
				}
				
				// The phone icon shows its enabled image as soon as any text is present.
				if (StringUtils.isEmpty(s.toString())) {
					icon_phone.setBackgroundResource(R.mipmap.ic_quick_phone_normal);
				} else {
					icon_phone.setBackgroundResource(R.mipmap.ic_quick_phone_enable);
				}
			}
		});
		
		// The code watcher only swaps the icon; it never changes the SMS button.
		et_verify_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtils.isEmpty(s.toString())) {
					icon_code.setBackgroundResource(R.mipmap.ic_quick_code_normal);
				} else {
					icon_code.setBackgroundResource(R.mipmap.ic_quick_code_enable);
				}
			}
		});
		
		et_check.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtils.isEmpty(s.toString())) {
					icon_check.setBackgroundResource(R.mipmap.ic_quick_pic_normal);
				} else {
					icon_check.setBackgroundResource(R.mipmap.ic_quick_pic_enable);
				}
				// Mirrors the phone watcher from the check side; it runs even when openImageVerify
				// is 0, and here the code is trimmed while the phone text is not.
				if (s.toString().trim().length() == 4 && et_phone.getText().toString().length() == 11)
					updateSmsButton(ButtonState.STATE_ENABLED);
				else
					updateSmsButton(ButtonState.STATE_DISABLED);
			}
		});
	}
	
	/** 设置点击事件监听 **/
	private void bindClickListeners() {
		// All nine views route to onClick, which tells them apart by id.
		this.tv_password_login.setOnClickListener(this);
		this.tv_regist.setOnClickListener(this);
		this.rl_finish.setOnClickListener(this);
		this.tv_forget.setOnClickListener(this);
		this.btn_sms.setOnClickListener(this);
		this.btn_login.setOnClickListener(this);
		this.btnQq.setOnClickListener(this);
		this.btnWeibo.setOnClickListener(this);
		this.btnWeixin.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:// 登录
				doLogin();
				break;
			case R.id.btn_qq:// QQ登录
				// Web sign-in is used only when qq_web is exactly "true"; otherwise the third
				// helper argument is the negation of support_sso_qq, and Boolean.valueOf is true
				// only for "true" in any case, so "false" or "yes" both pass true.
				if (getString(R.string.qq_web).equals("true")) {
					String url = mContext.getString(R.string.qq_web_url);
					IntentNavigator.openUrl(mContext, url, null);
				} else {
					String supportssoqq = getString(R.string.support_sso_qq);
					thirdPartyLogin = new ThirdLoginHelper(QQ.NAME, mContext, !Boolean.valueOf(supportssoqq), this);
					thirdPartyLogin.authorize();
				}
				break;
			case R.id.btn_sms:// 请求短信验证码
				sendSmsCode();
				break;
			case R.id.btn_weibo:   // 微博登录
				if (getString(R.string.weibo_web).equals("true")) {
					String url = mContext.getString(R.string.weibo_web_url);
					IntentNavigator.openUrl(mContext, url, null);
				} else {
					String supportssoweibo = getString(R.string.support_sso_weibo);
					thirdPartyLogin = new ThirdLoginHelper(SinaWeibo.NAME, mContext, !Boolean.valueOf(supportssoweibo), this);
					thirdPartyLogin.authorize();
				}
				break;
			case R.id.btn_weixin:  // 微信登录
				if (getString(R.string.weixin_web).equals("true")) {
					String url = mContext.getString(R.string.weixin_web_url);
					IntentNavigator.openUrl(mContext, url, null);
				} else {
					// WeChat sign-in first checks that the app package is installed and shows a
					// toast instead when it is not.
					if (ScreenUtil.isAppInstalled(mContext, mContext.getString(R.string.wechat_package_name))) {
						String supportssoweixin = getString(R.string.support_sso_weixin);
						thirdPartyLogin = new ThirdLoginHelper(Wechat.NAME, mContext, !Boolean.valueOf(supportssoweixin), this);
						thirdPartyLogin.authorize();
					} else {
						Toast.makeText(mContext, "" + mContext.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// Cancelling and switching to password login both just close this screen.
			case R.id.rl_finish:// 取消登录
			case R.id.tv_password_login://密码登录
				finish();
				break;
			case R.id.tv_forget:// 忘记密码
				// Opens the recovery URL with type_find_password set to true in the bundle.
				Bundle bundle = new Bundle();
				bundle.putBoolean("type_find_password", true);
				IntentNavigator.openUrl(this, getResources().getString(R.string.find_password_url), bundle);
				break;
			case R.id.tv_regist:// 注册
				startActivity(new Intent(this, RegistIdentifyPhoneActivity.class));
				break;
		}
	}
	
	/** 请求登录 **/
	private void doLogin() {
		// Both values are trimmed and only checked for emptiness; their length is not checked
		// here.
		String phone = et_phone.getText().toString().trim();
		String code = et_verify_code.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {// 手机号码不能为空
			Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils.isEmpty(code)) {// 验证码不能为空
			Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Locks the form before the request; each failure path below unlocks it with
		// setLoading(true).
		setLoading(false);
		login(phone, code);
	}
	
	/** 请求登录 **/
	private void login(final String phone, String code) {
		// Sends the number and the typed SMS code; the reply decides whether the screen closes or
		// the form is unlocked.
		new AccountApi<UsersEntity>().verifyCode(phone, code, new ResultCallback2<UsersEntity>() {
			@Override
			public void onSuccess(UsersEntity response) {
				super.onSuccess(response);
				final UsersEntity usersEntity = response;
				// The reply is handled 1000 ms later on btn_login's queue, so the spinner keeps
				// running at least that long after the answer.
				btn_login.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (usersEntity != null) {
							if (usersEntity.getRet() == 0) {
								// The old account's login data, cookies in both stores, cached
								// parent forum list and user data are cleared before the new user
								// is saved, so nothing from a previous account remains.
								BaseSettingManager.getInstance().clearLoginData();
								CookieUtil.removeCookie(mContext);
								SystemCookieUtil.removeCookie(mContext);
								MyApplication.getInstance().getParentForumsList().clear();
								UserManager.getInstance().clearUserData();
								usersEntity.getData().save();
								
								ScrollState scrollState = new ScrollState();
								scrollState.setPosition(usersEntity.getData().getHas_received());
								// The ScrollState carries the user's has_received value as its
								// position to listeners on the app bus.
								MyApplication.getBus().post(scrollState);// 登录成功,发送通知
								finish();
							} else {
								// A nonzero ret unlocks the form so the user can try again.
								setLoading(true);
							}
						}
					}
				}, 1000);
			}
			@Override
			public void onError(Request request, Exception e, int id) {
				setLoading(true);
			}
		});
	}
	
	/** 请求短信验证码 **/
	private void sendSmsCode() {
		
		// Read untrimmed here, unlike in doLogin.
		String phone = et_phone.getText().toString();
		
		// A non-empty number that is not exactly 11 characters is rejected with a toast.
		if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
			Toast.makeText(mContext, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// authCode stays null when the image check is off.
		String authCode = null;
		if (openImageVerify == 1) {
			authCode = et_check.getText().toString();
			if (StringUtils.isEmpty(authCode)) {
				Toast.makeText(mContext, getResources().getString(R.string.check_verify_code), Toast.LENGTH_LONG).show();
				return;
			}
		}
		
		smsRequest.checkPhoneCode(phone, authCode, new ResultCallback2<SimpleReplyEntity>() {
			@Override
			public void onSuccess(SimpleReplyEntity response) {
				super.onSuccess(response);
				try {
					// Only ret 0 starts the countdown; any other reply leaves the button as it
					// was.
					if (response.getRet() == 0)
						updateSmsButton(ButtonState.STATE_SENDING);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}

			}
		});
	}
	
	/** 更新短信按钮状态 **/
	private void updateSmsButton(int state) {
		// While a countdown runs every requested state is dropped; a state value outside
		// ButtonState changes nothing.
		if (smsTimer == null) {
			switch (state) {
				case ButtonState.STATE_DISABLED:// 禁用状态
					btn_sms.setClickable(false);
					btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
					btn_sms.setText(R.string.get_sms_code);
					break;
				case ButtonState.STATE_ENABLED:// 可用状态
					btn_sms.setClickable(true);
					btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
					btn_sms.setText(R.string.get_sms_code);
					break;
				case ButtonState.STATE_SENDING:
					btn_sms.setClickable(false);
					btn_sms.setBackgroundResource(R.drawable.shape_btn_sending_sms);
					// Shows the full 90 seconds until the first tick replaces the label.
					btn_sms.setText("(90)重新发送");
					startCountDown();
					break;
			}
		}
	}
	
	/** 启动发短信计时器 **/
	private void startCountDown() {
		// Runs 90000 ms with 1000 ms ticks; the label shows whole seconds left, e.g. 45500 ms
		// gives "(45)重新发送".
		smsTimer = new CountDownTimer(90000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				btn_sms.setText("(" + millisUntilFinished / 1000 + ")重新发送");
			}
			@Override
			public void onFinish() {
				// smsTimer must be cleared first, otherwise the updateSmsButton call below would
				// be ignored.
				smsTimer = null;
				updateSmsButton(ButtonState.STATE_ENABLED);
			}
		};
		smsTimer.start();
	}
	
	/** 设置加载状态 **/
	private void setLoading(boolean isAbleEdit) {
		// true unlocks the form and stops the spinner; false sets progress 1 and disables the
		// inputs, the links and the third-party buttons.
		try {
			if (isAbleEdit) {
				btn_login.setProgress(0);
				toolbar.setEnabled(true);
				et_phone.setEnabled(true);
				et_check.setEnabled(true);
				et_verify_code.setEnabled(true);
				tv_regist.setEnabled(true);
				tv_forget.setEnabled(true);
				btnQq.setEnabled(true);
				btnWeibo.setEnabled(true);
				btnWeixin.setEnabled(true);
			} else {
				btn_login.setProgress(1);
				toolbar.setEnabled(false);
				et_phone.setEnabled(false);
				et_check.setEnabled(false);
				et_verify_code.setEnabled(false);
				tv_regist.setEnabled(false);
				tv_forget.setEnabled(false);
				btnQq.setEnabled(false);
				btnWeibo.setEnabled(false);
				btnWeixin.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// Back closes the screen directly, the same as rl_finish.
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers the activity again on every resume, in addition to the registration made in
		// init.
		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
		// Cancelling stops ticks from updating btn_sms after the screen is gone.
		if (smsTimer != null) {
			smsTimer.cancel();
		}
		if (thirdPartyLogin != null) {
			// Closes any progress shown by the last third-party sign-in.
			thirdPartyLogin.dismissProgress();
		}
	}
	
	/**
	 * 按钮状态
	 */
	public static class ButtonState {
		/** 禁用 **/
		public static final int STATE_DISABLED = 1;
		/** 可用 **/
		public static final int STATE_ENABLED = 2;
		/** 发送中 **/
		public static final int STATE_SENDING = 3;
	}
}
