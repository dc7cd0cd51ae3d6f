/*
 * Wraps one topic-column reply: a ret code and text next to a DataEntity holding the topic header
 * and a page of HomePaiListEntity posts. The wrapper is not Serializable, while DataEntity and its
 * HomeTopicData are.
 */
package com.melveto.forum.entity.home;

import java.io.Serializable;
import java.util.List;

/** Reply of a topic column: the topic and a page of posts. */
public class HomeTopicEntity {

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

    /**
     * Has the same simple name as HomeInfoFlowEntity.DataEntity, but the two are unrelated nested
     * types, so imports must name the outer class to tell them apart.
     */
    public static class DataEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        private HomeTopicData topic;
        /**
         * Holds the list as given, so a null here and an empty list are distinct states that a
         * reader must both handle.
         */
        private List<HomePaiListEntity> list;

        public HomeTopicData getTopic() {
            return topic;
        }

        public void setTopic(HomeTopicData topic) {
            this.topic = topic;
        }

        public List<HomePaiListEntity> getList() {
            return list;
        }

        public void setList(List<HomePaiListEntity> list) {
            this.list = list;
        }

        public static class HomeTopicData implements Serializable {

            private static final long serialVersionUID = 1L;

            private int id;
            private String name;
            private String icon;
            /**
             * Kept as a String; nothing here parses it, so code that needs a number from it must
             * handle text that is not numeric.
             */
            private String join_img_numStr;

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

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getJoin_img_numStr() {
                return join_img_numStr;
            }

            public void setJoin_img_numStr(String join_img_numStr) {
                this.join_img_numStr = join_img_numStr;
            }
        }
    }
}
