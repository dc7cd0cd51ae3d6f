/*
 * Wraps an int rank; the field is public, so reading it through getRank is optional.
 */
package com.melveto.forum.d.forumdata;

/**
 * 论坛等级
 */

public class ForumRank {

    public int rank;

    public ForumRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

}
