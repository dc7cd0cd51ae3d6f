package com.melveto.forum.bean;

/**
 * Posted when a reply has been published: its JSON, whether it was a task (hasaffair) and the
 * replied post id.
 */
public class PublishSuccessEvent {

    private String content;
    private String listJson;
    private int hasaffair;
    private String postId;

    /**
     * All fields are set here, and nothing in the class changes them afterwards.
     */
    public PublishSuccessEvent(String content, String listJson, int hasaffair, String postId) {
        this.content = content;
        this.listJson = listJson;
        this.hasaffair = hasaffair;
        this.postId = postId;
    }
}
