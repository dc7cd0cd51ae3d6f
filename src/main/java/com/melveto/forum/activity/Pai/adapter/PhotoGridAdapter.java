/*
 * Backs a grid of chosen photos, where each entry is an http URL or a local file path. The literal
 * string "add" marks an add-photo placeholder tile, and toggleAddItem trims or restores it after
 * each change. Tapping a photo's delete icon plays an ExplosionField animation on the image. After
 * a delay, the photo is removed both from this list and from MyApplication's selected-image list,
 * and the empty listener fires once that selection is empty. Images load through Fresco, decoded
 * at about a quarter of the screen width.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.explosion.ExplosionField;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

    /**
     * The caller's list, changed in place, which may include the "add" placeholder entry.
     */
    private List<String> photos;
    private LayoutInflater inflater;
    /**
     * Read once at construction and used to size image decodes.
     */
    private int screenWidth;
    private ExplosionField explosionField;
    private Context context;
    private PhotoGridAdapter.OnPhotosEmptyListener listener;

    /**
     * Called after a delete leaves MyApplication's selected-image list empty.
     */
    public interface OnPhotosEmptyListener {
        public void onEmpty();
    }

    public PhotoGridAdapter(Context context, List<String> photos) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.photos = photos;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        explosionField = new ExplosionField(context);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addPhotos(List<String> photos) {
        // Inserting at index 0 keeps an existing placeholder at the end of the list.
        this.photos.addAll(0, photos);
        toggleAddItem();
        notifyDataSetChanged();
    }

    // keeps at most nine photos; otherwise makes sure the "add" placeholder is present
    public void toggleAddItem() {

        // Example: eight photos plus the placeholder make 9 entries; adding one photo makes 10,
        // and index 9 (the placeholder) is removed. Any other size scans for the placeholder and
        // appends it only when absent, so it ends up last.
        if (photos.size() == 10) {
            photos.remove(9);
        } else {
            boolean hasAdd = false;
            for (int i = 0; i < photos.size(); i++) {
                if (photos.get(i).equals("add")) {
                    hasAdd = true;
                }
            }
            if (hasAdd == false) {
                photos.add("add");
            }
        }
    }

    public void clearPhotos() {
        // The placeholder goes too, so the grid stays empty until addPhotos or toggleAddItem runs.
        photos.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled view carries its holder as a tag, which avoids repeating the findViewById
        // calls.
        PhotoViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_photo_nine, parent, false);
            holder = new PhotoViewHolder();
            holder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.sdv_photo);
            holder.addIconView = (SimpleDraweeView) convertView.findViewById(R.id.img_add);
            holder.deleteIconView = (ImageView) convertView.findViewById(R.id.sdv_del);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        try {
            if (photos.get(position).equals("add")) {
                holder.addIconView.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.GONE);
                holder.deleteIconView.setVisibility(View.GONE);
                Uri image_uri = Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.ic_add_photo);
                holder.addIconView.setImageURI(image_uri);
            } else {

                holder.addIconView.setVisibility(View.GONE);
                holder.photoView.setVisibility(View.VISIBLE);
                holder.deleteIconView.setVisibility(View.VISIBLE);
                final String url = photos.get(position);
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(url.startsWith("http") ? Uri.parse(url) : Uri.parse("file://" + photos.get(position)))
                        .setResizeOptions(new ResizeOptions(screenWidth / 4 - 14, screenWidth / 4 - 14))
                        .build();
                // Passing the old controller lets Fresco reuse it for the recycled view.
                PipelineDraweeController controller = (PipelineDraweeController) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                        .setOldController(holder.photoView.getController()))
                        .setImageRequest(request)
                        .build();
                holder.photoView.setController(controller);

                // Copied into a final local so the click listener can reach it.
                final PhotoViewHolder capturedHolder = holder;
                holder.deleteIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Hiding the icon right away stops further taps during the animation.
                        v.setVisibility(v.INVISIBLE);
                        explosionField.explode(capturedHolder.photoView);
                        // Created on the thread handling the click; the removal runs 490 ms later,
                        // on that thread.
                        Handler handler = new Handler();
                        // removes the photo once the explosion animation has played
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    MyApplication.getInstance();
                                    // The index is looked up when the removal runs, and the shared
                                    // selection in MyApplication is removed by index too, so both
                                    // lists must stay in the same order.
                                    int index = photos.indexOf(url);
                                    // If url is gone from photos, index is -1 and this call throws
                                    // first, so the catch leaves both lists unchanged.
                                    MyApplication.getmSeletedImg().remove(index);
                                    photos.remove(index);
                                    toggleAddItem();
                                    MyApplication.getInstance();
                                    // Emptiness is judged on the shared selection, because photos
                                    // still holds the placeholder.
                                    if(MyApplication.getmSeletedImg().size() == 0 && listener != null) {
                                        listener.onEmpty();
                                    }
                                    notifyDataSetChanged();
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, 490);

                    }
                });
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


    /**
     * A null listener means no callback.
     */
    public void setOnPhotosEmptyListener(PhotoGridAdapter.OnPhotosEmptyListener listener) {
        this.listener = listener;
    }

    static class PhotoViewHolder {
        SimpleDraweeView photoView, addIconView;
        ImageView deleteIconView;
    }

}
