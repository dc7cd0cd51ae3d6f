package com.melveto.forum.entity.gold;

/** The new-user gift: the gold it gives (as text) and the mall link. */
public class JudgeNewGiftEntity {

    /**
     * Static, so it can be created without an outer JudgeNewGiftEntity instance.
     */
    public static class DataEntity {

        private String gift_back_str;
        private String mall_url;

        public void setGift_back_str(String gift_back_str) {
            this.gift_back_str = gift_back_str;
        }

        public void setMall_url(String mall_url) {
            this.mall_url = mall_url;
        }
    }
}
