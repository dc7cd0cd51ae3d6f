package com.melveto.forum.entity.gift;

/**
 * Whom a gift from the gift dialog goes to: type (1 thread, 2 post of the side feed, 4 user), the
 * target's id, the receiving user and the forum.
 */
public class GiftSourceEntity {
    /**
     * Reads 0 when never set, and 0 is none of the listed types, so set it every time.
     */
    private int type;
    private int targetId;
    private int toUid;
    private int fid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }
}
