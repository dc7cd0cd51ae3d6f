/*
 * Holds the home/index reply: data carries two string ids and a list of entries, each with its own
 * attachment list. Every value except the nested lists is a String, including counts and ids, and
 * the class only stores them. ret and text are kept here directly rather than inherited from
 * BaseResultEntity.
 */
package com.melveto.forum.entity.home;

import java.util.List;

/** Reply of home/index: a page of the followed users' news. */
public class HomeDynamicEntity {

    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * last_side_id and last_post_id belong to the page as a whole, not to any entry; this
         * class only stores them and never compares or advances them.
         */
        private String last_side_id;
        private String last_post_id;
        /**
         * list is null until set; a null list and an empty one are different states to a caller.
         */
        private List<ListEntity> list;

        public String getLast_side_id() {
            return last_side_id;
        }

        public void setLast_side_id(String last_side_id) {
            this.last_side_id = last_side_id;
        }

        public String getLast_post_id() {
            return last_post_id;
        }

        public void setLast_post_id(String last_post_id) {
            this.last_post_id = last_post_id;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * One entry of the page; every scalar field, even type, sort and show_type, is a String,
         * so code branching on them compares text, for example "1" rather than 1.
         */
        public static class ListEntity {

            private String type;
            private String sort;
            private String title;
            private String title_type;
            private String show_type;
            private String author;
            /**
             * views_num and push_at are stored as received text; nothing here parses the count or
             * the time.
             */
            private String views_num;
            private String push_at;
            /**
             * to_type, target_id and url are independent fields; this class does not derive one
             * from another or check that they match.
             */
            private String to_type;
            private String target_id;
            private String url;
            /**
             * attaches may be null or empty; each element holds only an attachurl string.
             */
            private List<AttachesEntity> attaches;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle_type() {
                return title_type;
            }

            public void setTitle_type(String title_type) {
                this.title_type = title_type;
            }

            public String getShow_type() {
                return show_type;
            }

            public void setShow_type(String show_type) {
                this.show_type = show_type;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getViews_num() {
                return views_num;
            }

            public void setViews_num(String views_num) {
                this.views_num = views_num;
            }

            public String getPush_at() {
                return push_at;
            }

            public void setPush_at(String push_at) {
                this.push_at = push_at;
            }

            public String getTo_type() {
                return to_type;
            }

            public void setTo_type(String to_type) {
                this.to_type = to_type;
            }

            public String getTarget_id() {
                return target_id;
            }

            public void setTarget_id(String target_id) {
                this.target_id = target_id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public List<AttachesEntity> getAttaches() {
                return attaches;
            }

            public void setAttaches(List<AttachesEntity> attaches) {
                this.attaches = attaches;
            }

            /**
             * Wrapper with a single string field, so an entry's images are a list of these rather
             * than plain strings, and reading one takes getAttaches().get(i).getAttachurl().
             */
            public static class AttachesEntity {

                private String attachurl;

                public String getAttachurl() {
                    return attachurl;
                }

                public void setAttachurl(String attachurl) {
                    this.attachurl = attachurl;
                }
            }
        }
    }
}
