/*
 * Holds one reply the user made to a post, with author name, gender, text, time, at most one
 * picture, and topic tags. It is a plain holder with no logic; absent keys leave gender at 0 and
 * the other fields null.
 */
package com.melveto.forum.entity.my;

import com.melveto.forum.entity.pai.TopicEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A reply of mine to a post (user/my-side-replies).
 */
public class MyReplyPaiEntity implements Serializable {

    private String id;
    private String username;
    /**
     * This is an int code that stays 0 when absent; the codes are not defined here.
     */
    private int gender;
    private String content;
    private String dateline;
    /**
     * This is a single picture rather than the list MyPublishPaiEntity uses, and it is null when
     * the reply has none.
     */
    private PaiImageEntity image;
    /**
     * These reuse TopicEntity.DataEntity, as MyPublishPaiEntity does.
     */
    private List<TopicEntity.DataEntity> tags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public PaiImageEntity getImage() {
        return image;
    }

    public void setImage(PaiImageEntity image) {
        this.image = image;
    }

    public List<TopicEntity.DataEntity> getTags() {
        return tags;
    }

    public void setTags(List<TopicEntity.DataEntity> tags) {
        this.tags = tags;
    }

}
