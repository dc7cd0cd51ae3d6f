/*
 * Holds the country-list reply: an int return code, a text and a list of letter groups, each
 * pairing a letter with the CountryDetailEntity values under it. Java serialization writes the
 * whole object graph, so every class reachable from here must be Serializable too.
 */
package com.melveto.forum.entity.login;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the country list: the countries grouped under their initial letter. Serializable
 * because the list is kept in the disk cache.
 */
public class SelectCountryEntity implements Serializable {

    private int ret;
    private String text;
    /**
     * The list is written together with this object, so at runtime its implementation class must
     * itself be serializable, as ArrayList is, or writing throws NotSerializableException.
     */
    private List<CountryDataEntity> data;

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

    public List<CountryDataEntity> getData() {
        return data;
    }

    public void setData(List<CountryDataEntity> data) {
        this.data = data;
    }

    /**
     * This nested class must implement Serializable on its own account, because list elements are
     * serialized one by one. No serialVersionUID is declared here or in the outer class, so the
     * JVM derives one from the class shape, and changing fields can make earlier cached copies
     * unreadable.
     */
    public static class CountryDataEntity implements Serializable {
        private String letter;
        private List<CountryDetailEntity> list;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<CountryDetailEntity> getList() {
            return list;
        }

        public void setList(List<CountryDetailEntity> list) {
            this.list = list;
        }
    }
}
