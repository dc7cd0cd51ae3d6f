/*
 * Adds a one-row header block for a special-topic section. The block shows the title passed to the
 * constructor and styles a tag label. Each bind loads the corner_info_flow_tag drawable, tints it
 * with a fixed hex color and sets it as the tag's background. It then gives the tag text the same
 * color, so the background and the text match.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.melveto.forum.R;
import com.melveto.forum.base.holder.BaseViewHolder;
import com.melveto.forum.util.TintUtil;

public class SpecialHeadDelegate extends DelegateAdapter.Adapter<BaseViewHolder> {
    private Context context;
    private String title;

    public SpecialHeadDelegate(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return (new com.alibaba.android.vlayout.layout.LinearLayoutHelper());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_info_flow_special_head, parent, false);
        return new BaseViewHolder(v);
    }

    @Override
    protected void onBindViewHolderWithOffset(BaseViewHolder holder, int position, int offsetTotal) {
        TextView titleTextView = (TextView) holder.getView(R.id.tv_title);
        titleTextView.setText(title);
        TextView tagTextView = (TextView) holder.getView(R.id.tv_tag);
        // A new drawable is fetched from resources on every bind before it is tinted.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.corner_info_flow_tag);
        // View.setBackground exists only from API 16 (JELLY_BEAN). Older devices use
        // setBackgroundDrawable with the same tinted drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tagTextView.setBackground(TintUtil.tintDrawable(drawable, Color.parseColor("#" + "70A7CF")));
        } else {
            tagTextView.setBackgroundDrawable(TintUtil.tintDrawable(drawable, Color.parseColor("#" + "70A7CF")));
        }
        // This uses the same color string as both background branches, so the three must change
        // together.
        tagTextView.setTextColor(Color.parseColor("#" + "70A7CF"));
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Left empty; the title and tag are bound in onBindViewHolderWithOffset.
     */
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {

    }

    @Override
    public int getItemViewType(int position) {
        return 1007;
    }
}
