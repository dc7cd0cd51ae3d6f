package com.melveto.forum.easemob.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.melveto.forum.easemob.utils.ThumbnailCache;

import java.io.File;

/**
 * Loads the thumbnail of a video message off the main thread: execute(localThumbPath,
 * thumbnailUrl, imageView, activity, message, adapter). The local file is used when it is there,
 * else the thumbnail address when it names a file on this device. The bitmap goes into
 * ThumbnailCache and into the image view.
 */
public class ThumbnailLoadTask extends AsyncTask<Object, Void, Bitmap> {

    private String localThumb;
    private ImageView imageView;

    @Override
    protected Bitmap doInBackground(Object... params) {
        // The params must come in the order the class comment gives. Only the first three are read
        // here.
        localThumb = (String) params[0];
        String thumbnailUrl = (String) params[1];
        imageView = (ImageView) params[2];
        String path = null;
        // Falls back to the thumbnail address only when it is itself a local file path. A web
        // address is never fetched.
        if (localThumb != null && new File(localThumb).isFile()) {
            path = localThumb;
        } else if (thumbnailUrl != null && new File(thumbnailUrl).isFile()) {
            path = thumbnailUrl;
        }
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            // Cached under the local path even when the bitmap came from the thumbnail address.
            // With a null local path, nothing is cached.
            ThumbnailCache.getInstance().put(localThumb, bitmap);
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
