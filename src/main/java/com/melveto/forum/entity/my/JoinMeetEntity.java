package com.melveto.forum.entity.my;

import com.melveto.forum.entity.BaseResultEntity;

/** Whether the user has joined the dating meet: data is 1 when joined. */
public class JoinMeetEntity extends BaseResultEntity {

    /**
     * A missing key also reads as 0, the same as not joined.
     */
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
