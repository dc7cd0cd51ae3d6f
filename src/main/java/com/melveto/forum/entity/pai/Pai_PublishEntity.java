/*
 * Stores a post being published in a local ActiveAndroid table so it can be tracked through
 * compressing, uploading and publishing. Its image paths are child rows in a second table that
 * link back by foreign key. Mentioned users are kept as two comma-separated strings, one of ids
 * and one of names, matched by position. setAtUsersArray writes both strings from a MentionInfo
 * list, and getAtUsersList splits them back into a list, so both strings must be written together
 * to stay aligned.
 */
package com.melveto.forum.entity.pai;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.MentionInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "PaiPublish")
public class Pai_PublishEntity extends Model implements Serializable {

    public static final int STATE_COMPRESS = 1;//压缩图片
    public static final int STATE_UPLOAD = 2; //图片上传
    public static final int STATE_PUBLISH = 3; //发布中
    public static final int STATE_FAILURE = 4; //发布失败
    public static final int STATE_SUCCESS = 5; //发布成功

    @Column(name = "uid")
    private String uid;

    @Column(name = "content")
    private String content;

    @Column(name = "address")
    private String address;

    @Column(name = "longitude")
    private String longitude;

    @Column(name = "latitude")
    private String latitude;

    @Column(name = "atUserIds")
    private String atUserIds;

    @Column(name = "atContent")
    private String atContent;

    @Column(name = "atUserNames")
    private String atUserNames;

    /**
     * Holds one of the STATE_ constants above; nothing here checks that a value set through
     * setState lies between 1 and 5.
     */
    @Column(name = "state")
    private int state;

    /**
     * Kept as an int flag rather than a boolean, and isFromEdit returns the raw number.
     */
    @Column(name = "isFromEdit")
    private int isFromEdit;

    public int isFromEdit() {
        return isFromEdit;
    }

    public void setFromEdit(int fromEdit) {
        isFromEdit = fromEdit;
    }

    /**
     * Has no Column annotation, so this list lives only in memory and is separate from what
     * imagePaths() reads from the database.
     */
    private List<ImagePathEntity> imagePath;

    /**
     * Queries the ImagePath table for rows whose PaiPublish column points at this row, so it finds
     * images only after this entity and its image rows have been saved.
     */
    public List<ImagePathEntity> imagePaths() {
        return getMany(ImagePathEntity.class, "PaiPublish");
    }

    @Column(name = "video")
    private PublishVideoEntity video;

    public PublishVideoEntity getVideo() {
        return video;
    }

    public void setVideo(PublishVideoEntity video) {
        this.video = video;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public List<ImagePathEntity> getImagePath() {
        return imagePath;
    }

    public void setImagePath(List<ImagePathEntity> imagePath) {
        this.imagePath = imagePath;
    }

    public String getAtUserIds() {
        return atUserIds;
    }

    public void setAtUserIds(String atUserIds) {
        this.atUserIds = atUserIds;
    }

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public String getAtUserNames() {
        return atUserNames;
    }

    public void setAtUserNames(String atUserNames) {
        this.atUserNames = atUserNames;
    }


    /**
     * Splits on commas and parses each piece. An empty piece keeps the default 0, so "3,,7" gives
     * {3, 0, 7} and "" gives {0}. A non-numeric piece makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int[] getAtUserIdsArray() {
        String[] atUserId_strs = atUserIds.split(",");
        int[] atUserId_ints = new int[atUserId_strs.length];
        for (int i = 0; i < atUserId_strs.length; i++) {
            if (!StringUtils.isEmpty(atUserId_strs[i]))
                atUserId_ints[i] = Integer.parseInt(atUserId_strs[i]);
        }
        return atUserId_ints;
    }

    /**
     * Uses the same comma split as the ids, so positions line up only when no name itself contains
     * a comma.
     */
    public String[] getAtUserNamesArray() {
        return atUserNames.split(",");
    }

    /**
     * Pairs id i with name i, so the names string needs at least as many entries as the ids string
     * or indexing the names array throws; each entry gets "@" as its symbol.
     */
    public List<MentionInfo> getAtUsersList() {
        List<MentionInfo> atUsers = new ArrayList<>();
        int[] atUserId_ints = getAtUserIdsArray();
        String[] atUserNames_str = getAtUserNamesArray();
        for (int i = 0; i < atUserId_ints.length; i++) {
            MentionInfo mentionInfo = new MentionInfo();
            mentionInfo.setId(atUserId_ints[i]);
            mentionInfo.setName(atUserNames_str[i]);
            mentionInfo.setSymbol("@");
            atUsers.add(mentionInfo);
        }
        return atUsers;
    }

    /**
     * Replaces both stored strings, putting a comma between entries and none after the last. Ids 3
     * and 7 with names "a" and "b" become "3,7" and "a,b", and an empty list leaves both as "".
     */
    public void setAtUsersArray(List<MentionInfo> data) {
        atUserIds = "";
        atUserNames = "";
        StringBuilder atUserId_ids = new StringBuilder(atUserIds);
        StringBuilder atUserId_names = new StringBuilder(atUserNames);
        for (int i = 0; i < data.size(); i++) {
            if (i != data.size() - 1) {
                atUserId_ids.append(data.get(i).getId()).append(',');
                atUserId_names.append(data.get(i).getName()).append(',');
            } else {
                atUserId_ids.append(data.get(i).getId());
                atUserId_names.append(data.get(i).getName());
            }
        }

        atUserIds = atUserId_ids.toString();
        atUserNames = atUserId_names.toString();

    }


    /**
     * 图片数据
     */
    @Table(name = "ImagePath")
    public static class ImagePathEntity extends Model {


        /**
         * With CASCADE on delete and update, removing or re-keying the parent publish row carries
         * through to its image rows under the database's foreign key handling.
         */
        @Column(name = "PaiPublish", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
        private Pai_PublishEntity paiPublish;

        @Column(name = "path")
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public Pai_PublishEntity getPaiPublish() {
            return paiPublish;
        }

        public void setPaiPublish(Pai_PublishEntity paiPublish) {
            this.paiPublish = paiPublish;
        }


    }
}
