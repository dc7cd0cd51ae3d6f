package com.melveto.forum.entity.my;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of user/tag-list: the tags a user can pick for his dating profile.
 */
public class ResultTagsEntity implements Serializable {

    private int ret;
    private String text;
    /**
     * Null when the reply has no data; check before building the tag picker. ret defaults to 0
     * when absent.
     */
    private List<TagsData> data;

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

    public List<TagsData> getData() {
        return data;
    }

    public void setData(List<TagsData> data) {
        this.data = data;
    }
}
