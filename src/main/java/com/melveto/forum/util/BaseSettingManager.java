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

    private static final String KEY = "base_setting_json";
    private static BaseSettingManager instance;
    private BaseSettingDataEntity data;
    private BaseSettingListener listener;

    public interface BaseSettingListener {
        void onBaseSettingSucceed(boolean success);
    }

    public static BaseSettingManager getInstance() {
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
        if (data == null) {
            return;
        }
        this.data = data;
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
        BaseSettingDataEntity d = loadBaseSetting();
        if (d != null) {
            d.setWap_token("");
            d.setThird_app_token("");
            d.setIs_login(0);
            d.setIs_admin("0");
            AppPrefs.getInstance().saveString(KEY, JSON.toJSONString(d));
        }
    }

    private BaseSettingDataEntity d() {
        BaseSettingDataEntity d = loadBaseSetting();
        return d == null ? new BaseSettingDataEntity() : d;
    }

    private static int toInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public String getGoldName() {
        return d().getGold_name();
    }

    public int getOpenNational() {
        return d().getOpen_national();
    }

    public int getBbsUploadNum() {
        return d().getBbs_upload_num();
    }

    public String getWapToken() {
        return d().getWap_token();
    }

    public String getThirdAppToken() {
        return d().getThird_app_token();
    }

    public int getTitleMust() {
        return d().getTitle_must();
    }

    /** The picture quality for pai posts, 0 to 100 (the setting is sent as text). */
    public int getSideCompressRate() {
        return toInt(d().getSide_compress_rate(), 0);
    }

    public int getForumCompressRate() {
        return toInt(d().getForum_compress_rate(), 0);
    }

    public int getHomePagePublish() {
        return d().getHome_page_publish();
    }

    public int getAdminUid() {
        return d().getAdmin_uid();
    }

    public boolean isOpenRadar() {
        return d().isOpen_radar();
    }

    public int getVideoTimeMax() {
        return d().getVideo_time_max();
    }

    public int getUseX5Core() {
        return d().getUse_x5_core();
    }

    public String getSearchUrl() {
        return d().getSearch_url();
    }

    public int getOpenCustomMeet() {
        return d().getOpen_custom_meet();
    }

    public String getCustomMeetUrl() {
        return d().getCustom_meet_url();
    }

    public int getIsOpenRename() {
        return d().getIs_open_rename();
    }

    public int getIsNeedHide() {
        return d().getIs_need_hide();
    }

    public String getDefaultFname() {
        return d().getDefault_fname();
    }

    public int getDefaultFid() {
        return d().getDefault_fid();
    }

    public String getDefaultFeedbackFname() {
        return d().getDefault_feedback_fname();
    }

    public int getDefaultFeedbackFid() {
        return d().getDefault_feedback_fid();
    }

    public String getWalletNoticeUrl() {
        return d().getWallet_notice_url();
    }

    public int getTagLimit() {
        return d().getTag_limit();
    }

    public String getRenameCardUrl() {
        return d().getRename_card_url();
    }

    public int getOpenReward() {
        return d().getOpen_reward();
    }

    public int getOpenPhoneReg() {
        return d().getOpen_phone_reg();
    }

    public String getMallUrl() {
        return d().getMall_url();
    }

    public int getIsForbid() {
        return d().getIs_forbid();
    }

    public String getForbidReason() {
        return d().getForbid_reason();
    }

    public String getInviteUrl() {
        return d().getInvite_url();
    }

    public String getForumSortOrder() {
        return d().getDefault_order();
    }
}
