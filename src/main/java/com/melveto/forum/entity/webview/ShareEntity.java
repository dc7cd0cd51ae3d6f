/*
 * Carries the data for sharing one item: ids, title, link, text, image, source, share type and a
 * direct value. Callers build it with one of two constructors and can fill in the webview URL and
 * WxParams later through setters. Because it is Serializable, it can travel as one value, for
 * example as an intent extra.
 */
package com.melveto.forum.entity.webview;

import com.melveto.forum.entity.WxParams;

import java.io.Serializable;

public class ShareEntity implements Serializable{

    private String tid;
    private String title;
    private   String link;
    private  String content;
    private  String imageUrl;
    private   int from;
    private String  webviewUrl;
    private int pid;
    private int redPacketStatus;
    private int shareType;
    /**
     * Set only through setWxParams. Serializing a ShareEntity also serializes this field, so a
     * non-null WxParams must itself be serializable or serialization fails.
     */
    private WxParams wxParams;
    private String direct;
    /**
     * The shorter constructor leaves pid and redPacketStatus at 0 and leaves webviewUrl and
     * wxParams null.
     */
    public ShareEntity(String tid,String title,String link,String content,
                       String imageUrl,int from,int shareType,String direct){
        this.tid=tid;
        this.title=title;
        this.link=link;
        this.content=content;
        this.imageUrl=imageUrl;
        this.shareType=shareType;
        this.from=from;
        this.direct=direct;
    }
    /**
     * Same as the shorter constructor, but it also sets pid and redPacketStatus. webviewUrl and
     * wxParams still start as null.
     */
    public ShareEntity(String tid,String title,String link,String content,
                       String imageUrl,int from,int pid,int redPacketStatus,int shareType,String direct){
        this.tid=tid;
        this.title=title;
        this.link=link;
        this.content=content;
        this.imageUrl=imageUrl;
        this.from=from;
        this.pid=pid;
        this.redPacketStatus=redPacketStatus;
        this.shareType=shareType;
        this.direct=direct;
    }

    public WxParams getWxParams() {
        return wxParams;
    }

    public void setWxParams(WxParams wxParams) {
        this.wxParams = wxParams;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTid() {
        return tid;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketStatus(int redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    @Override
    public String toString() {
        return "ShareEntity{" +
                "tid='" + tid + '\'' +
                ", title='" + title + '\'' +
                ", link='" + link + '\'' +
                ", content='" + content + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", from=" + from +
                ", webviewUrl='" + webviewUrl + '\'' +
                ", pid=" + pid +
                ", redPacketStatus=" + redPacketStatus +
                ", shareType=" + shareType +
                ", direct=" + direct +
                '}';
    }
}
