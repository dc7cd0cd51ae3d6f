/*
 * Static helpers over java.io.File and Android storage. Most paths come from AppConstants
 * directories (appDir, imagesDir, videoCoverDir), and getVideoCacheDir, getCoverPath,
 * loadImageFile and saveFailedString create their directory before use. Errors in copying, saving,
 * downloading and logging are caught: the boolean methods return false and the others print or log
 * the error. loadImageFile is the only asynchronous method; it works on its own thread and answers
 * through the caller's Handler.
 */
package com.melveto.forum.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.callback.AppConstants;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files on the device: deleting and clearing, copying, saving bitmaps, the video cache, the
 * video cover path, downloading a picture for sharing and a log of failed publishes.
 */
public class MediaFileUtils {

    /**
     * False for a null or empty path without touching the disk.
     */
    public static boolean fileExists(String path) {
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Only plain files are deleted; a directory or a missing file gives false, so directories go
     * through deleteRecursively.
     */
    public static boolean deleteFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Deletes the file, or the directory with everything in it. */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles gives null when the directory can't be read; then only the delete below is
            // tried, and it fails on a non-empty directory.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children go first because a directory must be empty before its delete
                    // succeeds.
                    deleteRecursively(child);
                }
            }
        }
        // The delete result is ignored, so a file that stays is not reported.
        file.delete();
    }

    public static void deleteDirectory(String path) {
        deleteRecursively(new File(path));
    }

    /** Deletes the files directly in the directory; the directory stays. */
    public static void clearDirectoryFiles(File dir) {
        // A null dir, or one that can't be listed, leaves nothing to do.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subdirectories and their contents are kept.
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    public static void clearDirectory(String dir) {
        clearDirectoryFiles(new File(dir));
    }

    public static void clearFilesInDirectory(String dir) {
        clearDirectoryFiles(new File(dir));
    }

    /** Creates the directory (on the external storage) when missing. */
    public static void ensureSdDirectory(String dir) {
        // mkdirs also creates missing parents; its result is not checked, so a failure shows only
        // when the caller writes there.
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static boolean copyFile(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            // FileOutputStream truncates an existing target, so the copy replaces it.
            out = new FileOutputStream(to);
            // Copies in 8 KB chunks until read returns -1; a 0-byte source gives an empty copy and
            // true.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed whether the copy worked or not; close errors are ignored and
            // the result already chosen stands.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /** Saves the bitmap as a JPEG at the path; true when written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || StringUtils.isEmpty(path)) {
            return false;
        }
        try {
            File file = new File(path);
            // Creates missing parent directories so a path in a new folder still saves.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The directory of downloaded videos, created when missing; ends with a separator. */
    public static String getVideoCacheDir() {
        // appDir is joined by plain concatenation, so it must end with a separator.
        File dir = new File(AppConstants.appDir + "video_cache" + File.separator);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // getAbsolutePath drops the trailing separator, so it is added back and callers can append
        // file names directly.
        return dir.getAbsolutePath() + File.separator;
    }

    public static void clearVideoCache(Context context) {
        // The directory itself is removed as well; the next getVideoCacheDir call creates it
        // again.
        deleteRecursively(new File(getVideoCacheDir()));
    }

    /** The cover picture of a local video: the video cover directory, same name, ".jpg". */
    public static String getCoverPath(String videoPath) {
        // Only the file name counts: /a/b/clip.mp4 gives videoCoverDir + "clip.jpg".
        String name = new File(videoPath).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name such as ".mp4" whole, so it becomes ".mp4.jpg" instead of ".jpg"; a
        // name with no dot simply gets ".jpg" appended.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        ensureSdDirectory(AppConstants.videoCoverDir);
        return AppConstants.videoCoverDir + name + ".jpg";
    }

    /** Makes a saved video visible in the gallery. */
    public static void insertVideoIntoMediaStore(Context context, String path, int notifyId) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, path);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            // DATE_ADDED is in seconds, hence the division of the millisecond clock.
            values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // The broadcast asks the media scanner to read the file itself too.
            context.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(path))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the picture at the URL into the images directory on a background thread; the
     * handler then gets message 101 with the local path, or 102 when it failed.
     */
    public static void loadImageFile(final String url, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One message is obtained up front so the success and failure paths both fill and
                // send it.
                Message msg = Message.obtain();
                try {
                    Response response = ImageLoader.getOkHttpClient()
                            .newCall(new Request.Builder().url(url).build()).execute();
                    // A status outside 2xx goes to the catch, so the handler gets 102 and no file
                    // is written.
                    if (!response.isSuccessful()) {
                        throw new Exception("HTTP " + response.code());
                    }
                    ensureSdDirectory(AppConstants.imagesDir);
                    // Named from the millisecond clock and always .jpg, whatever the picture's
                    // format.
                    File file = new File(AppConstants.imagesDir, System.currentTimeMillis() + ".jpg");
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    // 101 with the absolute path in obj means success; 102 carries no obj.
                    msg.what = 101;
                    msg.obj = file.getAbsolutePath();
                } catch (Exception e) {
                    msg.what = 102;
                }
                // Sent from the worker thread; the handler's looper decides which thread handles
                // it.
                handler.sendMessage(msg);
            }
        }).start();
    }

    /** Appends a failed-publish report to the day's log file in the app directory. */
    public static void saveFailedString(String text) {
        try {
            File dir = new File(AppConstants.appDir + "log");
            dir.mkdirs();
            String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
            // true opens in append mode, so earlier reports of the same day stay; each report is
            // followed by a blank line.
            FileOutputStream out = new FileOutputStream(new File(dir, "failed_" + day + ".txt"), true);
            out.write((text + "\n\n").getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            // A failure to write the report is only logged, never thrown.
            LogUtil.e("MediaFileUtils", "failed log: " + e);
        }
    }
}
