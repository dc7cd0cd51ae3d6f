package com.melveto.forum.entity.pai;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * ActiveAndroid row for the video of a pending Pai post: the local path (then the uploaded URL),
 * its size, its upload key and its length.
 */
@Table(name = "PaiPublishVideo")
public class PublishVideoEntity extends Model implements Serializable {

    /**
     * The column names are the stored schema. Renaming one leaves rows saved under the old name
     * unread unless the table is migrated.
     */
    @Column(name = "url")
    private String url;

    @Column(name = "w")
    private int w;

    @Column(name = "h")
    private int h;

    @Column(name = "qiNiukey")
    private String qiNiukey;

    /**
     * The length is kept as text and returned exactly as it was set. Nothing here checks its
     * format.
     */
    @Column(name = "time_length")
    private String time_length;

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

    public String getQiNiukey() {
        return qiNiukey;
    }

    public void setQiNiukey(String qiNiukey) {
        this.qiNiukey = qiNiukey;
    }

    public String getTime_length() {
        return time_length;
    }

    public void setTime_length(String time_length) {
        this.time_length = time_length;
    }
}
