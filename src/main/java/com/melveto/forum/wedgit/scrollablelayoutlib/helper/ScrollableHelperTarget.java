/*
 * Gives ScrollableHelper the view whose top position gates header scrolling.
 */
package com.melveto.forum.wedgit.scrollablelayoutlib.helper;

import android.view.View;

public interface ScrollableHelperTarget {

    View getScrollableView();
}
