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

        public static class RecentlyEntity {

            private int id;
            private String name;
            private String icon;
            private String introduce;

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

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }
        }

        public static class HotEntity {

            private int id;
            private String name;
            private String icon;
            private String introduce;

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

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }
        }
    }
}
