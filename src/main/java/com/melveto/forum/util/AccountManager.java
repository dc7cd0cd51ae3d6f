/*
 * Keeps a per-device table of past logins, one row per uid, and uses it to switch accounts without
 * retyping credentials. The four save methods build a record with a login type (0 default, 1
 * password, 2 SMS, 3 third-party) and pass it to one upsert, and login dispatches a stored record
 * to a re-login flow by that type. The password and third-party flows call the server, run logout2
 * to end the current session, then save the record and apply the new user through onLoginSuccess.
 * logout2 stamps the logout time that isLoginExpired reads, and the table size drives the
 * 300-account cap.
 */
package com.melveto.forum.util;

import com.melveto.forum.util.UserManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.hyphenate.EMCallBack;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.login.LoginSmsActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.UsersEntity;
import com.melveto.forum.entity.login.UserLoginEntity;
import com.melveto.forum.entity.login.UserStatusEntity;
import com.melveto.forum.event.AmountHolder;
import com.melveto.forum.event.ReservedModelSixteen;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.js.CookieUtil;
import com.melveto.forum.js.system.SystemCookieUtil;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.dialog.SingleButtonDialog;
import com.umeng.message.UTrack;

import java.util.ArrayList;
import java.util.List;

public class AccountManager {
    /**
     * Builds a type 0 record, which stores no password; the type 0 branch of login only opens the
     * login screen. The wrong flag set here reaches the table only when no row exists yet for this
     * uid, because the update branch of saveLoginRecord does not copy it.
     */
    public static void saveDefaultLogin(UserDataEntity userDataEntity) {
        UserLoginEntity loginEntity = new UserLoginEntity();
        loginEntity.setLoginType(0);
        loginEntity.setUserName(userDataEntity.getUsername());
        loginEntity.setLoginTime(System.currentTimeMillis());
        loginEntity.setPhone(userDataEntity.getPhone());
        loginEntity.setAvatar(userDataEntity.getFaceurl());
        loginEntity.setUid(userDataEntity.getUid());
        loginEntity.setWrong(false);
        saveLoginRecord(loginEntity);
    }

    /**
     * Builds a type 1 record holding the password as entered, which loginWithPassword later sends
     * back to the server. As with the default save, the reset wrong flag is stored only when a new
     * row is inserted.
     */
    public static void saveLoginWithPassword(UserDataEntity userDataEntity,
                                             String passwordEntered) {
        UserLoginEntity loginEntity = new UserLoginEntity();
        loginEntity.setLoginType(1);
        loginEntity.setUserName(userDataEntity.getUsername());
        loginEntity.setUserPassword(passwordEntered);
        loginEntity.setLoginTime(System.currentTimeMillis());
        loginEntity.setPhone(userDataEntity.getPhone());
        loginEntity.setAvatar(userDataEntity.getFaceurl());
        loginEntity.setUid(userDataEntity.getUid());
        loginEntity.setWrong(false);
        saveLoginRecord(loginEntity);
    }

    /**
     * Builds a type 2 record whose phone comes from the caller rather than from the user data;
     * that phone is what showSmsLoginPrompt later passes to the SMS screen.
     */
    public static void saveSmsLogin(UserDataEntity userDataEntity, String phone) {
        UserLoginEntity loginEntity = new UserLoginEntity();
        loginEntity.setLoginType(2);
        loginEntity.setUserPassword("");
        loginEntity.setUserName(userDataEntity.getUsername());
        loginEntity.setLoginTime(System.currentTimeMillis());
        loginEntity.setAvatar(userDataEntity.getFaceurl());
        loginEntity.setPhone(phone);
        loginEntity.setUid(userDataEntity.getUid());
        saveLoginRecord(loginEntity);
    }

    /**
     * Builds a type 3 record holding the open id, union id and provider type, the three values
     * loginWithThirdParty sends to the server; that flow calls this method itself after a
     * successful login.
     */
    public static void saveThirdPartyLogin(UserDataEntity userDataEntity,
                                           String thirdLoginType,
                                           String openId,
                                           String unionId) {
        UserLoginEntity loginEntity = new UserLoginEntity();
        loginEntity.setUserName(userDataEntity.getUsername());
        loginEntity.setLoginTime(System.currentTimeMillis());
        loginEntity.setUserPassword("");
        loginEntity.setLoginType(3);
        loginEntity.setOpenId(openId);
        loginEntity.setUnionId(unionId);
        loginEntity.setThirdLoginType(thirdLoginType);
        loginEntity.setAvatar(userDataEntity.getFaceurl());
        loginEntity.setPhone(userDataEntity.getPhone());
        loginEntity.setUid(userDataEntity.getUid());
        saveLoginRecord(loginEntity);
    }

    /**
     * Upserts by uid: an existing row is updated in place, otherwise the new entity is inserted as
     * built. On update, type, name, time, avatar and phone are always copied, and the type decides
     * the rest; logout time, the wrong flag and any field the type does not list keep their stored
     * values. Example: a uid last saved as type 3 and now saved as type 1 gets the new password
     * but keeps its old open id and union id.
     */
    private static void saveLoginRecord(UserLoginEntity entity) {
        UserLoginEntity loginEntity = new Select()
                .from(UserLoginEntity.class).where("uid = ?", entity.getUid()).executeSingle();
        if (loginEntity != null) {
            loginEntity.setLoginType(entity.getLoginType());
            loginEntity.setUserName(entity.getUserName());
            loginEntity.setLoginTime(entity.getLoginTime());
            loginEntity.setAvatar(entity.getAvatar());
            loginEntity.setPhone(entity.getPhone());
            // Type 0 copies nothing beyond the common fields, so a password stored by an earlier
            // type 1 save survives a default login.
            switch (entity.getLoginType()) {
                case 1:
                    loginEntity.setUserPassword(entity.getUserPassword());
                    break;
                case 2:
                    loginEntity.setPhone(entity.getPhone());
                    loginEntity.setUserPassword(entity.getUserPassword());
                    break;
                case 3:
                    loginEntity.setThirdLoginType(entity.getThirdLoginType());
                    loginEntity.setOpenId(entity.getOpenId());
                    loginEntity.setUnionId(entity.getUnionId());
                    loginEntity.setUserPassword(entity.getUserPassword());
                    break;
                default:
                    LogUtil.logMessage("");
                    break;
            }
            loginEntity.save();
        } else {
            // No row exists for this uid, so the entity is saved with exactly the fields its save
            // method set.
            entity.save();
        }
    }

    /**
     * Returns false whenever a record with this username exists. Otherwise it returns
     * checkAccountLimit's result, which is true, with a dialog shown, only when the cap is
     * reached. Example: no match with 120 stored records gives false; no match with 300 records
     * gives true and shows the cap dialog.
     */
    public static boolean isUsernameAvailable(final Context context, String username) {
        UserLoginEntity loginEntity = new Select()
                .from(UserLoginEntity.class)
                .where("username = ?", username)
                .executeSingle();
        if (loginEntity == null) {
            return checkAccountLimit(context);
        }
        return false;
    }

    /**
     * Uses the same result rule as isUsernameAvailable, but looks the record up by open id, union
     * id and provider type instead of by username.
     */
    public static boolean isThirdPartyAccountAvailable(final Context context,
                                                       String openId,
                                                       String unionId,
                                                       String thirdLoginType) {
        UserLoginEntity loginEntity = new Select()
                .from(UserLoginEntity.class)
                .where("openid = ?", openId)
                .where("unionid = ?", unionId)
                .where("thirdlogintype = ?", thirdLoginType)
                .executeSingle();
        if (loginEntity == null) {
            return checkAccountLimit(context);
        }
        return false;
    }

    /**
     * Uses the same result rule, looked up by phone. saveLoginRecord copies the phone on every
     * update, so the match reflects the most recent login of each uid.
     */
    public static boolean isPhoneAvailable(final Context context, String phone) {
        UserLoginEntity loginEntity = new Select()
                .from(UserLoginEntity.class)
                .where("phone = ?", phone)
                .executeSingle();
        if (loginEntity == null) {
            return checkAccountLimit(context);
        }
        return false;
    }

    /**
     * Returns true and shows a one-button dialog when the cap is reached, and returns false with
     * no UI otherwise. Example: 299 stored records gives false; once the 300th record is saved,
     * the next check gives true. The OK button only dismisses the dialog; the caller acts on the
     * boolean.
     */
    public static boolean checkAccountLimit(final Context context) {
        if (isAccountLimitReached()) {
            final SingleButtonDialog dialog = SingleButtonDialog.create(context);
            dialog.setTitleText("账号上限提示")
                    .setContent("每台设备最多可同时绑定300个账号")
                    .setContentColor(ContextCompat
                            .getColor(context, R.color.color_account_dialog_content))
                    .setOkText("")
                    .setOkTextColor(ContextCompat
                            .getColor(context, R.color.color_account_dialog_confirm));
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return true;
        }
        return false;
    }

    private static boolean isAccountLimitReached() {
        // Counts stored records of every login type. getAllLoginRecords returns an empty list when
        // its query throws, so a failing query counts as zero and never reaches the cap.
        return getAllLoginRecords().size() >= 300;
    }

    /**
     * Returns only type 1 rows, newest login first: the accounts that can be logged back in by
     * replaying a stored password.
     */
    public static List<UserLoginEntity> getPasswordLoginRecords() {
        return new Select()
                .from(UserLoginEntity.class)
                .where("logintype = ?", 1)
                .orderBy("logintime desc")
                .execute();
    }

    /**
     * Deletes at most the single row that executeSingle returns for this uid; an unknown uid does
     * nothing.
     */
    public static void removeLoginRecord(int uid) {
        UserLoginEntity entity = new Select()
                .from(UserLoginEntity.class)
                .where("uid = ?", uid)
                .executeSingle();
        if (entity != null) {
            entity.delete();
        }
    }

    /**
     * Returns all rows, newest login first. Any exception from the query is printed and turned
     * into an empty list, so callers never see the failure.
     */
    public static List<UserLoginEntity> getAllLoginRecords() {
        try {
            return new Select()
                    .from(UserLoginEntity.class)
                    .orderBy("logintime desc")
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Re-logs in from a stored record, chosen by its type. Type 0 opens the login screen without
     * touching the callback. Type 2 calls callback.onStart without a null check, so the callback
     * must be non-null for SMS records; that path then only shows a prompt. Types 1 and 3 report
     * through the callback and accept null. Any other type is only logged.
     */
    public static void login(final Context context,
                             final UserLoginEntity loginEntity,
                             final LoginCallback callback) {
        switch (loginEntity.getLoginType()) {
            case 0:
                Intent intent = new Intent(context, LoginActivity.class);
                // Every path in this class that opens LoginActivity passes check_login as false.
                intent.putExtra("check_login", false);
                context.startActivity(intent);
                break;
            case 1:
                loginWithPassword(context, loginEntity, callback);
                break;
            case 2:
                callback.onStart();
                // The SMS screen receives the phone stored in the record.
                showSmsLoginPrompt(context, loginEntity.getPhone());
                break;
            case 3:
                loginWithThirdParty(context, loginEntity, callback);
                break;
            default:
                LogUtil.logError("不支持的登录类型");
                break;
        }
    }

    private static void loginWithPassword(final Context context,
                                          final UserLoginEntity loginEntity,
                                          final LoginCallback callback) {
        // An expired record skips the network: the caller gets onFailure at once, and the dialog's
        // OK button opens the login screen with the username filled in.
        if (isLoginExpired(loginEntity.getLogoutTime())) {
            if (callback != null) {
                callback.onFailure("");
            }
            final SingleButtonDialog dialog = SingleButtonDialog.create(context);
            dialog.setTitleText("")
                    .setContent("")
                    .setContentColor(ContextCompat
                            .getColor(context, R.color.color_account_dialog_content))
                    .setOkText("")
                    .setOkTextColor(ContextCompat
                            .getColor(context, R.color.color_account_dialog_confirm));
            dialog.show();
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("username", loginEntity.getUserName());
                    intent.putExtra("check_login", false);
                    context.startActivity(intent);
                }
            });
            return;
        }
        // A record flagged wrong also skips the network and goes straight to the same re-login
        // dialog, ending in onFailure.
        if (!loginEntity.isWrong()) {
            new AccountApi<UsersEntity>()
                    .loginWithPassword(
                            loginEntity.getUserName(),
                            loginEntity.getUserPassword(),
                            new ResultCallback2<UsersEntity>() {
                                @Override
                                public void onSuccess(UsersEntity object) {
                                    handleUsersEntity(object);
                                }

                                @Override
                                public void onBefore(com.squareup.okhttp.Request request) {
                                    super.onBefore(request);
                                }

                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                }

                                @Override
                                public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                                    super.onError(request, e, id);
                                    // Transport or parse errors reach the caller as onFailure, and
                                    // the stored record is left as it was.
                                    if (callback != null) {
                                        callback.onFailure("");
                                    }
                                }

                                public void handleUsersEntity(final UsersEntity usersEntity) {
                                    // Hands the reply to the base class's onSuccess before
                                    // branching on the server's ret code.
                                    super.onSuccess(usersEntity);
                                    // On ret 0, logout2 runs whether or not anyone is signed in.
                                    // The new account is saved and applied in both the success and
                                    // the failure branch, so a failed logout does not stop the
                                    // switch.
                                    if (usersEntity.getRet() == 0) {
                                        logout2(context, new LogoutCallback() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onSuccess3() {
                                                // The save comes first and refreshes the row's login
                                                // time and password; onLoginSuccess then replaces
                                                // the cached user data with the new account.
                                                saveLoginWithPassword(usersEntity.getData(),
                                                        loginEntity.getUserPassword());
                                                onLoginSuccess(context, usersEntity);
                                                if (callback != null) {
                                                    callback.onSuccess2();
                                                }
                                            }

                                            @Override
                                            public void onFailure(String message) {
                                                saveLoginWithPassword(usersEntity.getData(),
                                                        loginEntity.getUserPassword());
                                                onLoginSuccess(context, usersEntity);
                                                if (callback != null) {
                                                    callback.onSuccess2();
                                                }
                                            }
                                        });
                                    } else if (usersEntity.getRet() == 2) {
                                        // On ret 2, the passed entity is flagged wrong, so another
                                        // login call with the same object takes the no-network
                                        // branch. The user is sent to the login screen through the
                                        // dialog, and the caller gets onFailure.
                                        loginEntity.setWrong(true);
                                        final SingleButtonDialog dialog =
                                                SingleButtonDialog.create(context);
                                        dialog.setTitleText("")
                                                .setContent("")
                                                .setContentColor(ContextCompat
                                                        .getColor(context,
                                                                R.color.color_account_dialog_content))
                                                .setOkText("")
                                                .setOkTextColor(ContextCompat
                                                        .getColor(context,
                                                                R.color.color_account_dialog_confirm));
                                        dialog.show();
                                        dialog.setOkListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                Intent intent =
                                                        new Intent(context, LoginActivity.class);
                                                intent.putExtra("username",
                                                        loginEntity.getUserName());
                                                intent.putExtra("check_login", false);
                                                context.startActivity(intent);
                                            }
                                        });
                                        if (callback != null) {
                                            callback.onFailure("");
                                        }
                                    } else {
                                        // Any other ret code passes the server's text to the
                                        // caller as the failure message.
                                        if (callback != null) {
                                            callback.onFailure(usersEntity.getText());
                                        }
                                    }
                                }
                            });
        } else {
            final SingleButtonDialog dialog = SingleButtonDialog.create(context);
            dialog.setTitleText("")
                    .setContent("")
                    .setContentColor(ContextCompat
                            .getColor(context, R.color.color_account_dialog_content))
                    .setOkText("")
                    .setOkTextColor(ContextCompat
                            .getColor(context, R.color.color_account_dialog_confirm));
            dialog.show();
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("username", loginEntity.getUserName());
                    intent.putExtra("check_login", false);
                    context.startActivity(intent);
                }
            });
            if (callback != null) {
                callback.onFailure("");
            }
        }
    }

    /**
     * Shown for SMS records. OK opens the SMS login screen with the stored phone and then
     * dismisses the dialog; on this path the callback given to login receives only onStart.
     */
    private static void showSmsLoginPrompt(final Context context, final String phone) {
        final SingleButtonDialog dialog = SingleButtonDialog.create(context);
        dialog.setTitleText("")
                .setContent("")
                .setContentColor(ContextCompat
                        .getColor(context, R.color.color_account_dialog_content))
                .setOkText("")
                .setOkTextColor(ContextCompat
                        .getColor(context, R.color.color_account_dialog_confirm));
        dialog.show();
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginSmsActivity.class);
                intent.putExtra("phone", phone);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Handles third-party re-login. Unlike the password flow it has no wrong-flag check, runs
     * logout2 only when a user is currently signed in, and shows a toast for a non-zero ret.
     */
    private static void loginWithThirdParty(final Context context,
                                            final UserLoginEntity loginEntity,
                                            final LoginCallback callback) {
        // Expiry is handled as in loginWithPassword: an immediate onFailure, then a dialog whose
        // OK button opens the login screen with the username.
        if (isLoginExpired(loginEntity.getLogoutTime())) {
            if (callback != null) {
                callback.onFailure("");
            }
            final SingleButtonDialog dialog = SingleButtonDialog.create(context);
            dialog.setTitleText("")
                    .setContent("")
                    .setContentColor(ContextCompat
                            .getColor(context, R.color.color_account_dialog_content))
                    .setOkText("")
                    .setOkTextColor(ContextCompat
                            .getColor(context, R.color.color_account_dialog_confirm));
            dialog.show();
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("username", loginEntity.getUserName());
                    intent.putExtra("check_login", false);
                    context.startActivity(intent);

                    dialog.dismiss();
                }
            });
        } else {
            // The ids are read from the record once and reused for both the request and
            // saveThirdPartyLogin, so the saved row holds exactly the values that were sent.
            final String openId = loginEntity.getOpenId();
            final String thirdLoginType = loginEntity.getThirdLoginType();
            final String unionId = loginEntity.getUnionId();
            new AccountApi<UsersEntity>()
                    .loginWithThirdParty(
                            openId,
                            thirdLoginType,
                            unionId,
                            new ResultCallback2<UsersEntity>() {
                                @Override
                                public void onSuccess(UsersEntity object) {
                                    handleUsersEntity(object);
                                }

                                @Override
                                public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                                    super.onError(request, e, id);
                                    if (callback != null) {
                                        callback.onFailure("");
                                    }
                                }

                                public void handleUsersEntity(final UsersEntity usersEntity) {
                                    super.onSuccess(usersEntity);
                                    if (usersEntity.getRet() == 0) {
                                        // With nobody signed in there is no session to end, so the
                                        // else branch saves and applies the record directly.
                                        if (UserManager.getInstance().isLogin()) {
                                            logout2(context, new LogoutCallback() {
                                                @Override
                                                public void onStart() {

                                                }

                                                @Override
                                                public void onSuccess3() {
                                                    saveThirdPartyLogin(usersEntity.getData(),
                                                            thirdLoginType, openId, unionId);
                                                    onLoginSuccess(context, usersEntity);
                                                    if (callback != null) {
                                                        callback.onSuccess2();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(String message) {
                                                    saveThirdPartyLogin(usersEntity.getData(),
                                                            thirdLoginType, openId, unionId);
                                                    onLoginSuccess(context, usersEntity);
                                                    if (callback != null) {
                                                        callback.onSuccess2();
                                                    }
                                                }
                                            });
                                        } else {
                                            saveThirdPartyLogin(usersEntity.getData(),
                                                    thirdLoginType, openId, unionId);
                                            onLoginSuccess(context, usersEntity);
                                            if (callback != null) {
                                                callback.onSuccess2();
                                            }
                                        }
                                    } else {
                                        // On a non-zero ret, the server text is shown as a toast
                                        // and also passed to the caller; the stored record is not
                                        // changed.
                                        Toast.makeText(context,
                                                "" + usersEntity.getText(),
                                                Toast.LENGTH_SHORT).show();
                                        if (callback != null) {
                                            callback.onFailure(usersEntity.getText());
                                        }
                                    }
                                }
                            }
                    );
        }
    }

    /**
     * Ends the current session once MyApplication's logout reports success. onStart fires
     * synchronously before anything else, and onSuccess3 fires only after every cleanup step has
     * run. An error from MyApplication's logout produces onFailure with a fixed message. If a
     * cleanup step throws, the stack trace is printed and the callback receives no further call.
     */
    public static void logout2(final Context context, final LogoutCallback callback) {
        callback.onStart();
        MyApplication.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                try {
                    CookieUtil.removeCookie(context);
                    SystemCookieUtil.removeCookie(context);
                    try {
                        // Removes the push alias tied to the current uid. The uid is read from
                        // UserManager, so this must run before clearUserData. Any exception here
                        // is swallowed so that the remaining cleanup still runs.
                        MyApplication.getInstance().getmPushAgent().deleteAlias(
                                UserManager.getInstance().getUid2() + "",
                                "kUMessageAliasTypeUserId",
                                new UTrack.ICallBack() {
                                    @Override
                                    public void onMessage(boolean isSuccess, String message) {
                                        if (isSuccess) {
                                        } else {
                                            if (null != message) {
                                                Log.e("accountManager", "removeAlias--->" + message);
                                            }
                                        }
                                    }
                                });
                    } catch (Exception e) {

                    }
                    // Sends status 0 without waiting for or checking the reply. markLoggedOut
                    // below also reads the uid from UserManager, which is why it comes before
                    // clearUserData.
                    fetchUserStatus(0);
                    //将退出的用户登录记录做标记
                    markLoggedOut(UserManager.getInstance().getUid2());
                    //清除用户信息
                    UserManager.getInstance().clearUserData();
                    BaseSettingManager.getInstance().clearLoginData();
                    // The forum list, the tags and the ease-login flag are cleared and
                    // ReservedModelSixteen is posted before onSuccess3, so the caller is told of
                    // success only after this state is reset.
                    MyApplication.getInstance().getParentForumsList().clear();
                    MyApplication.getBus().post(new ReservedModelSixteen());
                    MyApplication.mTags.clear();
                    MyApplication.getInstance().setEaseLogin(false);
                    callback.onSuccess3();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String s) {
                callback.onFailure("退出登录失败");
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Stamps the current time as this uid's logout time, which isLoginExpired measures from.
     * logout2 calls this for the uid being signed out; a uid without a row is ignored.
     */
    public static void markLoggedOut(int uid) {
        UserLoginEntity loginEntity = new Select()
                .from(UserLoginEntity.class)
                .where("uid = ?", uid)
                .executeSingle();
        if (loginEntity != null) {
            loginEntity.setLogoutTime(System.currentTimeMillis());
            loginEntity.save();
        }
    }

    /**
     * Returns the single row for the uid, or null when there is none.
     */
    public static UserLoginEntity findLoginRecord(int uid) {
        return new Select()
                .from(UserLoginEntity.class)
                .where("uid = ?", uid)
                .executeSingle();
    }

    // Expired when the last logout is more than 90 days ago
    private static boolean isLoginExpired(long logoutTimeMillis) {
        // The gap since logout is converted to minutes and narrowed to int before the comparison.
        // The comparison is strict, so a gap exactly equal to the limit still counts as valid.
        long currentTimeMillis = System.currentTimeMillis();
        int minutes = (int) DateUtils.toMinutes(currentTimeMillis - logoutTimeMillis);
        return minutes > DateUtils.daysToMinutes(90);
    }

    /**
     * A uid with no stored record counts as expired; otherwise the logout-time check decides.
     */
    public static boolean isUserSessionExpired(int uid) {
        UserLoginEntity loginEntity = findLoginRecord(uid);
        if (loginEntity == null) {
            return true;
        }
        return isLoginExpired(loginEntity.getLogoutTime());
    }

    /**
     * Sends a status update and only passes the reply to the base class's onSuccess; nothing here
     * inspects the result.
     */
    private static void fetchUserStatus(final int status) {
        new AccountApi<UserStatusEntity>()
                .updateStatus(status, new ResultCallback2<UserStatusEntity>() {
                    @Override
                    public void onSuccess(UserStatusEntity statusEntity) {
                        handleUserStatus(statusEntity);
                    }

                    public void handleUserStatus(final UserStatusEntity userStatusEntity) {
                        super.onSuccess(userStatusEntity);
                    }
                });
    }

    /**
     * Clears the previous account's login data, cookies, forum list and cached user data before
     * the new user data is saved, so the clears cannot wipe the save. It then posts a ScrollState
     * carrying the new uid as scrollOffset and has_received as position.
     */
    public static void onLoginSuccess(Context context, UsersEntity usersEntity) {
        BaseSettingManager.getInstance().clearLoginData();
        CookieUtil.removeCookie(context);
        SystemCookieUtil.removeCookie(context);
        MyApplication.getInstance().getParentForumsList().clear();
        UserManager.getInstance().clearUserData();
        usersEntity.getData().save();
        ScrollState scrollState = new ScrollState();
        scrollState.setScrollOffset(usersEntity.getData().getUid());
        scrollState.setPosition(usersEntity.getData().getHas_received());
        MyApplication.getBus().post(scrollState);
    }

    /**
     * Does nothing unless a user is signed in and has a stored record. It copies the current face
     * URL into that record and posts an AmountHolder whose amount is the uid.
     */
    public static void refreshAvatar() {
        if (UserManager.getInstance().isLogin()) {
            UserLoginEntity loginEntity = findLoginRecord(UserManager.getInstance().getUid2());
            if (loginEntity != null) {
                loginEntity.setAvatar(UserManager.getInstance().getFaceUrl());
                loginEntity.save();
                AmountHolder amountHolder = new AmountHolder();
                amountHolder.setAmount(UserManager.getInstance().getUid2());
                MyApplication.getBus().post(amountHolder);
            }
        }
    }

    /**
     * Shows a two-button confirm dialog, and both buttons log out. The spinner appears in onStart
     * and is dismissed one second after logout2 reports either outcome; only the second button
     * then opens the login screen with the former nickname.
     */
    public static void showAccountVerifyDialog(final Context context, String text) {
        // Read before logout2 runs, because logout clears the user data this value comes from.
        final String username = UserManager.getInstance().getNickname2();
        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called from a thread that has one.
        final Handler handler = new Handler();
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("");
        final ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTexts(text, "", "");
        confirmDialog.getMessageView()
                .setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
        confirmDialog.getFirstButton()
                .setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        confirmDialog.getFirstButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                logout2(context, new LogoutCallback() {
                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess3() {
                        // The dismissal is delayed by 1000 ms whatever the logout result, and the
                        // login screen is not opened on this branch.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(String text) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        }, 1000);
                    }
                });
            }
        });
        confirmDialog.getSecondButton()
                .setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        confirmDialog.getSecondButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                logout2(context, new LogoutCallback() {
                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess3() {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("username", username);
                                intent.putExtra("check_login", false);
                                context.startActivity(intent);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(String text) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("username", username);
                                intent.putExtra("check_login", false);
                                context.startActivity(intent);
                            }
                        }, 1000);
                    }
                });
            }
        });
    }

    /**
     * onSuccess2 follows a login that was saved and applied; onFailure carries the server text or
     * a caller-facing message; onStart is called only by login for SMS records.
     */
    public interface LoginCallback {
        void onSuccess2();

        void onFailure(String message);

        void onStart();
    }

    /**
     * logout2 calls onStart synchronously first, then at most one of onSuccess3 or onFailure.
     */
    public interface LogoutCallback {
        void onStart();

        void onSuccess3();

        void onFailure(String message);
    }
}
