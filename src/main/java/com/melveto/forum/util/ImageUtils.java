package com.melveto.forum.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.melveto.forum.callback.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Image files: their kind and size, compressing one for upload, drawing a view into a bitmap,
 * scaling, saving, and the file path behind a content URI.
 */
public class ImageUtils {

    /** The pixel size of an image file. */
    public static class ImageSize {
        private int width;
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /** The image's kind by its first bytes: 1 GIF, 2 JPEG, 3 PNG, 0 anything else. */
    public static int getImageType(String path) {
        byte[] head = new byte[4];
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // A file shorter than four bytes counts as unknown.
            if (in.read(head) < 4) {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
        }
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return 1;
        }
        // Java bytes are signed, so & 0xff is needed to compare them with 0xFF, 0xD8 and 0x89.
        if ((head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8) {
            return 2;
        }
        if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return 3;
        }
        return 0;
    }

    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size fields are filled and no pixels are decoded, so this is cheap even for
        // large images.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static ImageSize getImageSize(String path) {
        BitmapFactory.Options options = getBitmapOptions(path);
        return new ImageSize(options.outWidth, options.outHeight);
    }

    /**
     * Scales the image at path down to width x height and writes it to outFile at the quality
     * (PNG stays PNG, the rest becomes JPEG); an outFile that is a folder gets a new file in it
     * for each picture. Returns the written file, or path when that fails.
     */
    public static String compressAndSave(String path, String outFile, float width, float height, int quality) {
        try {
            BitmapFactory.Options bounds = getBitmapOptions(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sample = 1;
            // The sample doubles while the halved image still covers the target, so the decoded
            // image stays at least as large. For example, 4000x3000 to 1000x750 ends at sample 4
            // and decodes 1000x750.
            while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return path;
            }
            int w = Math.max(1, (int) width);
            int h = Math.max(1, (int) height);
            // The image is then scaled to exactly width x height; the aspect ratio is not kept.
            if (bitmap.getWidth() != w || bitmap.getHeight() != h) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
                // createScaledBitmap can return the same bitmap, and recycling it then would free
                // the one still in use.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            // Rotation comes after scaling, so width and height apply to the unrotated image.
            int degree = ImageUtil.readRotationDegrees(path);
            if (degree != 0) {
                bitmap = ImageUtil.rotateBitmap(bitmap, degree);
            }
            File file = new File(outFile);
            // A trailing separator or an existing folder gets a fresh temp name on each call, so
            // pictures don't overwrite each other.
            if (outFile.endsWith(File.separator) || file.isDirectory()) {
                file.mkdirs();
                file = File.createTempFile("img", getImageType(path) == 3 ? ".png" : ".jpg", file);
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            // The format follows the source file: a PNG stays PNG, and everything else is written
            // as JPEG.
            bitmap.compress(getImageType(path) == 3 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    quality, out);
            out.flush();
            out.close();
            bitmap.recycle();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Returning the source path lets callers go on with the uncompressed file.
            return path;
        }
    }

    /** Compresses the image for upload into the temp directory and returns the new path. */
    public static String compressImage(String path) {
        String name = System.currentTimeMillis() + ImageCompressUtil.getImageSuffix(path);
        // Quality is 80; the file name is the current time in ms plus the source's suffix.
        return ImageCompressUtil.compressImage(path, AppConstants.tempDir + name, 80);
    }

    /** The view as it is drawn now. */
    public static Bitmap getViewBitmap(View view) {
        // createBitmap rejects a zero size, so a view not yet laid out gives a 1x1 bitmap.
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The bitmap scaled by the factor (width and height are the bitmap's). */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // width and height mark the source area; a 200x100 bitmap at scale 0.5 becomes 100x50.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /** Saves the bitmap as JPEG dir/name; true when written. */
    public static boolean saveBitmapToFile(Bitmap bitmap, String dir, String name) {
        try {
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // An existing file of the same name is overwritten.
            FileOutputStream out = new FileOutputStream(new File(folder, name));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The file path of a picked image: a file URI's path or the media store's data column. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI carries the path itself; other URIs go through the content resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // When the media store gives no row, the URI's own path is returned.
        return uri.getPath();
    }
}
