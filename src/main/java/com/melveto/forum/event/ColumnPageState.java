/*
 * Bundles the column editor's closing state into one object fixed at construction: there are no
 * setters, so the six values stay as the poster passed them. The constructor keeps references, so
 * the columns list and the fragment map are the same objects the editor held.
 */
package com.melveto.forum.event;

import android.support.v4.app.Fragment;
import android.util.SparseArray;
import com.melveto.forum.entity.column.ColumnEditEntity;
import com.melveto.forum.entity.column.HomeColumnsEntity;
import java.util.List;

/**
 * Posted when the column editor closes: the columns, the page fragments, the selected column,
 * how it was closed and whether the order changed.
 */
public class ColumnPageState {

    private HomeColumnsEntity columnsEntity;
    private SparseArray<Fragment> fragments;
    private List<ColumnEditEntity> columns;
    /**
     * An index into columns; nothing here checks that it lies within that list's size.
     */
    private int currentPosition;
    /**
     * A plain string; nothing here limits it to known values.
     */
    private String clickType;
    private boolean edit;

    public ColumnPageState(HomeColumnsEntity columnsEntity, SparseArray<Fragment> fragments, List<ColumnEditEntity> columns, int currentPosition, String clickType, boolean edit) {
        this.columnsEntity = columnsEntity;
        this.fragments = fragments;
        this.columns = columns;
        this.currentPosition = currentPosition;
        this.clickType = clickType;
        this.edit = edit;
    }

    public HomeColumnsEntity getColumnsEntity() {
        return columnsEntity;
    }

    public List<ColumnEditEntity> getColumns() {
        return columns;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public String getClickType() {
        return clickType;
    }

    public boolean isEdit() {
        return edit;
    }
}
