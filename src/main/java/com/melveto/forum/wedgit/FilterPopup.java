/*
 * Builds its layout in code: a RecyclerView over the sorts list and a confirm button in a vertical
 * LinearLayout. While shown, the popup is registered on the application bus, and onEvent keeps the
 * latest option carried by a "fliter_select" ForumFilter. The confirm button copies that option
 * and the page index into a new ForumFilter, posts it and dismisses.
 */
package com.melveto.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.melveto.forum.MyApplication;
import com.melveto.forum.activity.adapter.SortFilterAdapter;
import com.melveto.forum.d.forumdata.ForumFilter;
import com.melveto.forum.entity.forum.SortData;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter panel under a forum's toolbar: the filter categories with their options
 * (SortFilterAdapter posts each pick as "fliter_select") and a confirm button that posts the
 * last pick as "fliter_confirm" for the list page set with setPageIndex, then closes the panel.
 */
public class FilterPopup extends PopupWindow {

    /**
     * The adapter is given this same list, so setSorts fills it in place and never replaces it.
     */
    protected final List<SortData> sorts = new ArrayList<>();
    private final SortFilterAdapter adapter;
    private int pageIndex;
    private SortData.DataEntity picked;

    public FilterPopup(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SortFilterAdapter(context, sorts);
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumFilter filter = new ForumFilter();
                filter.setTitle("fliter_confirm");
                filter.setSelectedIndex(pageIndex);
                // With nothing picked, the event carries only its title and the page index.
                if (picked != null) {
                    filter.setSortData(picked);
                    filter.setTotal(picked.getSortid());
                    filter.setKeyword(picked.getContent());
                }
                MyApplication.getBus().post(filter);
                // The popup is still registered when it posts, so its own confirm event may come
                // back to onEvent, where the title check ignores it.
                dismissPopup();
            }
        });
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background, together with outside-touchable and focusable, lets a tap outside or the
        // back key close the popup through the dismiss() override.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** The list page (0 latest publish, 1 latest reply) a confirmed filter is meant for. */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    protected void setSorts(List<? extends SortData> list) {
        sorts.clear();
        if (list != null) {
            sorts.addAll(list);
        }
        // The old pick belongs to the previous list, so it is dropped to keep confirm from sending
        // a stale option.
        picked = null;
        adapter.notifyDataSetChanged();
    }

    public void showAt(View anchor) {
        // Checking first means showing the popup again does not register it twice.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        showAsDropDown(anchor);
    }

    public void dismissPopup() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering in dismiss() itself covers closing by confirm as well as by an outside
        // tap, so a hidden popup stops receiving picks.
        if (MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().unregister(this);
        }
    }

    /** Remembers the option picked in the panel. */
    public void onEvent(ForumFilter filter) {
        if ("fliter_select".equals(filter.getTitle())) {
            picked = filter.getSortData();
        }
    }
}
