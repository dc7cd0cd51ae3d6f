package com.melveto.forum.util;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.melveto.forum.entity.UserDataEntity;

/**
 * The logged-in user. Login saves the server's user data as the one UserData row
 * (usersEntity.getData().save()); this reads that row once and keeps it, so the login survives a
 * restart, and clearUserData deletes it on logout (the next read takes the new login's row). No
 * row means nobody is logged in.
 */
public class UserManager {

    private static UserManager instance;

    /**
     * A single instance is shared by the whole app.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    private UserDataEntity userData;

    /**
     * The saved user, read once and then kept: every caller gets the same object, so a change made
     * through it (setPhone, setFaceurl...) shows at once on the screens holding it.
     */
    public UserDataEntity getUserData() {
        // Null is not cached. While nobody is logged in, or after a failed read, every call
        // queries the database again.
        if (userData == null) {
            try {
                // Only the first row is taken, even if there are more.
                userData = new Select().from(UserDataEntity.class).executeSingle();
            } catch (Exception e) {
                LogUtil.e("UserManager", "read user: " + e);
            }
        }
        return userData;
    }

    public UserDataEntity getUserDataEntity() {
        return getUserData();
    }

    public boolean isLogin() {
        return getUserData() != null;
    }

    /**
     * The cache is cleared before all rows are deleted. Screens still holding the old object keep
     * its values.
     */
    public void clearUserData() {
        userData = null;
        new Delete().from(UserDataEntity.class).execute();
    }

    public int getUid2() {
        UserDataEntity data = getUserData();
        // With nobody logged in, int getters give 0, string getters "" and getId2 null.
        return data == null ? 0 : data.getUid();
    }

    public int getUid() {
        return getUid2();
    }

    public int getUserId() {
        return getUid2();
    }

    public int getLoginUid() {
        return getUid2();
    }

    /** The database id of the saved user row. */
    public Long getId2() {
        UserDataEntity data = getUserData();
        return data == null ? null : data.getId();
    }

    public String getUsername2() {
        UserDataEntity data = getUserData();
        return data == null ? "" : data.getUsername();
    }

    public String getUsername() {
        return getUsername2();
    }

    public String getUserName() {
        return getUsername2();
    }

    public String getNickname2() {
        UserDataEntity data = getUserData();
        return data == null ? "" : data.getNickname();
    }

    public String getFaceUrl() {
        UserDataEntity data = getUserData();
        return data == null ? "" : data.getFaceurl();
    }

    public String getAvatar() {
        return getFaceUrl();
    }

    public int getGender2() {
        UserDataEntity data = getUserData();
        return data == null ? 0 : data.getGender();
    }

    public int getCover2() {
        UserDataEntity data = getUserData();
        return data == null ? 0 : data.getCover();
    }

    public String getPhone2() {
        UserDataEntity data = getUserData();
        return data == null ? "" : data.getPhone();
    }

    public String getPhone() {
        return getPhone2();
    }

    public String getIntelCode2() {
        UserDataEntity data = getUserData();
        return data == null ? "" : data.getIntelCode();
    }

    /** The login token the server gave; requests send it in the "token" header. */
    public String getBbsToken() {
        UserDataEntity data = getUserData();
        return data == null ? "" : data.getBbs_token();
    }

    public String getBbsCookieValue() {
        return getBbsToken();
    }

    public String getLoginToken() {
        return getBbsToken();
    }

    /** The chat password, kept with the user. */
    public String getEasemob2() {
        UserDataEntity data = getUserData();
        return data == null ? "" : data.getEasemob();
    }

    /**
     * Changes the shared object and saves its row. Nothing happens when nobody is logged in.
     */
    public void setEasemob(String easemob) {
        UserDataEntity data = getUserData();
        if (data != null) {
            data.setEasemob(easemob);
            data.save();
        }
    }
}
