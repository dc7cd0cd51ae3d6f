/*
 * Holds what one reply upload needs: the local compressed-file path, a map key and list index that
 * locate a path entry, and the reply entity it belongs to, each stored and returned unchanged.
 */
package com.melveto.forum.entity.service;

import com.melveto.forum.entity.forum.ForumReplyEntity;

public class ForumReplyUploadFileEntity {
    private String localCompressionPath;
    /**
     * Nullable Long, while the list index beside it is a primitive that reads 0 when unset.
     */
    private Long forumReplyPathMapKey;
    private int forumReplyPathListIndex;
    private ForumReplyEntity forumReplyEntity;

    public Long getForumReplyPathMapKey() {
        return forumReplyPathMapKey;
    }

    public void setForumReplyPathMapKey(Long forumReplyPathMapKey) {
        this.forumReplyPathMapKey = forumReplyPathMapKey;
    }

    public int getForumReplyPathListIndex() {
        return forumReplyPathListIndex;
    }

    public void setForumReplyPathListIndex(int forumReplyPathListIndex) {
        this.forumReplyPathListIndex = forumReplyPathListIndex;
    }

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }

    public ForumReplyEntity getForumReplyEntity() {
        return forumReplyEntity;
    }

    public void setForumReplyEntity(ForumReplyEntity forumReplyEntity) {
        this.forumReplyEntity = forumReplyEntity;
    }
}
