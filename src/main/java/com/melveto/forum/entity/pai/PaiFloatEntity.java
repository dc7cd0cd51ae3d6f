/*
 * Holds the single isScrollUp flag, which stays false until setIsScrollUp is called.
 */
package com.melveto.forum.entity.pai;

public class PaiFloatEntity {

    private boolean isScrollUp;

    public boolean isScrollUp() {
        return isScrollUp;
    }

    public void setIsScrollUp(boolean isScrollUp) {
        this.isScrollUp = isScrollUp;
    }
}
