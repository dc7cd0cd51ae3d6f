/*
 * Stores one text entry in the AddImgText table through ActiveAndroid: its input, hint name,
 * position, draftId, failId, an atContent text and mentioned user ids. Mentions are kept twice, as
 * the stored comma-joined atUids string and as the in-memory int array. setAtUidsArray writes both
 * forms at once. Images collect in imagePath through addImage.
 */
package com.melveto.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.util.ArrayList;
import java.util.List;

@Table(name = "AddImgText")
public class AddImgTextEntity extends Model {
    @Column(name = "uid")
    private String uid;
    @Column(name = "inputContent")
    private String inputContent;
    @Column(name = "hintName")
    private String hintName;
    @Column(name = "position")
    private int position;
    @Column(name = "draftId")
    private Long draftId;
    @Column(name = "failId")
    private Long failId;
    @Column(name = "atContent")
    private String atContent;
    @Column(name = "atUids")
    private String atUids;
    private int[] atUidsInt;
    private List<ForumQiNiuKeyEntity> imagePath = new ArrayList<>();

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getInputContent() {
        return inputContent;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public String getHintName() {
        return hintName;
    }

    public void setHintName(String hintName) {
        this.hintName = hintName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Long getDraftId() {
        return draftId;
    }

    public void setDraftId(Long draftId) {
        this.draftId = draftId;
    }

    public Long getFailId() {
        return failId;
    }

    public void setFailId(Long failId) {
        this.failId = failId;
    }

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public String getAtUids() {
        return atUids;
    }

    public void setAtUids(String atUids) {
        this.atUids = atUids;
    }

    public int[] getAtUidsInt() {
        return atUidsInt;
    }

    public void setAtUidsInt(int[] atUidsInt) {
        this.atUidsInt = atUidsInt;
    }

    public List<ForumQiNiuKeyEntity> getImagePath() {
        return imagePath;
    }

    public void setImagePath(List<ForumQiNiuKeyEntity> imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Keeps both forms in step, which setAtUids and setAtUidsInt alone do not. For example, {3,
     * 15, 42} gives "3,15,42", an empty array gives an empty string, and null stores a null array
     * with an empty string. The array is kept by reference, so later changes to the caller's array
     * show in atUidsInt but not in atUids.
     */
    public void setAtUidsArray(int[] uids) {
        this.atUidsInt = uids;
        StringBuilder builder = new StringBuilder();
        if (uids != null) {
            for (int i = 0; i < uids.length; i++) {
                builder.append(i == 0 ? "" : ",").append(uids[i]);
            }
        }
        this.atUids = builder.toString();
    }
    
    /**
     * Recreates the list when setImagePath(null) left it null, so adding an image never hits a
     * missing list.
     */
    public void addImage(ForumQiNiuKeyEntity image) {
        if (imagePath == null) {
            imagePath = new ArrayList<>();
        }
        imagePath.add(image);
    }
}
