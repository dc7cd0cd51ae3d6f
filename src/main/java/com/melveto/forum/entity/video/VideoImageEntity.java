/*
 * Pairs an image path, given at construction but replaceable, with an async flag.
 */
package com.melveto.forum.entity.video;

public class VideoImageEntity {
    private String imagePath;
    /**
     * Starts false, so only an explicit setAsync(true) marks the image.
     */
    private boolean isAsync = false;

    public VideoImageEntity(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isAsync() {
        return isAsync;
    }

    public void setAsync(boolean async) {
        isAsync = async;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
