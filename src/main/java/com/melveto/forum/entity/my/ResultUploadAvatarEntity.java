/*
 * Holds an int status code, a message text and one nested DataEntity whose only field is icon.
 * Both levels are plain beans with no logic.
 */
package com.melveto.forum.entity.my;

/**
 * Reply of the avatar upload (user/remote-avatar): data.icon is the new avatar URL.
 */
public class ResultUploadAvatarEntity {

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
     * Nested payload with the single icon field. The outer data field is null until set, so
     * reading the icon needs a null check on data first.
     */
    public static class DataEntity {
        private String icon;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
