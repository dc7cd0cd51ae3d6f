/*
 * Holds a URL fixed at construction, plus a loaded flag that starts false and changes through
 * setLoaded.
 */
package com.melveto.forum.d.forumdata;

/**
 * 论坛链接
 */

public class ForumLink {
    public boolean isLoaded() {
        return loaded;
    }

    private boolean loaded;

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getUrl() {
        return url;
    }

    private String url;

    /**
     * The argument named id is stored as the url.
     */
    public ForumLink(String id) {
        this.url = id;
    }
}
