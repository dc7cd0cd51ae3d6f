/*
 * Mutable settings for a forum view: title, subtitle, an order value, a page size index, a theme
 * type entity and the initial data entity. Every field is set and read on its own through
 * accessors. order has a setter but no getter, so outside code can only write it. No field is
 * validated or given a default, so references start null and ints start at zero.
 */
package com.melveto.forum.d.forumdata;

import com.melveto.forum.entity.forum.ForumInitEntity;
import com.melveto.forum.entity.forum.ThemeTypeEntity;

/**
 * 论坛配置
 */

public class ForumConfig {
    private String title;
    private String subtitle;
    private int order;

    public int getPageSizeIndex() {
        return pageSizeIndex;
    }

    public void setPageSizeIndex(int pageSizeIndex) {
        this.pageSizeIndex = pageSizeIndex;
    }

    /**
     * Zero until set; setPageSizeIndex accepts any int, negatives included.
     */
    private int pageSizeIndex;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public ThemeTypeEntity getThemeType() {
        return themeType;
    }

    public void setThemeType(ThemeTypeEntity themeType) {
        this.themeType = themeType;
    }

    private ThemeTypeEntity themeType;
    private ForumInitEntity.DataEntity initData;

    public ForumInitEntity.DataEntity getInitData() {
        return initData;
    }

    public void setInitData(ForumInitEntity.DataEntity initData) {
        this.initData = initData;
    }
}
