/*
 * Carries the bookkeeping for one upload tied to a publish entity. It holds a local
 * compressed-file path, a database id, an index, a map key and list index that locate an image
 * path, and the publish entity itself. Each value is set and read back unchanged through its
 * accessors, with no checks or defaults.
 */
package com.melveto.forum.entity.service;

import com.melveto.forum.entity.forum.Forum_PublishEntity;

public class ForumPublishUploadFileEntity {
    private int publish_index;
    private long entityDBId;
    private String localCompressionPath;
    /**
     * Boxed Long, so it stays null until set, unlike entityDBId, which starts at 0.
     */
    private Long forumImagePathMapKey;
    /**
     * A primitive that reads 0 when never set, the same value as a real first index.
     */
    private int forumImagePathListIndex;
    /**
     * Kept by reference: the setter and getter neither copy nor check it.
     */
    private Forum_PublishEntity forumPublishEntity;

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }

    public long getEntityDBId() {
        return entityDBId;
    }

    public void setEntityDBId(long entityDBId) {
        this.entityDBId = entityDBId;
    }

    public int getPublish_index() {
        return publish_index;
    }

    public void setPublish_index(int publish_index) {
        this.publish_index = publish_index;
    }

    public Long getForumImagePathMapKey() {
        return forumImagePathMapKey;
    }

    public void setForumImagePathMapKey(Long forumImagePathMapKey) {
        this.forumImagePathMapKey = forumImagePathMapKey;
    }

    public int getForumImagePathListIndex() {
        return forumImagePathListIndex;
    }

    public void setForumImagePathListIndex(int forumImagePathListIndex) {
        this.forumImagePathListIndex = forumImagePathListIndex;
    }

    public Forum_PublishEntity getForumPublishEntity() {
        return forumPublishEntity;
    }

    public void setForumPublishEntity(Forum_PublishEntity forumPublishEntity) {
        this.forumPublishEntity = forumPublishEntity;
    }
}
