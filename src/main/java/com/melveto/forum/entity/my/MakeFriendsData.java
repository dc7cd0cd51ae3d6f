/*
 * Holds a whole dating profile as nested Serializable beans. UserInfo carries the details as
 * display Strings. UserInfoStatus carries one int per detail it lists, Liker describes one user in
 * liker_list, and ProfilePercent wraps a single int. The outer object links these with photo and
 * tag lists, the shared AudioInfoEntity, and int fields about the viewer. Java serialization
 * writes the whole object graph, so each nested class declared here implements Serializable; a
 * field of a non-serializable type would make serialization fail at runtime.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;
import java.util.List;

/**
 * A user's dating profile (meet/view of user/jiaoyou-info): details, photos, voice intro, tags, likers and what the viewer may see.
 */
public class MakeFriendsData implements Serializable {

    /**
     * Despite its name, list holds one UserInfo object, not a collection.
     */
    private UserInfo list;
    /**
     * list_visible matches list field by field, but only for the eight details UserInfoStatus
     * declares. Gender, birthday, height, want_gender and age have no entry there.
     */
    private UserInfoStatus list_visible;
    private List<PhotoInfoEntity> photos;
    /**
     * photos_num is carried separately from photos, so it need not equal photos.size(), and
     * nothing here keeps the two in step.
     */
    private int photos_num;
    private AudioInfoEntity audio;
    private String declaration;
    /**
     * declaration_status is an int beside the declaration text, and this class defines no values
     * for it.
     */
    private int declaration_status;
    private List<TagsData> tags;
    /**
     * liker_count is a String, while liker_list is a list, so the count is text and is not derived
     * from the list's size.
     */
    private List<Liker> liker_list;
    private String liker_count;
    /**
     * once_like and the int fields below stay 0 unless they are set, so a missing value cannot be
     * told apart from a real 0.
     */
    private int once_like;
    /**
     * distance is kept as text, so the caller must parse any number in it.
     */
    private String distance;
    private int is_friend;
    /**
     * join_status and join_status_me are separate ints, and this class does not relate one to the
     * other.
     */
    private int join_status;
    private int join_status_me;
    private int privacy_status;
    /**
     * review_status_me has no counterpart without the _me suffix in this class.
     */
    private int review_status_me;
    /**
     * sync_avatar and privacy_status have the same names and int type as in EditInfoEntity, so
     * they can be copied into an edit form directly.
     */
    private int sync_avatar;
    /**
     * profile_percent is an object that wraps one int rather than a bare int. It is null until
     * set, so it must be checked before getPercent_int is called.
     */
    private ProfilePercent profile_percent;

    /**
     * Returns the same UserInfo instance, not a copy, so changes made through it alter this
     * profile.
     */
    public UserInfo getList() {
        return list;
    }

    public void setList(UserInfo list) {
        this.list = list;
    }

    public UserInfoStatus getList_visible() {
        return list_visible;
    }

    public void setList_visible(UserInfoStatus list_visible) {
        this.list_visible = list_visible;
    }

    /**
     * Returns the list itself, so changes made through it alter this object.
     */
    public List<PhotoInfoEntity> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInfoEntity> photos) {
        this.photos = photos;
    }

    public int getPhotos_num() {
        return photos_num;
    }

    public void setPhotos_num(int photos_num) {
        this.photos_num = photos_num;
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

    public int getDeclaration_status() {
        return declaration_status;
    }

    public void setDeclaration_status(int declaration_status) {
        this.declaration_status = declaration_status;
    }

    public List<TagsData> getTags() {
        return tags;
    }

    public void setTags(List<TagsData> tags) {
        this.tags = tags;
    }

    public List<Liker> getLiker_list() {
        return liker_list;
    }

    public void setLiker_list(List<Liker> liker_list) {
        this.liker_list = liker_list;
    }

    public String getLiker_count() {
        return liker_count;
    }

    public void setLiker_count(String liker_count) {
        this.liker_count = liker_count;
    }

    public int getOnce_like() {
        return once_like;
    }

    public void setOnce_like(int once_like) {
        this.once_like = once_like;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public int getJoin_status() {
        return join_status;
    }

    public void setJoin_status(int join_status) {
        this.join_status = join_status;
    }

    public int getJoin_status_me() {
        return join_status_me;
    }

    public void setJoin_status_me(int join_status_me) {
        this.join_status_me = join_status_me;
    }

    public int getPrivacy_status() {
        return privacy_status;
    }

    public void setPrivacy_status(int privacy_status) {
        this.privacy_status = privacy_status;
    }

    public int getReview_status_me() {
        return review_status_me;
    }

    public void setReview_status_me(int review_status_me) {
        this.review_status_me = review_status_me;
    }

    public int getSync_avatar() {
        return sync_avatar;
    }

    public void setSync_avatar(int sync_avatar) {
        this.sync_avatar = sync_avatar;
    }

    public ProfilePercent getProfile_percent() {
        return profile_percent;
    }

    public void setProfile_percent(ProfilePercent profile_percent) {
        this.profile_percent = profile_percent;
    }

    /**
     * Every detail here is a String, including height, weight and age, so any numeric use needs
     * parsing; EditInfoEntity holds the editable details as ints.
     */
    public static class UserInfo implements Serializable {

        private String gender;
        private String birthday;
        private String height;
        private String weight;
        private String education;
        private String job;
        private String income;
        private String house;
        private String car;
        private String marital_status;
        private String want_gender;
        /**
         * EditInfoEntity has no field for age or constellation, so these two cannot be sent back
         * through it.
         */
        private String age;
        private String constellation;

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getHouse() {
            return house;
        }

        public void setHouse(String house) {
            this.house = house;
        }

        public String getCar() {
            return car;
        }

        public void setCar(String car) {
            this.car = car;
        }

        public String getMarital_status() {
            return marital_status;
        }

        public void setMarital_status(String marital_status) {
            this.marital_status = marital_status;
        }

        public String getWant_gender() {
            return want_gender;
        }

        public void setWant_gender(String want_gender) {
            this.want_gender = want_gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

    }

    /**
     * Holds one int per detail, named like the matching UserInfo fields, so a screen can find the
     * value for a detail by its name.
     */
    public static class UserInfoStatus implements Serializable {

        private int constellation;
        private int weight;
        private int education;
        private int job;
        private int income;
        private int house;
        private int car;
        private int marital_status;

        public int getConstellation() {
            return constellation;
        }

        public void setConstellation(int constellation) {
            this.constellation = constellation;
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

    }

    /**
     * Describes one entry of liker_list; user_id is an int, while liked_times is a String.
     */
    public static class Liker implements Serializable {

        private int user_id;
        private String user_name;
        private String avatar;
        /**
         * liked_times is text, so it must be parsed before any numeric use.
         */
        private String liked_times;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLiked_times() {
            return liked_times;
        }

        public void setLiked_times(String liked_times) {
            this.liked_times = liked_times;
        }

    }

    /**
     * Wraps a single int so the reply can nest it as an object; as an int, percent_int holds whole
     * numbers only.
     */
    public static class ProfilePercent implements Serializable {

        private int percent_int;

        public int getPercent_int() {
            return percent_int;
        }

        public void setPercent_int(int percent_int) {
            this.percent_int = percent_int;
        }

    }

}
