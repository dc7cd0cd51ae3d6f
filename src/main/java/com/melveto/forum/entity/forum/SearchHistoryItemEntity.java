/*
 * Stores search keywords as rows of the SearchHistory table through ActiveAndroid, whose Model
 * base gives each row an id and save and delete methods.
 */
package com.melveto.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "SearchHistory")
public class SearchHistoryItemEntity extends Model {
    /**
     * Column names are given explicitly, so renaming a Java field keeps the stored column name.
     */
    @Column(name = "uid")
    private int uid;
    @Column(name = "keyword")
    private String keyword;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
