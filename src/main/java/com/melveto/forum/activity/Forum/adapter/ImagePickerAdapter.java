/*
 * Shows image tiles from a list of local file paths, where the string "ADD" marks a tile that
 * starts picking instead of showing a file. The list starts with only that tile. Tapping it starts
 * PhotoActivity for a result with request code 521 on the host Activity; new paths come in only
 * through setImagePaths. Tapping the delete icon on any image clears every path and leaves only
 * the add tile.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.photo.PhotoActivity;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter{
    private Context context;
    private Activity activity;
    private int optionId;
    private List<String> imagePaths;

    public ImagePickerAdapter(Activity activity, int optionId) {
        this.context = activity;
        this.activity = activity;
        imagePaths = new ArrayList<>();
        this.activity = activity;
        // Sentinel entry for the add tile; the adapter shows one tile per list entry, this one
        // included.
        imagePaths.add("ADD");
        this.optionId = optionId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_forum_classify_image,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder)holder;
        final String path = imagePaths.get(position);
        if ("ADD".equals(path)) {
            // The add tile shows a fixed packaged icon and hides the delete icon.
            viewHolder.imageView.setImageURI(Uri.parse("res://"+context.getPackageName()+"/2131493135"));
            viewHolder.deleteIcon.setVisibility(View.GONE);

        } else {
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            viewHolder.imageView.setImageURI(Uri.parse("file://" + path));
        }
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("ADD".equals(path)){
                    Intent intent = new Intent(context, PhotoActivity.class);
                    // Asks for one photo and passes this picker's optionId along.
                    intent.putExtra("PHOTO_NUM",1);
                    intent.putExtra("OPTION_ID",optionId);
                    activity.startActivityForResult(intent, 521);
                }
            }
        });
        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting any image resets the list to only the add tile, not just removing the
                // tapped image.
                imagePaths.clear();
                imagePaths.add("ADD");
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    /**
     * Replaces every entry, the add tile included, so the add tile stays only if the given list
     * contains "ADD".
     */
    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths.clear();
        this.imagePaths.addAll(imagePaths);
        notifyDataSetChanged();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView imageView;
        SimpleDraweeView deleteIcon;
        public ImageViewHolder(View itemView){
            super(itemView);
            imageView = (SimpleDraweeView)itemView.findViewById(R.id.item_image);
            deleteIcon = (SimpleDraweeView)itemView.findViewById(R.id.icon_pic_del);
        }
    }
}
