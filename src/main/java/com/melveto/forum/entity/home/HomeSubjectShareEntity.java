/*
 * Holds the title, description, image, url and direct String used when sharing a special topic, as
 * Serializable plain fields with accessors.
 */
package com.melveto.forum.entity.home;

import java.io.Serializable;

/** Share data of a special topic. */
public class HomeSubjectShareEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String desc;
    private String img;
    private String url;
    /**
     * direct is kept next to url with no rule here about which one a reader should use; both are
     * null until set.
     */
    private String direct;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }
}
