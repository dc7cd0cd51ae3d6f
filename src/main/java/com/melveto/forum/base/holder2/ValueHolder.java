/*
 * Abstract base holding one int value that subclasses can access directly or through the
 * accessors.
 */
package com.melveto.forum.base.holder2;

public abstract class ValueHolder {
    protected int value;

    public int getValue() {
        return value;
    }

    public void setValue(int finalPosition) {
        this.value = finalPosition;
    }
}
