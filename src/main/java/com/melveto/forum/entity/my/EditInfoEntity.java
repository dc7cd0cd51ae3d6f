/*
 * Collects the dating-profile form as one Serializable bean that screens fill through setters and
 * then send. Choices such as education, job or income are held as int codes and the birthday as a
 * double. This differs from MakeFriendsData.UserInfo, which carries the same details as display
 * Strings. photos starts as an empty list, so a new instance can take photos without a null check,
 * while tags and audio stay null until they are set.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The dating profile being edited, sent to meet/edit.
 */
public class EditInfoEntity implements Serializable {

    /**
     * setPhotos replaces this list outright, and it can replace it with null.
     */
    private List<PhotoInfoEntity> photos = new ArrayList<>(); // the edit screen adds the loaded photos to it
    /**
     * photo_del_ids is a single String rather than a list, so the caller must pack several ids
     * into it.
     */
    private String photo_del_ids;
    /**
     * sync_avatar is an int here and in MakeFriendsData, and this class defines no values for it.
     */
    private int sync_avatar;
    private AudioInfoEntity audio;
    private String declaration;
    /**
     * Unlike photos, tags stays null until setTags is called.
     */
    private List<TagsData> tags;
    private int gender;
    /**
     * birthday is a double, not a date, and the unit it counts is set by whoever fills it.
     */
    private double birthday;
    private int height;
    private int weight;
    private int education;
    private int job;
    private int income;
    private int want_gender;
    private int house;
    private int car;
    private int marital_status;
    /**
     * privacy_status is also an int in MakeFriendsData, so it can be copied between the two
     * without conversion.
     */
    private int privacy_status;
    /**
     * basicModify has no counterpart in MakeFriendsData and defaults to false.
     */
    private boolean basicModify;

    public List<PhotoInfoEntity> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInfoEntity> photos) {
        this.photos = photos;
    }

    public String getPhoto_del_ids() {
        return photo_del_ids;
    }

    public void setPhoto_del_ids(String photo_del_ids) {
        this.photo_del_ids = photo_del_ids;
    }

    public int getSync_avatar() {
        return sync_avatar;
    }

    public void setSync_avatar(int sync_avatar) {
        this.sync_avatar = sync_avatar;
    }

    public AudioInfoEntity getAudio() {
        return audio;
    }

    public void setAudio(AudioInfoEntity audio) {
        this.audio = audio;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public List<TagsData> getTags() {
        return tags;
    }

    public void setTags(List<TagsData> tags) {
        this.tags = tags;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public double getBirthday() {
        return birthday;
    }

    public void setBirthday(double birthday) {
        this.birthday = birthday;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getJob() {
        return job;
    }

    public void setJob(int job) {
        this.job = job;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getWant_gender() {
        return want_gender;
    }

    public void setWant_gender(int want_gender) {
        this.want_gender = want_gender;
    }

    public int getHouse() {
        return house;
    }

    public void setHouse(int house) {
        this.house = house;
    }

    public int getCar() {
        return car;
    }

    public void setCar(int car) {
        this.car = car;
    }

    public int getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(int marital_status) {
        this.marital_status = marital_status;
    }

    public int getPrivacy_status() {
        return privacy_status;
    }

    public void setPrivacy_status(int privacy_status) {
        this.privacy_status = privacy_status;
    }

    public boolean isBasicModify() {
        return basicModify;
    }

    public void setBasicModify(boolean basicModify) {
        this.basicModify = basicModify;
    }

}
