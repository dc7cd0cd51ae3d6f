/*
 * Holds a status number, a text message and a list of InfoFlowPaiEntity items, the same shape as
 * Pai_NearDynamicEntity.
 */
package com.melveto.forum.entity.pai;

import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;

import java.util.List;

public class Pai_NewForumSquareEntity {

    private int ret;
    private String text;
    private List<InfoFlowPaiEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns null when no list was set, and getText likewise returns null when no text was set.
     */
    public List<InfoFlowPaiEntity> getData() {
        return data;
    }

    public void setData(List<InfoFlowPaiEntity> data) {
        this.data = data;
    }

}
