package com.melveto.forum.entity.wallet;

import com.melveto.forum.entity.BaseResultEntity;

/**
 * Answer of the paths that make an order to pay (order/create-order, order/create-for-js,
 * wallet/recharge, wallet/buy-gold): the order's id, which PayActivity takes as pay_info.
 */
public class CreateOrderEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * order_id is 0 unless set, so a reply without an order yields order 0.
         */
        private int order_id;

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }
    }
}
