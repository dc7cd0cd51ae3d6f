/*
 * Owns a private ArrayList of ModuleItemEntity created empty when the object is built, so the
 * field is never null inside the class.
 */
package com.melveto.forum.d.forumdata;

import com.melveto.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块项目缓存
 */

public class ModuleItemCache {
    private List<ModuleItemEntity> items = new ArrayList<>();

    public ModuleItemCache() {
    }
}
