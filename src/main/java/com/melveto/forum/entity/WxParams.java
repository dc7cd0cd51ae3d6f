/*
 * Holds share settings as six plain properties, each stored by its setter and returned unchanged
 * by its getter, with no checks or derived values; a new instance has every String null and
 * share_model 0 until set.
 */
package com.melveto.forum.entity;

import java.io.Serializable;

/**
 * WeChat mini program a page asks to share (user name, path, title, text, cover, share_model).
 */
public class WxParams implements Serializable {

    private String wxUserName;
    private String wxPath;
    private String title;
    private String text;
    private String imageUrl;
    /**
     * Kept as an int, so an unset value reads as 0; the setter accepts any int, including
     * negatives.
     */
    private int share_model;

    public String getWxUserName() {
        return wxUserName;
    }

    public void setWxUserName(String wxUserName) {
        this.wxUserName = wxUserName;
    }

    public String getWxPath() {
        return wxPath;
    }

    public void setWxPath(String wxPath) {
        this.wxPath = wxPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getShare_model() {
        return share_model;
    }

    public void setShare_model(int share_model) {
        this.share_model = share_model;
    }
}
