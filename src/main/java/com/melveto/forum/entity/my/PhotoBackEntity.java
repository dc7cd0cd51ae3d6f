/*
 * Holds the edit reply: a status code, a message, and a data block with a share text and the full
 * current photo list. There is no logic; absent keys leave ret at 0 and the rest null.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of meet/edit: the profile's photos now and the text to share.
 */
public class PhotoBackEntity implements Serializable {

    /**
     * This stays 0 when the key is absent.
     */
    private int ret;
    private String text;
    private Data data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Payload of the edit reply; it is null when the reply omits it.
     */
    public static class Data implements Serializable {

        private String share_txt;
        /**
         * The whole current set as PhotoBackData rows, or null when absent; PhotoInfoEntity has
         * the same fields plus id, loaclUrl, sort, type, status and maskStatus.
         */
        private List<PhotoBackData> all_photos;

        public String getShare_txt() {
            return share_txt;
        }

        public void setShare_txt(String share_txt) {
            this.share_txt = share_txt;
        }

        public List<PhotoBackData> getAll_photos() {
            return all_photos;
        }

        public void setAll_photos(List<PhotoBackData> all_photos) {
            this.all_photos = all_photos;
        }

    }

}
