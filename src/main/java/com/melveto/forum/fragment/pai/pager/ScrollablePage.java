package com.melveto.forum.fragment.pai.pager;

import com.melveto.forum.base.BaseFragment;
import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * Base for a page hosted in a scrolling pager; each page supplies the title shown for it.
 */
public abstract class ScrollablePage extends BaseFragment implements CanScrollVerticallyDelegate {

    /**
     * @return string title
     */
    public abstract String getTitle();

    /**
     * Whether the page's list can still scroll in the direction (the pager's canScrollVertically(int)).
     */
    public abstract boolean canScroll(int direction);

    @Override
    public boolean canScrollVertically(int direction) {
        return canScroll(direction);
    }

    /**
     * The page's own setup, run when its views are ready.
     */
    protected void setupViews() {
    }

    @Override
    protected void initPage() {
        setupViews();
    }
}
