/*
 * Holds a growable list of ModuleItemEntity, created empty so getItems never returns null, plus a
 * settable int index. There is no setter for the list, so callers add items through the list that
 * getItems returns.
 */
package com.melveto.forum.d.forumdata;

import com.melveto.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;

public class ModuleList {
    public ArrayList<ModuleItemEntity> getItems() {
        return items;
    }

    private ArrayList<ModuleItemEntity> items = new ArrayList<>();

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private int index;
}
