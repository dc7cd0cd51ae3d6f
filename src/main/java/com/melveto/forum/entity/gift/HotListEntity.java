/*
 * Holds the user/hot-list reply: data carries the ranked rows, a single text field and one extra
 * row of the same row type for the current user, all set from outside with no logic here.
 */
package com.melveto.forum.entity.gift;

import com.melveto.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * Answer of user/hot-list: a page of the popularity list, its first user and the user's own row.
 */
public class HotListEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private List<GiftHotListEntity> rank;
        /**
         * hot_king is only a String, not a row like the entries of rank, and nothing in this class
         * parses it; user_send below reuses GiftHotListEntity and may be null.
         */
        private String hot_king;
        private GiftHotListEntity user_send;

        public List<GiftHotListEntity> getRank() {
            return rank;
        }

        public void setRank(List<GiftHotListEntity> rank) {
            this.rank = rank;
        }

        public String getHot_king() {
            return hot_king;
        }

        public void setHot_king(String hot_king) {
            this.hot_king = hot_king;
        }

        public GiftHotListEntity getUser_send() {
            return user_send;
        }

        public void setUser_send(GiftHotListEntity user_send) {
            this.user_send = user_send;
        }
    }
}
