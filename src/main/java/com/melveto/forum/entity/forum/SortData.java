/*
 * Holds one sort option group: its sortid, kindid and name, and a list of choices under select.
 * Each choice repeats the kindid and sortid and carries its own boolean select flag, so selection
 * is kept per entry.
 */
package com.melveto.forum.entity.forum;

import java.util.List;

public class SortData {
    private int sortid;
    private int kindid;
    private String name;
    /**
     * Shares its name with the boolean select in DataEntity, but the two differ in type and are
     * unrelated.
     */
    private List<DataEntity> select;

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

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

    public List<DataEntity> getSelect() {
        return select;
    }

    public void setSelect(List<DataEntity> select) {
        this.select = select;
    }


    public static class DataEntity {
        private String content;
        /**
         * False by default; nothing here clears the other entries when one is set, so a single
         * choice must be enforced by the caller.
         */
        private boolean select;
        private int kindid;
        private int sortid;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getKindid() {
            return kindid;
        }

        public void setKindid(int kindid) {
            this.kindid = kindid;
        }

        public int getSortid() {
            return sortid;
        }

        public void setSortid(int sortid) {
            this.sortid = sortid;
        }
    }
}
