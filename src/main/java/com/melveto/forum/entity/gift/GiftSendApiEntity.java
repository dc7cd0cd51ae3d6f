package com.melveto.forum.entity.gift;

import com.melveto.forum.entity.BaseResultEntity;

/**
 * Answer of gift/send: is_pay 1 when the gift was paid and sent, else the order to pay.
 */
public class GiftSendApiEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private int is_pay;
        /**
         * Read this only when is_pay is not 1; it is the order still to be paid. It reads 0 when
         * the reply leaves it out.
         */
        private int order_id;

        public int getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }
    }
}
