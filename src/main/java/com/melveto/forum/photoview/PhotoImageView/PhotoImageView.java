/*
 * Shows a zoomable picture loaded from a web address or a local path, and reports the file behind
 * it. loadImage picks the route: a web address is prefetched into Fresco's disk cache and the
 * cached file is looked up when the fetch finishes, while anything else is read as a path. Both
 * routes end in show on the worker thread, which decodes a size-limited bitmap and posts the
 * result to the main thread. There the image is set, the outcome is recorded and the file-ready
 * listener hears it, so a listener set later still gets the last result.
 */
package com.melveto.forum.photoview.PhotoImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A zoomable image (PhotoView) that loads its picture from a web address or a local path. A web
 * picture is first fetched into Fresco's disk cache; once the file is there the
 * OnFileReadyListener gets it (null when loading failed), so the caller can offer to save it. A tap
 * goes to the OnTapListener, a long press to the OnImageLongClickListener.
 */
public class PhotoImageView extends PhotoView {

    public interface OnTapListener {
        void onTap();
    }

    public interface OnFileReadyListener {
        void onFileReady(File file, String url);
    }

    public interface OnImageLongClickListener {
        void onImageLongClick();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * One background thread shared by every PhotoImageView, so cache lookups and decodes of all
     * instances run one after another.
     */
    private static final Executor WORKER = Executors.newSingleThreadExecutor();

    private OnTapListener tapListener;
    private OnFileReadyListener fileReadyListener;
    private OnImageLongClickListener longClickListener;
    /**
     * Outcome of the last finished load, kept so setOnFileReadyListener can replay it.
     */
    private File readyFile;
    private String readyUrl;
    private boolean ready;

    public PhotoImageView(Context context) {
        super(context);
        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (tapListener != null) {
                    tapListener.onTap();
                }
            }
        });
        // The press is consumed only when a listener is set; returning false otherwise leaves the
        // view's default long-click handling in place.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onImageLongClick();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnTapListener(OnTapListener listener) {
        this.tapListener = listener;
    }

    public void setOnImageLongClickListener(OnImageLongClickListener listener) {
        this.longClickListener = listener;
    }

    /** Called at once when the picture is already there. */
    public void setOnFileReadyListener(OnFileReadyListener listener) {
        this.fileReadyListener = listener;
        // The replayed file is null when the last load failed.
        if (ready && listener != null) {
            listener.onFileReady(readyFile, readyUrl);
        }
    }

    public void loadImage(final String url) {
        // Cleared first so a listener set during this load waits for the new result instead of
        // getting the previous picture's file.
        ready = false;
        // The longer screen side bounds decoding; a 1080 by 1920 screen gives 1920.
        final int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            // Fetched through Fresco's disk cache, where the save actions look for the picture.
            final ImageRequest request = ImageRequest.fromUri(url);
            DataSource<Void> dataSource = Fresco.getImagePipeline().prefetchToDiskCache(request, null);
            dataSource.subscribe(new BaseDataSubscriber<Void>() {
                @Override
                protected void onNewResultImpl(DataSource<Void> source) {
                    // Intermediate results are ignored, and only a finished prefetch goes on to
                    // look up the file.
                    if (!source.isFinished()) {
                        return;
                    }
                    File file = null;
                    try {
                        // The key is rebuilt from the same request so it names the entry the
                        // prefetch wrote; a non-file resource or a lookup error leaves file null.
                        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
                        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(key);
                        if (resource instanceof FileBinaryResource) {
                            file = ((FileBinaryResource) resource).getFile();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    show(file, url, maxSide);
                }

                @Override
                protected void onFailureImpl(DataSource<Void> source) {
                    // A failed fetch still goes through show, so the listener is told with a null
                    // file.
                    show(null, url, maxSide);
                }
            }, WORKER);
        } else {
            WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    String path = url == null ? null : url.startsWith("file://") ? url.substring("file://".length()) : url;
                    show(path == null ? null : new File(path), url, maxSide);
                }
            });
        }
    }

    /** Decodes the file off the main thread, then shows it and tells the OnFileReadyListener. */
    private void show(File file, final String url, int maxSide) {
        Bitmap bitmap = null;
        try {
            // Throwable is caught so that an OutOfMemoryError while decoding also ends as a failed
            // load instead of escaping the worker task.
            if (file != null && file.exists()) {
                bitmap = decode(file, maxSide);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The file is reported only when it decoded, so a listener never gets a file that could
        // not be shown; on failure the view keeps its previous image.
        final File result = bitmap == null ? null : file;
        final Bitmap picture = bitmap;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (picture != null) {
                    setImageBitmap(picture);
                }
                readyFile = result;
                readyUrl = url;
                ready = true;
                if (fileReadyListener != null) {
                    fileReadyListener.onFileReady(result, url);
                }
            }
        });
    }

    private static Bitmap decode(File file, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // Doubles the sample until the longer side divided by it is at most twice maxSide; with an
        // 8000 pixel side and maxSide 1920, 8000 and 4000 exceed 3840, so sample becomes 4. An
        // unreadable file leaves the sizes at -1, so sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide * 2) {
            sample *= 2;
        }
        // A fresh Options object drops inJustDecodeBounds, so this pass returns real pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
