package com.melveto.forum.base;

/**
 * Base of the pai custom pages, which give their list as getContentView() and load more or
 * refresh on request; see BaseFragment.
 */
public class BaseContentFragment extends BaseFragment {
}
