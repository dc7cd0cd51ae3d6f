/*
 * Wraps one mutable int page number, which stays zero until setPage is called.
 */
package com.melveto.forum.d.forumdata;

/**
 * 论坛分页
 */

public class ForumPaging {
    private int page;

    public ForumPaging() {
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
