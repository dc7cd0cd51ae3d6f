/*
 * Persists drafts through ActiveAndroid as MyDraft rows, with each draft image as a separate
 * MyDraftImage row that holds its draft's id. The full constructor builds a ready-to-save draft.
 * It turns null text fields into empty strings, flattens the mentioned users into two
 * comma-separated columns, and stamps the current time. getAtUsersList rebuilds MentionInfo
 * objects from those two columns.
 */
package com.melveto.forum.entity.my;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.MentionInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 草稿箱的一条草稿 (type 0: 帖子, 1: 本地圈). pid is the id of the publish row the draft was made
 * for (Forum_PublishEntity / Pai_PublishEntity), -1 for a plain draft; state 0 is a saved draft,
 * 1 a publish that failed; read 0 is a draft the user hasn't seen in the draft box yet.
 */
@Table(name = "MyDraft")
public class MyDraftEntity extends Model {
    @Column(name = "uid")
    private String uid;
    @Column(name = "title")
    private String title;
    @Column(name = "content")
    private String content;
    @Column(name = "atContent")
    private String atContent;
    @Column(name = "type")
    private int type;
    @Column(name = "typeId")
    private String typeId;
    @Column(name = "typeString")
    private String typeString;
    @Column(name = "imageUrl")
    private String imageUrl;
    @Column(name = "imageType")
    private int imageType;
    @Column(name = "state")
    private int state;
    @Column(name = "pid")
    private Long pid;
    @Column(name = "isRead")
    private int read;
    @Column(name = "address")
    private String address;
    @Column(name = "longitude")
    private String longitude;
    @Column(name = "latitude")
    private String latitude;
    @Column(name = "longClickPublishText")
    private boolean longClickPublishText;
    @Column(name = "joinMeet")
    private boolean joinMeet;
    @Column(name = "atUserIds")
    private String atUserIds;
    @Column(name = "atUserNames")
    private String atUserNames;
    @Column(name = "time")
    private long time;

    /**
     * ActiveAndroid needs a no-argument constructor to create instances when it loads rows.
     */
    public MyDraftEntity() {
    }

    public MyDraftEntity(String uid, String title, String content, String atContent, int type, String typeId,
                         String typeString, String imageUrl, int imageType, int state, Long pid, int read,
                         String address, String longitude, String latitude, boolean longClickPublishText,
                         boolean joinMeet, List<MentionInfo> atUsers) {
        this.uid = uid;
        // Only title, content, atContent and imageUrl are turned from null into ""; typeId,
        // typeString, address and the coordinates stay null if null is passed.
        this.title = title == null ? "" : title;
        this.content = content == null ? "" : content;
        this.atContent = atContent == null ? "" : atContent;
        this.type = type;
        this.typeId = typeId;
        this.typeString = typeString;
        this.imageUrl = imageUrl == null ? "" : imageUrl;
        this.imageType = imageType;
        this.state = state;
        this.pid = pid;
        this.read = read;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.longClickPublishText = longClickPublishText;
        this.joinMeet = joinMeet;
        // Ids and names are appended in the same order, with a comma before every entry but the
        // first. For example, mentions with ids 5 and 9 and names Ann and Bo give "5,9" and
        // "Ann,Bo", and a null or empty atUsers gives two empty strings.
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        if (atUsers != null) {
            for (int i = 0; i < atUsers.size(); i++) {
                ids.append(i == 0 ? "" : ",").append(atUsers.get(i).getId());
                names.append(i == 0 ? "" : ",").append(atUsers.get(i).getName());
            }
        }
        this.atUserIds = ids.toString();
        this.atUserNames = names.toString();
        // The time is the moment the object is built, not the moment it is saved.
        this.time = System.currentTimeMillis();
    }

    public Long getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAtContent() {
        return atContent;
    }

    public int getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeString() {
        return typeString;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageType() {
        return imageType;
    }

    /**
     * Builds a new Date from the stored milliseconds on each call.
     */
    public Date getTime() {
        return new Date(time);
    }

    public boolean isLongClickPublishText() {
        return longClickPublishText;
    }

    public boolean isJoinMeet() {
        return joinMeet;
    }

    /** The mentioned users, ids and names paired by index; none for a draft without mentions. */
    public List<MentionInfo> getAtUsersList() {
        List<MentionInfo> atUsers = new ArrayList<>();
        // An empty or missing id column means no mentions, and an empty list is returned rather
        // than null.
        if (StringUtils.isEmpty(atUserIds)) {
            return atUsers;
        }
        String[] ids = atUserIds.split(",");
        // split drops trailing empty strings, so names "Ann," yields one element; index 1 then
        // falls back to an empty name below.
        String[] names = atUserNames == null ? new String[0] : atUserNames.split(",");
        for (int i = 0; i < ids.length; i++) {
            MentionInfo mentionInfo = new MentionInfo();
            // An empty id segment, as in "5,,9", becomes id 0, and a segment that is not a number
            // makes Integer.parseInt throw NumberFormatException.
            mentionInfo.setId(StringUtils.isEmpty(ids[i]) ? 0 : Integer.parseInt(ids[i]));
            mentionInfo.setName(i < names.length ? names[i] : "");
            // symbol is always set to "@", because the stored columns keep no symbol.
            mentionInfo.setSymbol("@");
            atUsers.add(mentionInfo);
        }
        return atUsers;
    }

    /** 草稿的一张图片 */
    @Table(name = "MyDraftImage")
    public static class ImageEntity extends Model {
        /**
         * draftId is a plain Long column, not a Model reference, so the link to a draft holds only
         * as long as callers store that draft's id here.
         */
        @Column(name = "draftId")
        private Long draftId;
        @Column(name = "imageUrl")
        private String imageUrl;

        /**
         * ActiveAndroid also needs this no-argument constructor to load image rows.
         */
        public ImageEntity() {
        }

        public ImageEntity(String imageUrl, Long draftId) {
            this.imageUrl = imageUrl;
            this.draftId = draftId;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
