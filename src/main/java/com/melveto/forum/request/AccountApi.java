/*
 * Builds and sends the request bodies for account operations: password, phone-code and third-party
 * login, registration, username checks, verification codes, phone changes, status updates and
 * token refresh. Each method creates a fresh fastjson JSONObject and fills it with its own keys.
 * It then passes that object, an ApiUrls endpoint constant and the caller's ResultCallback to
 * sendRequest, inherited from BaseRequest, and the reply reaches the caller only through that
 * callback. The instance keeps no state between calls, so callers must provide any sequencing,
 * such as requesting a code before submitting it. When a put inside a try block throws, the trace
 * is printed and the request still goes out with the keys added before the failure.
 */
package com.melveto.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.base.BaseRequest;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback;
import com.melveto.forum.util.StringUtils;

/**
 *  账号相关接口:登录、注册、绑定第三方、手机验证码等
 */
public class AccountApi<T> extends BaseRequest<T> {

    /* 用户名密码登录 */
    public void loginWithPassword(String imei, String pwd, ResultCallback<T> callback) {
        // The imei argument is sent under the "username" key, so the JSON keys and not the
        // parameter names decide what the server receives.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", imei);
            jsonObject.put("password", pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // sendRequest sits after the try/catch, so a failing put does not stop the request; it is
        // sent without the keys that were not added.
        sendRequest(ApiUrls.loginUrl, jsonObject, callback);
    }

    public void logout(ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        // Posts an empty body to allowOpenImageVerifyCodeUrl, and whatever that endpoint replies
        // is handed to the callback.
        sendRequest(ApiUrls.allowOpenImageVerifyCodeUrl, jsonObject, callback);
    }

    /* 传递手机号，验证码，昵称进行注册 */
    public void registerByPhone(String phone, String code, String nickname, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            // The code goes under "verifyCode" here, whereas sendVerifyCode, changePhone,
            // checkPhoneCode and verifyCode send it as "code".
            jsonObject.put("verifyCode", code);
            jsonObject.put("nickname", nickname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.checkVerifyCodeUrl, jsonObject, callback);
    }

    /* 发送手机验证码 */
    public void sendVerifyCode(int type, String phone, String code, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Concatenating with "" always yields a String, so a null code is sent as the
            // four-character text "null" and the "code" key is always present.
            jsonObject.put("code", "" + code);
            jsonObject.put("phone", phone);
            // type stays an int in the body, unlike gender in register, which is converted to
            // text.
            jsonObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sendVerifyCodeUrl, jsonObject, callback);
    }

    /* 注册 */
    public void register(int needBindThird, String source, String sourceInfo, String username,
                               String password, String phone, int gender, String unionId, String code,
                               ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username);
            jsonObject.put("password", password);
            jsonObject.put("phone", phone);
            // Gender is sent as text: a gender of 2 becomes the string "2".
            jsonObject.put("gender", String.valueOf(gender));
            jsonObject.put("needBindThird", needBindThird);
            // In this method source goes under "weiboType" and sourceInfo under "openId"; every
            // one of the nine keys is put without checks, so null arguments go into the map as
            // they are.
            jsonObject.put("weiboType", source);
            jsonObject.put("openId", sourceInfo);
            jsonObject.put("unionId", unionId);
            jsonObject.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.registerUrl, jsonObject, callback);
    }

    /* 传递用户的username来判断此账号是否可用 */
    public void checkUsername(String usernameStr, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries only the "username" key; checkUsernameUrl decides availability, and
            // the answer comes back through the callback.
            jsonObject.put("username", usernameStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.checkUsernameUrl, jsonObject, callback);
    }

    /* 更换绑定手机 */
    public void changePhone(int type, String oldPhone, String phone, String code, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            // The previous number uses the snake_case key "old_phone", while the new number is
            // sent as "phone" and the code as "code".
            jsonObject.put("old_phone", oldPhone);
            jsonObject.put("phone", phone);
            jsonObject.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.changeMobileUrl, jsonObject, callback);
    }

    /* 第三方登录 */
    public void loginWithThirdParty(String source, String sourceInfo, String md5, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Here source goes under "openId", sourceInfo under "weiboType" and md5 under
            // "unionId".
            jsonObject.put("openId", source);
            jsonObject.put("weiboType", sourceInfo);
            jsonObject.put("unionId", md5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.thirdLoginUrl, jsonObject, callback);
    }

    /* 第三方账号绑定用户名密码 */
    public void registerWithThirdParty(String openid, String unionId, String weibotype, String usernameStr,
                                                 String password, String nickname, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // openid, weibotype, username and password are prefixed with "", so a null value is
            // sent as the text "null"; unionId and nickname are put as given. All keys in this
            // body are lower case, unlike the camelCase "openId" and "unionId" used by register
            // and loginWithThirdParty.
            jsonObject.put("openid", "" + openid);
            jsonObject.put("weibotype", "" + weibotype);
            jsonObject.put("unionid", unionId);
            jsonObject.put("username", "" + usernameStr);
            jsonObject.put("password", "" + password);
            jsonObject.put("nickname", nickname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.bindPlatformAccountUrl, jsonObject, callback);
    }

    public void updateStatus(int status, ResultCallback<T> callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status);

            // sendRequest runs inside the try, so an exception thrown while sending is caught and
            // printed here instead of reaching the caller.
            sendRequest(ApiUrls.userStatusUrl, jsonObject, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* code 为空时不传 */
    public void checkPhoneCode(String phone, String code, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            // "code" is added only when StringUtils.isEmpty(code) is false: with code "1234" both
            // keys are sent, and with an empty code the body holds only "phone".
            if (!StringUtils.isEmpty(code)) {
                jsonObject.put("code", code);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userSendForLoginUrl, jsonObject, callback);
    }

    /* 验证码登录 */
    public void verifyCode(String phone, String code, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            // Both keys are always put, even for a null or empty code, unlike checkPhoneCode; the
            // body goes to userVerifycodeLoginUrl.
            jsonObject.put("code", code);

        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userVerifycodeLoginUrl, jsonObject, callback);
    }

    public void loadAccountInfo(ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        // Posts an empty body to userNationalMobileUrl.
        sendRequest(ApiUrls.userNationalMobileUrl, jsonObject, callback);
    }

    public void loginWithPhone(String phone, String pwd, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("password", pwd);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends "phone" and "password" to userFindPwdUrl.
        sendRequest(ApiUrls.userFindPwdUrl, jsonObject, callback);
    }

    public void refreshToken(ResultCallback<T> callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The body is empty and goes to isLoginUrl; as in updateStatus, an exception from
            // sendRequest is caught and printed.
            sendRequest(ApiUrls.isLoginUrl, jsonObject, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
