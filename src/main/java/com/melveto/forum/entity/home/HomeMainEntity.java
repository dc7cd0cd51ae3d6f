/*
 * Groups three record types for home page data under HomeDataEntity: a top advert, an entrance and
 * a site index entry. Each is a Serializable bag of fields with one getter and one setter per
 * field and no logic, so values pass through unchanged from whoever fills them to whoever reads
 * them. All three have the fields type, url, is_need_login, is_skip and direct_url, but no common
 * supertype ties them together, so a change to one of these fields has to be made in each class.
 * HomeDataEntity has no fields of its own besides its serialVersionUID.
 */
package com.melveto.forum.entity.home;

import java.io.Serializable;

/** Home page data of the main layout: ads, entrances and sites. */
public class HomeMainEntity {

    /**
     * Serves as a namespace for the three record types; being nested does not make them
     * Serializable, so each one declares Serializable itself.
     */
    public static class HomeDataEntity implements Serializable {

        /**
         * Each nested class below declares its own serialVersionUID of 1L, since Java
         * serialization checks the value per class; changing one makes stored instances of that
         * class fail to load.
         */
        private static final long serialVersionUID = 1L;

        /**
         * One advert slot; unlike the other two records its id is an int, and it carries to_type
         * and to_id as the link target.
         */
        public static class TopAdEntity implements Serializable {

            private static final long serialVersionUID = 1L;

            private int id;
            private String name;
            private String img;
            private int type;
            private int to_type;
            /**
             * Held as a String while id is an int, so an id that arrives as a number must be
             * converted before it is stored here.
             */
            private String to_id;
            private String url;
            /**
             * The is_ flags are ints, not booleans; an unset one reads as 0 and the class gives no
             * meaning to any value.
             */
            private int is_ad;
            private int is_need_login;
            private int is_skip;
            /**
             * direct_url sits next to url with no rule here about which one applies when both are
             * set.
             */
            private String direct_url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getTo_type() {
                return to_type;
            }

            public void setTo_type(int to_type) {
                this.to_type = to_type;
            }

            public String getTo_id() {
                return to_id;
            }

            public void setTo_id(String to_id) {
                this.to_id = to_id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getIs_ad() {
                return is_ad;
            }

            public void setIs_ad(int is_ad) {
                this.is_ad = is_ad;
            }

            public int getIs_need_login() {
                return is_need_login;
            }

            public void setIs_need_login(int is_need_login) {
                this.is_need_login = is_need_login;
            }

            public int getIs_skip() {
                return is_skip;
            }

            public void setIs_skip(int is_skip) {
                this.is_skip = is_skip;
            }

            public String getDirect_url() {
                return direct_url;
            }

            public void setDirect_url(String direct_url) {
                this.direct_url = direct_url;
            }
        }

        /**
         * An entrance record; its ids are Strings, unlike TopAdEntity's int id, and it has
         * record_id and icon in place of the advert's img, to_type, to_id and is_ad.
         */
        public static class EntranceEntity implements Serializable {

            private static final long serialVersionUID = 1L;

            private String id;
            private String record_id;
            private String name;
            private String icon;
            private int type;
            private String url;
            /**
             * Same int flag convention as TopAdEntity: 0 when absent, with no value checked here.
             */
            private int is_need_login;
            private int is_skip;
            private String direct_url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRecord_id() {
                return record_id;
            }

            public void setRecord_id(String record_id) {
                this.record_id = record_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getIs_need_login() {
                return is_need_login;
            }

            public void setIs_need_login(int is_need_login) {
                this.is_need_login = is_need_login;
            }

            public int getIs_skip() {
                return is_skip;
            }

            public void setIs_skip(int is_skip) {
                this.is_skip = is_skip;
            }

            public String getDirect_url() {
                return direct_url;
            }

            public void setDirect_url(String direct_url) {
                this.direct_url = direct_url;
            }
        }

        /**
         * Same shape as EntranceEntity except that desc takes the place of icon; the two stay
         * separate classes, so code handling both must name each type.
         */
        public static class SiteIndexEntity implements Serializable {

            private static final long serialVersionUID = 1L;

            private String id;
            private String record_id;
            private String name;
            /**
             * Null until set; nothing here supplies an empty default.
             */
            private String desc;
            private int type;
            private String url;
            private int is_need_login;
            private int is_skip;
            private String direct_url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRecord_id() {
                return record_id;
            }

            public void setRecord_id(String record_id) {
                this.record_id = record_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getIs_need_login() {
                return is_need_login;
            }

            public void setIs_need_login(int is_need_login) {
                this.is_need_login = is_need_login;
            }

            public int getIs_skip() {
                return is_skip;
            }

            public void setIs_skip(int is_skip) {
                this.is_skip = is_skip;
            }

            public String getDirect_url() {
                return direct_url;
            }

            public void setDirect_url(String direct_url) {
                this.direct_url = direct_url;
            }
        }
    }
}
