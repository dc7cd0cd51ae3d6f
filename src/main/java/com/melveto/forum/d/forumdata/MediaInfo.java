/*
 * Mutable media description holding a name, a long timestamp, an int duration, a width and a
 * height. name and timestamp have setters but no getters, so outside code can only write them,
 * while duration, width and height have both.
 */
package com.melveto.forum.d.forumdata;

/**
 * 媒体信息
 */

public class MediaInfo {
    private String name;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private long timestamp;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private int duration;
    private int width;
    private int height;

    /**
     * The parameter named path is stored in name.
     */
    public void setName(String path) {
        this.name = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
