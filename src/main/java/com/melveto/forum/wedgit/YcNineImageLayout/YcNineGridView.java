package com.melveto.forum.wedgit.YcNineImageLayout;

import android.content.Context;
import android.util.AttributeSet;

import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.wedgit.AutoSudokuLinearLayout;

/**
 * The photo grid of a feed post (the grid of AutoSudokuLinearLayout). Its images load when
 * the list is not scrolling; the photos of a post open in the viewer on a tap, those of an ad
 * don't.
 */
public class YcNineGridView extends AutoSudokuLinearLayout {

    public YcNineGridView(Context context) {
        super(context);
    }

    public YcNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YcNineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(InfoFlowPaiEntity item, boolean scrolling, int isAd) {
        // While the list scrolls nothing is set, so the grid keeps what it showed before.
        if (item == null || scrolling) {
            return;
        }
        // isAd 0 marks a post. Only then is the flag that opens photos on a tap true.
        setAttaches(item.getAttaches(), isAd == 0, getContext());
    }

    /**
     * Same as setData.
     */
    public void bindData(InfoFlowPaiEntity item, boolean scrolling, int isAd) {
        setData(item, scrolling, isAd);
    }
}
