/*
 * Holds a list's paging and scroll numbers as plain mutable fields, each with a getter and a
 * setter; isEmpty is the one derived value. getTotalCountValue returns the same field as
 * getTotalCount, so either name reads totalCount.
 */
package com.melveto.forum.event;

/**
 * The follow, fan and privacy state of a profile, posted to the profile's list fragments.
 */
public class ListLoadState {

    private int loadedCount;
    private boolean hasMore;
    private boolean refreshing;
    private int totalCount;
    private int pageSize;
    /**
     * Set by callers; nothing here keeps firstVisible at or below lastVisible.
     */
    private int lastVisible;
    private int firstVisible;

    public int getLoadedCount() {
        return loadedCount;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalCountValue() {
        return totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getLastVisible() {
        return lastVisible;
    }

    public int getFirstVisible() {
        return firstVisible;
    }

    public void setLoadedCount(int loadedCount) {
        this.loadedCount = loadedCount;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setLastVisible(int lastVisible) {
        this.lastVisible = lastVisible;
    }

    public void setFirstVisible(int firstVisible) {
        this.firstVisible = firstVisible;
    }

    /**
     * True only when both totalCount and pageSize are 0, so a fresh instance counts as empty; with
     * totalCount 0 and pageSize 20 it returns false. loadedCount and hasMore play no part.
     */
    public boolean isEmpty() {
        return totalCount == 0 && pageSize == 0;
    }
}
