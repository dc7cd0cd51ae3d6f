/*
 * Wraps one ThemeTypeEntity reference. It is null after the no-argument constructor until
 * setThemeType stores it, and the getter returns that same reference.
 */
package com.melveto.forum.d.forumdata;

import com.melveto.forum.entity.forum.ThemeTypeEntity;

/**
 * 论坛主题
 */

public class ForumThemeHolder {
    private ThemeTypeEntity themeType;

    public ForumThemeHolder() {
    }

    public ThemeTypeEntity getThemeType() {
        return themeType;
    }

    public void setThemeType(ThemeTypeEntity themeType) {
        this.themeType = themeType;
    }
}
