/*
 * Wraps ret, text and one DataEntity. That DataEntity carries a follow flag, a list of
 * InfoFlowPaiEntity feed items and a list of PaiTotalActiveEntity.DataEntity users, so this reply
 * reuses those two types rather than defining its own item classes.
 */
package com.melveto.forum.entity.pai;

import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;

import java.util.List;

/**
 * Answer of side/follow-side-list: posts of the users I follow, and users to follow when I follow nobody.
 */
public class PaiFriendDynamicEntity {

    private int ret;
    private String text;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * An int, not a boolean, so code tests it against a number; it reads 0 until set.
         */
        private int have_follows;
        private List<InfoFlowPaiEntity> list;
        /**
         * Its element type is the nested DataEntity of PaiTotalActiveEntity, so any change to that
         * class changes what this list holds.
         */
        private List<PaiTotalActiveEntity.DataEntity> list_care;

        public int getHave_follows() {
            return have_follows;
        }

        public void setHave_follows(int have_follows) {
            this.have_follows = have_follows;
        }

        public List<InfoFlowPaiEntity> getList() {
            return list;
        }

        public void setList(List<InfoFlowPaiEntity> list) {
            this.list = list;
        }

        public List<PaiTotalActiveEntity.DataEntity> getList_care() {
            return list_care;
        }

        public void setList_care(List<PaiTotalActiveEntity.DataEntity> list_care) {
            this.list_care = list_care;
        }
    }
}
