/*
 * Lists forum boards in a grid, one cell per board showing its logo and name.
 * ForumHotPlatPagerAdapter feeds it one page slice through clear and addPlates. Tapping a board
 * with fid 0 opens the all-boards screen. Any other board is first offered to
 * ScreenUtil.handleSkip, and otherwise opens ForumPlateActivity with the board's id, name and
 * default order.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.ForumPlateActivity;
import com.melveto.forum.activity.Forum.Forum_AllActivity;
import com.melveto.forum.entity.forum.ResultForumHotPlatEntity;
import com.melveto.forum.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛热门版块列表
 */

public class ForumPlateGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, grows only through addPlates and empties only through clear.
     */
    private List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> plates;

    public ForumPlateGridAdapter(Context context) {
        this.context = context;
        plates = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Caches a cell's views in the cell's tag, so recycled cells skip findViewById.
     */
    public static class PlateViewHolder {
         LinearLayout container;
         SimpleDraweeView image;
         TextView title;
    }

    public void addPlates(List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> data){
        // Appends rather than replaces, so call clear first to show a new set.
        plates.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        try {
            // A null or empty list gives 0 cells.
            if(plates==null ||plates.size()==0){
                return 0;
            }else{
                return plates.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return plates.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so it changes whenever boards move.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlateViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so layout params on the XML root are not applied.
            convertView = inflater.inflate(R.layout.item_plate_detail, null);
            holder = new PlateViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.auto_ll);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.img_plate);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (PlateViewHolder) convertView.getTag();
        }
        try {
            final ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity plate = plates.get(position);
            // A null entry hides the logo and sets no click listener.
            if(plate!=null){
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageURI(Uri.parse("" + plate.getLogo()));
                holder.title.setText(""+plate.getName());
                // fid is read once at bind time and captured for the click.
                final int fid = plates.get(position).getFid();
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (fid == 0) {//fid为0时跳转到全部论坛版块列表界面
                                Intent i= new Intent(context, Forum_AllActivity.class);
                                context.startActivity(i);
                            }else{
                                int is_skip = plate.getIs_skip();
                                String direct_url = plate.getUrl();
                                // ScreenUtil.handleSkip gets the first chance to handle the click; the board
                                // screen opens only when it returns false.
                                Boolean b = ScreenUtil.handleSkip(context,is_skip,direct_url);
                                if(!b){
                                    Intent intent = new Intent(context ,ForumPlateActivity.class);
                                    // The id and name go as strings under these keys; the default
                                    // order goes as its own type.
                                    intent.putExtra("fid",""+plate.getFid());
                                    intent.putExtra("FNAME",""+plate.getName());
                                    intent.putExtra("f_default_order",plate.getDefault_order());
                                    context.startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while opening a screen is printed, so a tap may do
                            // nothing but does not crash.
                            e.printStackTrace();
                        }
                    }
                });
            }else{
                holder.image.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    /**
     * 清除Plate数据
     */
    public void clear(){
        // Notifies even when the list was already empty.
        if(plates.size() != 0) {
            plates.clear();
        }
        notifyDataSetChanged();
    }

}
