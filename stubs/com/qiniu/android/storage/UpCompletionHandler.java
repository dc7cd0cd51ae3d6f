// Replacement for Qiniu's UpCompletionHandler (Qiniu's cloud can't be had): told, on the main
// thread, how an upload by the replacement UploadManager ended: the key, the outcome and the
// server's JSON answer (null when it failed).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
