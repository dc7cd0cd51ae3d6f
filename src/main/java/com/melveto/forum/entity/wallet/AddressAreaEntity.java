/*
 * Wraps one level of places in a list, on top of the fields shared through BaseResultEntity; each
 * AddressAreaData pairs an int id with a name.
 */
package com.melveto.forum.entity.wallet;

import com.melveto.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * Answer of address/get-provinces, get-cities and get-areas: the places of one level.
 */
public class AddressAreaEntity extends BaseResultEntity {
    /**
     * Null until setData is called; the setter keeps a reference to the caller's list, not a copy.
     */
    private List<AddressAreaData> data;

    public List<AddressAreaData> getData() {
        return data;
    }

    public void setData(List<AddressAreaData> data) {
        this.data = data;
    }

    public static class AddressAreaData {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
