/*
 * Every public send method ends in post, which builds the POST with headers and an optional tag,
 * and execute then queues it on the OkHttp client taken from ImageLoader. The answer is read and
 * parsed on OkHttp's thread. The result or failure is then posted to one shared main-thread
 * Handler, where the callback runs. onAfter sits in a finally block, so it follows onSuccess or
 * onError even when they throw.
 */
package com.melveto.forum.base;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MyApplication;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ServerErrorHandler;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Base of the request classes: posts a JSON body to a URL with the app's OkHttp client and hands
 * the answer, parsed with fastjson into the callback's generic type, or the failure to the
 * callback on the main thread (onBefore, then onSuccess or onError, then onAfter).
 */
public class BaseRequest<T> {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created on first use and bound to the main looper; every callback method runs through it.
     */
    private static Handler mainHandler;

    private static Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public void sendRequest(String url, JSONObject body, ResultCallback<T> callback) {
        post(url, body, null, callback);
    }

    /**
     * Sends the same untagged POST as sendRequest.
     */
    public void request(String url, JSONObject body, ResultCallback<T> callback) {
        post(url, body, null, callback);
    }

    /** The tag lets ImageLoader.cancelTag(tag) cancel this request. */
    public void sendTaggedRequest(String url, JSONObject body, Object tag, ResultCallback<T> callback) {
        post(url, body, tag, callback);
    }

    /**
     * Does the same as sendTaggedRequest.
     */
    public void sendRequestWithId(String url, JSONObject body, Object tag, ResultCallback<T> callback) {
        post(url, body, tag, callback);
    }

    /** The extra value is the request's tag: its callers pass theirs and cancel by it (ImageLoader.cancelTag) when their screen goes. */
    public void requestWithExtra(String url, JSONObject body, String extra, ResultCallback<T> callback) {
        post(url, body, extra, callback);
    }

    /** The query is in the URL; the signing and device values go in the body. */
    public void requestWithParams(String url, String site, String sign, String timestamp, String lat,
                                  String lng, String mac, String device, String net,
                                  String productCode, ResultCallback<T> callback) {
        // The nine values each go under their own key, and the body is posted without a tag.
        JSONObject body = new JSONObject();
        body.put("site", site);
        body.put("sign", sign);
        body.put("timestamp", timestamp);
        body.put("lat", lat);
        body.put("lng", lng);
        body.put("mac", mac);
        body.put("device", device);
        body.put("net", net);
        body.put("productCode", productCode);
        post(url, body, null, callback);
    }

    private void post(String url, JSONObject body, Object tag, final ResultCallback<T> callback) {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON_TYPE, body == null ? "{}" : body.toJSONString()));
        addHeaders(builder);
        if (tag != null) {
            builder.tag(tag);
        }
        final Request request = builder.build();
        execute(request, callback);
    }

    static void addHeaders(Request.Builder builder) {
        try {
            UserManager userManager = UserManager.getInstance();
            // The token header goes only with a logged-in user holding a non-null token, while
            // User-Agent goes on every request.
            if (userManager.isLogin()) {
                String token = userManager.getBbsToken();
                if (token != null) {
                    builder.header("token", token);
                }
            }
            builder.header("User-Agent", AppConstants.userAgentFull);
        } catch (Throwable e) {
            LogUtil.e("BaseRequest", "headers: " + e);
        }
    }

    /**
     * Runs the request and hands the parsed answer to the callback on the main thread. onBefore
     * runs before the call returns when the caller is on the main thread, so a flag it sets holds
     * at once.
     */
    static <E> void execute(final Request request, final ResultCallback<E> callback) {
        Runnable before = new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onBefore(request);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            before.run();
        } else {
            // Off the main thread, onBefore is posted now, ahead of any result posted later to the
            // same handler, so it still runs before onSuccess or onError.
            mainHandler().post(before);
        }
        ImageLoader.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                // Network failures report id -1.
                deliverError(request, e, -1, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read once, before the status check.
                    String text = response.body().string();
                    // A non-2xx answer becomes an error whose id is the HTTP status, for example
                    // 404, and the body text is dropped.
                    if (!response.isSuccessful()) {
                        deliverError(request, new IOException("HTTP " + response.code() + " " + request.urlString()),
                                response.code(), callback);
                        return;
                    }
                    LogUtil.d("BaseRequest", request.urlString() + " -> " + text);
                    // The callback's mType chooses the parse; with no callback, the text is parsed
                    // as generic JSON.
                    Type type = callback == null ? Object.class : callback.mType;
                    final Object entity = parse(text, type);
                    deliverSuccess(entity, text, callback);
                } catch (Exception e) {
                    // A failed body read or a parse failure also reports id -1.
                    deliverError(request, e, -1, callback);
                }
            }
        });
    }

    static Object parse(String text, Type type) {
        // String callbacks get the raw text, and Object gets fastjson's generic result; any other
        // type is bound to that class.
        if (type == String.class) {
            return text;
        }
        if (type == Object.class) {
            return JSON.parse(text);
        }
        return JSON.parseObject(text, type);
    }

    @SuppressWarnings("unchecked")
    static <E> void deliverSuccess(final Object entity, final String text, final ResultCallback<E> callback) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                try {
                    // Only ResultCallback2 callbacks have server error codes shown, and that
                    // happens before onSuccess runs.
                    if (callback instanceof ResultCallback2) {
                        showServerError(text);
                    }
                    callback.onSuccess((E) entity);
                } finally {
                    // Runs even when onSuccess throws; ForumListHotFragment relies on onAfter to
                    // stop its refresh spinner.
                    callback.onAfter();
                }
            }
        });
    }

    /** A non-zero ret that ServerErrorHandler knows (blacklist codes) is shown to the user. */
    private static void showServerError(String text) {
        try {
            Object parsed = JSON.parse(text);
            // A JSON array or scalar has no ret and is skipped; a missing ret reads as 0 and shows
            // nothing.
            if (parsed instanceof JSONObject) {
                JSONObject json = (JSONObject) parsed;
                int ret = json.getIntValue("ret");
                // Needs a current activity to show the message in.
                if (ret != 0 && MyApplication.getInstance().getCurrentActivity() != null) {
                    ServerErrorHandler.handleServerError(MyApplication.getInstance().getCurrentActivity(),
                            ret, json.getString("text"));
                }
            }
        } catch (Exception e) {
            LogUtil.e("BaseRequest", "ret: " + e);
        }
    }

    static <E> void deliverError(final Request request, final Exception e, final int id,
                                 final ResultCallback<E> callback) {
        // Logged on the calling thread, while the callback itself is posted to the main thread.
        LogUtil.e("BaseRequest", request.urlString() + " failed: " + e);
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                try {
                    callback.onError(request, e, id);
                } finally {
                    // onAfter follows onError even when onError throws.
                    callback.onAfter();
                }
            }
        });
    }
}
