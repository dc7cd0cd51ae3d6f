/*
 * Holds one int uid, which reads 0 until set, and implements Serializable.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;

public class RadarEntity implements Serializable {
    private int uid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
