/*
 * Holds one item of the home information flow as plain fields with getters and setters, plus a
 * nested AttacheEntity type for its image attachments. The object is filled through the setters
 * and read back through the getters. isSupportShowMode compares the stored show_mode against the
 * six MODE_ constants, so a caller can tell whether the item's layout is one of the listed modes.
 * Both the outer class and AttacheEntity implement Serializable, so an instance with its
 * attachment list can be written out whole when the list implementation is serializable too.
 */
package com.melveto.forum.entity.home;

import java.io.Serializable;
import java.util.List;

public class InfoFlowEntity implements Serializable {

    /**
     * Layout codes that isSupportShowMode compares against show_mode; the values are not
     * contiguous, so 2, 3 and 5 to 7 fall outside the set.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SIMPLE = 1;
    public static final int MODE_MULTI = 4;
    public static final int MODE_SUBJECT_HEAD = 8;
    public static final int MODE_SUBJECT_FOOT = 9;
    public static final int MODE_BANNER = 10;

    /**
     * Field names keep their snake_case spelling; Java serialization records field names, so
     * renaming one changes the serialized form of this class.
     */
    private int advert_id;
    private String desc;// 描述
    private String video_time;// 视频时长
    private int uqid;
    /**
     * Held as a String rather than an int, so it is stored and returned exactly as set, with no
     * numeric check.
     */
    private String view_num;
    private int camera_icon;
    /**
     * The getter hands back the same list the setter received, so changes made through either side
     * show in this entity.
     */
    private List<AttacheEntity> attaches;// 数据集合
    private int show_mode;// 显示模式
    private String tag_color;// 标签颜色
    private String time_text;// 时间文字
    private int to_type;// 跳转类型
    private String author;// 作者
    private String tag_text;// 标签文字
    private String title;// 标题
    /**
     * Kept apart from attaches; nothing in this class keeps it equal to the list size, so each
     * must be set on its own.
     */
    private int attach_num;
    private int to_id;
    private String direct_url;
    private int is_skip;
    private String to_url;// 跳转地址
    private int play_button;
    private String time_color;// 时间颜色
    private int title_tips;

    public int getIs_skip() {
        return is_skip;
    }

    public void setIs_skip(int is_skip) {
        this.is_skip = is_skip;
    }

    public String getDirect_url() {
        return direct_url;
    }

    public void setDirect_url(String direct_url) {
        this.direct_url = direct_url;
    }

    public void setAdvert_id(int advert_id) {
        this.advert_id = advert_id;
    }

    public int getAdvert_id() {
        return this.advert_id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getVideo_time() {
        return this.video_time;
    }

    public void setUqid(int uqid) {
        this.uqid = uqid;
    }

    public int getUqid() {
        return this.uqid;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getView_num() {
        return this.view_num;
    }

    public void setCamera_icon(int camera_icon) {
        this.camera_icon = camera_icon;
    }

    public int getCamera_icon() {
        return this.camera_icon;
    }

    public void setAttaches(List<AttacheEntity> attaches) {
        this.attaches = attaches;
    }

    public List<AttacheEntity> getAttaches() {
        return this.attaches;
    }

    public void setShow_mode(int show_mode) {
        this.show_mode = show_mode;
    }

    public int getShow_mode() {
        return this.show_mode;
    }

    public void setTag_color(String tag_color) {
        this.tag_color = tag_color;
    }

    public String getTag_color() {
        return this.tag_color;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }

    public String getTime_text() {
        return this.time_text;
    }

    public void setTo_type(int to_type) {
        this.to_type = to_type;
    }

    public int getTo_type() {
        return this.to_type;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }

    public String getTag_text() {
        return this.tag_text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAttach_num(int attach_num) {
        this.attach_num = attach_num;
    }

    public int getAttach_num() {
        return this.attach_num;
    }

    public void setTo_id(int to_id) {
        this.to_id = to_id;
    }

    public int getTo_id() {
        return this.to_id;
    }

    public void setTo_url(String to_url) {
        this.to_url = to_url;
    }

    public String getTo_url() {
        return this.to_url;
    }

    public void setPlay_button(int play_button) {
        this.play_button = play_button;
    }

    public int getPlay_button() {
        return this.play_button;
    }

    public void setTime_color(String time_color) {
        this.time_color = time_color;
    }

    public String getTime_color() {
        return this.time_color;
    }

    public int getTitle_tips() {
        return title_tips;
    }

    public void setTitle_tips(int title_tips) {
        this.title_tips = title_tips;
    }

    /**
     * Address and size of one attachment image; height and width are plain ints with no range
     * checks and are 0 when never set.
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

    /**
     * Returns true only when show_mode equals one of the six MODE_ constants. For example, a
     * show_mode of 9 matches MODE_SUBJECT_FOOT and yields true, while 5 matches none and yields
     * false. Because show_mode starts at 0, an entity whose mode was never set counts as
     * MODE_DEFAULT and is supported. A new mode constant must also be added to this check, or
     * items using it are reported as unsupported.
     */
    public boolean isSupportShowMode() {
        return getShow_mode() == MODE_DEFAULT || getShow_mode() == MODE_SIMPLE || getShow_mode() == MODE_MULTI || getShow_mode() == MODE_SUBJECT_HEAD || getShow_mode() == MODE_SUBJECT_FOOT
                || getShow_mode() == MODE_BANNER;
    }
}
