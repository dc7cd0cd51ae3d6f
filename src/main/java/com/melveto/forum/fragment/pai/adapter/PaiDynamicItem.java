/*
 * Wraps one feed post entity for the dynamic adapter and decides equality by post id.
 */
package com.melveto.forum.fragment.pai.adapter;

import com.melveto.forum.base.holder2.ValueHolder;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;

public class PaiDynamicItem extends ValueHolder {

    private InfoFlowPaiEntity entity;

    public InfoFlowPaiEntity getEntity() {
        return entity;
    }

    public void setEntity(InfoFlowPaiEntity entity) {
        this.entity = entity;
    }

    /**
     * 按id比较，广告类型的item与任何item都不相等
     */
    @Override
    public boolean equals(Object obj) {
        // The ad check reads only obj's entity: an ad there gives false, and otherwise the two ids
        // are compared with ==, so both entities must be non-null.
        if(obj instanceof PaiDynamicItem){
            PaiDynamicItem item = (PaiDynamicItem) obj;
            if(item.getEntity().getIs_ad()==1){
                return false;
            }
            return item.getEntity().getId() == getEntity().getId();
        }else {
            return false;
        }
    }
}
