package com.melveto.forum.event.publish;

import com.melveto.forum.entity.forum.ForumPublishEntity;

import java.util.List;

/**
 * Posted when a forum post has been published: title is its tid, status its index in the send
 * queue, excerpt the fid and subtitle the thread title.
 */
public class ForumPublishDraft {

    private String title;
    private int status;
    private String excerpt;
    private String subtitle;
    private List<ForumPublishEntity> items;

    /**
     * Only the tid (title) and queue index (status) are fixed here. The fid, thread title and
     * items come later through setters.
     */
    public ForumPublishDraft(String title, int status) {
        this.title = title;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Alias of getTitle, because title holds the tid. Both return the same value.
     */
    public String getTid() {
        return title;
    }

    /**
     * Alias of getExcerpt, which holds the fid. It stays null until setExcerpt is called.
     */
    public String getFid() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /** The attachments (aids) the thread was published with. */
    public void setItems(List<ForumPublishEntity> items) {
        this.items = items;
    }
}
