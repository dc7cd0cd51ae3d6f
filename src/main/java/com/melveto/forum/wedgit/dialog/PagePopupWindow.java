/*
 * Drop-down page picker. show sets the page count and current page on an inner adapter, sizes the
 * popup to at most nine rows at full screen width, reports onShown, anchors below a view and
 * slides the list down into place. Tapping a row reports its 1-based page number through
 * PageSelectListener and closes the popup. dismiss is overridden to play a 300 ms slide-up before
 * the real dismissal, after which the platform dismiss listener forwards onDismissed.
 */
package com.melveto.forum.wedgit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.util.ScreenUtil;

public class PagePopupWindow extends PopupWindow {

    private Context context;
    RecyclerView pageList;
    private PageAdapter pageAdapter;
    private PageSelectListener listener;
    /**
     * Row height in pixels, from 45dp; show multiplies it by the number of visible rows.
     */
    private int itemHeight;

    public PagePopupWindow(Context context) {
        super(context);
        this.context = context;
        this.itemHeight = ScreenUtil.dp2px(this.context, 45.0F);
        initView();
    }

    private void initView() {

        View popuView = LayoutInflater.from(context).inflate(R.layout.dialog_forum_select_page, null, false);
        setContentView(popuView);

        // Style 0 turns off the window's own animation, so the view animations in show and dismiss
        // are the ones that play.
        setAnimationStyle(0);

        // A background drawable is set so that, with outside touch and focus enabled below,
        // touches outside the popup can close it.
        setBackgroundDrawable(new ColorDrawable());

        setOutsideTouchable(true);
        setFocusable(true);
        // This runs on the real dismissal, after the delayed super.dismiss, so onDismissed arrives
        // once the slide-out has played.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });

        pageList = (RecyclerView) popuView.findViewById(R.id.recyclerView);
        pageAdapter = new PageAdapter();
        pageList.setAdapter(pageAdapter);
        pageList.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void dismiss() {
        // Slides the content up by its own height; super.dismiss is posted 300 ms later to match
        // the animation length, so the window stays up while the animation plays.
        getContentView().startAnimation(createSlideOutAnimation(context, -getHeight()));
        getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                PagePopupWindow.super.dismiss();
            }
        }, 300);
    }

    public void show(int pageNumber, int currentPage, View anchor) {
        pageAdapter.setPageCount(pageNumber);
        pageAdapter.setCurrentPage(currentPage);

        int heiht;
        // At most nine rows are shown at once and the rest scroll: 12 pages give 9 * itemHeight, 4
        // pages give 4 * itemHeight, and a count of 0 gives a height of 0.
        if (pageAdapter.getPageCount() > 9) {
            heiht = 9 * itemHeight;
        } else {
            heiht = pageAdapter.getPageCount() * itemHeight;
        }
        this.setHeight(heiht);

        // 设置宽度
        int weight = ScreenUtil.getScreenWidth(context);
        this.setWidth(weight);

        // The count and current page were changed directly on the adapter above, so a full refresh
        // redraws every row.
        pageAdapter.notifyDataSetChanged();

        if (listener != null) {
            listener.onShown();
        }

        // showAsDropDown places the popup under the anchor; the slide-in then moves the content
        // from one full popup height above down to its resting place.
        showAsDropDown(anchor);
        getContentView().startAnimation(createSlideInAnimation(context, -getHeight()));
    }

    public void setListener(PageSelectListener listener) {
        this.listener = listener;
    }


    /**
     * Both slide builders wrap one 300 ms TranslateAnimation in a set with fillAfter, so the view
     * stays at the end position; slide-in goes from the given y offset to 0, and slide-out from 0
     * to it.
     */
    private Animation createSlideInAnimation(Context context, int height) {
        AnimationSet animationSet = new AnimationSet(context, null);
        animationSet.setFillAfter(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, height, 0);
        translateAnimation.setDuration(300);
        animationSet.addAnimation(translateAnimation);
        return animationSet;
    }

    private Animation createSlideOutAnimation(Context context, int height) {
        AnimationSet animationSet = new AnimationSet(context, null);
        animationSet.setFillAfter(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, height);
        translateAnimation.setDuration(300);
        animationSet.addAnimation(translateAnimation);
        return animationSet;
    }

    /**
     * The fade builders mirror the slide ones: a 300 ms alpha change kept at its end value, 0 to 1
     * for fade in and 1 to 0 for fade out.
     */
    public Animation createFadeInAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        animationSet.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    public Animation createFadeOutAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        animationSet.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }


    /**
     * Rows are numbered from 1, so position 0 shows page 1, and the row whose number equals
     * currentPage gets the check icon and the highlight color.
     */
    class PageAdapter extends RecyclerView.Adapter {
        /**
         * Both values are 1-based and default to a single page with page 1 current.
         */
        private int pageCount = 1;
        private int currentPage = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_forum_page_dialog, parent, false);
            return new PageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PageViewHolder pageViewHolder = (PageViewHolder) holder;
            pageViewHolder.pageText.setText("第" + (position + 1) + "页");
            // Views are recycled, so each bind sets visibility, color and click listener in both
            // branches; leaving one out would keep a stale check mark or handler. Each click
            // passes position + 1 to the listener.
            if (currentPage == (position + 1)) {
                pageViewHolder.checkIcon.setVisibility(View.VISIBLE);
                pageViewHolder.pageText.setTextColor(ContextCompat.getColor(context, R.color.color_vice));
                pageViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPageSelected(position + 1);
                        dismiss();
                    }
                });
            } else {
                pageViewHolder.checkIcon.setVisibility(View.GONE);
                pageViewHolder.pageText.setTextColor(Color.parseColor("#666666"));
                pageViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPageSelected(position + 1);
                        dismiss();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The row count is the page count set by show.
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        class PageViewHolder extends RecyclerView.ViewHolder {

            TextView pageText;
            ImageView checkIcon;
            RelativeLayout itemLayout;

            public PageViewHolder(View itemView) {
                super(itemView);
                pageText = itemView.findViewById(R.id.tv_page);
                checkIcon = itemView.findViewById(R.id.imv_select);
                itemLayout = itemView.findViewById(R.id.rl_page);
            }
        }
    }


    /**
     * Callbacks for the popup: onShown fires before showAsDropDown, onPageSelected gets a 1-based
     * page, and onDismissed fires after the delayed real dismissal.
     */
    public interface PageSelectListener {
        void onDismissed();

        void onShown();

        void onPageSelected(int page);
    }
}
