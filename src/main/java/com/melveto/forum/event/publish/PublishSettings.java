package com.melveto.forum.event.publish;

/**
 * Result of an avatar upload to the cloud: title is the screen that asked (fromType), enabled
 * whether it worked, content the uploaded key, priority and level the image height and width.
 */
public class PublishSettings {

    private int priority;
    private int level;
    private String title;
    private String content;
    private boolean enabled;

    public String getTitle() {
        return title;
    }

    /**
     * Alias of getTitle, so the screen that asked is read from the same field.
     */
    public String getFromType() {
        return title;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Alias of getEnabled. enabled defaults to false, so an event that was never set reads as a
     * failed upload.
     */
    public boolean isSuccess() {
        return enabled;
    }

    public String getContent() {
        return content;
    }

    /**
     * Alias of getContent, the uploaded key.
     */
    public String getPath() {
        return content;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
