/*
 * Holds one entry of an information flow list. Its fields cover the id, title, description, link,
 * advert id, video and attachment data, a description tag, time text and colour, a numeric time, a
 * red-packet flag and a login requirement. Attachments use InfoFlowEntity.AttacheEntity rather
 * than the AttacheEntity nested here, so instances of the two types cannot share the list. Apart
 * from need_login, which starts at 0, every field keeps the Java default until its setter is
 * called.
 */
package com.melveto.forum.entity.infoflowmodule;

import com.melveto.forum.entity.home.InfoFlowEntity;

import java.io.Serializable;
import java.util.List;

public class InfoFlowListEntity {


    /**
     * A free-form string; no allowed values are checked here.
     */
    private String publishState;
    /**
     * id and title_tag_type share one declaration; both are ints that default to 0.
     */
    private int id, title_tag_type;// 角标

    private String title;
    private String desc;
    private String direct;
    private int advert_id; // 广告ID
    private int play_button;
    private String video_time;// 视频时长
    private int attach_num;
    private int redpkg; // 是否有红包
    /**
     * The element type is InfoFlowEntity.AttacheEntity; an instance of the AttacheEntity nested
     * below is a different class and cannot be added to this list.
     */
    private List<InfoFlowEntity.AttacheEntity> attaches;
    private String desc_tag_text;
    private String desc_tag_color;
    private int camera_icon;
    private String time_text;
    private String time_color;
    /**
     * Kept alongside time_text and time_color; no code here formats this value into the text, so
     * the text must be set on its own.
     */
    private long time;

    public String getPublishState() {
        return publishState;
    }

    public void setPublishState(String publishState) {
        this.publishState = publishState;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getDirect() {
        return this.direct;
    }

    public void setAdvert_id(int advert_id) {
        this.advert_id = advert_id;
    }

    public int getAdvert_id() {
        return this.advert_id;
    }

    public void setPlay_button(int play_button) {
        this.play_button = play_button;
    }

    public int getPlay_button() {
        return this.play_button;
    }

    public int getTitle_tag_type() {
        return title_tag_type;
    }

    public void setTitle_tag_type(int title_tag_type) {
        this.title_tag_type = title_tag_type;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getVideo_time() {
        return this.video_time;
    }

    /**
     * Initialised explicitly to 0, the same value an int field gets anyway, and declared among the
     * methods rather than with the other fields.
     */
    private int need_login = 0;// 是否需要登录

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public List<InfoFlowEntity.AttacheEntity> getAttaches() {
        return this.attaches;
    }

    public void setAttaches(List<InfoFlowEntity.AttacheEntity> attaches) {
        this.attaches = attaches;
    }

    public int getAttach_num() {
        return this.attach_num;
    }

    public void setAttach_num(int attach_num) {
        this.attach_num = attach_num;
    }

    public void setDesc_tag_text(String desc_tag_text) {
        this.desc_tag_text = desc_tag_text;
    }

    public String getDesc_tag_text() {
        return this.desc_tag_text;
    }

    public void setDesc_tag_color(String desc_tag_color) {
        this.desc_tag_color = desc_tag_color;
    }

    public String getDesc_tag_color() {
        return this.desc_tag_color;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }

    public String getTime_text() {
        return this.time_text;
    }

    public void setTime_color(String time_color) {
        this.time_color = time_color;
    }

    public String getTime_color() {
        return this.time_color;
    }

    public void setCamera_icon(int camera_icon) {
        this.camera_icon = camera_icon;
    }

    public int getCamera_icon() {
        return this.camera_icon;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return this.time;
    }

    public int getRedpkg() {
        return redpkg;
    }

    public void setRedpkg(int redpkg) {
        this.redpkg = redpkg;
    }

    /**
     * A separate class with the same url, height and width fields as InfoFlowEntity.AttacheEntity;
     * it is Serializable, while the outer InfoFlowListEntity is not.
     */
    public static class AttacheEntity implements Serializable {
        private String url;// url
        private int height;// 高
        private int width;// 宽

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return this.url;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return this.height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return this.width;
        }
    }
}
