package com.melveto.forum.entity.pai;

import com.melveto.forum.entity.AttachesEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A user's album (user/gallery): data lists the entries, each with its date and its pictures.
 * Entries travel to the photo viewer as an intent extra, so they are Serializable.
 */
public class UserAlbumEntity {

    private int ret;
    private String text;
    /**
     * Only the entries are Serializable, not this reply. Pass entries in an intent, never the
     * whole object.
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
     * Serialising an entry also writes its attaches list. AttachesEntity and the list's own type
     * must therefore be Serializable too, or writing the extra fails with
     * NotSerializableException.
     */
    public static class DataEntity implements Serializable {
        private String dateline;
        private List<AttachesEntity> attaches;

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public List<AttachesEntity> getAttaches() {
            return attaches;
        }

        public void setAttaches(List<AttachesEntity> attaches) {
            this.attaches = attaches;
        }
    }
}
