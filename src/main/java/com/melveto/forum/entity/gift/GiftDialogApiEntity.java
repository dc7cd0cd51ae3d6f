/*
 * Holds the gift dialog result on top of BaseResultEntity: data with a list of GiftDialogEntity
 * choices and the gold amount.
 */
package com.melveto.forum.entity.gift;

import com.melveto.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * Answer of gift/dialog: the gifts to pick from and the user's gold.
 */
public class GiftDialogApiEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private List<GiftDialogEntity> gifts;
        /**
         * A String like GiftDialogEntity's gold, so comparing a balance with a price needs both
         * parsed to numbers.
         */
        private String gold;

        public List<GiftDialogEntity> getGifts() {
            return gifts;
        }

        public void setGifts(List<GiftDialogEntity> gifts) {
            this.gifts = gifts;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }
    }
}
