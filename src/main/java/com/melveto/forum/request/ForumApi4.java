/*
 * Each method sends one request to a fixed ApiUrls endpoint through the inherited sendRequest. The
 * endpoints cover wallet, address, order, password and account, and package calls. Every call
 * builds a new fastjson JSONObject from its arguments, and the key names are the string literals
 * written in each put. The class has no fields, so the methods share no state and can be called in
 * any order. Results arrive only through the callback passed in, typed by the class parameter T.
 * Only loadPage takes a ResultCallback; all the other methods take a ResultCallback2.
 */
package com.melveto.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.base.BaseRequest;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback;
import com.melveto.forum.callback.ResultCallback2;

public class ForumApi4<T> extends BaseRequest<T> {
    /**
     * Passes an empty JSONObject, not null, to the wallet account endpoint; fetchCategories,
     * fetchAddressList, fetchRecords and fetchInfo do the same for their own endpoints.
     */
    public void fetchAll(ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        sendRequest(ApiUrls.walletAccountUrl, body, callback);
    }

    /**
     * Sends page and type to the wallet bill list endpoint and is the one method whose callback is
     * a plain ResultCallback.
     */
    public void loadPage(int page, int type, ResultCallback<T> callback) {
        JSONObject body = new JSONObject();
        // A put that throws is only logged: the catch prints the stack trace, and the request
        // below still goes out with whatever keys were added before the failure. Every method with
        // a try block here behaves the same way.
        try {
            body.put("page", page);
            body.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.walletBillListUrl, body, callback);
    }

    /**
     * Builds the same page and type body as loadPage, but sends it to the reward list endpoint
     * with a ResultCallback2.
     */
    public void loadPageByType(int page, int type, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("page", page);
            body.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.rewardMyListUrl, body, callback);
    }

    public void fetchCategories(ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        sendRequest(ApiUrls.addressListUrl, body, callback);
    }

    /**
     * The only key is id, sent to the wallet bill info endpoint.
     */
    public void fetchById(int id, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.walletBillInfoUrl, body, callback);
    }

    /**
     * Sends aid alone to ApiUrls.addressDeleteUrl; deleteAddress below builds the same one-key
     * body but sends it to addressSetDefaultUrl.
     */
    public void getAddressById(int aid, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("aid", aid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.addressDeleteUrl, body, callback);
    }

    /**
     * Puts seven keys for the address add endpoint. is_default goes in as an int, and the String
     * arguments are stored in the map as passed, null included, with no checks here.
     */
    public void addAddress(String name, String mobile, String province, int is_default, String city, String area, String detail, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("name", name);
            body.put("mobile", mobile);
            body.put("province", province);
            body.put("is_default", is_default);
            body.put("city", city);
            body.put("area", area);
            body.put("detail", detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.addressAddUrl, body, callback);
    }

    /**
     * Takes the same fields as addAddress plus aid, which picks the record for the address modify
     * endpoint.
     */
    public void updateAddress(int aid, String name, String mobile, String province, int is_default, String city, String area, String detail, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("aid", aid);
            body.put("name", name);
            body.put("mobile", mobile);
            body.put("is_default", is_default);
            body.put("province", province);
            body.put("city", city);
            body.put("area", area);
            body.put("detail", detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.addressModifyUrl, body, callback);
    }

    /**
     * Sends the aid body to addressSetDefaultUrl, so calling this method issues that endpoint's
     * request.
     */
    public void deleteAddress(int aid, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("aid", aid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.addressSetDefaultUrl, body, callback);
    }

    public void fetchAddressList(ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        sendRequest(ApiUrls.addressGetProvincesUrl, body, callback);
    }

    /**
     * Sends id to the city list endpoint; fetchDetail builds an identical body for the area list
     * endpoint, so only the URL tells the two apart.
     */
    public void fetchSettings(int id, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.addressGetCitiesUrl, body, callback);
    }

    /**
     * Only the endpoint differs from fetchSettings; the body is the same single id key.
     */
    public void fetchDetail(int id, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.addressGetAreasUrl, body, callback);
    }

    /**
     * put boxes the float amt to Float, so a value such as 0.1f is held as its float
     * approximation, not an exact decimal. It is sent with key to the cash apply endpoint.
     */
    public void recharge(float amt, String key, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("amt", amt);
            body.put("key", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.walletCashApplyUrl, body, callback);
    }

    /**
     * Sends only page to the gift list endpoint, with no type key, unlike loadPage.
     */
    public void fetchPage(int page, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.walletGiftListUrl, body, callback);
    }

    public void fetchRecords(ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        sendRequest(ApiUrls.walletCashIndexUrl, body, callback);
    }

    public void fetchInfo(ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        sendRequest(ApiUrls.walletThirdPartyUrl, body, callback);
    }

    /**
     * Sends order_id alone to orderGetOrderForPayUrl.
     */
    public void cancelOrder(int order_id, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("order_id", order_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.orderGetOrderForPayUrl, body, callback);
    }

    /**
     * gold is an int, so whole units only; it goes to the buy gold endpoint.
     */
    public void exchangeGold(int gold, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("gold", gold);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.walletBuyGoldUrl, body, callback);
    }

    /**
     * As in recharge, amount is a float boxed by put. It is sent under the key amount to the
     * wallet recharge endpoint.
     */
    public void withdraw(float amount, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("amount", amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.walletRechargeUrl, body, callback);
    }

    /**
     * Sends five keys to the order pay endpoint. The password and msg strings are placed in the
     * body exactly as given, with no trimming or checks.
     */
    public void payOrder(int order_id, int address_id, int pay_type, String password, String msg, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("order_id", order_id);
            body.put("address_id", address_id);
            body.put("pay_type", pay_type);
            body.put("password", password);
            body.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.orderPayOrderUrl, body, callback);
    }

    /**
     * Both passwords go out as given; this method does not compare them or check their length.
     */
    public void changePassword(String old_pwd, String new_pwd, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("old_pwd", old_pwd);
            body.put("new_pwd", new_pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userChangePwdUrl, body, callback);
    }

    /**
     * Sends auth_code, sms_code and the new pwd together to the reset endpoint.
     */
    public void resetPassword(String auth_code, String sms_code, String pwd, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("auth_code", auth_code);
            body.put("sms_code", sms_code);
            body.put("pwd", pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userResetPwdUrl, body, callback);
    }

    /**
     * Sends code and key to the find payment key endpoint.
     */
    public void bindAccount(String code, String key, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("code", code);
            body.put("key", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.walletFindPaymentKeyUrl, body, callback);
    }

    /**
     * Sends type and code to the send verify code endpoint; verifyCode builds the identical
     * two-key body for the phone code check endpoint.
     */
    public void login(int type, String code, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", type);
            body.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userSendMyVerifyCodeUrl, body, callback);
    }

    public void verifyCode(int type, String code, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", type);
            body.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userVerifyMyPhoneCodeUrl, body, callback);
    }

    /**
     * Sends five keys to the third platform bind endpoint; openid, unionid and nickname are passed
     * through unchanged.
     */
    public void thirdPartyLogin(int third, int type, String openid, String unionid, String nickname, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("third", third);
            body.put("type", type);
            body.put("openid", openid);
            body.put("unionid", unionid);
            body.put("nickname", nickname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userBindThirdPlatformUrl, body, callback);
    }

    /**
     * Sends order_id alone to the close order endpoint.
     */
    public void confirmOrder(int order_id, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("order_id", order_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.orderCloseOrderUrl, body, callback);
    }

    /**
     * item and address travel as Strings, so the caller must serialize any structured content
     * before this call. The other four values are ints.
     */
    public void createOrder(int type, String item, int send_type, String address, int pay_target, int allow_pay_type, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", type);
            body.put("item", item);
            body.put("send_type", send_type);
            body.put("address", address);
            body.put("pay_target", pay_target);
            body.put("allow_pay_type", allow_pay_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.orderCreateOrderUrl, body, callback);
    }

    /**
     * The json argument is stored as a string value under the key json and is not parsed, so it
     * arrives as text inside the outer object.
     */
    public void submitJson(String json, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("json", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.orderCreateForJsUrl, body, callback);
    }

    /**
     * Sends order_id and the int result to the pay result endpoint.
     */
    public void refundOrder(int order_id, int result, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("order_id", order_id);
            body.put("result", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.orderPayResultUrl, body, callback);
    }

    /**
     * Sends package_id and page to the package detail endpoint.
     */
    public void fetchPackageItems(int package_id, int page, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("package_id", package_id);
            body.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.packageDetailUrl, body, callback);
    }

    /**
     * Sends six keys to the package send endpoint. num is an int but sum is a String, so the
     * caller formats sum itself.
     */
    public void reportEvent(int type, int source, int source_id, int num, String sum, String msg, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", type);
            body.put("source", source);
            body.put("source_id", source_id);
            body.put("num", num);
            body.put("sum", sum);
            body.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.packageSendUrl, body, callback);
    }

    /**
     * Sends package_id to packageRecvUrl; claimPackage builds the same body for packageOpenUrl.
     */
    public void buyPackage(int package_id, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("package_id", package_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.packageRecvUrl, body, callback);
    }

    public void claimPackage(int package_id, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("package_id", package_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.packageOpenUrl, body, callback);
    }

    /**
     * The parameter order is (type, page), the reverse of loadPage, although the keys are the
     * same; swapping the arguments sends each value under the wrong key.
     */
    public void fetchListByType(int type, int page, ResultCallback2<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", type);
            body.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.packageRecordUrl, body, callback);
    }
}
