/*
 * Fills a RecyclerView with a constant 30 rows. Each row is inflated from
 * item_pai_custom_fragment_new_adapter and shows only its position followed by "+Fragment". No
 * data is held, so the context serves only to obtain a LayoutInflater.
 */
package com.melveto.forum.fragment.pai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveto.forum.R;

public class CustomFragmentNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    public CustomFragmentNewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomFragmentNewViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pai_custom_fragment_new_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CustomFragmentNewViewHolder) holder).text.setText(position + "+Fragment");
    }

    @Override
    public int getItemCount() {
        // Nothing can change this count, so adding data here means replacing the constant with a
        // list size.
        return 30;
    }


    static class CustomFragmentNewViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        public CustomFragmentNewViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.tv);
        }
    }
}
