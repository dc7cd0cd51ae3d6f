package com.melveto.forum.entity.webview;

/** A page of the web view's history: its url, page title and the title the page's JavaScript set. */
public class WebviewTitleEntity {

    private String url;
    private String title;
    /**
     * Kept apart from title, so the two can differ for the same page. Either is null until set.
     */
    private String jsTitle;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJsTitle() {
        return jsTitle;
    }

    public void setJsTitle(String jsTitle) {
        this.jsTitle = jsTitle;
    }
}
