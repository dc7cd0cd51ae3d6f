/*
 * Renders the body entries of one hot group as rows with a cover image and a title, inside that
 * group's nested RecyclerView. There is one row type and no footer, so the count equals the list
 * size. Tapping a row opens a post (type 1), a Pai detail (type 2) or a web page (type 3), using
 * the entry's dataid or url.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.entity.home.HomeHotEntity;
import com.melveto.forum.util.IntentNavigator;

import java.util.List;

public class HotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomeHotEntity.DataEntity.ItemsEntity.BodyEntity> items;
    private Context context;

    public HotListAdapter(Context context, List<HomeHotEntity.DataEntity.ItemsEntity.BodyEntity> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Inflates with the parent and false, so the row gets the parent's layout params without being
     * attached. It serves every viewType, since the adapter has only one row layout.
     */
    public HotItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_homehot_list, parent, false);
        return new HotItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HotItemViewHolder listHolder = (HotItemViewHolder) holder;
        final HomeHotEntity.DataEntity.ItemsEntity.BodyEntity body = items.get(position);
        // Through the concatenation, a null cover becomes the text "null" and is parsed as such,
        // rather than being passed on as null.
        listHolder.coverView.setImageURI(Uri.parse(body.getCover() + ""));
        listHolder.titleView.setText(body.getNew_title() + "");
        listHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click target is the container RelativeLayout, not the whole item view. Types
                // other than 1, 2 and 3 are ignored, and there is no tag case here as there is in
                // HomeHotAdapter.
                switch (body.getType()) {
                    case 1:
                        Intent intent = new Intent(context, PostActivity.class);
                        intent.putExtra("tid", "" + body.getDataid());
                        context.startActivity(intent);
                        break;
                    case 2:
                        Intent pai = new Intent(context, PaiDetailActivity.class);
                        pai.putExtra("id", "" + body.getDataid());
                        context.startActivity(pai);
                        break;
                    case 3:
                        IntentNavigator.openWebview(context, body.getUrl(), null);
                        break;
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    static class HotItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        SimpleDraweeView coverView;
        RelativeLayout container;

        public HotItemViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_hotlist_title);
            coverView = (SimpleDraweeView) view.findViewById(R.id.img_hotlist);
            container = (RelativeLayout) view.findViewById(R.id.rel_body);
        }
    }
}
