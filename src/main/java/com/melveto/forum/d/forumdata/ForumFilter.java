/*
 * Mutable filter state for a forum list: a title, a keyword, the selected sort data, a list of
 * sort entries, a theme type, a total, a page size, a sort flag and a selected index. sortList,
 * pageSize, themeType and isSort have setters but no getters, so outside code can only write them.
 * selectedIndex starts at -1, every other int starts at zero and every reference starts at null.
 */
package com.melveto.forum.d.forumdata;

import com.melveto.forum.entity.forum.ForumListActivityEntity;
import com.melveto.forum.entity.forum.SortData;
import com.melveto.forum.entity.forum.ThemeTypeEntity;

import java.util.List;

/**
 * 论坛过滤器
 */

public class ForumFilter {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SortData.DataEntity getSortData() {
        return sortData;
    }

    public void setSortData(SortData.DataEntity sortData) {
        this.sortData = sortData;
    }

    private SortData.DataEntity sortData;

    public void setSortList(List<ForumListActivityEntity.DataEntity.SortEntity> sortList) {
        this.sortList = sortList;
    }

    private List<ForumListActivityEntity.DataEntity.SortEntity> sortList;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private String keyword;
    private int total;
    private int pageSize;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }


    public void setThemeType(ThemeTypeEntity themeType) {
        this.themeType = themeType;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Starts at -1 rather than the int default of 0; setSelectedIndex stores any value it is
     * given, -1 included.
     */
    private int selectedIndex = -1;
    private ThemeTypeEntity themeType;
    /**
     * Kept as an int rather than a boolean, and setIsSort accepts any value without a range check.
     */
    private int isSort;

    public void setIsSort(int isSort) {
        this.isSort = isSort;
    }
}
