/*
 * Pairs an int count with a list of nested ModuleItemEntity modules; nothing ties the count to the
 * list size, so a show value larger than the list, or a negative one, is stored as given.
 */
package com.melveto.forum.entity.infoflowmodule;

import com.melveto.forum.entity.infoflowmodule.base.ModuleItemEntity;
import java.util.List;

/** Stick-top module: nested modules of which "show" are shown until expanded. */
public class InfoFlowStickTopEntity {

    private int show;
    private List<ModuleItemEntity> items;

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public List<ModuleItemEntity> getItems() {
        return items;
    }

    public void setItems(List<ModuleItemEntity> items) {
        this.items = items;
    }
}
