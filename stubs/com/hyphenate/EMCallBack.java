// Local stand-in for the Hyphenate chat SDK (a client of a chat server that can't be had):
// the callback of an asynchronous SDK call.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
