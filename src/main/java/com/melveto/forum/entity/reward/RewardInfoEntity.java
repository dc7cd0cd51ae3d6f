/*
 * Nests the reply in three levels: data holds user and reward, and reward holds a gold part and a
 * cash part, each with an open flag and an amount array. Reading an amount walks getData,
 * getReward, getGold or getCash, then getStep, and any link in that chain can be null, since
 * nothing here sets defaults.
 */
package com.melveto.forum.entity.reward;

/**
 * Reply of reward/user-info: the user to be rewarded (avatar, name, default texts) and whether gold
 * and cash rewards are open, with the amounts offered for each.
 */
public class RewardInfoEntity {

    private int ret;
    private String text;
    /**
     * Null until set, so the whole chain below starts with a null check here.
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
         * Null if never set; avatar and name are read through it.
         */
        private RewradUserInfoEntity user;
        private RewardOtherInfoEntity reward;

        public RewradUserInfoEntity getUser() {
            return user;
        }

        public void setUser(RewradUserInfoEntity user) {
            this.user = user;
        }

        public RewardOtherInfoEntity getReward() {
            return reward;
        }

        public void setReward(RewardOtherInfoEntity reward) {
            this.reward = reward;
        }

        public static class RewradUserInfoEntity {

            private String avatar;
            private String username;
            /**
             * Two default texts stored as given; either may be null.
             */
            private String default_desc;
            private String default_placeholder_desc;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getDefault_desc() {
                return default_desc;
            }

            public void setDefault_desc(String default_desc) {
                this.default_desc = default_desc;
            }

            public String getDefault_placeholder_desc() {
                return default_placeholder_desc;
            }

            public void setDefault_placeholder_desc(String default_placeholder_desc) {
                this.default_placeholder_desc = default_placeholder_desc;
            }
        }

        public static class RewardOtherInfoEntity {

            /**
             * Gold and cash are separate objects of the same type, so each can be open or closed
             * on its own.
             */
            private RewardTypeEntity gold;
            private RewardTypeEntity cash;

            public RewardTypeEntity getGold() {
                return gold;
            }

            public void setGold(RewardTypeEntity gold) {
                this.gold = gold;
            }

            public RewardTypeEntity getCash() {
                return cash;
            }

            public void setCash(RewardTypeEntity cash) {
                this.cash = cash;
            }
        }

        /** One kind of reward: open (1) or not, and the amounts offered. */
        public static class RewardTypeEntity {

            /**
             * Kept as an int; nothing here limits it to 0 and 1, so a caller should compare it
             * with 1 rather than treat any nonzero value as open.
             */
            private int is_open;
            /**
             * getStep returns the stored array itself, so writing into it changes this object; an
             * empty or null array leaves no amounts to read.
             */
            private float[] step;

            public int getIs_open() {
                return is_open;
            }

            public void setIs_open(int is_open) {
                this.is_open = is_open;
            }

            public float[] getStep() {
                return step;
            }

            public void setStep(float[] step) {
                this.step = step;
            }
        }
    }
}
