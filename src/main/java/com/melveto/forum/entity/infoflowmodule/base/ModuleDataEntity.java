/*
 * Models a module-page reply in three levels: an outer return code and text, a DataEntity page
 * with three module lists, a cursor and an ExtEntity, and an ExtEntity holding page-wide extras.
 * Every level is plain mutable data whose accessors read or write one field each, with no checks
 * or copies. Each list holds ModuleItemEntity values, so what a module contains is decided by its
 * type and the untyped data it carries. Unset ints read 0 and unset references read null at every
 * level.
 */
package com.melveto.forum.entity.infoflowmodule.base;

import com.melveto.forum.entity.forum.ForumPlateShareEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowForumExtEntity;
import java.util.List;

/** Reply of a module page (home tab data, plate data, discovery): ret, text and the module lists. */
public class ModuleDataEntity {

    /**
     * This is an int with no check on its value; the class itself attaches no meaning to 0 or any
     * other value.
     */
    private int ret;
    private String text;
    /**
     * data can be null, for example when it is never set, so code that reads a page through
     * getData must handle null before calling its getters.
     */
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

    /** One page of modules: top, head and feed lists, the cursor for the next page and the page's extra data. */
    public static class DataEntity {

        /**
         * top, head and feed are independent lists; any of them may be null or empty while the
         * others hold modules, and no order among them is enforced here.
         */
        private List<ModuleItemEntity> top;
        private List<ModuleItemEntity> head;
        private List<ModuleItemEntity> feed;
        /**
         * The cursor is an int that defaults to 0 when it is never set, so a page that never sets
         * it cannot be told apart from one that sets 0.
         */
        private int cursor;
        private ExtEntity ext;

        public List<ModuleItemEntity> getTop() {
            return top;
        }

        public void setTop(List<ModuleItemEntity> top) {
            this.top = top;
        }

        public List<ModuleItemEntity> getHead() {
            return head;
        }

        public void setHead(List<ModuleItemEntity> head) {
            this.head = head;
        }

        public List<ModuleItemEntity> getFeed() {
            return feed;
        }

        public void setFeed(List<ModuleItemEntity> feed) {
            this.feed = feed;
        }

        public int getCursor() {
            return cursor;
        }

        public void setCursor(int cursor) {
            this.cursor = cursor;
        }

        public ExtEntity getExt() {
            return ext;
        }

        public void setExt(ExtEntity ext) {
            this.ext = ext;
        }

        /** Extra data of a page: weather flag (home), selected tab, plate info and share (forum plate). */
        public static class ExtEntity {

            /**
             * This int is stored as given, with no restriction to particular values.
             */
            private int weather;
            private int tabid;
            /**
             * This field and share are plain references that are held and returned as given; they
             * are null on pages that do not set them.
             */
            private InfoFlowForumExtEntity forum;
            private ForumPlateShareEntity share;

            public int getWeather() {
                return weather;
            }

            public void setWeather(int weather) {
                this.weather = weather;
            }

            public int getTabid() {
                return tabid;
            }

            public void setTabid(int tabid) {
                this.tabid = tabid;
            }

            public InfoFlowForumExtEntity getForum() {
                return forum;
            }

            public void setForum(InfoFlowForumExtEntity forum) {
                this.forum = forum;
            }

            public ForumPlateShareEntity getShare() {
                return share;
            }

            public void setShare(ForumPlateShareEntity share) {
                this.share = share;
            }
        }
    }
}
