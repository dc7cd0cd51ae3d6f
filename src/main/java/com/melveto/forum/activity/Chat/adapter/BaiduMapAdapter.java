/*
 * Shows a list of location results in a RecyclerView, one row per entry with its name, its address
 * and a check mark on the chosen one. The owner fills the rows through addLocations and
 * clearLocations. Tapping a row marks it as the only selected entry, redraws the list and then
 * passes the row's position to the registered ItemClickListener. Selection lives in each entry's
 * own hasSelected flag, so it is kept in the shared list and survives rebinding.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.entity.pai.PaiLocationPoiEntity;
import com.melveto.forum.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapAdapter extends RecyclerView.Adapter {
    /**
     * Backing list for every row; getItemCount, binding and the selection scan all read it, and
     * each change below is announced to the RecyclerView.
     */
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> locations = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public BaiduMapAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaiduMapViewHolder) holder, position);
    }

    public BaiduMapViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_baidumap_address_detail, parent, false);
        BaiduMapViewHolder holder = new BaiduMapViewHolder(view);
        return holder;
    }

    public void bindViewHolder(BaiduMapViewHolder holder, final int position) {
        // Any failure while binding, such as a position past the end of the list, is printed
        // instead of thrown.
        try {
            PaiLocationPoiEntity.ResultEntity.PoisEntity location = locations.get(position);
            // Appending an empty string hands setText a String even when the getter returns null,
            // which then shows as the text null.
            holder.location_name.setText(location.getName() + "");
            holder.location_detail.setText(location.getAddr() + "");
            // INVISIBLE rather than GONE keeps the check mark's space in the row whether or not it
            // is chosen.
            if (location.getHasSelected()) {
                holder.ic_choose.setVisibility(View.VISIBLE);
            } else {
                holder.ic_choose.setVisibility(View.INVISIBLE);
            }

            // The listener is set again on every bind because holders are reused, and the position
            // it captures is the one given to this bind.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is updated before the outside listener runs, so the listener
                    // already sees the new flags.
                    selectItem(position);
                    if (listener != null) {
                        listener.OnClick(position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return locations.size();
    }

    public void clearLocations() {
        // Selection goes away together with the rows, since the flags are stored in the entries
        // themselves.
        this.locations.clear();
        notifyDataSetChanged();
    }

    public void addLocations(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> data) {
        // The old size is the index of the first new row; e.g. 20 rows plus 10 new ones announces
        // 10 inserted at 20.
        int position = this.locations.size();
        this.locations.addAll(data);
        notifyItemRangeInserted(position,data.size());
        LogUtil.d("baiduMapAdapter", "addLocationData; DataSize ===>" +  locations.size() + "; locationListSize===>" +  locations.size());
    }

    /**
     * 当前选中的item
     */
    private synchronized void selectItem(int position) {
        try {
            // Every flag is cleared first so at most one entry is selected; an out-of-range
            // position then throws after the clearing, is caught, and leaves nothing selected with
            // no refresh.
            for (PaiLocationPoiEntity.ResultEntity.PoisEntity bean : locations) {
                bean.setHasSelected(false);
            }

            locations.get(position).setHasSelected(true);

            // A full refresh is used because both the previously selected row and the new one
            // change.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * rootView is the whole row and takes the tap, while the three views are filled by ButterKnife
     * in the constructor.
     */
    public static class BaiduMapViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        @BindView(R.id.poi_info)
        TextView location_name;

        @BindView(R.id.poi_location)
        TextView location_detail;

        @BindView(R.id.ic_choose)
        ImageView ic_choose;

        public BaiduMapViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Optional; with none set, a tap still changes the selection.
     */
    private ItemClickListener listener;

    public interface ItemClickListener {
        void OnClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
