/*
 * Lists nearby points of interest to choose a post's location from, with a fixed first row for not
 * showing one. Picking any row stores the choice in a result Intent, sets RESULT_OK on the given
 * activity and finishes it. appendItems adds a page of POIs and records the latitude and longitude
 * that every POI row then returns.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiPublishChoosePoiActivity;
import com.melveto.forum.entity.pai.PaiLocationPoiEntity;

import java.util.List;

public class PoiChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList;
    private LayoutInflater inflater;
    private Context context;
    private Handler handler;
    private PaiPublishChoosePoiActivity activity;
    /**
     * Replaced on each appendItems call and empty before the first one; every POI row returns
     * these same coordinates.
     */
    private String latitude = "";
    private String longitude = "";


    public PoiChooseAdapter(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList, Context ctx,Handler handler,PaiPublishChoosePoiActivity activity) {
        this.inflater = LayoutInflater.from(ctx);
        this.poiList = poiList;
        this.context = ctx;
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int i) {

        if (i == 1) {
            View view = inflater.inflate(R.layout.item_choosepoi_head, parent, false);
            HeadViewHolder holder = new HeadViewHolder(view);
            return holder;
        } else {
            View view = inflater.inflate(R.layout.item_choosepoi, parent, false);
            PoiViewHolder holder = new PoiViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof PoiViewHolder) {
            // position 0 is the header, so POI items are shifted by one
            final PaiLocationPoiEntity.ResultEntity.PoisEntity poi = poiList.get(position-1);
            final PoiViewHolder poiHolder = (PoiViewHolder) holder;
            String location;
            String poiName;
            // Addresses of up to 18 characters show whole, and longer ones show the first 17 plus
            // "...". For example, a 25-character address shows as 20 characters. Names use the
            // same rule with 12 and 11.
            if(poi.getAddr().length() <= 18) {
                location = poi.getAddr();
            }else {
                location = poi.getAddr().substring(0,17) + "...";
            }
            poiHolder.locationText.setText(location);
            if(poi.getName().length() <= 12) {
                poiName = poi.getName();
            }else {
                poiName = poi.getName().substring(0,11) + "...";
            }
            poiHolder.infoText.setText(poiName);

            poiHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result keys must match those read by the activity receiving this result,
                    // including the spelling of "lontitude".
                    Intent intent = new Intent();
                    intent.putExtra("poi_name", poi.getName());
                    intent.putExtra("latitude", "" + latitude);
                    intent.putExtra("lontitude", "" + longitude);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        }
        else if (holder instanceof HeadViewHolder) {
            // A fixed label in blue, with the separator hidden and the check icon shown. Choosing
            // it returns a fixed name with empty coordinates.
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            headViewHolder.infoText.setText("不显示位置");
            headViewHolder.infoText.setTextColor(activity.getResources().getColor(R.color.blue_53BCF5));
            headViewHolder.lineView.setVisibility(View.GONE);
            headViewHolder.chooseIcon.setVisibility(View.VISIBLE);
            headViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("poi_name", "显示位置");
                    intent.putExtra("latitude", "");
                    intent.putExtra("lontitude", "");
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        }
    }

    /**
     * The parameter shadows the field, so the range length is the size of the new page. Example:
     * 10 POIs give a count of 11 and the caller passes 11; 5 new POIs notify positions 11 to 15.
     */
    public void appendItems(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList, int position,String latitude,String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.poiList.addAll(poiList);
        // position is the first new adapter position (positions are shifted by one by the header).
        notifyItemRangeInserted(position, poiList.size());
    }
    public void clearItems() {
        // Only POIs are removed; the header row stays.
        poiList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra row is the header at position 0.
        return poiList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return 1;
        }else {
            return 0;
        }
    }

    /**
     * Caches the POI row's views once per holder; the header holder uses the same ids plus a
     * separator line.
     */
    static class PoiViewHolder extends RecyclerView.ViewHolder {

        TextView locationText, infoText;
        RelativeLayout layout;
        ImageView chooseIcon;

        public PoiViewHolder(View itemView) {
            super(itemView);
            infoText = (TextView) itemView.findViewById(R.id.poi_info);
            layout = (RelativeLayout) itemView.findViewById(R.id.poi_ll);
            locationText = (TextView) itemView.findViewById(R.id.poi_location);
            chooseIcon = (ImageView) itemView.findViewById(R.id.ic_choose);
        }
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView infoText;
        RelativeLayout layout;
        ImageView chooseIcon;
        View lineView;
        public HeadViewHolder(View itemView) {
            super(itemView);
            infoText = (TextView) itemView.findViewById(R.id.poi_info);
            layout = (RelativeLayout) itemView.findViewById(R.id.poi_ll);
            lineView = itemView.findViewById(R.id.line);
            chooseIcon = (ImageView) itemView.findViewById(R.id.ic_choose);
        }
    }
}
