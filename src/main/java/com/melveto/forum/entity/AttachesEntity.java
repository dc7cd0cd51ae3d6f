/*
 * Holds one attachment's addresses, pixel size, type code, post id and text as mutable fields,
 * each with a getter and setter that pass the value through unchanged; nothing here validates or
 * derives a value.
 */
package com.melveto.forum.entity;

import java.io.Serializable;

/**
 * A picture or video attached to a post; video_url is set for a video. Serializable because the
 * list travels to the photo viewer in an Intent.
 */
public class AttachesEntity implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
     * or retyping a field changes it, and bytes written by one build may fail to read in another.
     */
    private String url;
    private String big_url;
    private String video_url;
    /**
     * Width and height stay 0 when never set, so a caller computing an aspect ratio must allow for
     * 0.
     */
    private int width;
    private int height;
    private int type;
    private int side_id;
    private String content;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSide_id() {
        return side_id;
    }

    public void setSide_id(int side_id) {
        this.side_id = side_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
