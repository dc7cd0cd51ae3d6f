/*
 * Holds ret, text and a list of PaiHiData items, each a pair of an int id and its text, with plain
 * accessors only.
 */
package com.melveto.forum.entity.pai;

import java.util.List;

/**
 * Answer of message/hi-list: the greetings a user can send.
 */
public class PaiHiEntity {

    private int ret;
    private String text;
    private List<PaiHiData> data;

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

    public List<PaiHiData> getData() {
        return data;
    }

    public void setData(List<PaiHiData> data) {
        this.data = data;
    }

    /**
     * Its text field has the same name as the outer text field but is a separate value: the outer
     * one belongs to the reply, this one to the single item.
     */
    public static class PaiHiData {

        private int id;
        private String text;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
