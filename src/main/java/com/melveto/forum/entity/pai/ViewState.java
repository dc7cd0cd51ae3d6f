/*
 * Five ints with plain accessors; a new instance holds 0 in each until set.
 */
package com.melveto.forum.entity.pai;

/**
 * Scroll state of a feed tab: first shown row and its offset, page, cursor and footer state.
 */
public class ViewState {

    private int position;
    /**
     * Pairs with position: both are needed to come back to the same spot, not just the same row.
     */
    private int offset;
    private int page;
    private int cursor;
    /**
     * An int code with no meaning fixed here; whoever reads it must use the same values as whoever
     * set it.
     */
    private int footState;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public int getFootState() {
        return footState;
    }

    public void setFootState(int footState) {
        this.footState = footState;
    }
}
