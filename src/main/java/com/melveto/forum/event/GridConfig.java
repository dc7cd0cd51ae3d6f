package com.melveto.forum.event;

/**
 * A web page's choice of reply order and filter for a thread (rows: order, columns: sort,
 * spacing: filter).
 */
public class GridConfig {

    /**
     * No setter or constructor here, so a new instance reports null and three zeros.
     */
    private String requestTag;
    private int rows;
    private int columns;
    private int spacing;

    public String getRequestTag() {
        return requestTag;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public int getSpacing() {
        return spacing;
    }
}
