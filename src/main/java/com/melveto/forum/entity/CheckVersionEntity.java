/*
 * Holds the version-check reply, a result code and message plus a nested object with the newest
 * version's details; every accessor only reads or writes its field.
 */
package com.melveto.forum.entity;

/**
 * Reply of the version check: data holds the newest version's name, notes and download url.
 */
public class CheckVersionEntity {

    private int ret;
    private String text;
    /**
     * Null when never set, so getData().getUrl() would throw; check data first.
     */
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
     * Static, so it can be created on its own without an outer CheckVersionEntity.
     */
    public static class DataEntity {
        /**
         * Kept as text; comparing it with the installed version is left to the caller.
         */
        private String version_name;
        private String content;
        private String url;

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
