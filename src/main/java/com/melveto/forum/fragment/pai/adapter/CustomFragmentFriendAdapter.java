/*
 * Fills a RecyclerView with a constant 30 rows. Each row is inflated from
 * item_pai_custom_fragment_friend_adapter and shows only its position followed by "+Fragment". No
 * data source is held, so the context is used only to get a LayoutInflater.
 */
package com.melveto.forum.fragment.pai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveto.forum.R;

public class CustomFragmentFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    public CustomFragmentFriendAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomFragmentFriendViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pai_custom_fragment_friend_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CustomFragmentFriendViewHolder) holder).text.setText(position + "+Fragment");
    }

    @Override
    public int getItemCount() {
        // The count is a constant with no backing list, so positions 0 to 29 are shown and binding
        // writes "0+Fragment" through "29+Fragment".
        return 30;
    }


    static class CustomFragmentFriendViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        public CustomFragmentFriendViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.tv);
        }
    }
}
