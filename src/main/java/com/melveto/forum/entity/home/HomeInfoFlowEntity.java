/*
 * Holds, in the nested DataEntity, a list of info-flow rows together with page and cursor numbers
 * and a scroll place, as plain fields with getters and setters; the outer class has no members of
 * its own and only names the nested one.
 */
package com.melveto.forum.entity.home;

import com.melveto.forum.entity.home.InfoFlowEntity;
import java.io.Serializable;
import java.util.List;

/** The info-flow list kept in the cache: rows, page, cursor and scroll place. */
public class HomeInfoFlowEntity {

    public static class DataEntity implements Serializable {

        /**
         * Keeps the serialized form readable across builds; changing it makes earlier serialized
         * instances fail to load with InvalidClassException.
         */
        private static final long serialVersionUID = 1L;

        private List<InfoFlowEntity> list;
        private int page;
        private int last_time;
        private int position;
        private int offset;
        private long timeStamp;

        public List<InfoFlowEntity> getList() {
            return list;
        }

        /**
         * Stores the caller's list itself without copying, so later changes to that list show
         * through getList.
         */
        public void setList(List<InfoFlowEntity> list) {
            this.list = list;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getLast_time() {
            return last_time;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }
    }
}
