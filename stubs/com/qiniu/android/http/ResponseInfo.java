// Replacement for Qiniu's ResponseInfo (com.qiniu:qiniu-android-sdk uploads only to Qiniu's cloud,
// which can't be had): the outcome of one upload by the replacement UploadManager. statusCode is the
// HTTP status (-1 when the request failed before an answer), error the failure's message.
package com.qiniu.android.http;

public final class ResponseInfo {

    public static final int NetworkError = -1;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
    }
}
