/*
 * Groups the home data types as static nested classes under HomeDataEntity: top ads, entrance
 * icons, site index rows and list rows with their attachments. Neither HomeEntity nor
 * HomeDataEntity has fields, so both act only as namespaces. Every nested type implements
 * Serializable with serialVersionUID 1L, so each can be written with Java serialization on its
 * own. The classes only hold values behind getters and setters, with no checks or derived values.
 */
package com.melveto.forum.entity.home;

import com.melveto.forum.entity.pai.TopicEntity;
import java.io.Serializable;
import java.util.List;

/** Home page data of the older home layout: ads, entrances, sites and news. */
public class HomeEntity {

    /**
     * HomeDataEntity has no fields of its own; because its nested classes are static, they
     * serialize independently and don't depend on it.
     */
    public static class HomeDataEntity implements Serializable {

        /**
         * serialVersionUID is fixed at 1L in every class here; Java serialization then still reads
         * older streams after compatible changes such as added fields, which come back as
         * defaults, while incompatible changes like a changed field type fail on read.
         */
        private static final long serialVersionUID = 1L;

        /**
         * TopAdEntity mixes int and String ids: id is an int while to_id is a String, so a caller
         * comparing them must convert one.
         */
        public static class TopAdEntity implements Serializable {

            private static final long serialVersionUID = 1L;

            private int id;
            private String name;
            private String img;
            /**
             * type and to_type are both ints; to_type has the same int type in HomeListEntity, so
             * its values can be compared across the two without conversion.
             */
            private int type;
            private int to_type;
            private String to_id;
            private String url;
            /**
             * is_ad, is_need_login and is_skip are ints that stay 0 when never set, so an absent
             * flag and an explicit 0 look the same.
             */
            private int is_ad;
            private int is_need_login;
            private int is_skip;
            /**
             * direct_url sits beside url as a separate address; this class never picks one.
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
         * EntranceEntity and SiteIndexEntity share id, record_id, name, type, url, is_need_login,
         * is_skip and direct_url with identical types and differ only in icon versus desc; they
         * have no common base class, so nothing keeps the shared fields in step between them.
         */
        public static class EntranceEntity implements Serializable {

            private static final long serialVersionUID = 1L;

            /**
             * Here id is a String, unlike the int id of TopAdEntity and HomeListEntity.
             */
            private String id;
            /**
             * record_id is a second string id held next to id; the class neither links nor
             * compares the two.
             */
            private String record_id;
            private String name;
            private String icon;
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
         * Kept as its own class although only desc differs from EntranceEntity, so lists of the
         * two cannot be mixed without a common type.
         */
        public static class SiteIndexEntity implements Serializable {

            private static final long serialVersionUID = 1L;

            private String id;
            private String record_id;
            private String name;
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

        /**
         * One row of the list; view_num, push_at and video_time_out are Strings, while show_type,
         * show_ad, is_ad, is_news and attach_num are ints that stay 0 when unset.
         */
        public static class HomeListEntity implements Serializable {

            private static final long serialVersionUID = 1L;

            private int id;
            private String title;
            private String desc;
            private String source;
            private String view_num;
            private String push_at;
            private int show_type;
            private int show_ad;
            private int is_ad;
            private int is_news;
            /**
             * attach_num is stored apart from attaches and nothing here keeps them equal; a row
             * may report attach_num 3 with attaches null or holding one element, so code that
             * indexes attaches by attach_num can go past the list's end.
             */
            private int attach_num;
            /**
             * video_time_out is a String, so any duration it holds is not parsed or checked here.
             */
            private String video_time_out;
            private int to_type;
            private String to_id;
            /**
             * to_type, to_id and to_url form a separate set of link fields; to_id is a String
             * while the row's own id is an int.
             */
            private String to_url;
            /**
             * tags reuses TopicEntity.DataEntity; since default Java serialization writes list
             * elements, serializing a row that has tags also needs that type to be Serializable.
             */
            private List<TopicEntity.DataEntity> tags;
            /**
             * attaches is null until set; each element wraps a single url.
             */
            private List<AttachEntity> attaches;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getView_num() {
                return view_num;
            }

            public void setView_num(String view_num) {
                this.view_num = view_num;
            }

            public String getPush_at() {
                return push_at;
            }

            public void setPush_at(String push_at) {
                this.push_at = push_at;
            }

            public int getShow_type() {
                return show_type;
            }

            public void setShow_type(int show_type) {
                this.show_type = show_type;
            }

            public int getShow_ad() {
                return show_ad;
            }

            public void setShow_ad(int show_ad) {
                this.show_ad = show_ad;
            }

            public int getIs_ad() {
                return is_ad;
            }

            public void setIs_ad(int is_ad) {
                this.is_ad = is_ad;
            }

            public int getIs_news() {
                return is_news;
            }

            public void setIs_news(int is_news) {
                this.is_news = is_news;
            }

            public int getAttach_num() {
                return attach_num;
            }

            public void setAttach_num(int attach_num) {
                this.attach_num = attach_num;
            }

            public String getVideo_time_out() {
                return video_time_out;
            }

            public void setVideo_time_out(String video_time_out) {
                this.video_time_out = video_time_out;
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

            public String getTo_url() {
                return to_url;
            }

            public void setTo_url(String to_url) {
                this.to_url = to_url;
            }

            public List<TopicEntity.DataEntity> getTags() {
                return tags;
            }

            public void setTags(List<TopicEntity.DataEntity> tags) {
                this.tags = tags;
            }

            public List<AttachEntity> getAttaches() {
                return attaches;
            }

            public void setAttaches(List<AttachEntity> attaches) {
                this.attaches = attaches;
            }

            /**
             * AttachEntity is Serializable with its own serialVersionUID so a HomeListEntity
             * holding attaches can be serialized; a non-serializable element would make that throw
             * NotSerializableException.
             */
            public static class AttachEntity implements Serializable {

                private static final long serialVersionUID = 1L;

                private String url;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
