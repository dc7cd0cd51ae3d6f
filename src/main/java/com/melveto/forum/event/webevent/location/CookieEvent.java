package com.melveto.forum.event.webevent.location;

/**
 * A web page (tag) hands cookies to the app.
 */
public class CookieEvent {

    private String tag;
    private String value;

    public String getTag() {
        return tag;
    }

    public String getWebviewTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }

    /**
     * getCookie and getUrl both return value, the cookies handed over, not a separate url.
     */
    public String getCookie() {
        return value;
    }

    public String getUrl() {
        return value;
    }
}
