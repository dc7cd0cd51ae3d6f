/*
 * Shows a fixed set of twelve bundled background images, marks the one that matches the user's
 * stored cover value, and reports the position of a tapped tile through a listener. RecyclerView
 * creates and fills the rows through createBgViewHolder and bindBgViewHolder. Taps are reported
 * only once a listener has been set with setOnBgSelectedListener.
 */
package com.melveto.forum.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.util.UserManager;

public class PersonBgAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Stays null until setOnBgSelectedListener is called, and taps made before then are ignored.
     */
    OnBgSelectedListener listener;

    /**
     * The order here fixes the positions handed to the listener and the positions compared with
     * the stored cover value.
     */
    private int[] bgResIds = new int[]{
            R.mipmap.bg_webp_1,
            R.mipmap.bg_webp_2,
            R.mipmap.bg_webp_3,
            R.mipmap.bg_webp_4,
            R.mipmap.bg_webp_5,
            R.mipmap.bg_webp_6,
            R.mipmap.bg_webp_7,
            R.mipmap.bg_webp_8,
            R.mipmap.bg_webp_9,
            R.mipmap.bg_webp_10,
            R.mipmap.bg_webp_11,
            R.mipmap.bg_webp_12,
    };


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBgViewHolder((BgViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BgViewHolder holder = createBgViewHolder(parent, viewType);
        return holder;
    }


    public PersonBgAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public interface OnBgSelectedListener {
        void onBgSelected(int id);
    }

    public BgViewHolder createBgViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_person_bg_img, parent, false);
        return new BgViewHolder(root);
    }

    public void bindBgViewHolder(BgViewHolder holder, final int position) {
        holder.bgImage.setImageURI(Uri.parse("res:///" + bgResIds[position]));
        holder.bgImage.setAspectRatio(1.f);

        // Stored cover values 1 to 12 map to positions 0 to 11, e.g. 5 marks the fifth tile at
        // position 4; any other value, such as 0 or 13, falls back to position 0, so the first
        // tile is marked.
        int coverId = UserManager.getInstance().getCover2();
        if (coverId > 0 && coverId < 13) coverId--; //id和index的转换
        else coverId = 0;
        if (coverId == position) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the zero-based position, which is one less than the stored cover
                    // value that marks the same tile.
                    listener.onBgSelected(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return bgResIds.length;
    }

    public void setOnBgSelectedListener(OnBgSelectedListener listener) {
        this.listener = listener;
    }

    public class BgViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView bgImage;
        ImageView selectIcon;
        View root;

        public BgViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            bgImage = (SimpleDraweeView) itemView.findViewById(R.id.img_bg);
            selectIcon = (ImageView) itemView.findViewById(R.id.img_select);
        }
    }
}
