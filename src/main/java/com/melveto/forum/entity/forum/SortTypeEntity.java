/*
 * Describes a sort type: its sortid, sortname and a list of DataBean fields. Each DataBean gives
 * one field's kindid, name, type, desc, identifier, maxlength, a required flag and a list of
 * select entries. Both classes are Serializable, so an instance passes through Java serialization
 * only if every list and element it holds can be serialized too.
 */
package com.melveto.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

public class SortTypeEntity implements Serializable {
    private int sortid;
    private String sortname;
    private List<DataBean> data;

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public String getSortname() {
        return sortname;
    }

    public void setSortname(String sortname) {
        this.sortname = sortname;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    public static class DataBean implements Serializable {
        private int kindid;
        private String name;
        private String type;
        private String desc;
        private String identifier;
        /**
         * A String, so using it as a length limit needs Integer.parseInt, which throws on null or
         * non-numeric text.
         */
        private String maxlength;
        /**
         * An int flag that defaults to 0 when unset.
         */
        private int required;
        /**
         * Each element must be Serializable, or writing a DataBean with a non-empty list fails
         * with NotSerializableException.
         */
        private List<MultiLevelEntity> select;

        public int getKindid() {
            return kindid;
        }

        public void setKindid(int kindid) {
            this.kindid = kindid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getMaxlength() {
            return maxlength;
        }

        public void setMaxlength(String maxlength) {
            this.maxlength = maxlength;
        }

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public List<MultiLevelEntity> getSelect() {
            return select;
        }

        public void setSelect(List<MultiLevelEntity> select) {
            this.select = select;
        }
    }
}
