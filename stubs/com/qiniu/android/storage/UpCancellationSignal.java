// Replacement for Qiniu's UpCancellationSignal (Qiniu's cloud can't be had): the type of
// UploadOptions' last argument; when it answers true the upload stops and fails.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
