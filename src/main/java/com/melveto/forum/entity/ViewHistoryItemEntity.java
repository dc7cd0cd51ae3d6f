/*
 * An ActiveAndroid Model whose fields map through @Column to same-named columns of the ViewHistory
 * table, one row per viewed item; the getters and setters touch only fields, and a change is
 * stored only when the row is saved.
 */
package com.melveto.forum.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A post (type 1) or pai (type 0) the user has viewed, for the view history list. num_like is -1
 * when the count is not known.
 */
@Table(name = "ViewHistory")
public class ViewHistoryItemEntity extends Model {

    /**
     * The viewer's id, separate from the row id that Model keeps for itself.
     */
    @Column(name = "uid")
    private int uid;
    /**
     * The item's id; read it together with type to know which kind of item it names.
     */
    @Column(name = "side_id")
    private int side_id;
    @Column(name = "type")
    private int type;
    @Column(name = "content")
    private String content;
    @Column(name = "num_replay")
    private int num_replay;
    /**
     * A fresh instance holds 0, not -1, so the unknown count must be set explicitly.
     */
    @Column(name = "num_like")
    private int num_like;
    /**
     * Kept as text, so sorting rows on this column orders strings, not times.
     */
    @Column(name = "time")
    private String time;
    @Column(name = "user_name")
    private String user_name;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSide_id() {
        return side_id;
    }

    public void setSide_id(int side_id) {
        this.side_id = side_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNum_replay() {
        return num_replay;
    }

    public void setNum_replay(int num_replay) {
        this.num_replay = num_replay;
    }

    public int getNum_like() {
        return num_like;
    }

    public void setNum_like(int num_like) {
        this.num_like = num_like;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
