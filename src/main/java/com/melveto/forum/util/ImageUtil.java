/*
 * Image helpers for display and decoding. Paths and URLs are turned into Uris that Fresco loads
 * into SimpleDraweeView controllers with resize options. Bitmaps are decoded from files at reduced
 * size by combining a bounds-only pass, a power-of-two sample size and a final exact scale. EXIF
 * orientation is read so that rotateBitmap can turn a decoded bitmap upright. The class holds no
 * fields of its own.
 */
package com.melveto.forum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;

import java.io.IOException;
import java.util.Random;

public class ImageUtil {
    /**
     * 获取缩略图的路径
     */
    public static String getThumbnailPath(String thumbRemoteUrl) {
        // Example: "x/y/b.jpg" maps to the image directory from PathUtil plus "/thb.jpg"; a string
        // with no slash is used whole as the name.
        String imageName = thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/") + 1, thumbRemoteUrl.length());
        String path = new StringBuilder().append(PathUtil.getInstance().getImagePath()).append("/").append("th")
                .append(imageName).toString();
        EMLog.d("msg", "thum image path:" + path);
        return path;
    }

    /**
     * 获取可以适配facebook Fresco的漂亮地址
     */
    public static String escapeHashInUrl(String url) {
        // A literal '#' would otherwise start the Uri fragment when parsed, cutting off the rest
        // of a local file name.
        return url.replace("#", "%23");
    }

    /**
     * 随机获取预览图
     */
    public static void displayRandomPlaceholder(Context mContext, SimpleDraweeView draweeView, String uri) {
        GenericDraweeHierarchy hierarchyBuilder = draweeView.getHierarchy();
        Random random = new Random();
        // Picks an index from 0 to 6, so colorDrawables needs at least seven entries; the same
        // drawable serves as both the placeholder and the failure image.
        int placeholderIndex = random.nextInt(7);
        Drawable placeholder = ThemeConstants.colorDrawables[placeholderIndex];
        hierarchyBuilder.setPlaceholderImage(placeholder);
        hierarchyBuilder.setFailureImage(placeholder);
        displayImage(mContext, draweeView, uri);
    }

    /**
     * 本地url
     */
    private static Uri toLocalUri(String src, Context context) {
        if (src.contains("file://")) {
            src = src.replace("file://", "");
        }
        if (src.startsWith("/storage/")) {
            src = new StringBuilder().append("file://").append(context.getPackageName()).append("/").append(escapeHashInUrl(src).toString()).toString();
            return Uri.parse(src);
        } else
            return Uri.parse(new StringBuilder().append(src).toString());
    }

    /**
     * 得到一个合适的图片转换尺寸
     */
    public static String computeScaledSize(float w, float h, float maxImageH, float minImageH,
                                           float maxImageW, float minImageW) {
        // The longer side is pinned to its maximum and the other side follows the aspect ratio,
        // then is raised to its minimum if it falls below it. Example: 300 by 600 with maxImageH
        // 400 gives "200#400"; with minImageW 250 it gives "250#400".
        float ratio = h / w;
        float scaleW;
        float scaleH;
        if (w >= h) {
            scaleW = maxImageW;
            scaleH = scaleW * ratio;
            if (scaleH < minImageH) {
                scaleH = minImageH;
            }
        } else {
            scaleH = maxImageH;
            scaleW = scaleH / ratio;
            if (scaleW < minImageW) {
                scaleW = minImageW;
            }
        }
        return (int) scaleW + "#" + (int) scaleH;
    }

    /**
     * 在控件不大的情况下进行适当的压缩
     *
     * @param srcPath   压缩的原图
     * @param reqWidth  大约需要多少宽度
     */
    public static Bitmap decodeSampledBitmap(String srcPath, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int width;
        int height;

        int w;
        int h;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // Calculate inSampleSize
        width = options.outWidth;
        height = options.outHeight;

        // Both targets keep the aspect ratio and fit inside the request. Example: a 4000 by 3000
        // file with 400 by 400 requested gives w 400 and h 300. That yields a sample size of 8 and
        // a 500 by 375 decode, which is then scaled exactly to 400 by 300.
        w = computeTargetDimension(reqWidth, reqHeight, width, height);
        h = computeTargetDimension(reqHeight, reqWidth, height, width);

        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(width, height, w, h);

        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // Sampling only steps in powers of two, so the decoded bitmap can still exceed the target;
        // the larger bitmap is recycled once the scaled copy exists.
        if (bitmap != null && (bitmap.getWidth() > w || bitmap.getHeight() > h)) {
            Bitmap b1 = Bitmap.createScaledBitmap(bitmap, w, h, true);
            bitmap.recycle();
            bitmap = b1;
        }
        return bitmap;
    }

    /**
     * 计算缩放尺寸
     */
    public static int calculateInSampleSize(int width, int height,
                                            int reqWidth, int reqHeight) {
        // Returns the largest power of two not above the smaller of the two ratios, and never less
        // than 1; ratios of 10 and 12 give 8.
        double n = Math.min((double) width / reqWidth, (double) height / reqHeight);
        float inSampleSize = 1;

        while (inSampleSize * 2 <= n) {
            inSampleSize *= 2;
        }

        return (int) inSampleSize;
    }

    public static int computeTargetDimension(int w, int h, int oldW, int oldH) {
        // If both are zero, the original width is kept. If only w is zero, it is derived from h.
        // If only h is zero, w is kept. Otherwise w shrinks when its proportional height would
        // exceed h. Called with the arguments swapped, it computes the target height.
        if (w == 0 && h == 0) {
            w = oldW;
        } else {
            if (w == 0) {
                w = (int) (oldW * ((double) h / oldH));
            } else if (h != 0) {
                double scale = (double) oldH / oldW;
                if (w * scale > h) {
                    w = (int) (h / scale);
                }
            }
        }
        return w;
    }

    /**
     * 获取图片旋转
     */
    public static int readRotationDegrees(String imagePath) {
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            int degree = 0;
            // Only the three pure rotations map to degrees; flips and unreadable files give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

            return degree;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);

        // If createBitmap runs out of memory, the input is returned unrotated. Otherwise the input
        // is recycled whenever a new bitmap was made, so callers must use only the returned
        // bitmap.
        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }

        if (rotatedBitmap == null) {
            rotatedBitmap = bitmap;
        }

        if (bitmap != rotatedBitmap) {
            bitmap.recycle();
        }

        return rotatedBitmap;
    }

    /**
     * 获取旋转
     */
    public static int getExifRotation(String path) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            LogUtil.logError("yc", "cannot read exif" + e);
        }
        if (exif != null) {
            // A missing tag reads as -1 and, like any other non-rotation value, ends at 0. The
            // results match readRotationDegrees, but failures are logged through LogUtil.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                }
            }
        }
        return 0;
    }

    public static void displayImage(Context mContext, SimpleDraweeView draweeView, String uri) {
        loadImage(draweeView, toLocalUri(uri, mContext));
    }

    public static void loadImage(SimpleDraweeView view, Uri uri) {
        // Requests are resized toward 200 by 200 with preview-frame decoding enabled;
        // loadImageResized differs only in its square size and its default decode options.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(200, 200))
                .setImageDecodeOptions(new com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder().setDecodePreviewFrame(true).build())
                .build();
        view.setController(com.facebook.drawee.backends.pipeline.Fresco.getDraweeControllerBuilderSupplier()
                .get()
                .setImageRequest(imageRequest)
                .build());
    }

    public static void loadImageResized(SimpleDraweeView view, Uri uri, int resize) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(resize, resize))
                .build();
        view.setController(com.facebook.drawee.backends.pipeline.Fresco.getDraweeControllerBuilderSupplier()
                .get()
                .setImageRequest(imageRequest)
                .build());
    }

    /**
     * 设置自定义区域的右的drawable
     */
    public static void setRightDrawable(Context mContext, TextView v, int id) {
        if (id > 0) {
            Drawable drawable = ContextCompat.getDrawable(mContext, id);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size. An id of zero or less clears all four sides.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            v.setCompoundDrawables(null, null, drawable, null);
        } else {
            v.setCompoundDrawables(null, null, null, null);
        }
    }

    public static Uri toDisplayUri(Context context, String src){
        String url = src;
        if(url.contains("file://")){
            url = url.replace("file://", "");
        }
        // Local paths are handled the same way as in toLocalUri. Remote URLs containing ".gif" get
        // "/format/jpg" appended, so "a/b.gif" becomes "a/b.gif/format/jpg".
        if(url.startsWith("/storage/")){
            url = "file://" + context.getPackageName() + "/" + escapeHashInUrl(url).toString();
        }else{
            if(url.contains(".gif")){
                url += "/format/jpg";
            }
        }
        return Uri.parse(url);
    }
}
