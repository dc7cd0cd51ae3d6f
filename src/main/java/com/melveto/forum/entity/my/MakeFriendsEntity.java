/*
 * Wraps a dating-profile reply. ret and text sit at the top level, and the whole profile is a
 * MakeFriendsData in data, which is null until set. The wrapper is Serializable, so it can be
 * serialized together with its payload.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;

/**
 * Reply of a dating profile request.
 */
public class MakeFriendsEntity implements Serializable {

    private int ret;
    private String text;
    private MakeFriendsData data;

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

    public MakeFriendsData getData() {
        return data;
    }

    public void setData(MakeFriendsData data) {
        this.data = data;
    }

}
