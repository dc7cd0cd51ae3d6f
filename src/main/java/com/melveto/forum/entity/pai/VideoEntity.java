/*
 * Plain holder of a video's address, pixel size and length, with accessors only.
 */
package com.melveto.forum.entity.pai;

/**
 * The video of a Pai post: its URL, size and length.
 */
public class VideoEntity {

    private String url;
    /**
     * Width and height default to 0 when unset.
     */
    private int width;
    private int height;
    /**
     * The length is kept as a string, so arithmetic on it needs parsing.
     */
    private String time_length;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTime_length() {
        return time_length;
    }

    public void setTime_length(String time_length) {
        this.time_length = time_length;
    }
}
