/*
 * Adds one page of red-packet rows to BaseResultEntity. Each row has two ids, a name and source, a
 * status, time stamps as text, a reward text, and delivery fields for a physical prize. There is
 * no logic; absent keys leave ints at 0 and strings null.
 */
package com.melveto.forum.entity.my;

import com.melveto.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * Answer of evnelope/user-evnelope: a page of the user's red packets of activities with their
 * state and, once opened, the prize and where it is sent.
 */
public class RedPacketListEntity extends BaseResultEntity {
    /**
     * This is null, not empty, when the page has no rows.
     */
    private List<RedPacketEntity> data;

    public List<RedPacketEntity> getData() {
        return data;
    }

    public void setData(List<RedPacketEntity> data) {
        this.data = data;
    }

    /**
     * One packet of the user.
     */
    public static class RedPacketEntity {
        /**
         * user_envelope_id and envelope_id are two separate ids; the first shares its name with
         * the field on OpenRedPacketEntity's data block.
         */
        private int user_envelope_id;
        private int envelope_id;
        private String name;
        private String source;
        /**
         * An int code that stays 0 when absent; its values are not defined here.
         */
        private int status;
        /**
         * get_time, open_time and active_time are text, and nothing here parses or compares them.
         */
        private String get_time;
        private String open_time;
        /**
         * The reward is held as text.
         */
        private String reward;
        private String active_time;
        /**
         * real_linkman, real_tel and real_address are plain strings with no format checks.
         */
        private String real_linkman;
        private String real_tel;
        private String real_address;
        /**
         * This is an int here, while OpenRedPacketEntity's item keeps the matching has_real_code
         * as a boolean.
         */
        private int real_code;

        public int getUser_envelope_id() {
            return user_envelope_id;
        }

        public void setUser_envelope_id(int user_envelope_id) {
            this.user_envelope_id = user_envelope_id;
        }

        public int getEnvelope_id() {
            return envelope_id;
        }

        public void setEnvelope_id(int envelope_id) {
            this.envelope_id = envelope_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getGet_time() {
            return get_time;
        }

        public void setGet_time(String get_time) {
            this.get_time = get_time;
        }

        public String getOpen_time() {
            return open_time;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public String getActive_time() {
            return active_time;
        }

        public void setActive_time(String active_time) {
            this.active_time = active_time;
        }

        public String getReal_linkman() {
            return real_linkman;
        }

        public void setReal_linkman(String real_linkman) {
            this.real_linkman = real_linkman;
        }

        public String getReal_tel() {
            return real_tel;
        }

        public void setReal_tel(String real_tel) {
            this.real_tel = real_tel;
        }

        public String getReal_address() {
            return real_address;
        }

        public void setReal_address(String real_address) {
            this.real_address = real_address;
        }

        public int getReal_code() {
            return real_code;
        }

        public void setReal_code(int real_code) {
            this.real_code = real_code;
        }
    }
}
