// Replacement for Qiniu's UploadManager (the real client uploads only to Qiniu's cloud, which can't
// be had): put() really sends the file, as Qiniu's form upload does, by an HTTP multipart POST to the
// forum server's upload path: AppPrefs.getHostUrl() + "upload/" (the host the app talks to; the
// uploaded files are then found under R.string.upload_img_url, host + "upload/"). The form has the
// fields "token", "key", any extra params of the UploadOptions, and the file as "file". The server's
// JSON answer (e.g. {"key":..., "w":..., "h":...} for an image) goes to the completion handler on the
// main thread with the key, as the real client's handler gets it; an error or a status other than
// 200 goes there as a failed ResponseInfo with a null answer.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.melveto.forum.util.AppPrefs;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UploadManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Configuration config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) {
        this.config = config != null ? config : new Configuration.Builder().build();
    }

    /**
     * Nothing is checked before the request. Qiniu's SDK reports a missing file, an empty file or
     * an invalid token to the handler without sending anything. Here a null token only leaves out
     * the token field.
     */
    public void put(final File file, final String key, final String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    in = new FileInputStream(file);
                    upload(in, file.length(), file.getName(), key, token, completionHandler, options);
                } catch (IOException e) {
                    fail(key, completionHandler, e);
                } finally {
                    closeQuietly(in);
                }
            }
        });
    }

    public void put(final byte[] data, final String key, final String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                upload(new java.io.ByteArrayInputStream(data), data.length, key, key, token, completionHandler, options);
            }
        });
    }

    private static String uploadUrl() {
        String host = AppPrefs.getInstance().getHostUrl();
        return host.endsWith("/") ? host + "upload/" : host + "/upload/";
    }

    private void upload(InputStream in, long length, String fileName, final String key, String token,
                        final UpCompletionHandler completionHandler, UploadOptions options) {
        final UploadOptions opts = options != null ? options : new UploadOptions(null, null, false, null, null);
        String boundary = "----qiniu-upload-" + System.nanoTime();
        HttpURLConnection connection = null;
        try {
            StringBuilder head = new StringBuilder();
            if (token != null) {
                field(head, boundary, "token", token);
            }
            if (key != null) {
                field(head, boundary, "key", key);
            }
            for (Map.Entry<String, String> param : opts.params.entrySet()) {
                field(head, boundary, param.getKey(), param.getValue());
            }
            // Every upload goes as one multipart form, however large the file is. Qiniu's SDK
            // switches to a chunked, resumable upload above a size threshold.
            head.append("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"file\"; filename=\"")
                    .append(fileName == null ? "file" : fileName).append("\"\r\n")
                    .append("Content-Type: ").append(opts.mimeType).append("\r\n\r\n");
            byte[] headBytes = head.toString().getBytes("UTF-8");
            byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");

            // The request goes to the forum host's upload path, not to Qiniu's upload hosts.
            connection = (HttpURLConnection) new URL(uploadUrl()).openConnection();
            connection.setConnectTimeout(config.connectTimeout * 1000);
            connection.setReadTimeout(config.responseTimeout * 1000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setFixedLengthStreamingMode(headBytes.length + length + tailBytes.length);

            OutputStream out = connection.getOutputStream();
            out.write(headBytes);
            byte[] buffer = new byte[16 * 1024];
            long sent = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                // A cancelled upload ends in fail() as a network error (-1) with the message
                // "cancelled by user". Qiniu's SDK reports cancellation with a status code of its
                // own. The signal is checked only after each read, so the last chunk is not
                // checked.
                if (opts.cancellationSignal != null && opts.cancellationSignal.isCancelled()) {
                    throw new IOException("cancelled by user");
                }
                out.write(buffer, 0, read);
                sent += read;
                progress(key, opts, length > 0 ? (double) sent / length : 1d);
            }
            out.write(tailBytes);
            out.close();

            final int status = connection.getResponseCode();
            InputStream body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = body == null ? "" : readAll(body);
            JSONObject json = null;
            try {
                json = text.length() > 0 ? new JSONObject(text) : null;
            } catch (Exception ignored) {
                // Not a JSON object: the answer stays null.
            }
            final ResponseInfo info = status == 200
                    ? new ResponseInfo(status, null)
                    : new ResponseInfo(status, text.length() > 0 ? text : "HTTP " + status);
            final JSONObject response = status == 200 ? json : null;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    completionHandler.complete(key, info, response);
                }
            });
        } catch (IOException e) {
            fail(key, completionHandler, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void field(StringBuilder form, String boundary, String name, String value) {
        form.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n")
                .append(value).append("\r\n");
    }

    private void progress(final String key, UploadOptions opts, final double percent) {
        final UpProgressHandler handler = opts.progressHandler;
        if (handler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.progress(key, percent);
            }
        });
    }

    private void fail(final String key, final UpCompletionHandler completionHandler, IOException e) {
        final ResponseInfo info = new ResponseInfo(ResponseInfo.NetworkError, String.valueOf(e.getMessage()));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                completionHandler.complete(key, info, null);
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toString("UTF-8");
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
