package com.melveto.forum.entity.gift;

/**
 * One kind of gift income (cash or gold): whether converting it is open, the amount and its
 * tip.
 */
public class GiftIncomeDetailEntity {
    /**
     * An int flag that reads 0 when the reply leaves it out.
     */
    private int is_open;
    /**
     * The amount as text; parse it before arithmetic.
     */
    private String num;
    private String text;

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
