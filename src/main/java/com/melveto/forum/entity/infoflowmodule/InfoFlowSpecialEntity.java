/*
 * Groups nested modules under one header: title, direct and need_login describe the group, and
 * items holds ModuleItemEntity values whose data is an untyped Object. A special module can
 * therefore contain modules of any type, including another special module.
 */
package com.melveto.forum.entity.infoflowmodule;

import com.melveto.forum.entity.infoflowmodule.base.ModuleItemEntity;
import java.util.List;

/** Special module: a titled group of nested modules. */
public class InfoFlowSpecialEntity {

    private String title;
    private String direct;
    private int need_login;
    private List<ModuleItemEntity> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public List<ModuleItemEntity> getItems() {
        return items;
    }

    public void setItems(List<ModuleItemEntity> items) {
        this.items = items;
    }
}
