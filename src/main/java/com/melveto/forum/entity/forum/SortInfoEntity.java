/*
 * Holds a list of SortTypeEntity and is Serializable, so the list and its entries must serialize
 * as well.
 */
package com.melveto.forum.entity.forum;

import java.util.List;
import java.io.Serializable;

public class SortInfoEntity implements Serializable {
    private List<SortTypeEntity> types;

    public List<SortTypeEntity> getTypes() {
        return types;
    }

    public void setTypes(List<SortTypeEntity> types) {
        this.types = types;
    }
}
