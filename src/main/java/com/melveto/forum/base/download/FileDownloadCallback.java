/*
 * Streams an OkHttp response into a file in the video cache directory, named by a hash of the
 * request URL, and then reports that file's path through onSuccess. When cacheEnabled is set, it
 * also copies the file to the save directory and registers the copy with the media store.
 * Subclasses supply the start, success, error and progress hooks. Progress arrives through
 * onProgress while the body is being read. An IOException during the flow deletes the cached file
 * and is reported through onError.
 */
package com.melveto.forum.base.download;

import com.melveto.forum.MyApplication;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.util.HashUtils;
import com.melveto.forum.util.MediaFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Describe: okhttp callback
 */
public abstract class FileDownloadCallback implements HttpClient.ProgressListener, Callback {

    private boolean cacheEnabled;
    private int notifyId;

    /**
     * With this constructor cacheEnabled stays false, so nothing is copied to the save directory.
     */
    public FileDownloadCallback() {
    }

    /**
     * notifyId is passed only to the media store insertion, which runs only when cacheEnabled is
     * true.
     */
    public FileDownloadCallback(boolean cacheEnabled, int notifyId) {
        this.cacheEnabled = cacheEnabled;
        this.notifyId = notifyId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Covers failures before any response exists, such as a connect timeout, and reports only
        // the exception message.
        onError(e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        byte[] buffer = new byte[2048];
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            onStart(call);
            is = response.body().byteStream();

            // The same URL always hashes to the same file name, so repeating a download reuses the
            // existing cache file.
            String urlName2Hash = HashUtils.hash(call.request().url().url().toString());

            String cached = MediaFileUtils.getVideoCacheDir() + urlName2Hash + "";
            File file = new File(cached);
            // If the cache file already exists, the body is never read and the status code is
            // never checked.
            if (!file.exists()) {
                // A non-successful status throws before the output file is created.
                if (!response.isSuccessful()) throw new IOException(response.code() + " " + response.message());
                fos = new FileOutputStream(file);
                int len = 0;
                // Each read goes through the progress-wrapped body, so each read also triggers
                // onProgress.
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            }

            // 存本地
            if(cacheEnabled) {
                File saveDirectory = new File(AppConstants.saveVideosDir);
                if(!saveDirectory.exists()){
                    saveDirectory.mkdirs();
                }

                String cachedToSave = AppConstants.saveVideosDir + urlName2Hash + "";
                File fileToSave = new File(cachedToSave);
                // The copy and the media store insertion happen once per URL hash, and an existing
                // saved copy is left as it is.
                if (!fileToSave.exists()) {
                    MediaFileUtils.copyFile(cached, cachedToSave);
                    MediaFileUtils.insertVideoIntoMediaStore(MyApplication.getInstance(), cachedToSave, notifyId);
                }
            }

            // Reports the cache path even when a saved copy was also made.
            onSuccess(file.getPath());
        } catch (IOException e) {
            // Removes a partly written file so that the existence check does not treat it as
            // complete next time.
            new File(MediaFileUtils.getVideoCacheDir() + HashUtils.hash(call.request().url().url().toString()) + "").delete();
            onError(e.getMessage());
        } finally {
            // A close failure is handled like a download failure: the cache file is deleted and
            // onError is called.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    new File(MediaFileUtils.getVideoCacheDir() + HashUtils.hash(call.request().url().url().toString()) + "").delete();
                    onError(e.getMessage());
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    new File(MediaFileUtils.getVideoCacheDir() + HashUtils.hash(call.request().url().url().toString()) + "").delete();
                    onError(e.getMessage());
                }
            }
        }
    }

    protected abstract void onError(String message);
    protected abstract void onStart(Call call);
    protected abstract void onSuccess(String path);
    protected abstract void updateProgress(long value, long max, boolean done);

    @Override
    public void onProgress(long currentBytes, long totalBytes, boolean done) {
        updateProgress(currentBytes, totalBytes, done);
    }
}
