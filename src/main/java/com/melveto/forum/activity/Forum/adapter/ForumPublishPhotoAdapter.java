/*
 * Backs the photo grid of a forum post editor, where each entry of photoPaths is either a local
 * file path or the sentinel string "add". A path is shown as a thumbnail with a delete icon, and
 * "add" is shown as a tile that opens PhotoActivity. Tapping a photo opens
 * SeeSelectedPhotoActivity at its index. Deleting by icon or by long press plays an ExplosionField
 * animation on the view, and after a delay removes that index from photoPaths, attaches and the
 * application's selected-image collection, then refreshes every row. photoPaths, attaches,
 * activity and explosionField are read without null checks, so they must be set before rows are
 * bound or tapped.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.explosion.ExplosionField;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.photo.SeeSelectedPhotoActivity;
import com.melveto.forum.entity.AttachesEntity;
import com.melveto.forum.util.LogUtil;

import java.util.List;

public class ForumPublishPhotoAdapter extends RecyclerView.Adapter {
    private Context context;
    private Activity activity;
    private ExplosionField explosionField;
    /**
     * Ordered row contents: its size is the row count, and the "add" entry, when present, is a row
     * like any other.
     */
    private List<String> photoPaths = null;
    /**
     * Treated as parallel to photoPaths: every removal takes the same position out of both lists.
     */
    private List<AttachesEntity> attaches;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's XML layout_ attributes are dropped and the layout
        // manager's defaults apply instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_forum_publish_recyclerview, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder ivh = (ItemViewHolder) holder;
        // Visibility is reset on every bind because holders are recycled between rows.
        ivh.image.setVisibility(View.VISIBLE);
        // An entry equal to "add" marks the add tile; any other string is treated as a file path.
        if (photoPaths.get(position).equals("add")) {
            ivh.image.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2131493132"));
            ivh.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker's result returns to the activity's onActivityResult under request
                    // code 520, the same code the photo tiles use.
                    activity.startActivityForResult(new Intent(context, PhotoActivity.class), 520);
                }
            });
            // Clears any long-press delete handler left on a recycled holder, so long-pressing the
            // add tile does nothing.
            ivh.image.setOnLongClickListener(null);
            ivh.icon_pic_del.setVisibility(View.GONE);

            LogUtil.print("jdoe", "position:" + position + "add");
        } else {
            ivh.icon_pic_del.setVisibility(View.VISIBLE);
            ivh.image.setImageURI(Uri.parse("file://" + photoPaths.get(position)));
            // Both listeners capture the position at bind time; the notifyDataSetChanged after a
            // removal rebinds every row, so each row gets its new position.
            ivh.image.setOnClickListener(new PublishPhotoClickListener(position));
            ivh.image.setOnLongClickListener(new PublishPhotoLongClickListener(position));
            LogUtil.print("jdoe", "position:" + position + photoPaths.get(position));
        }
        // Set on every row, but on the add tile the icon is GONE and cannot be tapped.
        ivh.icon_pic_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.debug("deleteClick", "position: " + position);
                // The icon is hidden at once so it stops taking taps while the animation runs.
                view.setVisibility(View.INVISIBLE);
                explosionField.explode(ivh.image);
                // new Handler() binds to the looper of the clicking thread, the UI thread, so the
                // removal runs there 490 ms later, once the explosion has played.
                new Handler()
                        .postDelayed
                                (new Runnable() {
                                     public void run() {
                                         photoPaths.remove(position);
                                         attaches.remove(position);
                                         // Puts the "add" tile back if it is missing, so photos
                                         // can still be picked after a deletion.
                                         addAddButton();
                                         // 提示数据改变
                                         notifyDataSetChanged();
                                         // The same index is removed from the application's
                                         // selection after the two local lists.
                                         MyApplication.getmSeletedImg().remove(position);
                                     }
                                 }
                        , 490);    //等待爆炸动画播放完

            }
        });


    }

    //增加添加按钮
    public void addAddButton() {
        // Scans the whole list and appends the sentinel only when none exists. For example,
        // ["a.jpg", "b.jpg"] becomes ["a.jpg", "b.jpg", "add"], while ["a.jpg", "add"] is left as
        // is.
        boolean isAdd = false;
        for (int i = 0; i < photoPaths.size(); i++) {
            if (photoPaths.get(i).equals("add")) {
                isAdd = true;
            }
        }
        if (isAdd == false) {
            photoPaths.add("add");
        }
    }

    @Override
    public int getItemCount() {
        // The "add" entry counts as a row, so two paths plus the sentinel give three rows.
        return photoPaths.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_image)
        SimpleDraweeView image;
        @BindView(R.id.icon_pic_del)
        SimpleDraweeView icon_pic_del;

        public ItemViewHolder(View view) {
            super(view);
            // Fills image and icon_pic_del through the ItemViewHolder_ViewBinding class for this
            // holder.
            ButterKnife.bind(this, view);
        }
    }

    class PublishPhotoClickListener implements View.OnClickListener {
        private int position;

        public PublishPhotoClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Opens the viewer with the tapped index as the "position" extra, under request code
            // 520.
            Intent intent = new Intent(context, SeeSelectedPhotoActivity.class);
            intent.putExtra("position", position);
            activity.startActivityForResult(intent, 520);
        }
    }

    class PublishPhotoLongClickListener implements View.OnLongClickListener {
        private int position;

        public PublishPhotoLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            // Plays the explosion on the pressed view, then 1000 ms later removes this index from
            // photoPaths, attaches and the application's selection and refreshes every row.
            explosionField.explode(view);
            new Handler()
                    .postDelayed
                            (new Runnable() {
                                 public void run() {
                                     photoPaths.remove(position);
                                     attaches.remove(position);
                                     // 提示数据改变
                                     notifyDataSetChanged();
                                     MyApplication.getmSeletedImg().remove(position);
                                 }
                             }
                    , 1000);    //等待爆炸动画播放完
            // Returning true consumes the long press, so the view does not also handle it as a
            // normal click.
            return true;
        }
    }

}
