/*
 * Carries the share content a web page hands over: title, image URL, text, link, share type, a
 * direct string and, from the longer constructor, WxParams. The longer constructor delegates to
 * the eight-argument one, then sets wxParams and sets fromNewJs to true, so fromNewJs tells which
 * constructor built the event. Every field is set only during construction, and each group of
 * getters reads one field under several names.
 */
package com.melveto.forum.event.webevent;

import com.melveto.forum.entity.WxParams;

/**
 * What a web page (tag) wants shared; fromNewJs is true when it came through the newer
 * bridge call, which also carries the share type, the app link (direct) and the WeChat mini
 * program.
 */
public class SetShareInfoEvent {

    private String tag;
    private String functionName;
    private String title;
    private String imageUrl;
    private String content;
    private String link;
    private int shareType;
    private String direct;
    /**
     * Stays null unless the nine-argument constructor sets it.
     */
    private WxParams wxParams;
    /**
     * Stays false when the eight-argument constructor is used. isFromNewJs, isCallbackEnabled,
     * isNeedCallback and isSharable all return this one field.
     */
    private boolean fromNewJs;

    /**
     * Sets the eight shared fields. wxParams stays null and fromNewJs stays false, as Java's
     * defaults leave them.
     */
    public SetShareInfoEvent(String tag, String functionName, String title, String imageUrl, String content, String link, int shareType, String direct) {
        this.tag = tag;
        this.functionName = functionName;
        this.title = title;
        this.imageUrl = imageUrl;
        this.content = content;
        this.link = link;
        this.shareType = shareType;
        this.direct = direct;
    }

    public String getTag() {
        return tag;
    }

    public String getWebviewTag() {
        return tag;
    }

    public String getRequestTag() {
        return tag;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getCallbackName() {
        return functionName;
    }

    public String getCallbackId() {
        return functionName;
    }

    public String getShareCallbackName() {
        return functionName;
    }

    public String getTitle() {
        return title;
    }

    public String getThreadTitle() {
        return title;
    }

    public String getShareTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImage() {
        return imageUrl;
    }

    public String getShareImage() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return content;
    }

    public String getShareContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getShareLink() {
        return link;
    }

    public int getShareType() {
        return shareType;
    }

    public int getShareFlag() {
        return shareType;
    }

    public int getShareStyle() {
        return shareType;
    }

    public int getShareMode() {
        return shareType;
    }

    public int getShareSource() {
        return shareType;
    }

    /**
     * direct is returned by five differently named getters (getDirect, getDirectUrl, getShareUrl,
     * getPageUrl, getExtra), and none of them reads link.
     */
    public String getDirect() {
        return direct;
    }

    public String getDirectUrl() {
        return direct;
    }

    public String getShareUrl() {
        return direct;
    }

    public String getPageUrl() {
        return direct;
    }

    public String getExtra() {
        return direct;
    }

    public WxParams getWxParams() {
        return wxParams;
    }

    public boolean isFromNewJs() {
        return fromNewJs;
    }

    public boolean isCallbackEnabled() {
        return fromNewJs;
    }

    public boolean isNeedCallback() {
        return fromNewJs;
    }

    public boolean isSharable() {
        return fromNewJs;
    }

    /**
     * Calls this(...) first, as Java requires of a delegating constructor, then stores wxParams
     * and marks fromNewJs. For example, an event built this way reports isFromNewJs() true, while
     * getWxParams() is non-null only if the argument passed was non-null.
     */
    public SetShareInfoEvent(String tag, String functionName, String title, String imageUrl, String content, String link, int shareType, String direct, WxParams wxParams) {
        this(tag, functionName, title, imageUrl, content, link, shareType, direct);
        this.wxParams = wxParams;
        this.fromNewJs = true;
    }
}
