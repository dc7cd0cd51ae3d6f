/*
 * ActiveAndroid record mapped to the table ForumQiNiuKey. Each field marked @Column is stored in
 * the column of the same name, and the Model base class supplies the row id and persistence.
 * Access goes only through plain getters and setters with no checks.
 */
package com.melveto.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ForumQiNiuKey")
public class ForumQiNiuKeyEntity extends Model {
    @Column(name = "uid")
    private String uid;
    @Column(name = "url")
    private String url;
    @Column(name = "type")
    private int type;
    @Column(name = "width")
    private int width;
    @Column(name = "height")
    private int height;
    @Column(name = "position")
    private int position;
    /**
     * Boxed Long, so this column can hold null, unlike the int columns, which read 0 when never
     * set.
     */
    @Column(name = "itemId")
    private Long itemId;
    private int urlIndex;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public int getUrlIndex() {
        return urlIndex;
    }

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }
}
