/*
 * Groups two int ids with two lists: attachment entries that each hold an aid string, and image
 * entries that each pair a path and a binary string with one attachment entry. Both nested types
 * are static, so they can be built without an outer instance. Setters keep the caller's list
 * reference, so later changes to that list show here.
 */
package com.melveto.forum.entity.forum;

import java.util.ArrayList;

public class ForumReplyEntity {
    private int fid;
    private int pid;
    /**
     * Null until set; a caller must check for null before iterating.
     */
    private ArrayList<FlashAttEntity> flashatt;
    private ArrayList<ReplyImageEntity> replyImageList;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public ArrayList<FlashAttEntity> getFlashatt() {
        return flashatt;
    }

    public void setFlashatt(ArrayList<FlashAttEntity> flashatt) {
        this.flashatt = flashatt;
    }

    public ArrayList<ReplyImageEntity> getReplyImageList() {
        return replyImageList;
    }

    public void setReplyImageList(ArrayList<ReplyImageEntity> replyImageList) {
        this.replyImageList = replyImageList;
    }


    public static class FlashAttEntity {
        private String aid;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }

    public static class ReplyImageEntity {
        private String path;
        private String binary;
        /**
         * Uses the same FlashAttEntity type as the outer flashatt list, so one attachment object
         * can be referenced from both places.
         */
        private FlashAttEntity flashAttEntity;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getBinary() {
            return binary;
        }

        public void setBinary(String binary) {
            this.binary = binary;
        }

        public FlashAttEntity getFlashAttEntity() {
            return flashAttEntity;
        }

        public void setFlashAttEntity(FlashAttEntity flashAttEntity) {
            this.flashAttEntity = flashAttEntity;
        }
    }
}
