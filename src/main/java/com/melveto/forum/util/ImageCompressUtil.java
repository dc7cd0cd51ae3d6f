/*
 * Prepares an image by scaling its dimensions down to fixed caps and writing a compressed copy
 * through ImageUtils.compressAndSave, whose returned path is handed back. parseQuality turns a
 * fractional setting string into the percentage quality that compressImage expects.
 */
package com.melveto.forum.util;

public class ImageCompressUtil {
    public static String compressImage(String path, String compressImgFile, int quality) {
        ScreenUtil.ensureParentDirectory(compressImgFile);
        if (path.startsWith("file://")) {
            path = path.replace("file://", "");
        }
        if (path.startsWith("file:/")) {
            path = path.replace("file:/", "");
        }
        int type = ImageUtils.getImageType(path);
        // Type 1 images skip scaling and compression, and nothing is written to compressImgFile.
        if (type == 1) {
            // 此类型不压缩，直接返回原路径
            return path;
        }
        if (quality <= 0 || quality > 100) {
            quality = 80;
        }
        ImageUtils.ImageSize wh = ImageUtils.getImageSize(path);
        float width = wh.getWidth();
        float height = wh.getHeight();
        // A 4000 by 1000 image has ratio 4, so the 2048 cap applies and it becomes 2048 by 512. A
        // 2000 by 1500 image uses the 1280 cap and becomes 1280 by 960. Square images fall into
        // the tall branch.
        if (width > height) { //宽图
            float xy = width / height;
            if(xy > 3){ //长图
                if(width > 2048){
                    float scale = width / 2048;
                    width = 2048;
                    height /= scale;
                }
            }else {
                if(width > 1280){
                    float scale = width / 1280;
                    width = 1280;
                    height /= scale;
                }
            }
        } else { //长图
            float xy = height / width;
            if(xy > 3){ //长图
                if(height > 10000){
                    float scale = height / 10000;
                    height = 10000;
                    width /= scale;
                }
            }else{
                if(height > 1280){
                    float scale = height / 1280;
                    height = 1280;
                    width /= scale;
                }
            }
        }
        return ImageUtils.compressAndSave(path, compressImgFile, width, height, quality);
    }

    /**
     * "0.6" yields 60, while null or unparsable text keeps the 0.8 default and yields 80. Values
     * above 1 give qualities over 100, which compressImage replaces with 80.
     */
    public static int parseQuality(String video_quality) {
        float video = 0.8f;
        try {
            video = Float.parseFloat(video_quality);
        } catch (Exception e) {
        }
        return (int) (video * 100f);
    }

    public static String getImageSuffix(String path) {
        if (path.startsWith("file://")) {
            path = path.replace("file://", "");
        }
        if (path.startsWith("file:/")) {
           path = path.replace("file:/", "");
        }
       int type = ImageUtils.getImageType(path);
        if (type == 3) {
            return ".png";
        }
        return ".jpg";
    }
}
