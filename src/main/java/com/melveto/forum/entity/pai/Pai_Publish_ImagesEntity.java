package com.melveto.forum.entity.pai;

/**
 * One uploaded image of a Pai post, as sent with side/create: its key or URL and size.
 */
public class Pai_Publish_ImagesEntity {

    private String url;
    /**
     * w and h read 0 until set, so an unknown size looks like 0 by 0.
     */
    private int w;
    private int h;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
