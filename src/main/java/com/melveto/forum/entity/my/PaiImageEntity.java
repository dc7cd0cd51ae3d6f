/*
 * Holds one picture of a post: its address and its width and height, all as text.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;

/**
 * A photo of a post: its url and size.
 */
public class PaiImageEntity implements Serializable {

    private String url;
    /**
     * w and h are Strings, unlike the int width and height of PhotoBackData, so layout maths needs
     * a parse first (for example, "640" becomes 640 via Integer.parseInt), and that parse throws
     * on non-numeric text.
     */
    private String w;
    private String h;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

}
