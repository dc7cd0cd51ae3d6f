/*
 * Holds the reply as a plain mutable bean: an int status code, a message text and a list of friend
 * entries. Each setter stores its argument as given and each getter returns that same field, with
 * no checks in between.
 */
package com.melveto.forum.entity.my;

import com.melveto.forum.entity.FriendsEntity;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of user/friends: my follows (type 1) or my fans (type 2).
 */
public class ResultFriendsEntity implements Serializable {

    private int ret;
    private String text;
    private List<FriendsEntity> data;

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

    public List<FriendsEntity> getData() {
        return data;
    }

    public void setData(List<FriendsEntity> data) {
        this.data = data;
    }

}
