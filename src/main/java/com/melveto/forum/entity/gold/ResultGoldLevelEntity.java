/*
 * Bundles a numeric ret code, a text string and a nested GoldLevelEntity payload. Both levels are
 * plain mutable holders with one getter and one setter per field. The only logic is in a few
 * nested getters that substitute defaults for missing strings. Callers reach the payload through
 * getData() and then read the nested getters.
 */
package com.melveto.forum.entity.gold;

import android.text.TextUtils;

public class ResultGoldLevelEntity {
    private int ret;
    private String text;
    /**
     * Stays null until setData is called, because nothing here creates a default instance; check
     * getData() for null before reading the nested getters.
     */
    private GoldLevelEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public GoldLevelEntity getData() {
        return data;
    }

    public void setData(GoldLevelEntity data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an outer instance. Five getters have fallbacks:
     * getGold_name, getU_level_num, getU_level_name, getReward_txt and getBalance. Every other
     * getter returns the stored value as is, null included.
     */
    public static class GoldLevelEntity {
        private String uid;
        private String username;
        private String gold_num;
        private String gold_name;
        private String gold_url;
        private String assign_str;
        private String assign_name;
        private String assign_url;
        /**
         * is_assign and is_join are ints rather than booleans; they read 0 when never set, and any
         * other number is kept exactly as given.
         */
        private int is_assign;
        private String level_name;
        private String level_url;
        private String u_level;
        private String u_level_num;
        private String u_level_name;
        private String balance;
        private int is_join;
        private String reward_txt;
        /**
         * Reads false when never set.
         */
        private boolean has_new_envelope;

        public int getIs_join() {
            return is_join;
        }

        public void setIs_join(int is_join) {
            this.is_join = is_join;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getGold_num() {
            return gold_num;
        }

        public void setGold_num(String gold_num) {
            this.gold_num = gold_num;
        }

        public String getGold_name() {
            // Only null is replaced here. Example: null gives "", while "" and "coin" are returned
            // unchanged.
            if (gold_name != null)
                return gold_name;
            return "";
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

        public String getAssign_str() {
            return assign_str;
        }

        public void setAssign_str(String assign_str) {
            this.assign_str = assign_str;
        }

        public String getAssign_name() {
            return assign_name;
        }

        public void setAssign_name(String assign_name) {
            this.assign_name = assign_name;
        }

        public String getAssign_url() {
            return assign_url;
        }

        public void setAssign_url(String assign_url) {
            this.assign_url = assign_url;
        }

        public int getIs_assign() {
            return is_assign;
        }

        public void setIs_assign(int is_assign) {
            this.is_assign = is_assign;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getLevel_url() {
            return level_url;
        }

        public void setLevel_url(String level_url) {
            this.level_url = level_url;
        }

        public String getU_level() {
            return u_level;
        }

        public void setU_level(String u_level) {
            this.u_level = u_level;
        }

        public String getU_level_num() {
            // TextUtils.isEmpty is true for both null and a zero-length string, so both yield "1".
            // A blank " " has length 1 and is returned as is. Example: null or "" gives "1", while
            // "5" gives "5".
            if (!TextUtils.isEmpty(u_level_num)) {
                return u_level_num;
            }
            return "1";
        }

        public void setU_level_num(String u_level_num) {
            this.u_level_num = u_level_num;
        }

        public String getU_level_name() {
            // Null and "" both end up as "", so in effect only null is replaced and the result is
            // never null.
            if (TextUtils.isEmpty(u_level_name)) {
                return "";
            }
            return u_level_name;
        }

        public void setU_level_name(String u_level_name) {
            this.u_level_name = u_level_name;
        }

        public String getReward_txt() {
            // Follows the same rule as getU_level_name and never returns null.
            if (TextUtils.isEmpty(reward_txt)) {
                return "";
            }
            return reward_txt;
        }

        public void setReward_txt(String reward_txt) {
            this.reward_txt = reward_txt;
        }

        public String getBalance() {
            // The same null-only check as getGold_name; the text is not parsed as a number, so any
            // string passes through.
            if (balance != null)
                return balance;
            return "";
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public boolean isHas_new_envelope() {
            return has_new_envelope;
        }

        public void setHas_new_envelope(boolean has_new_envelope) {
            this.has_new_envelope = has_new_envelope;
        }
    }
}
