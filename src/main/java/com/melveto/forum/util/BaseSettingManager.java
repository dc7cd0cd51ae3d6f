/*
 * Holds one process-wide copy of the server's base settings, mirrored in the preferences as JSON.
 * setBaseSettingData puts a new copy in memory and in the preferences and notifies the single
 * listener. loadBaseSetting fills the memory copy from the preferences the first time it is
 * needed, so readers see the last saved settings before the server answers. The getters read
 * through baseSettingOrEmpty, which substitutes a blank entity when nothing is stored, so they
 * return that entity's field defaults instead of failing.
 */
package com.melveto.forum.util;

import com.alibaba.fastjson.JSON;
import com.melveto.forum.entity.home.BaseSettingDataEntity;

/**
 * The site's base settings as the server last sent them (the main tab loads them at start;
 * several screens reload them). They are kept in the preferences as JSON, so they are there
 * at the next start before the server answers. A screen waiting for them sets itself as the
 * listener and hears onBaseSettingSucceed when new settings arrive.
 */
public class BaseSettingManager {

    /**
     * Preference key of the JSON copy; if it changes, settings saved under the old key are no
     * longer read.
     */
    private static final String KEY = "base_setting_json";
    private static BaseSettingManager instance;
    /**
     * In-memory copy; null until set or read back from the preferences.
     */
    private BaseSettingDataEntity data;
    /**
     * Only one listener is held, and setting another replaces the previous one.
     */
    private BaseSettingListener listener;

    public interface BaseSettingListener {
        void onBaseSettingSucceed(boolean success);
    }

    public static BaseSettingManager getInstance() {
        // Checks again under the class lock so two threads racing here build only one instance.
        if (instance == null) {
            synchronized (BaseSettingManager.class) {
                if (instance == null) {
                    instance = new BaseSettingManager();
                }
            }
        }
        return instance;
    }

    public void setListener(BaseSettingListener listener) {
        this.listener = listener;
        // a screen that starts listening after the settings arrived hears of them at once
        if (listener != null && loadBaseSetting() != null) {
            listener.onBaseSettingSucceed(true);
        }
    }

    /** Keeps the new settings and tells the waiting screen. */
    public void setBaseSettingData(BaseSettingDataEntity data) {
        // Null settings are ignored: the stored copy stays and the listener is not called.
        if (data == null) {
            return;
        }
        this.data = data;
        // Saved before notifying, so a listener that reads the settings, or the next start, sees
        // the new copy.
        AppPrefs.getInstance().saveString(KEY, JSON.toJSONString(data));
        if (listener != null) {
            listener.onBaseSettingSucceed(true);
        }
    }

    public void setData(BaseSettingDataEntity data) {
        setBaseSettingData(data);
    }

    /** The settings last received, or null before any have been. */
    public BaseSettingDataEntity loadBaseSetting() {
        if (data == null) {
            // Empty text means nothing is saved yet; a parse failure is logged and data stays
            // null, so the next call tries the stored JSON again.
            String json = AppPrefs.getInstance().getString(KEY, "");
            if (!StringUtils.isEmpty(json)) {
                try {
                    data = JSON.parseObject(json, BaseSettingDataEntity.class);
                } catch (Exception e) {
                    LogUtil.e("BaseSettingManager", "stored settings: " + e);
                }
            }
        }
        return data;
    }

    public BaseSettingDataEntity getSettingData() {
        return loadBaseSetting();
    }

    /** Drops the parts of the settings that belong to the logged-in user (login changed). */
    public void clearLoginData() {
        // Edits the cached object itself, so in-memory readers see the cleared tokens at once,
        // then rewrites the preference copy to match; with no settings nothing happens.
        BaseSettingDataEntity d = loadBaseSetting();
        if (d != null) {
            d.setWap_token("");
            d.setThird_app_token("");
            d.setIs_login(0);
            d.setIs_admin("0");
            AppPrefs.getInstance().saveString(KEY, JSON.toJSONString(d));
        }
    }

    private BaseSettingDataEntity baseSettingOrEmpty() {
        BaseSettingDataEntity d = loadBaseSetting();
        // The blank entity is neither cached nor saved, so each call without settings makes a new
        // one.
        return d == null ? new BaseSettingDataEntity() : d;
    }

    /**
     * Trims, then parses, so " 80 " gives 80; null (trim throws and is caught) or non-numeric text
     * gives def.
     */
    private static int toInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public String getGoldName() {
        return baseSettingOrEmpty().getGold_name();
    }

    public int getOpenNational() {
        return baseSettingOrEmpty().getOpen_national();
    }

    public int getBbsUploadNum() {
        return baseSettingOrEmpty().getBbs_upload_num();
    }

    public String getWapToken() {
        // Cleared to "" by clearLoginData and read by the web view cookie helpers to build the
        // token cookie.
        return baseSettingOrEmpty().getWap_token();
    }

    public String getThirdAppToken() {
        return baseSettingOrEmpty().getThird_app_token();
    }

    public int getTitleMust() {
        return baseSettingOrEmpty().getTitle_must();
    }

    /** The picture quality for pai posts, 0 to 100 (the setting is sent as text). */
    public int getSideCompressRate() {
        // Missing or unparsable text gives 0.
        return toInt(baseSettingOrEmpty().getSide_compress_rate(), 0);
    }

    public int getForumCompressRate() {
        // Parsed the same way as getSideCompressRate, with 0 for unusable text.
        return toInt(baseSettingOrEmpty().getForum_compress_rate(), 0);
    }

    public int getHomePagePublish() {
        return baseSettingOrEmpty().getHome_page_publish();
    }

    public int getAdminUid() {
        return baseSettingOrEmpty().getAdmin_uid();
    }

    public boolean isOpenRadar() {
        return baseSettingOrEmpty().isOpen_radar();
    }

    public int getVideoTimeMax() {
        return baseSettingOrEmpty().getVideo_time_max();
    }

    public int getUseX5Core() {
        return baseSettingOrEmpty().getUse_x5_core();
    }

    public String getSearchUrl() {
        return baseSettingOrEmpty().getSearch_url();
    }

    public int getOpenCustomMeet() {
        return baseSettingOrEmpty().getOpen_custom_meet();
    }

    public String getCustomMeetUrl() {
        return baseSettingOrEmpty().getCustom_meet_url();
    }

    public int getIsOpenRename() {
        return baseSettingOrEmpty().getIs_open_rename();
    }

    public int getIsNeedHide() {
        return baseSettingOrEmpty().getIs_need_hide();
    }

    public String getDefaultFname() {
        return baseSettingOrEmpty().getDefault_fname();
    }

    public int getDefaultFid() {
        return baseSettingOrEmpty().getDefault_fid();
    }

    public String getDefaultFeedbackFname() {
        return baseSettingOrEmpty().getDefault_feedback_fname();
    }

    public int getDefaultFeedbackFid() {
        return baseSettingOrEmpty().getDefault_feedback_fid();
    }

    public String getWalletNoticeUrl() {
        return baseSettingOrEmpty().getWallet_notice_url();
    }

    public int getTagLimit() {
        return baseSettingOrEmpty().getTag_limit();
    }

    public String getRenameCardUrl() {
        return baseSettingOrEmpty().getRename_card_url();
    }

    public int getOpenReward() {
        return baseSettingOrEmpty().getOpen_reward();
    }

    public int getOpenPhoneReg() {
        return baseSettingOrEmpty().getOpen_phone_reg();
    }

    public String getMallUrl() {
        return baseSettingOrEmpty().getMall_url();
    }

    public int getIsForbid() {
        return baseSettingOrEmpty().getIs_forbid();
    }

    public String getForbidReason() {
        return baseSettingOrEmpty().getForbid_reason();
    }

    public String getInviteUrl() {
        return baseSettingOrEmpty().getInvite_url();
    }

    /**
     * Reads the entity's default_order field; this is the only getter here whose name differs from
     * its field.
     */
    public String getForumSortOrder() {
        return baseSettingOrEmpty().getDefault_order();
    }
}
