package com.melveto.forum.entity.pai;

import java.util.List;

/**
 * Answer of side/post-topic-list for the topic picker: my recent topics and the hot ones.
 */
public class Pai_Publish_ChooseTopic_DefaultEntity {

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
         * Either list is null, not empty, when the answer omits it.
         */
        private List<RecentlyEntity> recently;
        private List<HotEntity> hot;

        public List<RecentlyEntity> getRecently() {
            return recently;
        }

        public void setRecently(List<RecentlyEntity> recently) {
            this.recently = recently;
        }

        public List<HotEntity> getHot() {
            return hot;
        }

        public void setHot(List<HotEntity> hot) {
            this.hot = hot;
        }

        /**
         * A topic I used lately; its row type is 1 (PaiChooseTopicAdapter's "recent" rows).
         */
        public static class RecentlyEntity extends PaiPublishChooseTopicAdapterEntity {

            /**
             * type is set in the no-arg constructor, so every instance built through it starts as
             * a recent row. Any later setType call replaces the value.
             */
            public RecentlyEntity() {
                setType(1);
            }
        }

        /**
         * A hot topic; its row type is 2 (PaiChooseTopicAdapter's "hot" rows).
         */
        public static class HotEntity extends PaiPublishChooseTopicAdapterEntity {

            /**
             * Hot rows work the same way with 2. The two values must stay distinct for the rows to
             * be told apart.
             */
            public HotEntity() {
                setType(2);
            }
        }
    }
}
