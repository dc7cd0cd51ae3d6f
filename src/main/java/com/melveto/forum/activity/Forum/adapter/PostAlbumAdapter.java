/*
 * Backs an album grid of up to nine photos followed by an add tile. photoPaths holds only real
 * file paths, and getItemCount adds one row for the tile at the end. Tapping a photo opens
 * SeeSelectedPhotoActivity at its index, and tapping the tile opens PhotoActivity. The delete icon
 * or a long press removes the photo at once through removePhoto, which also drops the same path
 * from MyApplication's selected-image collection. Callers replace the contents with setPhotos or
 * empty them with clearPhotos; both change the adapter's own list and refresh every row.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.photo.SeeSelectedPhotoActivity;
import com.melveto.forum.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PostAlbumAdapter extends RecyclerView.Adapter {
    Activity activity;
    Context context;
    /**
     * setPhotos and clearPhotos change the contents of this list rather than replacing it.
     */
    List<String> photoPaths = new ArrayList<String>();

    public PostAlbumAdapter(Activity activity) {
        // The activity serves as the Context for inflating rows and building intents, and as the
        // target of startActivityForResult.
        this.context = activity;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_forum_publish_recyclerview, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder ivh = (ItemViewHolder) holder;
        // Up to nine rows means at most eight photos plus the tile, so every row is shown; with 8
        // photos, rows 0 to 7 are photos and row 8 is the tile.
        if (getItemCount() <= 9) {
            ivh.image.setVisibility(View.VISIBLE);
            // The last row is the add tile because photoPaths has no entry for it.
            if (position + 1 == getItemCount()) {
                ivh.icon_pic_del.setVisibility(View.GONE);
                ivh.image.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2131493132"));
                ivh.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result comes back under request code 520, while photo taps use 720,
                        // so the activity can tell the two apart.
                        activity.startActivityForResult(new Intent(context, PhotoActivity.class), 520);
                    }
                });

                LogUtil.print("jdoe", "position:" + position + "add");
            } else {
                // Photo rows index photoPaths directly, since the tile sits after the last photo.
                ivh.image.setImageURI(Uri.parse("file://" + photoPaths.get(position)));
                ivh.image.setOnClickListener(new PostAlbumClickListener(position));
                ivh.image.setOnLongClickListener(new PostAlbumLongClickListener(position));
                LogUtil.print("jdoe", "position:" + position + photoPaths.get(position));
                ivh.icon_pic_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removePhoto(position);
                    }
                });
                ivh.icon_pic_del.setVisibility(View.VISIBLE);
            }

        } else {
            // With nine or more photos, only rows 0 to 8 are drawn. For example, 9 photos give 10
            // rows, and row 9, the add tile, is hidden.
            if (position < 9) {
                ivh.image.setVisibility(View.VISIBLE);
                ivh.icon_pic_del.setVisibility(View.VISIBLE);
                ivh.image.setImageURI(Uri.parse("file://" + photoPaths.get(position)));
                ivh.image.setOnClickListener(new PostAlbumClickListener(position));
                ivh.image.setOnLongClickListener(new PostAlbumLongClickListener(position));
                ivh.icon_pic_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removePhoto(position);
                    }
                });
            } else {
                // Hidden rows still take a position; they only set their views to GONE.
                ivh.image.setVisibility(View.GONE);
                ivh.icon_pic_del.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public int getItemCount() {
        // One extra row for the add tile, so an empty album still shows the tile and the count is
        // 1.
        return photoPaths.size() + 1;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_image)
        SimpleDraweeView image;
        @BindView(R.id.icon_pic_del)
        SimpleDraweeView icon_pic_del;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setPhotos(List<String> photoPaths) {
        this.photoPaths.clear();
        // Copies the caller's entries into this adapter's own list instead of keeping the caller's
        // list; a null argument throws after the list has already been cleared.
        this.photoPaths.addAll(0, photoPaths);
        notifyDataSetChanged();
    }

    public void clearPhotos() {
        // Leaves getItemCount at 1, that is, just the add tile.
        photoPaths.clear();
        notifyDataSetChanged();
    }

    class PostAlbumClickListener implements View.OnClickListener {
        private int position;

        public PostAlbumClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, SeeSelectedPhotoActivity.class);
            intent.putExtra("position", position);
            // Request code 720 keeps photo taps apart from the add tile's 520.
            activity.startActivityForResult(intent, 720);
        }
    }

    class PostAlbumLongClickListener implements View.OnLongClickListener {
        private int position;

        public PostAlbumLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            // Removes straight away, without any animation.
            removePhoto(position);
            return false;
        }
    }

    //移除某张图片
    private void removePhoto(int position) {
        // The path is read before removal so the shared selection can be updated by value rather
        // than by index; an out-of-range position throws here, before anything has changed.
        String photo = photoPaths.get(position);
        photoPaths.remove(position);
        notifyDataSetChanged();
        // Removing the String as an object means the shared collection's order does not have to
        // match photoPaths.
        MyApplication.getInstance().getmSeletedImg().remove(photo);
    }

}
