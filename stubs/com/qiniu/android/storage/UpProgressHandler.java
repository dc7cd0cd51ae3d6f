// Replacement for Qiniu's UpProgressHandler (Qiniu's cloud can't be had): told, on the main thread,
// how much of an upload has been sent (0 to 1).
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
