/*
 * Carries the result of publishing a pai to listeners: the constructor fixes the id and share
 * data, and setters may add the queue position and media urls before the event is posted.
 */
package com.melveto.forum.event.publish;

/**
 * Posted when a pai has been published: its id, share url, share image and link.
 */
public class UploadPaiSuccessEvent {

    /**
     * Read through getId and getSid alike.
     */
    private int id;
    private String shareUrl;
    private String shareImg;
    private String direct;
    /**
     * Returned by getPublishAgainIndex; it stays 0 unless setPosition is called before posting, so
     * a listener can't tell an unset value from index 0.
     */
    private int position;
    private String videoUrl;
    private String coverUrl;

    public UploadPaiSuccessEvent(int id, String shareUrl, String shareImg, String direct) {
        this.id = id;
        this.shareUrl = shareUrl;
        this.shareImg = shareImg;
        this.direct = direct;
    }

    public int getId() {
        return id;
    }

    public int getSid() {
        return id;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getDirect() {
        return direct;
    }

    public int getPublishAgainIndex() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
