/*
 * Holds one profile photo as the edit reply returns it: a key, three addresses, and pixel size.
 * PhotoInfoEntity carries the same six fields plus more.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;

/**
 * A photo of the dating profile as the edit reply returns it.
 */
public class PhotoBackData implements Serializable {

    private String key;
    private String url;
    private String big_url;
    private String video_url;
    /**
     * width and height stay 0 when absent; a caller dividing one by the other for an aspect ratio
     * must guard against 0, because integer division by zero throws.
     */
    private int width;
    private int height;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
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

}
