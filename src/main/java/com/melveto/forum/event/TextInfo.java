package com.melveto.forum.event;

/**
 * A web page asks to open another page: url, title and subtitle, tag of the asking page and
 * its JS callback.
 */
public class TextInfo {

    private String tag;
    private String functionName;
    private String url;
    private String title;
    private String subtitle;

    public String getTag() {
        return tag;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
