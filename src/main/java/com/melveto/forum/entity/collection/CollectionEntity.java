/*
 * Holds a reply of an int ret, a text and a list of DataEntity entries, each with favid, tid,
 * source, subject, author, hits and a tags list. Tags reuse TopicEntity.DataEntity from the pai
 * package, so changing that class changes what a tag here holds. Neither class implements
 * Serializable, so these objects can't go through Java serialization as they are.
 */
package com.melveto.forum.entity.collection;

import java.util.List;
import com.melveto.forum.entity.pai.TopicEntity;

public class CollectionEntity {
    private int ret;
    private String text;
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
         * favid is a String while tid is an int, so the two ids are handled differently. hits is
         * also a String, so counting or sorting by it needs parsing.
         */
        private String favid;
        private int tid;
        private int source;
        private String subject;
        private String author;
        private String hits;
        private List<TopicEntity.DataEntity> tags;

        public String getFavid() {
            return favid;
        }

        public void setFavid(String favid) {
            this.favid = favid;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public List<TopicEntity.DataEntity> getTags() {
            return tags;
        }

        public void setTags(List<TopicEntity.DataEntity> tags) {
            this.tags = tags;
        }
    }
}
