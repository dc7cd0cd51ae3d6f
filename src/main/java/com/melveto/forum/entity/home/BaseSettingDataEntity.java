/*
 * Carries a flat set of settings values with a plain getter and setter for each field. The fields
 * are int and boolean switches, numeric limits, float min/max pairs, strings, a list of strings
 * and a nested PhoneLimitEntity. No setter validates or transforms its input, and no field is
 * derived from another. Fields that are never set keep Java defaults: 0, 0.0f, false or null. Four
 * getters differ: getAdmin_username, getWallet_notice_url and getMall_name turn null into "", and
 * getAdmin_icon also turns null into "" but otherwise routes the value through
 * ImageUtil.escapeHashInUrl.
 */
package com.melveto.forum.entity.home;

import com.melveto.forum.entity.PhoneLimitEntity;
import com.melveto.forum.util.ImageUtil;

import java.util.List;

public class BaseSettingDataEntity {
    private String js_version;
    private String js_url;
    private String js_android_url;
    /**
     * Like most flag-style fields here this is an int rather than a boolean, so callers do their
     * own comparison, and an unset value reads 0.
     */
    private int use_x5_core;
    private int start_ad_show_again;
    /**
     * A plain int with no unit attached in this class; it reads 0 if never set.
     */
    private int start_ad_show_again_time;
    private String mall_url;
    private String invite_url;
    private int open_reward;
    private int open_pay;
    /**
     * Stored as an int, so it cannot hold a fractional amount, unlike the float package_* bounds
     * further down.
     */
    private int pay_charge_min;
    private int admin_uid;
    private String admin_username;
    private String admin_icon;
    private String wallet_notice_url;
    private int is_need_hide;
    /**
     * Stays null unless setAllowdomain is called. The getter hands back this same list instance,
     * so any change made through it is visible to every other reader of this object.
     */
    private List<String> allowdomain;
    /**
     * The only boolean field in this class; its accessor is named isOpen_radar, not getOpen_radar.
     */
    private boolean open_radar;
    private int chat_group_create;
    private int open_envelope;
    private String mall_name;
    private String share_host;
    private int open_buy_gold;
    private int package_share_num;
    /**
     * The share and chat packages each use an int count plus a float max and a float min. The two
     * bounds are stored independently, and neither setter looks at the other value.
     */
    private float package_share_max;
    private float package_share_min;
    private int package_chat_num;
    private float package_chat_max;
    private float package_chat_min;
    private int package_share_expire;
    /**
     * open_happy_dns, open_national and open_phone_reg are ints, so an unset value reads 0 rather
     * than false.
     */
    private int open_happy_dns;
    private int open_national;
    private int open_phone_reg;
    private int default_national_id;
    private String default_national_country;
    private String default_national_prefix;
    /**
     * Null until setPhone_limit is called; the getter returns the stored object itself rather than
     * a copy.
     */
    private PhoneLimitEntity phone_limit;
    private int tag_limit;
    private int bbs_upload_num;
    private int video_time_max;
    private int open_custom_meet;
    private String custom_meet_url;
    /**
     * Unlike GoldLevelEntity.getGold_name in the gold package, this getter has no null fallback
     * and can return null.
     */
    private String gold_name;
    private String gold_url;
    private int is_open_rename;
    private String rename_card_url;
    private String default_order;
    private int home_page_publish;
    private String default_fid_type;
    private int default_fid_issort;
    /**
     * Kept exactly as received and returned unchanged; no getter here checks or formats it.
     */
    private String wap_token;
    private int is_forbid;
    private String forbid_reason;
    /**
     * Compression rates are held as Strings, not numbers, so callers parse them. A null or
     * non-numeric value reaches the caller unchanged.
     */
    private String forum_compress_rate;
    private String side_compress_rate;
    /**
     * is_login is an int but is_admin is a String, so the two must be compared in different ways,
     * for example == on one and equals on the other.
     */
    private int is_login;
    private String is_admin;
    private String money_name;
    private String money_url;
    private String rvrc_name;
    private String rvrc_url;
    private String shake_name;
    private String shake_url;
    /**
     * default_fid and default_feedback_fid are ints paired with String names; the id and the name
     * are set separately and are not kept in step here.
     */
    private int default_fid;
    private String default_fname;
    private int default_feedback_fid;
    private String default_feedback_fname;
    private String search_url;
    private String third_app_token;
    private int title_must;
    private int self_select;//是否开启自选页面

    public int getSelf_select() {
        return self_select;
    }

    public void setSelf_select(int self_select) {
        this.self_select = self_select;
    }

    public String getJs_version() {
        return js_version;
    }

    public void setJs_version(String js_version) {
        this.js_version = js_version;
    }

    public String getJs_url() {
        return js_url;
    }

    public void setJs_url(String js_url) {
        this.js_url = js_url;
    }

    public String getJs_android_url() {
        return js_android_url;
    }

    public void setJs_android_url(String js_android_url) {
        this.js_android_url = js_android_url;
    }

    public int getUse_x5_core() {
        return use_x5_core;
    }

    public void setUse_x5_core(int use_x5_core) {
        this.use_x5_core = use_x5_core;
    }

    public int getStart_ad_show_again() {
        return start_ad_show_again;
    }

    public void setStart_ad_show_again(int start_ad_show_again) {
        this.start_ad_show_again = start_ad_show_again;
    }

    public int getStart_ad_show_again_time() {
        return start_ad_show_again_time;
    }

    public void setStart_ad_show_again_time(int start_ad_show_again_time) {
        this.start_ad_show_again_time = start_ad_show_again_time;
    }

    public int getOpen_national() {
        return open_national;
    }

    public void setOpen_national(int open_national) {
        this.open_national = open_national;
    }

    public int getOpen_phone_reg() {
        return open_phone_reg;
    }

    public void setOpen_phone_reg(int open_phone_reg) {
        this.open_phone_reg = open_phone_reg;
    }

    public int getDefault_national_id() {
        return default_national_id;
    }

    public void setDefault_national_id(int default_national_id) {
        this.default_national_id = default_national_id;
    }

    public String getDefault_national_country() {
        return default_national_country;
    }

    public void setDefault_national_country(String default_national_country) {
        this.default_national_country = default_national_country;
    }

    public String getDefault_national_prefix() {
        return default_national_prefix;
    }

    public void setDefault_national_prefix(String default_national_prefix) {
        this.default_national_prefix = default_national_prefix;
    }

    public PhoneLimitEntity getPhone_limit() {
        return phone_limit;
    }

    public void setPhone_limit(PhoneLimitEntity phone_limit) {
        this.phone_limit = phone_limit;
    }

    public int getTag_limit() {
        return tag_limit;
    }

    public void setTag_limit(int tag_limit) {
        this.tag_limit = tag_limit;
    }

    public int getIs_open_rename() {
        return is_open_rename;
    }

    public void setIs_open_rename(int is_open_rename) {
        this.is_open_rename = is_open_rename;
    }

    public String getRename_card_url() {
        return rename_card_url;
    }

    public void setRename_card_url(String rename_card_url) {
        this.rename_card_url = rename_card_url;
    }

    public String getDefault_order() {
        return default_order;
    }

    public void setDefault_order(String default_order) {
        this.default_order = default_order;
    }

    public int getHome_page_publish() {
        return home_page_publish;
    }

    public void setHome_page_publish(int home_page_publish) {
        this.home_page_publish = home_page_publish;
    }

    public String getDefault_fid_type() {
        return default_fid_type;
    }

    public void setDefault_fid_type(String default_fid_type) {
        this.default_fid_type = default_fid_type;
    }

    public int getDefault_fid_issort() {
        return default_fid_issort;
    }

    public void setDefault_fid_issort(int default_fid_issort) {
        this.default_fid_issort = default_fid_issort;
    }

    public int getBbs_upload_num() {
        return bbs_upload_num;
    }

    public void setBbs_upload_num(int bbs_upload_num) {
        this.bbs_upload_num = bbs_upload_num;
    }

    public int getVideo_time_max() {
        return video_time_max;
    }

    public void setVideo_time_max(int video_time_max) {
        this.video_time_max = video_time_max;
    }

    public int getOpen_custom_meet() {
        return open_custom_meet;
    }

    public void setOpen_custom_meet(int open_custom_meet) {
        this.open_custom_meet = open_custom_meet;
    }

    public String getCustom_meet_url() {
        return custom_meet_url;
    }

    public void setCustom_meet_url(String custom_meet_url) {
        this.custom_meet_url = custom_meet_url;
    }

    public String getGold_name() {
        return gold_name;
    }

    public void setGold_name(String gold_name) {
        this.gold_name = gold_name;
    }

    public String getGold_url() {
        return gold_url;
    }

    public void setGold_url(String gold_url) {
        this.gold_url = gold_url;
    }

    public int getIs_login() {
        return is_login;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    public int getOpen_happy_dns() {
        return open_happy_dns;
    }

    public void setOpen_happy_dns(int open_happy_dns) {
        this.open_happy_dns = open_happy_dns;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public String getForum_compress_rate() {
        return forum_compress_rate;
    }

    public void setForum_compress_rate(String forum_compress_rate) {
        this.forum_compress_rate = forum_compress_rate;
    }

    public String getSide_compress_rate() {
        return side_compress_rate;
    }

    public void setSide_compress_rate(String side_compress_rate) {
        this.side_compress_rate = side_compress_rate;
    }

    public int getIs_forbid() {
        return is_forbid;
    }

    public void setIs_forbid(int is_forbid) {
        this.is_forbid = is_forbid;
    }

    public String getForbid_reason() {
        return forbid_reason;
    }

    public void setForbid_reason(String forbid_reason) {
        this.forbid_reason = forbid_reason;
    }

    public String getWap_token() {
        return wap_token;
    }

    public void setWap_token(String wap_token) {
        this.wap_token = wap_token;
    }

    /**
     * The setters for money_name through third_app_token are grouped here, and their getters
     * appear further down; each still maps one to one onto its field.
     */
    public void setMoney_name(String money_name) {
        this.money_name = money_name;
    }

    public void setMoney_url(String money_url) {
        this.money_url = money_url;
    }

    public void setRvrc_name(String rvrc_name) {
        this.rvrc_name = rvrc_name;
    }

    public void setRvrc_url(String rvrc_url) {
        this.rvrc_url = rvrc_url;
    }

    public void setShake_name(String shake_name) {
        this.shake_name = shake_name;
    }

    public void setShake_url(String shake_url) {
        this.shake_url = shake_url;
    }

    public void setDefault_fid(int default_fid) {
        this.default_fid = default_fid;
    }

    public void setDefault_feedback_fid(int default_feedback_fid) {
        this.default_feedback_fid = default_feedback_fid;
    }

    public void setDefault_feedback_fname(String default_feedback_fname) {
        this.default_feedback_fname = default_feedback_fname;
    }

    public void setSearch_url(String search_url) {
        this.search_url = search_url;
    }

    public void setThird_app_token(String third_app_token) {
        this.third_app_token = third_app_token;
    }

    /**
     * An int that reads 0 when never set.
     */
    public int getTitle_must() {
        return title_must;
    }

    public void setTitle_must(int title_must) {
        this.title_must = title_must;
    }

    public String getMoney_name() {
        return money_name;
    }

    public String getMoney_url() {
        return money_url;
    }

    public String getRvrc_name() {
        return rvrc_name;
    }

    public String getRvrc_url() {
        return rvrc_url;
    }

    public String getShake_name() {
        return shake_name;
    }

    public String getShake_url() {
        return shake_url;
    }

    public int getDefault_fid() {
        return default_fid;
    }

    /**
     * The default_fname getter and setter sit together here, apart from the other default_*
     * accessors.
     */
    public String getDefault_fname() {
        return default_fname;
    }

    public void setDefault_fname(String default_fname) {
        this.default_fname = default_fname;
    }

    public int getDefault_feedback_fid() {
        return default_feedback_fid;
    }

    public String getDefault_feedback_fname() {
        return default_feedback_fname;
    }

    public String getSearch_url() {
        return search_url;
    }

    public String getThird_app_token() {
        return third_app_token;
    }

    public String getMall_url() {
        return mall_url;
    }

    public void setMall_url(String mall_url) {
        this.mall_url = mall_url;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public int getOpen_reward() {
        return open_reward;
    }

    public void setOpen_reward(int open_reward) {
        this.open_reward = open_reward;
    }

    public int getOpen_pay() {
        return open_pay;
    }

    public void setOpen_pay(int open_pay) {
        this.open_pay = open_pay;
    }

    /**
     * Returns the int as stored; no lower or upper bound is applied.
     */
    public int getPay_charge_min() {
        return pay_charge_min;
    }

    public void setPay_charge_min(int pay_charge_min) {
        this.pay_charge_min = pay_charge_min;
    }

    public int getAdmin_uid() {
        return admin_uid;
    }

    public void setAdmin_uid(int admin_uid) {
        this.admin_uid = admin_uid;
    }

    /**
     * A null-only check: an empty string is returned as stored, and the result is never null.
     */
    public String getAdmin_username() {
        if (admin_username != null)
            return admin_username;
        return "";
    }

    public void setAdmin_username(String admin_username) {
        this.admin_username = admin_username;
    }

    public String getAdmin_icon() {
        // The helper runs on every call and its result is not written back. admin_icon therefore
        // keeps the raw value, and the getter returns whatever the helper yields for that value.
        // Null skips the helper entirely and gives "".
        if (admin_icon != null)
            return ImageUtil.escapeHashInUrl(admin_icon);
        return "";
    }

    public void setAdmin_icon(String admin_icon) {
        this.admin_icon = admin_icon;
    }

    public String getWallet_notice_url() {
        // Null becomes ""; any other value, an empty string included, passes through unchanged.
        if (wallet_notice_url != null)
            return wallet_notice_url;
        return "";
    }

    public void setWallet_notice_url(String wallet_notice_url) {
        this.wallet_notice_url = wallet_notice_url;
    }

    public int getIs_need_hide() {
        return is_need_hide;
    }

    public void setIs_need_hide(int is_need_hide) {
        this.is_need_hide = is_need_hide;
    }

    /**
     * Returns the field reference itself, so it may be null and is not a defensive copy.
     */
    public List<String> getAllowdomain() {
        return allowdomain;
    }

    public void setAllowdomain(List<String> allowdomain) {
        this.allowdomain = allowdomain;
    }

    /**
     * Reads false when never set.
     */
    public boolean isOpen_radar() {
        return open_radar;
    }

    public void setOpen_radar(boolean open_radar) {
        this.open_radar = open_radar;
    }

    public int getChat_group_create() {
        return chat_group_create;
    }

    public void setChat_group_create(int chat_group_create) {
        this.chat_group_create = chat_group_create;
    }

    public int getOpen_envelope() {
        return open_envelope;
    }

    public void setOpen_envelope(int open_envelope) {
        this.open_envelope = open_envelope;
    }

    public String getMall_name() {
        // Only null is replaced; getMall_url above has no such fallback and can return null.
        if (mall_name != null)
            return mall_name;
        return "";
    }

    public void setMall_name(String mall_name) {
        this.mall_name = mall_name;
    }

    /**
     * No fallback: a missing share_host comes back as null.
     */
    public String getShare_host() {
        return share_host;
    }

    public void setShare_host(String share_host) {
        this.share_host = share_host;
    }

    public int getOpen_buy_gold() {
        return open_buy_gold;
    }

    public void setOpen_buy_gold(int open_buy_gold) {
        this.open_buy_gold = open_buy_gold;
    }

    public int getPackage_share_num() {
        return package_share_num;
    }

    public void setPackage_share_num(int package_share_num) {
        this.package_share_num = package_share_num;
    }

    /**
     * A float holds about seven significant digits. For example, 0.01f is stored as roughly
     * 0.0099999998, so comparisons against exact decimal bounds can be off by a small amount.
     */
    public float getPackage_share_max() {
        return package_share_max;
    }

    public void setPackage_share_max(float package_share_max) {
        this.package_share_max = package_share_max;
    }

    public float getPackage_share_min() {
        return package_share_min;
    }

    public void setPackage_share_min(float package_share_min) {
        this.package_share_min = package_share_min;
    }

    /**
     * An int count that reads 0 when never set, in which case the chat float bounds may also still
     * be 0.0f.
     */
    public int getPackage_chat_num() {
        return package_chat_num;
    }

    public void setPackage_chat_num(int package_chat_num) {
        this.package_chat_num = package_chat_num;
    }

    public float getPackage_chat_max() {
        return package_chat_max;
    }

    public void setPackage_chat_max(float package_chat_max) {
        this.package_chat_max = package_chat_max;
    }

    /**
     * Paired with getPackage_chat_max; the same float precision applies, and the two are read
     * independently.
     */
    public float getPackage_chat_min() {
        return package_chat_min;
    }

    public void setPackage_chat_min(float package_chat_min) {
        this.package_chat_min = package_chat_min;
    }

    /**
     * A plain int with no unit defined in this class; it reads 0 when never set.
     */
    public int getPackage_share_expire() {
        return package_share_expire;
    }

    public void setPackage_share_expire(int package_share_expire) {
        this.package_share_expire = package_share_expire;
    }
}
