/*
 * Holds one profile photo: either one from the server or one picked on the device, with its path
 * in loaclUrl. It has the six fields of PhotoBackData plus an id, a local path, a sort value and
 * three int codes. There is no logic, and nothing here enforces which fields a local photo versus
 * a server photo fills.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;

/**
 * A photo of a dating profile (or a local one picked for upload).
 */
public class PhotoInfoEntity implements Serializable {

    /**
     * This is 0 when not set.
     */
    private int id;
    private String key;
    private String url;
    private String big_url;
    private String video_url;
    /**
     * The spelling is kept as is in the field and accessors, so getLoaclUrl and setLoaclUrl are
     * the names callers use.
     */
    private String loaclUrl;
    private int width;
    private int height;
    /**
     * A plain value; nothing here orders any list by it.
     */
    private int sort;
    /**
     * type, status and maskStatus are int codes not defined here, and each is 0 when unset.
     */
    private int type;
    private int status;
    private int maskStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getLoaclUrl() {
        return loaclUrl;
    }

    public void setLoaclUrl(String loaclUrl) {
        this.loaclUrl = loaclUrl;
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMaskStatus() {
        return maskStatus;
    }

    public void setMaskStatus(int maskStatus) {
        this.maskStatus = maskStatus;
    }

}
