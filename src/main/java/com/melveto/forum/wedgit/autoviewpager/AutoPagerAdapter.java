package com.melveto.forum.wedgit.autoviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of an AutoViewPager: one image per item, with the ad tag in its corner, looping
 * round when there is more than one item. Subclasses bind the image and the tag.
 */
public abstract class AutoPagerAdapter<T> extends PagerAdapter {

    /**
     * With more than one item, the pages repeat the items this many times, e.g. 3 items give 3000
     * pages.
     */
    private static final int LOOPS = 1000;

    private final Context context;
    private final List<T> items;
    private AutoViewPager viewPager;

    public AutoPagerAdapter(Context context, List<T> items) {
        this.context = context;
        // A null list counts as empty. The list is kept as given, not copied.
        this.items = items != null ? items : new ArrayList<T>();
    }

    public abstract void bindImage(SimpleDraweeView draweeView, int position, T data);

    public abstract void bindAdTag(ImageView ivClose, T data);

    public int getRealCount() {
        return items.size();
    }

    public int getRealPosition(int position) {
        // An empty list maps to 0 instead of dividing by zero.
        return items.isEmpty() ? 0 : position % items.size();
    }

    @Override
    public int getCount() {
        // A single item is not looped, so it cannot be swiped round to itself.
        return items.size() > 1 ? items.size() * LOOPS : items.size();
    }

    /** Puts this adapter on the pager and starts it turning. */
    public void setupViewPager(AutoViewPager pager, AutoPagerAdapter<T> adapter) {
        // The pager is stored and the adapter set before setCurrentPage, which needs both.
        viewPager = pager;
        pager.setAdapter(adapter);
        setCurrentPage(0);
        pager.startAutoPlay();
    }

    /** Shows the item at this position, in the middle of the loop so it can turn both ways. */
    public void setCurrentPage(int page) {
        if (viewPager == null || items.isEmpty()) {
            return;
        }
        // The middle is a whole multiple of the item count, so it lands on item 0. For example, 3
        // items give 1500, with about 1500 pages free either way.
        int middle = items.size() > 1 ? items.size() * (LOOPS / 2) : 0;
        // The jump to the page is not animated.
        viewPager.setCurrentItem(middle + getRealPosition(page), false);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The looped position maps to an item; bindImage gets this real position.
        int real = getRealPosition(position);
        FrameLayout page = new FrameLayout(context);
        SimpleDraweeView image = new SimpleDraweeView(context);
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView tag = new ImageView(context);
        tag.setImageResource(R.mipmap.ic_advertisement);
        page.addView(tag, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        bindImage(image, real, items.get(real));
        bindAdTag(tag, items.get(real));
        // The page view itself is the key: destroyItem removes it, and isViewFromObject compares
        // by identity.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
