package com.melveto.forum.event.upload;

/**
 * Posted when a forum post from a web page has been published.
 */
public class UploadPublishForumSuccessEvent {

    /**
     * No constructor or setters, so all three fields stay null unless filled from outside this
     * class.
     */
    private String tid;
    private String fid;
    private String title;

    public String getTid() {
        return tid;
    }

    public String getFid() {
        return fid;
    }

    public String getTitle() {
        return title;
    }
}
