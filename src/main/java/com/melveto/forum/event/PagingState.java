/*
 * Holds six paging values as plain mutable fields, each with one getter and one setter; no method
 * derives one value from another or checks ranges.
 */
package com.melveto.forum.event;

/**
 * The follow, fan and privacy state of a profile, posted to the profile's list fragments.
 */
public class PagingState {

    /**
     * offset, limit, pageSize and pageIndex are set separately, so nothing keeps offset equal to
     * pageIndex times pageSize.
     */
    private int offset;
    private int limit;
    private boolean loading;
    /**
     * Starts at 0 and changes only through setRetryCount; nothing here counts it up or caps it.
     */
    private int retryCount;
    private int pageSize;
    private int pageIndex;

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isLoading() {
        return loading;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
