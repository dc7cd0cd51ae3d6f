/*
 * Runs in the background and returns a chat image as a drawable. onPreExecute, onProgressUpdate
 * and onPostExecute pass start, percent and the result to the callback on the main thread.
 * doInBackground decodes a local file directly and otherwise downloads the whole body into memory
 * before decoding it.
 */
package com.melveto.forum.easemob.task;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a chat image at its full size, from a file on this device or from its web address,
 * telling the callback when it starts, how far it got (percent) and the image (null when it
 * could not be loaded).
 */
public class ImageDownloadTask extends AsyncTask<Void, Integer, Drawable> {

    public interface ImageLoadCallback {
        void onStart();

        void onLoaded(Drawable drawable);

        void onProgress(int progress);
    }

    private final String url;
    private final ImageLoadCallback callback;

    public ImageDownloadTask(String url, ImageLoadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected Drawable doInBackground(Void... params) {
        if (url == null) {
            return null;
        }
        Bitmap bitmap;
        String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
        // Anything that is not an existing file is treated as a web address.
        if (new File(path).isFile()) {
            bitmap = BitmapFactory.decodeFile(path);
        } else {
            bitmap = download();
        }
        // A null bitmap, from failed decoding or a failed download, reaches onLoaded as null.
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    private Bitmap download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The length is -1 when the server does not send it, and then no progress is
            // published.
            int length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            int read = 0;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                read += n;
                if (length > 0) {
                    // Example: 8192 bytes read of 20000 gives 40 percent.
                    publishProgress(read * 100 / length);
                }
            }
            in.close();
            byte[] data = out.toByteArray();
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while connecting, reading or decoding yields null.
            return null;
        } finally {
            if (connection != null) {
                // The connection is released on success and on failure alike.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        callback.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        callback.onLoaded(drawable);
    }
}
