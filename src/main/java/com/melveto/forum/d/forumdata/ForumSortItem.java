/*
 * Plain bean pairing a sort name with an int sort order; the no-argument constructor leaves the
 * name null and the order zero until the setters run.
 */
package com.melveto.forum.d.forumdata;

public class ForumSortItem {
    private String sortName;

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    private int sortOrder;

    public ForumSortItem() {

    }
}
