package com.melveto.forum.redpacket;

/**
 * Bus event carrying the id of a stored Pai upload that was removed.
 */
public class Quantity {

    /**
     * Holds the id of the removed upload, not an amount.
     */
    private int quantity;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
