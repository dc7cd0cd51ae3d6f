/*
 * Holds the reward-list reply as plain fields: ret and text sit beside data, and data splits the
 * rewarders into two lists of the same item type, one for cash and one for gold. Nothing here
 * sorts or checks the lists. Each setter stores the list it is given as is, so callers read the
 * ranking from each item's floor.
 */
package com.melveto.forum.entity.reward;

import java.util.List;

/**
 * Reply of reward/reward-list for one target: the users who rewarded it, ranked, in a cash and a
 * gold list.
 */
public class RewardListEntity {

    private int ret;
    private String text;
    /**
     * Carries both lists; a new instance holds null here until setData is called.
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

    public static class DataEntity {

        /**
         * Kept apart from gold; nothing links an item here to one in the gold list, even for the
         * same uid.
         */
        private List<RewardListItem> cash;
        private List<RewardListItem> gold;

        public List<RewardListItem> getCash() {
            return cash;
        }

        public void setCash(List<RewardListItem> cash) {
            this.cash = cash;
        }

        public List<RewardListItem> getGold() {
            return gold;
        }

        public void setGold(List<RewardListItem> gold) {
            this.gold = gold;
        }

        /** One rewarder: rank (floor), who, and whether the viewer follows them (1) or not (0). */
        public static class RewardListItem {

            private int uid;
            private String username;
            private String avatar;
            private String sign;
            /**
             * An int flag rather than a boolean, so any value other than 0 and 1 passes through
             * unchecked.
             */
            private int followed;
            /**
             * Set per item; nothing here keeps floors unique or in order.
             */
            private int floor;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public int getFollowed() {
                return followed;
            }

            public void setFollowed(int followed) {
                this.followed = followed;
            }

            public int getFloor() {
                return floor;
            }

            public void setFloor(int floor) {
                this.floor = floor;
            }
        }
    }
}
