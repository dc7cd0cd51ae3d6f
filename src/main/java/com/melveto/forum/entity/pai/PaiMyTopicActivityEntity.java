/*
 * Holds a status number, a text message and a data object with two lists of topic entries. Both
 * entry types extend PaiMyTopicActivity_AdapterEntity without adding members, so their content
 * comes from that class and the two lists differ only by element type.
 */
package com.melveto.forum.entity.pai;

import java.util.List;

public class PaiMyTopicActivityEntity {

    private int ret;
    private String text;
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    /**
     * Returns the stored text as is, null included, unlike the friend entities, which map null to
     * an empty string.
     */
    public String getText() {
        return text;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<MyCreatedTopicsEntity> my_created_topics;
        private List<MyFollowedTopicsEntity> my_followed_topics;

        public void setMy_created_topics(List<MyCreatedTopicsEntity> my_created_topics) {
            this.my_created_topics = my_created_topics;
        }

        public void setMy_followed_topics(List<MyFollowedTopicsEntity> my_followed_topics) {
            this.my_followed_topics = my_followed_topics;
        }

        public List<MyCreatedTopicsEntity> getMy_created_topics() {
            return my_created_topics;
        }

        public List<MyFollowedTopicsEntity> getMy_followed_topics() {
            return my_followed_topics;
        }

        /**
         * Empty subclass; a separate type for each list lets code tell created entries from
         * followed ones by type alone.
         */
        public static class MyCreatedTopicsEntity extends PaiMyTopicActivity_AdapterEntity {

        }

        public static class MyFollowedTopicsEntity extends PaiMyTopicActivity_AdapterEntity {

        }
    }
}
