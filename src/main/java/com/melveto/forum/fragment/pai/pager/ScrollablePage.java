package com.melveto.forum.fragment.pai.pager;

import com.melveto.forum.base.BaseFragment;

/**
 * Base for a page hosted in a scrolling pager; each page supplies the title shown for it.
 */
public abstract class ScrollablePage extends BaseFragment implements ru.noties.scrollable.a {

    /**
     * @return string title
     */
    public abstract String getTitle();
}
