/*
 * Keeps one lazily built OkHttpClient with a 15 s connect timeout and 30 s read and write
 * timeouts; image loads, downloads and cancelling all go through it. GETs and uploads are built
 * here, get BaseRequest's headers and are handed to BaseRequest.execute. Image loads and downloads
 * enqueue their own calls and post their results back to the main thread through one Handler. All
 * four cancel names forward to cancelTag.
 */
package com.melveto.forum.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.melveto.forum.callback.ResultCallback;
import com.melveto.forum.util.LogUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's one OkHttp client and its plain HTTP jobs: GET a URL into an entity, load an image
 * (the picture code) into an ImageView, download a file, upload a file as a multipart form, and
 * cancel the requests made under a tag.
 */
public class ImageLoader {

    /**
     * The instance, the client and the uploader are each created on first use and then shared
     * app-wide.
     */
    private static ImageLoader instance;
    private static OkHttpClient okHttpClient;
    private static Uploader uploader;
    /**
     * Bound to the main looper so that callbacks posted from OkHttp's threads run where views may
     * be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized so two first callers can't build two clients; the timeouts are set once, at
     * creation.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
            okHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
            okHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        }
        return okHttpClient;
    }

    /** A name/value field of a multipart upload form. */
    public static class FormField {
        public String key;
        public String value;

        public FormField(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /** Uploads a file with form fields as multipart/form-data; the answer is parsed like a request's. */
    public static class Uploader {
        public void upload(String url, String fileKey, File file, FormField[] fields,
                           ResultCallback callback, Object tag) {
            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            // A null fields array, null entries and null keys are skipped. A null value is sent as
            // an empty string: for example, ("a", null) is sent as a field a with an empty value.
            if (fields != null) {
                for (FormField field : fields) {
                    if (field != null && field.key != null) {
                        builder.addFormDataPart(field.key, field.value == null ? "" : field.value);
                    }
                }
            }
            // The file part always comes after the form fields; it is typed as raw bytes and named
            // by the file's own name.
            builder.addFormDataPart(fileKey, file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            Request.Builder rb = new Request.Builder().url(url).post(builder.build());
            BaseRequest.addHeaders(rb);
            // Without a tag the upload can't be cancelled through cancelTag.
            if (tag != null) {
                rb.tag(tag);
            }
            BaseRequest.execute(rb.build(), callback);
        }
    }

    public static Uploader getUploader() {
        if (uploader == null) {
            uploader = new Uploader();
        }
        return uploader;
    }

    /** GETs the URL and hands the answer, parsed into the callback's type, to the callback. */
    public static void get(String url, ResultCallback callback) {
        // Headers come from BaseRequest, so GETs carry the same headers as uploads.
        Request.Builder rb = new Request.Builder().url(url).get();
        BaseRequest.addHeaders(rb);
        BaseRequest.execute(rb.build(), callback);
    }

    public static void loadData(String url, ResultCallback callback) {
        get(url, callback);
    }

    public static void cancelTag(Object tag) {
        // Cancels every call on the shared client that carries this tag, whether queued or
        // running.
        getOkHttpClient().cancel(tag);
    }

    public static void cancel(Object tag) {
        cancelTag(tag);
    }

    public static void cancelByTag(Object tag) {
        cancelTag(tag);
    }

    public static void cancelRequests(Object tag) {
        cancelTag(tag);
    }

    /** Loads the picture at the URL (fetched fresh, not cached) into the view. */
    public void displayImage(final ImageView view, String url) {
        // no-cache forces a fresh fetch each time. The bitmap is decoded on OkHttp's thread and
        // only set on the main thread.
        Request request = new Request.Builder().url(url).header("Cache-Control", "no-cache").build();
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LogUtil.e("ImageLoader", "image failed: " + e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                InputStream in = response.body().byteStream();
                final Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                // An undecodable body gives a null bitmap and leaves the view unchanged; failures
                // are only logged.
                if (bitmap != null && view != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    public void loadImage(ImageView view, String url) {
        displayImage(view, url);
    }

    /** Downloads the URL into the directory under its own file name; the callback gets the path. */
    public Call download(String url, String destDir, ResultCallback callback) {
        // fileNameOf picks the last path segment, so the file overwrites any earlier download of
        // the same name in destDir.
        return downloadTo(url, destDir, fileNameOf(url), callback);
    }

    public Call downloadImage(String url, String destDir, ResultCallback callback) {
        return download(url, destDir, callback);
    }

    /** Downloads the app update as NAME_VERSION.apk into the directory; the callback gets the path. */
    public Call downloadFile(String url, String name, String versionName, String destDir,
                             ResultCallback callback) {
        // For example, name "app" and versionName "x" give app_x.apk in destDir.
        return downloadTo(url, destDir, name + "_" + versionName + ".apk", callback);
    }

    private static String fileNameOf(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        return name.length() == 0 ? String.valueOf(System.currentTimeMillis()) : name;
    }

    private Call downloadTo(String url, final String destDir, final String fileName,
                            final ResultCallback callback) {
        final Request request = new Request.Builder().url(url).build();
        // onBefore is posted to the main thread before the call is enqueued; a null callback skips
        // onBefore and onSuccess.
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(request);
                }
            });
        }
        Call call = getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                // Network failures and every error in onResponse go to BaseRequest.deliverError
                // with code -1.
                BaseRequest.deliverError(request, e, -1, callback);
            }

            @Override
            public void onResponse(Response response) {
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    // A non-2xx answer is turned into an IOException so it takes the same error
                    // path as a failed write.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = new File(destDir);
                    if (!dir.exists()) {
                        // The result of mkdirs is not checked; if the directory is still missing,
                        // opening the file throws and the error path runs.
                        dir.mkdirs();
                    }
                    File file = new File(dir, fileName);
                    in = response.body().byteStream();
                    out = new FileOutputStream(file);
                    // Copied in 8 KB chunks so large files never sit in memory whole.
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    out.flush();
                    final String path = file.getAbsolutePath();
                    handler.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (callback != null) {
                                try {
                                    // onAfter runs on the main thread even if onSuccess throws.
                                    callback.onSuccess(path);
                                } finally {
                                    callback.onAfter();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    BaseRequest.deliverError(request, e, -1, callback);
                } finally {
                    // Both streams are closed on every path. Close errors are ignored, since any
                    // result was already posted or sent to the error path.
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
        });
        // The returned Call lets the caller cancel this one download directly.
        return call;
    }
}
