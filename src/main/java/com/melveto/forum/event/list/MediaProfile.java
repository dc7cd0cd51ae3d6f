/*
 * Holds one dating-profile change as a mutable bag: the poster sets type and only the fields that
 * item needs, and a listener reads type first to choose which getter holds the value. Fields left
 * unset keep their defaults, null or 0.
 */
package com.melveto.forum.event.list;

import com.melveto.forum.entity.my.AudioInfoEntity;
import com.melveto.forum.entity.my.BasicInfoEntity;
import com.melveto.forum.entity.my.PhotoInfoEntity;

/**
 * A change of the dating profile: type says which item (11-15 photos and voice, 17 gender, 18
 * basic info, 19 upload failed), the other fields carry its value.
 */
public class MediaProfile {

    /**
     * Which item changed; setType and setIndex both write it, so either can be used and the later
     * call wins.
     */
    private int type;
    private String content;
    private int position;
    private String filePath;
    private PhotoInfoEntity photoInfo;
    private AudioInfoEntity audioInfo;
    private BasicInfoEntity basicInfo;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getPosition() {
        return position;
    }

    public String getFilePath() {
        return filePath;
    }

    public PhotoInfoEntity getPhotoInfo() {
        return photoInfo;
    }

    public AudioInfoEntity getAudioInfo() {
        return audioInfo;
    }

    public BasicInfoEntity getBasicInfo() {
        return basicInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIndex(int type) {
        this.type = type;
    }

    /**
     * setLabel fills content and setTitle fills filePath, read back through getContent and
     * getFilePath.
     */
    public void setLabel(String content) {
        this.content = content;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Overloaded on argument type, so the compiler picks which field is filled; a bare null
     * argument needs a cast to choose.
     */
    public void setData(PhotoInfoEntity photoInfo) {
        this.photoInfo = photoInfo;
    }

    public void setData(AudioInfoEntity audioInfo) {
        this.audioInfo = audioInfo;
    }

    public void setAudioInfo(AudioInfoEntity audioInfo) {
        this.audioInfo = audioInfo;
    }

    public void setBasicInfo(BasicInfoEntity basicInfo) {
        this.basicInfo = basicInfo;
    }
}
