/*
 * Holds the home/get-recommend reply: ret and text plus a list of DataEntity groups, each pairing
 * a pushtime string with one ItemsEntity. ItemsEntity uses BodyEntity for both its header and its
 * body list, so the header and every body entry share one shape. Nothing here computes or checks
 * values.
 */
package com.melveto.forum.entity.home;

import java.util.List;

/** Reply of home/get-recommend: a page of hot groups (a header and a body list each). */
public class HomeHotEntity {

    private int ret;
    private String text;
    /**
     * data is a List directly and stays null until set.
     */
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * pushtime is text as received; no parsing or ordering of the groups happens here.
         */
        private String pushtime;
        private ItemsEntity items;

        public String getPushtime() {
            return pushtime;
        }

        public void setPushtime(String pushtime) {
            this.pushtime = pushtime;
        }

        public ItemsEntity getItems() {
            return items;
        }

        public void setItems(ItemsEntity items) {
            this.items = items;
        }

        public static class ItemsEntity {

            /**
             * header is a single BodyEntity while body is a list of them; either can be null
             * independently, so a group may have a header with no body entries.
             */
            private BodyEntity header;
            private List<BodyEntity> body;

            public BodyEntity getHeader() {
                return header;
            }

            public void setHeader(BodyEntity header) {
                this.header = header;
            }

            public List<BodyEntity> getBody() {
                return body;
            }

            public void setBody(List<BodyEntity> body) {
                this.body = body;
            }

            public static class BodyEntity {

                private int type;
                /**
                 * type and dataid are ints that stay 0 when unset, so a BodyEntity with neither
                 * set reads as type 0, dataid 0.
                 */
                private int dataid;
                /**
                 * new_title, cover and url are independent Strings; this class doesn't derive url
                 * from type and dataid.
                 */
                private String new_title;
                private String cover;
                private String url;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getDataid() {
                    return dataid;
                }

                public void setDataid(int dataid) {
                    this.dataid = dataid;
                }

                public String getNew_title() {
                    return new_title;
                }

                public void setNew_title(String new_title) {
                    this.new_title = new_title;
                }

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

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
