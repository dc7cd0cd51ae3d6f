package com.melveto.forum.event;

import com.melveto.forum.entity.pai.PaiRecommendEntity;

/**
 * Asks a pai list to refresh: position names the list (1 latest, 2 friends), recommend the
 * new recommendation when there is one.
 */
public class PaiRecommendHolder {

    private int position;
    private PaiRecommendEntity recommend;

    public int getPosition() {
        return position;
    }

    /**
     * Null unless setRecommend was called, so a refresh with no new recommendation reaches readers
     * as null.
     */
    public PaiRecommendEntity getRecommend() {
        return recommend;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRecommend(PaiRecommendEntity recommend) {
        this.recommend = recommend;
    }
}
