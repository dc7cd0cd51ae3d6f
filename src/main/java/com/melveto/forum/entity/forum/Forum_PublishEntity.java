/*
 * ActiveAndroid rows for a thread being published: one ForumPublish row holds the user, forum,
 * title, content and type and sort ids. Any number of ForumImagePath rows point back at their
 * parent through the forumimagepath column. imagePaths reads those children with getMany, and
 * DraftService.deletePublish removes them before the parent row.
 */
package com.melveto.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.util.List;

@Table(name = "ForumPublish")
public class Forum_PublishEntity extends Model {
    @Column(name = "uid")
    private String uid;
    /**
     * Integer, so it can be null, while typeid and sortid are ints that default to 0 in a new row.
     */
    @Column(name = "fid")
    private Integer fid;
    @Column(name = "fname")
    private String fname;
    @Column(name = "cid")
    private String cid;
    @Column(name = "forumTitle")
    private String forumTitle;
    @Column(name = "forumContent")
    private String forumContent;
    @Column(name = "typeid")
    private int typeid;
    @Column(name = "sortid")
    private int sortid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getFid() {
        return fid;
    }

    public void setFid(Integer fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }

    public String getForumContent() {
        return forumContent;
    }

    public void setForumContent(String forumContent) {
        this.forumContent = forumContent;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public List<ForumImagePathEntity> imagePaths() {
        // Selects the ForumImagePath rows whose forumimagepath column holds this row's id.
        return getMany(ForumImagePathEntity.class, "forumimagepath");
    }

    /**
     * A child table whose rows are saved on their own; the parent must be saved first so there is
     * an id to point to.
     */
    @Table(name = "ForumImagePath")
    public static class ForumImagePathEntity extends Model {
        /**
         * Stored as the parent row's id.
         */
        @Column(name = "forumimagepath")
        private Forum_PublishEntity forumPublish;
        @Column(name = "localImagePath")
        private String localImagePath;
        @Column(name = "aid")
        private String aid;

        public Forum_PublishEntity getForumPublish() {
            return forumPublish;
        }

        public void setForumPublish(Forum_PublishEntity forumPublish) {
            this.forumPublish = forumPublish;
        }

        public String getLocalImagePath() {
            return localImagePath;
        }

        public void setLocalImagePath(String localImagePath) {
            this.localImagePath = localImagePath;
        }

        public String getAid() {
            return aid;
        }
    }
}
