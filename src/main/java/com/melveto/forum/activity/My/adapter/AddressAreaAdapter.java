/*
 * Shows a list of area entries in a RecyclerView, one row per entry built from the
 * item_address_province layout with the entry's name, and reports a tapped row's entry to a single
 * registered listener. setAreas replaces the whole list and redraws it. The listener can be
 * registered before or after rows are bound, since each click reads whichever listener is current.
 */
package com.melveto.forum.activity.My.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.entity.wallet.AddressAreaEntity;

import java.util.ArrayList;
import java.util.List;

public class AddressAreaAdapter extends RecyclerView.Adapter {

    private static final String TAG = "a";

    public interface OnAddressSelectedListener {
        void onAddressSelected(AddressAreaEntity.AddressAreaData area);
    }

    Context context;
    /**
     * Owned by the adapter: setAreas copies entries in rather than keeping the caller's list, so
     * later changes to that list show only after another setAreas call.
     */
    List<AddressAreaEntity.AddressAreaData> areas;
    private LayoutInflater inflater;
    /*** 地址选择回调*/
    private OnAddressSelectedListener listener;

    public AddressAreaAdapter(Context context) {
        this.context = context;
        areas = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_address_province, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddressViewHolder) {
            AddressViewHolder viewHolder = (AddressViewHolder) holder;
            final AddressAreaEntity.AddressAreaData area = areas.get(position);
            viewHolder.nameText.setText(area.getName());
            // The click handler captures this row's entry, and a recycled row gets a new handler
            // on rebind, so it never reports the entry it held before. With no listener set, taps
            // do nothing.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddressSelected(area);
                    }
                }
            });
        }
    }

    public void setAreas(List<AddressAreaEntity.AddressAreaData> areas) {
        this.areas.clear();
        this.areas.addAll(areas);
        notifyDataSetChanged();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameText;

        AddressViewHolder(View view) {
            super(view);
            rootView = view;
            nameText = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
