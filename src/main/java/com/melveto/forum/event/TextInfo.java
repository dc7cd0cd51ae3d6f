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

    /**
     * A QR scan's result for the web page named by tag: content (or the cancel mark
     * "qianfan##1024") goes back to its JS callback functionName. Pages read the tag also as the
     * title and the callback also as the subtitle.
     */
    public TextInfo(String tag, String functionName, String content) {
        // Fixed after construction. There are no setters, so tag and title stay equal, as do
        // functionName and subtitle.
        this.tag = tag;
        this.title = tag;
        this.functionName = functionName;
        this.subtitle = functionName;
        // The scan content is kept in url, so getUrl and getContent return the same value.
        this.url = content;
    }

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
