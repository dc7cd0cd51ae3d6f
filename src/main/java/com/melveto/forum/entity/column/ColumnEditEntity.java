/*
 * ActiveAndroid maps each instance to a row of the HomeColumns table. The Model base class
 * supplies the row id and saving, and each @Column name equals its field name. The same class is
 * also the element type of HomeColumnsEntity's topped, recommend and others lists, so one type
 * serves both the stored rows and those reply lists.
 */
package com.melveto.forum.entity.column;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * One home column (tab): its id, name and type, and where the user's editing put it (topped,
 * recommended or among the others, its order, deleted or not). Kept in the HomeColumns table.
 */
@Table(name = "HomeColumns")
public class ColumnEditEntity extends Model {

    @Column(name = "col_id")
    private int col_id;
    @Column(name = "col_name")
    private String col_name;
    @Column(name = "col_type")
    private int col_type;
    @Column(name = "col_sort")
    private int col_sort;
    @Column(name = "is_top")
    private int is_top;
    @Column(name = "is_recommend")
    private int is_recommend;
    /**
     * is_delete is a boolean while is_top and is_recommend are ints, so the three status values
     * are set and compared differently.
     */
    @Column(name = "is_delete")
    private boolean is_delete;

    /**
     * ActiveAndroid builds instances through a no-argument constructor when it loads rows, so this
     * constructor must stay if other constructors are added.
     */
    public ColumnEditEntity() {
    }

    public int getCol_id() {
        return col_id;
    }

    public void setCol_id(int col_id) {
        this.col_id = col_id;
    }

    public String getCol_name() {
        return col_name;
    }

    public void setCol_name(String col_name) {
        this.col_name = col_name;
    }

    public int getCol_type() {
        return col_type;
    }

    public void setCol_type(int col_type) {
        this.col_type = col_type;
    }

    public int getCol_sort() {
        return col_sort;
    }

    public void setCol_sort(int col_sort) {
        this.col_sort = col_sort;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public boolean is_delete() {
        return is_delete;
    }

    public void setIs_delete(boolean is_delete) {
        this.is_delete = is_delete;
    }
}
