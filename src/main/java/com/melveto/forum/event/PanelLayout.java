package com.melveto.forum.event;

/**
 * Posted when a pai is deleted on its detail page: visible whether it was opened from the hot
 * list, top its list position, height the pai id.
 */
public class PanelLayout {

    /**
     * No getter reads visible, so only top and height reach readers through this class.
     */
    private boolean visible;
    private int top;
    private int height;

    public int getTop() {
        return top;
    }

    /**
     * Carries the pai id, not a size.
     */
    public int getHeight() {
        return height;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
