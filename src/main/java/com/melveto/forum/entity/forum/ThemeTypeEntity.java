/*
 * Holds theme types: a required value and a list of TypesBean entries. Only the nested TypesBean
 * is an ActiveAndroid table, named ThemeType, so its rows can be saved while the outer required
 * value and the list itself are not stored. The imports serve that nested class.
 */
package com.melveto.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.io.Serializable;
import java.util.List;

public class ThemeTypeEntity implements Serializable {
    /**
     * Separate from each TypesBean's own required, so setting one does not change the other.
     */
    private int required;
    private List<TypesBean> types;

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public List<TypesBean> getTypes() {
        return types;
    }

    public void setTypes(List<TypesBean> types) {
        this.types = types;
    }


    /**
     * Extends ActiveAndroid's Model, so each saved row gets its own id apart from uid, fid and
     * pid.
     */
    @Table(name = "ThemeType")
    public static class TypesBean extends Model implements Serializable {
        @Column(name = "uid")
        private String uid;
        @Column(name = "fid")
        private String fid;
        @Column(name = "pid")
        private String pid;
        /**
         * An int while uid, fid and pid are Strings.
         */
        @Column(name = "typeid")
        private int typeid;
        @Column(name = "typename")
        private String typename;
        @Column(name = "required")
        private int required;
        /**
         * The Java field is select but the column is selected, so queries must use the column
         * name.
         */
        @Column(name = "selected")
        private boolean select;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public int getTypeid() {
            return typeid;
        }

        public void setTypeid(int typeid) {
            this.typeid = typeid;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
