/*
 * Supplies cells of expression images whose names come from a list of strings. Each name is
 * resolved at bind time to a mipmap resource in the app's own package, and the last cell always
 * shows the delete button instead.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melveto.forum.R;

import java.util.List;

public class ExpressionAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<String> expressions;

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        this.expressions = objects;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return expressions.size();
    }

    @Override
    public Object getItem(int i) {
        return expressions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ExpressionHolder holder;
        // A recycled view carries its holder in its tag, so the id lookup runs only when a view is
        // first inflated.
        if (view == null) {
            holder = new ExpressionHolder();
            view = inflater.inflate(R.layout.row_expression, null);
            holder.expressionView = (ImageView) view.findViewById(R.id.iv_expression);
            view.setTag(holder);
        } else {
            holder = (ExpressionHolder) view.getTag();
        }
        String png = expressions.get(position);
        // getIdentifier returns 0 when no mipmap has this name.
        int resource = context.getResources().getIdentifier(png, "mipmap", context.getPackageName());
        // Every cell gets its image here, and the last one is then overwritten below, so the last
        // name's image never shows.
        holder.expressionView.setImageResource(resource);

        // the last cell is the delete button
        if (position + 1 == getCount()) {
            holder.expressionView.setImageResource(R.drawable.selector_btn_del);
        }
        return view;
    }

    static class ExpressionHolder {
        ImageView expressionView;
    }
}
