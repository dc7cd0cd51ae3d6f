/*
 * Mutable record of ids, texts, a link, an image url, several int values and an optional Android
 * Bitmap. The only constructor takes twelve values and assigns each one to the field of the same
 * name. authorId, isCollect and bitmap are not among them, so they start at 0, 0 and null and can
 * only be filled through their setters. Getters return the stored values as they are.
 */
package com.melveto.forum.entity.forum;

import android.graphics.Bitmap;

public class ForumShareEntity {
    private String tid;
    private int fid;
    private int pid;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    private int from;
    private int redPacketStatus;
    private int shareType;
    private String direct;
    /**
     * Not set by the constructor; it stays 0 until setAuthorId is called.
     */
    private int authorId;
    private int can_del;
    private int isCollect;
    /**
     * Holds a reference to the Bitmap, not a copy, so the Bitmap stays reachable for as long as
     * this entity is.
     */
    private Bitmap bitmap;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketStatus(int redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public int getCan_del() {
        return can_del;
    }

    public void setCan_del(int can_del) {
        this.can_del = can_del;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Declaring this constructor removes the implicit no-argument one, so every instance needs all
     * twelve values. The parameter order differs from the field order: can_del comes before fid
     * and pid. Six int parameters sit side by side (from, can_del, fid, pid, redPacketStatus,
     * shareType), so swapping any two of them still compiles. Callers must follow this exact
     * order.
     */
    public ForumShareEntity(String tid, String title, String link, String content, String imageUrl, int from,
                            int can_del, int fid, int pid, int redPacketStatus, int shareType, String direct) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
        this.can_del = can_del;
        this.fid = fid;
        this.pid = pid;
        this.redPacketStatus = redPacketStatus;
        this.shareType = shareType;
        this.direct = direct;
    }
}
