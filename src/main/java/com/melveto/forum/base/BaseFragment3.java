package com.melveto.forum.base;

/**
 * Base of the list pages inside pagers (forum lists, pai lists, likes); see BaseFragment.
 */
public class BaseFragment3 extends BaseFragment {
}
