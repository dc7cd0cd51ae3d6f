/*
 * Holds a forum section's header data for the information flow. It covers the section's id, name
 * and logo, its favourite state and count, its tab settings, a sort flag with a list of
 * ForumPlateFilterEntity options, and a ThemeTypeEntity. It only stores the values given to its
 * setters and returns them unchanged, including null for lists and objects that were never set.
 */
package com.melveto.forum.entity.infoflowmodule;

import com.melveto.forum.entity.forum.ForumPlateFilterEntity;
import com.melveto.forum.entity.forum.ThemeTypeEntity;

import java.util.List;

public class InfoFlowForumExtEntity {

    private int fid;
    private String name;
    private String logo;
    /**
     * isfavor and favors are separate ints; nothing here updates the count when the flag changes.
     */
    private int isfavor;
    private int favors;
    private List<String> tabsetting;
    /**
     * An int flag kept apart from the sort list; no code ties the flag to whether the list is
     * empty.
     */
    private int is_sort;
    private List<ForumPlateFilterEntity> sort;
    private ThemeTypeEntity type;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getIsfavor() {
        return isfavor;
    }

    public void setIsfavor(int isfavor) {
        this.isfavor = isfavor;
    }

    public int getFavors() {
        return favors;
    }

    public void setFavors(int favors) {
        this.favors = favors;
    }

    public List<String> getTabsetting() {
        return tabsetting;
    }

    public void setTabsetting(List<String> tabsetting) {
        this.tabsetting = tabsetting;
    }

    public int getIs_sort() {
        return is_sort;
    }

    public void setIs_sort(int is_sort) {
        this.is_sort = is_sort;
    }

    public List<ForumPlateFilterEntity> getSort() {
        return sort;
    }

    public void setSort(List<ForumPlateFilterEntity> sort) {
        this.sort = sort;
    }

    public ThemeTypeEntity getType() {
        return type;
    }

    public void setType(ThemeTypeEntity type) {
        this.type = type;
    }
}
