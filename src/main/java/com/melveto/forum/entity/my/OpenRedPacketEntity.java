/*
 * Holds the reply to opening one red packet: a data block added to BaseResultEntity. The block
 * names the packet and the user's copy of it, gives its status and open time, says whether a prize
 * came with it and whether another packet is waiting, and holds a text, the prize details and the
 * share fields. The nested types only nest and compute nothing, so the caller checks has_item
 * before reading item and must handle null for any absent block.
 */
package com.melveto.forum.entity.my;

import com.melveto.forum.entity.BaseResultEntity;

/**
 * Answer of evnelope/consume: what an opened red packet holds (has_item 1: a prize in item), its
 * new state, and what to share.
 */
public class OpenRedPacketEntity extends BaseResultEntity {
    /**
     * This is null when the reply has no data block.
     */
    private RedPacketContentEntity data;

    public RedPacketContentEntity getData() {
        return data;
    }

    public void setData(RedPacketContentEntity data) {
        this.data = data;
    }

    /**
     * Describes a single opened packet; item and share are nested objects that may each be null.
     */
    public static class RedPacketContentEntity {
        /**
         * Unlike its snake_case neighbours, this name is camelCase, so a mapper that matches by
         * field name binds it only to a key spelled exactly packetId.
         */
        private int packetId;
        /**
         * The same field name appears on RedPacketListEntity.RedPacketEntity.
         */
        private int user_envelope_id;
        /**
         * An int code whose values are not defined here; it stays 0 when absent.
         */
        private int status;
        private String open_time;
        /**
         * This is an int, not a boolean like has_new_envelope; 1 means a prize is present, and an
         * absent key gives 0.
         */
        private int has_item;
        /**
         * This is false when absent.
         */
        private boolean has_new_envelope;
        private String desc;
        /**
         * Nothing ties this field to has_item, so a reader should still allow for a null item when
         * has_item is 1.
         */
        private ItemEntity item;
        private ShareEntity share;

        public int getPacketId() {
            return packetId;
        }

        public void setPacketId(int packetId) {
            this.packetId = packetId;
        }

        public int getUser_envelope_id() {
            return user_envelope_id;
        }

        public void setUser_envelope_id(int user_envelope_id) {
            this.user_envelope_id = user_envelope_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getOpen_time() {
            return open_time;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public int getHas_item() {
            return has_item;
        }

        public void setHas_item(int has_item) {
            this.has_item = has_item;
        }

        public boolean isHas_new_envelope() {
            return has_new_envelope;
        }

        public void setHas_new_envelope(boolean has_new_envelope) {
            this.has_new_envelope = has_new_envelope;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public ItemEntity getItem() {
            return item;
        }

        public void setItem(ItemEntity item) {
            this.item = item;
        }

        public ShareEntity getShare() {
            return share;
        }

        public void setShare(ShareEntity share) {
            this.share = share;
        }

        /**
         * Prize details. Every field is text apart from has_real_code.
         */
        public static class ItemEntity {
            private String union_name;
            private String virtual_name;
            private String real_name;
            private String sponsor;
            private String notice;
            /**
             * real_linkman, real_tel and real_address hold where a physical prize is sent, as
             * plain strings with no format checks.
             */
            private String real_linkman;
            private String real_tel;
            private String real_address;
            /**
             * This is a boolean here, while the list row RedPacketListEntity.RedPacketEntity keeps
             * the matching real_code as an int.
             */
            private boolean has_real_code;
            /**
             * The time is kept as text and never parsed.
             */
            private String active_time;

            public String getUnion_name() {
                return union_name;
            }

            public void setUnion_name(String union_name) {
                this.union_name = union_name;
            }

            public String getVirtual_name() {
                return virtual_name;
            }

            public void setVirtual_name(String virtual_name) {
                this.virtual_name = virtual_name;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getSponsor() {
                return sponsor;
            }

            public void setSponsor(String sponsor) {
                this.sponsor = sponsor;
            }

            public String getNotice() {
                return notice;
            }

            public void setNotice(String notice) {
                this.notice = notice;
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

            public boolean isHas_real_code() {
                return has_real_code;
            }

            public void setHas_real_code(boolean has_real_code) {
                this.has_real_code = has_real_code;
            }

            public String getActive_time() {
                return active_time;
            }

            public void setActive_time(String active_time) {
                this.active_time = active_time;
            }
        }

        /**
         * Text and links offered for sharing; the url and logo strings are stored as given, with
         * no checks.
         */
        public static class ShareEntity {
            private String title;
            private String content;
            private String url;
            private String logo;
            private String direct;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getDirect() {
                return direct;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }
        }
    }
}
