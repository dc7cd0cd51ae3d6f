package com.melveto.forum.event;

/**
 * Posted when the signed-in user's saved login record changes; amount is that user's id.
 */
public class AmountHolder {

    private int amount;

    /**
     * Returns 0 when setAmount was never called.
     */
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
