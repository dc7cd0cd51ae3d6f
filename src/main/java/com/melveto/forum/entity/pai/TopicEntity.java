/*
 * Holds a list of topics with a status code and a message; each entry carries an id, a name and
 * two int positions that callers fill in. Only fields and accessors exist, so keeping the
 * positions in step with edited text is left to callers.
 */
package com.melveto.forum.entity.pai;

import java.util.List;

/**
 * Answer of side/post-topic-list: the topics offered for a new post.
 */
public class TopicEntity {

    private int ret;
    private String text;
    /**
     * Null until set.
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

    /**
     * One topic; start and end positions mark where it stands in the text being written.
     */
    public static class DataEntity {

        private int id;
        private String name;
        /**
         * Both positions start at 0 and are never checked here, so start may exceed end or point
         * past the text unless callers keep them in range.
         */
        private int startPosition;
        private int endPosition;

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

        public int getStartPosition() {
            return startPosition;
        }

        public void setStartPosition(int startPosition) {
            this.startPosition = startPosition;
        }

        public int getEndPosition() {
            return endPosition;
        }

        public void setEndPosition(int endPosition) {
            this.endPosition = endPosition;
        }
    }
}
