/*
 * Wraps one private SharedPreferences file named "saveInfo" behind a lazily created singleton,
 * with typed save and get pairs for app settings, ad display data, draft fields and per-user
 * flags. The constructor opens the file and one shared Editor and keeps both in static fields, so
 * every getter reads through prefs and every setter writes through that same editor. Most writers
 * call commit(), which writes to disk before returning; setAtGroups uses apply() instead. Several
 * keys have UserManager.getUid2() appended, so each user keeps a separate value, and the reader
 * must build the key the same way as the writer.
 */
package com.melveto.forum.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 配置文件
 */
public class AppPrefs {

    /**
     * Created on the first getInstance() call and reused from then on; getInstance does not
     * replace it once it is set.
     */
    private static AppPrefs instance;
    /**
     * Static and assigned only in the constructor. Every getter reads this one handle, and every
     * setter stages its changes on the single editor below, so pending puts from different callers
     * share one batch until the next commit or apply.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    /**
     * Builds the instance from MyApplication's application context on first use, so the singleton
     * holds no Activity, and returns the same object afterwards.
     */
    public static AppPrefs getInstance() {
        if (null == instance) {
            instance = new AppPrefs(MyApplication.getInstance().getApplicationContext());
        }
        return instance;
    }

    private AppPrefs(Context context) {
        // MODE_PRIVATE keeps "saveInfo" private to this app; every key in this class lives in this
        // one file.
        prefs = context.getSharedPreferences("saveInfo", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void saveString(String key, String value) {
        editor.putString(key, value);
        // commit() writes every change pending on the shared editor, including any staged
        // elsewhere and not yet committed, and blocks until the write finishes. The named setters,
        // such as setVideoCoverPath, follow the same pattern.
        editor.commit();
    }

    /**
     * Generic reader where the caller picks the fallback, unlike the named getters, which fix
     * their own defaults.
     */
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /** The cover picture saved for the video being edited ("" when none). */
    public String getVideoCoverPath() {
        return prefs.getString("video_cover_path", "");
    }

    public void setVideoCoverPath(String path) {
        saveString("video_cover_path", path);
    }

    public void saveLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as 0, so a stored 0 and an absent key look the same to the caller;
     * getBoolean below does the same with false.
     */
    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public void saveBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void saveFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    /**
     * The theme and image-load settings are ints that read as 0 when their keys are absent.
     */
    public int getNowTheme() {
        return prefs.getInt("shared_key_nowtheme", 0);
    }

    public int getImageLoad() {
        return prefs.getInt("sp_image_load", 0);
    }

    public void setAddDirect(String direct) {
        editor.putString("add_direct", direct);
        editor.commit();
    }

    public String getAddDirect() {
        return prefs.getString("add_direct", "");
    }

    public void setAdImageUrl(String url) {
        editor.putString("ad_imageUrl", url);
        editor.commit();
    }

    public String getAdImageUrl() {
        return prefs.getString("ad_imageUrl", "");
    }

    public void setAdShowTime(int showtime) {
        editor.putInt("ad_showtime", showtime);
        editor.commit();
    }

    /**
     * Falls back to 3000 when no show time has been stored, while the other ad fields default to 0
     * or an empty string.
     */
    public int getAdShowTime() {
        return prefs.getInt("ad_showtime", 3000);
    }

    public void setIsFull(int isfull) {
        editor.putInt("isfull", isfull);
        editor.commit();
    }

    public int getIsFull() {
        return prefs.getInt("isfull", 0);
    }

    public void setStartTime(long start_time) {
        editor.putLong("start_time", start_time);
        editor.commit();
    }

    public long getStartTime() {
        // The start and end times are longs that default to 0 until they are saved.
        return prefs.getLong("start_time", 0);
    }

    public void setEndTime(long end_time) {
        editor.putLong("end_time", end_time);
        editor.commit();
    }

    public long getEndTime() {
        return prefs.getLong("end_time", 0);
    }

    public void setAdType(int ad_type) {
        editor.putInt("ad_type", ad_type);
        editor.commit();
    }

    public int getAdType() {
        return prefs.getInt("ad_type", 0);
    }

    public void setIsShowAd(int isShowAd) {
        editor.putInt("isShowAd", isShowAd);
        editor.commit();
    }

    public int getIsShowAd() {
        return prefs.getInt("isShowAd", 0);
    }

    public void setForegroundTime(long foregroundTime) {
        editor.putLong("foreground_time", foregroundTime);
        editor.commit();
    }

    public long getForegroundTime() {
        return prefs.getLong("foreground_time", 0);
    }

    public void setUmengSock(boolean sock) {
        editor.putBoolean("umeng_sock", sock);
        editor.commit();
    }

    /**
     * Both of these notification switches default to true, so they read as on until they are set
     * to false.
     */
    public boolean isUmengSock() {
        return prefs.getBoolean("umeng_sock", true);
    }

    public void setUmengSound(boolean sound) {
        editor.putBoolean("umeng_sound", sound);
        editor.commit();
    }

    public boolean isUmengSound() {
        return prefs.getBoolean("umeng_sound", true);
    }

    public void setHintPaiNearby(boolean hintPaiNearby) {
        editor.putBoolean("hint_pai_nearby", hintPaiNearby);
        editor.commit();
    }

    public void setNearbyHintLocation(boolean nearby_hint_location) {
        // The key is "nearby_hint_location" followed by UserManager.getUid2(). For example, if
        // that returns 42, the stored key is "nearby_hint_location42". Writer and reader must see
        // the same uid, or the flag lands under another user's key.
        editor.putBoolean("nearby_hint_location" + UserManager.getInstance().getUid2(),
                nearby_hint_location);
        editor.commit();
    }

    public boolean isNearbyHintLocation() {
        // Reads true for any uid that has never had this flag written, including right after the
        // uid changes.
        return prefs.getBoolean("nearby_hint_location" + UserManager.getInstance().getUid2(),
                true);
    }

    public void setAdmin(boolean isAdmin) {
        // The admin flag is kept per uid in the same way and defaults to false, so each uid reads
        // only its own value.
        editor.putBoolean("is_admin" + UserManager.getInstance().getUid2(), isAdmin);
        editor.commit();
    }

    public boolean isAdmin() {
        return prefs.getBoolean("is_admin" + UserManager.getInstance().getUid2(), false);
    }

    public void setOpenHappyDns(boolean openHappyDns) {
        editor.putBoolean("is_open_happydns", openHappyDns);
        editor.commit();
    }

    public boolean isOpenHappyDns() {
        return prefs.getBoolean("is_open_happydns", false);
    }

    public void setUseX5Core(boolean useX5Core) {
        editor.putBoolean("is_use_x5_core", useX5Core);
        editor.commit();
    }

    public boolean isUseX5Core() {
        return prefs.getBoolean("is_use_x5_core", false);
    }

    public void setWebviewScrollY(int scrollY) {
        editor.putInt("mywebview_scroll_y", scrollY);
        editor.commit();
    }

    public void setWifiVideo(boolean wifiVideo) {
        editor.putBoolean("wifi_video" + UserManager.getInstance().getUid2(), wifiVideo);
        editor.commit();
    }

    public boolean isWifiVideo() {
        // Per-user like the flags above, and reads true for a uid that has not been seen.
        return prefs.getBoolean("wifi_video" + UserManager.getInstance().getUid2(), true);
    }

    public void setPaiFriend(boolean paiFriend) {
        editor.putBoolean("pai_friend", paiFriend);
        editor.commit();
    }

    public boolean isPaiFriend() {
        return prefs.getBoolean("pai_friend", true);
    }

    public void setClassifyJson(String classify_json) {
        editor.putString("classify_json", classify_json);
        editor.commit();
    }

    /**
     * Classify data is stored under two separate keys, "classify_json" and "classify_list_json".
     * Each getter reads only the key that its matching setter writes, and both default to an empty
     * string.
     */
    public String getClassifyListJson() {
        return prefs.getString("classify_list_json", "");
    }

    public void setClassifyListJson(String classify_list_json) {
        editor.putString("classify_list_json", classify_list_json);
        editor.commit();
    }

    public String getClassifyJson() {
        return prefs.getString("classify_json", "");
    }

    public void setEnterFriend(boolean enterFriend) {
        editor.putBoolean("enter_friend", enterFriend);
        editor.commit();
    }

    public boolean isEnterFriend() {
        return prefs.getBoolean("enter_friend", false);
    }

    public void setPaiFriendMeet(boolean paiFriendMeet) {
        editor.putBoolean("pai_friend_meet", paiFriendMeet);
        editor.commit();
    }

    public boolean isPaiFriendMeet() {
        return prefs.getBoolean("pai_friend_meet", true);
    }

    /** Whether the red dot on the side panel's gift entry has been seen. */
    public boolean isGiftPointRead() {
        return prefs.getBoolean("gift_point_read", false);
    }

    public void setGiftPointRead(boolean read) {
        editor.putBoolean("gift_point_read", read);
        editor.commit();
    }

    public void setAudioRecordPath(String path) {
        editor.putString("audio_record_path", path);
        editor.commit();
    }

    public String getAudioRecordPath() {
        return prefs.getString("audio_record_path", "");
    }

    public void setAudioRecordTime(int audio_record_time) {
        editor.putInt("audio_record_time", audio_record_time);
        editor.commit();
    }

    public int getAudioRecordTime() {
        return prefs.getInt("audio_record_time", 0);
    }

    public void setFirstEnterEdit(int first_enter_edit) {
        editor.putInt("first_enter_edit", first_enter_edit);
        editor.commit();
    }

    public int getFirstEnterEdit() {
        return prefs.getInt("first_enter_edit", 0);
    }

    public void setShowFriendAlert(boolean showFriendAlert) {
        editor.putBoolean("show_friend_alert", showFriendAlert);
        editor.commit();
    }

    /**
     * These switches default to true until they are set to false: show_friend_alert,
     * shouldRequestHomeGpsPermission, friend_tips, showRadarNotity and is_open_search.
     */
    public boolean isShowFriendAlert() {
        return prefs.getBoolean("show_friend_alert", true);
    }

    public void setSelectName(String selectName) {
        editor.putString("select_name", selectName);
        editor.commit();
    }

    public String getSelectName() {
        return prefs.getString("select_name", "");
    }

    public void setShouldRequestHomeGpsPermission(boolean shouldRequestHomeGpsPermission) {
        editor.putBoolean("shouldRequestHomeGpsPermission", shouldRequestHomeGpsPermission);
        editor.commit();
    }

    public boolean isShouldRequestHomeGpsPermission() {
        return prefs.getBoolean("shouldRequestHomeGpsPermission", true);
    }

    public void setLocationResult(boolean locationResult) {
        // The key text is "loactionResult", spelled exactly as here. isLocationResult reads the
        // same text, and stored values are found only while both stay identical.
        editor.putBoolean("loactionResult", locationResult);
        editor.commit();
    }

    public boolean isLocationResult() {
        return prefs.getBoolean("loactionResult", false);
    }

    public void setDownloadFinish(boolean downloadFinish) {
        editor.putBoolean("downloadFinish", downloadFinish);
        editor.commit();
    }

    public boolean isDownloadFinish() {
        return prefs.getBoolean("downloadFinish", false);
    }

    public void setFriendTips(boolean friend_tips) {
        editor.putBoolean("friend_tips", friend_tips);
        editor.commit();
    }

    public boolean isFriendTips() {
        return prefs.getBoolean("friend_tips", true);
    }

    public void setShowRadarNotity(boolean showRadarNotity) {
        editor.putBoolean("showRadarNotity", showRadarNotity);
        editor.commit();
    }

    public boolean isShowRadarNotity() {
        return prefs.getBoolean("showRadarNotity", true);
    }

    public void setOpenSearch(boolean openSearch) {
        editor.putBoolean("is_open_search", openSearch);
        editor.commit();
    }

    public boolean isOpenSearch() {
        return prefs.getBoolean("is_open_search", true);
    }

    public void setLocalHost(String localHost) {
        editor.putString("local_host", localHost);
        editor.commit();
    }

    public String getLocalHost() {
        // Falls back to the host string resource, fetched through ScreenUtil.getString, when no
        // local host has been saved.
        return prefs.getString("local_host", ScreenUtil.getString(R.string.host));
    }

    public String getHostUrl() {
        // The saved local host is used only when the package_name resource equals the literal
        // compared here, and getLocalHost itself falls back to the host resource. Any other build
        // returns the host resource directly and ignores setLocalHost.
        if (ScreenUtil.getString(R.string.package_name).equals("com.qianfanyidong.forum")) {
            return getLocalHost();
        } else {
            return ScreenUtil.getString(R.string.host);
        }
    }

    public void setColumnEdit(boolean columnEdit) {
        editor.putBoolean("is_column_edit", columnEdit);
        editor.commit();
    }

    public boolean isColumnEdit() {
        return prefs.getBoolean("is_column_edit", false);
    }

    public void setUserEditFont(boolean isEditFont) {
        editor.putBoolean("isUserEditFont", isEditFont);
        editor.commit();
    }

    public boolean isUserEditFont() {
        return prefs.getBoolean("isUserEditFont", false);
    }

    public void setOpenColumns(int isOpenColumns) {
        editor.putInt("is_open_columns", isOpenColumns);
        editor.commit();
    }

    public int getOpenColumns() {
        //是否开通了专栏 0未开通 1开通了
        return prefs.getInt("is_open_columns", 0);
    }

    public void setAtGroups(Set<String> atGroups) {
        editor.putStringSet("AT_GROUPS", atGroups);
        // apply() queues the disk write and returns without waiting, unlike the commit() used
        // elsewhere. Reads through prefs still see the new set at once.
        editor.apply();
    }

    public Set<String> getAtGroups() {
        // Returns null rather than an empty set when no groups were saved, so callers must check
        // for null.
        return prefs.getStringSet("AT_GROUPS", null);
    }

    public void setFirstOpenDate(String date) {
        editor.putString("firstOpenDate", date);
        editor.commit();
    }

    public String getFirstOpenDate() {
        return prefs.getString("firstOpenDate", "");
    }

    public void setOpenGlobalAd(boolean isOpen) {
        editor.putBoolean("open_global_ad", isOpen);
        editor.commit();
    }

    public boolean isOpenGlobalAd() {
        return prefs.getBoolean("open_global_ad", false);
    }

    public String getJsVersion() {
        return prefs.getString("js_version", "1");
    }

    public void setClickedList(HashSet<String> list) {
        editor.putStringSet("clickedList", list);
        editor.commit();
    }

    public HashSet<String> getClickedList() {
        // Null when nothing has been stored; otherwise the result is cast to HashSet, the type
        // that setClickedList accepts.
        return (HashSet<String>) prefs.getStringSet("clickedList", null);
    }

    public void setMyGift(boolean myGift) {
        editor.putBoolean("my_gift", myGift);
        editor.commit();
    }

    public boolean isMyGift() {
        return prefs.getBoolean("my_gift", false);
    }

    public void setPaiAddShareRedPacket(boolean paiAddShareRedPacket) {
        editor.putBoolean("pai_add_share_red_packet", paiAddShareRedPacket);
        editor.commit();
    }

    public boolean isPaiAddShareRedPacket() {
        return prefs.getBoolean("pai_add_share_red_packet", false);
    }

    public void setForumAddShareRedPacket(boolean forumAddShareRedPacket) {
        editor.putBoolean("forum_add_share_red_packet", forumAddShareRedPacket);
        editor.commit();
    }

    public boolean isForumAddShareRedPacket() {
        return prefs.getBoolean("forum_add_share_red_packet", false);
    }

    public void setPaiHasShowShareRedPoint(boolean paiHasShowShareRedPoint) {
        editor.putBoolean("pai_has_show_share_red_point", paiHasShowShareRedPoint);
        editor.commit();
    }

    public boolean isPaiHasShowShareRedPoint() {
        return prefs.getBoolean("pai_has_show_share_red_point", false);
    }

    public void setForumHasShowShareRedPoint(boolean forumHasShowShareRedPoint) {
        editor.putBoolean("forum_has_show_share_red_point", forumHasShowShareRedPoint);
        editor.commit();
    }

    public boolean isForumHasShowShareRedPoint() {
        return prefs.getBoolean("forum_has_show_share_red_point", false);
    }

    public void setAuthorId(int authorId) {
        editor.putInt("author_id", authorId);
        editor.commit();
    }

    public int getAuthorId() {
        return prefs.getInt("author_id", 0);
    }

    public void setShareRedPacketHint(boolean shareRedPacketHint) {
        editor.putBoolean("share_red_packet_hint", shareRedPacketHint);
        editor.commit();
    }

    public boolean isShareRedPacketHint() {
        return prefs.getBoolean("share_red_packet_hint", false);
    }

    public void setSavePostTitle(String savePostTitle) {
        editor.putString("save_post_title", savePostTitle);
        editor.commit();
    }

    public String getSavePostTitle() {
        return prefs.getString("save_post_title", "");
    }

    public void setFailPostId(long failPostId) {
        editor.putLong("fail_post_id", failPostId);
        editor.commit();
    }

    /** The classification (sort) chosen for the thread being published, as JSON. */
    public void saveSortTypeJson(String sortTypeJson) {
        editor.putString("sort_type_json", sortTypeJson);
        editor.commit();
    }

    public String getSortTypeJson() {
        return prefs.getString("sort_type_json", "");
    }

    public void setCurrentTag(String currentTag) {
        editor.putString("current_tag", currentTag);
        editor.commit();
    }

    public long getFailPostId() {
        // Defaults to -1 rather than 0, so a caller can tell an absent failed post from an id of
        // 0.
        return prefs.getLong("fail_post_id", -1);
    }

    public void setNoPushGroups(HashSet<String> list) {
        // Stored per uid like the other per-user keys, so getNoPushGroups must run under the same
        // uid to find this set.
        editor.putStringSet("noPushGroups" + UserManager.getInstance().getUid2(), list);
        editor.commit();
    }

    public HashSet<String> getNoPushGroups() {
        // Returns null when the current uid has no saved set.
        return (HashSet<String>) prefs.getStringSet("noPushGroups" + UserManager.getInstance().getUid2(), null);
    }
}
