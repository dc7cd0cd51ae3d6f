/*
 * Holds one post of the user as received: its text, time, pictures, optional video and topic tags,
 * with no logic. The pictures reuse PaiImageEntity and the tags reuse TopicEntity.DataEntity, so a
 * change to either of those types changes what this one carries.
 */
package com.melveto.forum.entity.my;

import com.melveto.forum.entity.pai.TopicEntity;
import com.melveto.forum.entity.pai.VideoEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A post of mine (user/my-sides).
 */
public class MyPublishPaiEntity implements Serializable {

    private String id;
    private String content;
    /**
     * This is kept as text; no date parsing or formatting happens here.
     */
    private String dateline;
    /**
     * imgstr and images are set separately, and nothing here keeps them in step.
     */
    private String imgstr;
    private List<PaiImageEntity> images;
    /**
     * This is null when the post has no video.
     */
    private VideoEntity video;
    private List<TopicEntity.DataEntity> tags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getImgstr() {
        return imgstr;
    }

    public void setImgstr(String imgstr) {
        this.imgstr = imgstr;
    }

    public List<PaiImageEntity> getImages() {
        return images;
    }

    public void setImages(List<PaiImageEntity> images) {
        this.images = images;
    }

    public VideoEntity getVideo() {
        return video;
    }

    public void setVideo(VideoEntity video) {
        this.video = video;
    }

    public List<TopicEntity.DataEntity> getTags() {
        return tags;
    }

    public void setTags(List<TopicEntity.DataEntity> tags) {
        this.tags = tags;
    }

}
