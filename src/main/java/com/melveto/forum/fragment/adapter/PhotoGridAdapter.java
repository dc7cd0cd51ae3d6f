/*
 * Shows a grid of photo cells in which entries after the first can be locked. Each cell loads the
 * photo URL and shows a play icon when the entry has a video URL. It then applies the entry's mask
 * status: 1 greys out and locks every cell after the first, 2 locks them and redraws the image
 * through MaskPostprocessor, and other values leave the cell plain. A tapped cell reports its
 * bound position to the listener set with setOnItemClickListener.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melveto.forum.R;
import com.melveto.forum.entity.my.PhotoInfoEntity;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.postprocessor.MaskPostprocessor;

import java.util.List;

/**
 * 相册
 */
public class PhotoGridAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PhotoInfoEntity> photos;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    public PhotoGridAdapter(Context context, List<PhotoInfoEntity> photos) {
        // The list is kept by reference, not copied.
        this.photos = photos;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhotoHolder((PhotoViewHolder) holder, position);
    }

    public PhotoViewHolder createPhotoHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_other_jiaoyou, parent, false));
    }

    public void bindPhotoHolder(PhotoViewHolder holder, final int position) {
        PhotoInfoEntity entity = photos.get(position);

        // An empty URL skips loading, leaving whatever image a recycled cell last showed.
        if (!StringUtils.isEmpty(entity.getUrl())) {
            holder.image.setImageURI(Uri.parse((entity.getUrl())));
        }
        // The play icon follows the video URL here, but the locked branches below hide it again.
        if (!StringUtils.isEmpty(entity.getVideo_url())) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
        //第一张图片不加遮罩
        if (entity.getMaskStatus() == 1) {
            if (position == 0) {
                holder.grayMask.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
            } else {
                // Locked cells show the grey overlay and the lock, never the play icon, even for
                // videos.
                holder.grayMask.setVisibility(View.VISIBLE);
                holder.lockIcon.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.GONE);
            }
        } else if (entity.getMaskStatus() == 2) {
            // Status 2 draws no grey overlay. Instead, locked cells swap in a controller whose
            // request runs MaskPostprocessor over the decoded image, built with the previous
            // controller as its old controller.
            holder.grayMask.setVisibility(View.GONE);
            if (position == 0) {
                holder.lockIcon.setVisibility(View.GONE);
            } else {
                holder.lockIcon.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.GONE);
                // Any exception while building the masked request is caught, leaving the image
                // loaded from the plain URL above.
                try {
                    MaskPostprocessor postprocessor = new MaskPostprocessor(context);
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(entity.getUrl()))
                            .setPostprocessor(postprocessor)
                            .build();

                    PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(holder.image.getController())
                            .build();
                    holder.image.setController(controller);
                } catch (Exception e) {

                }
            }
        } else {
            holder.grayMask.setVisibility(View.GONE);
            holder.lockIcon.setVisibility(View.GONE);
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured when the cell was bound.
                    listener.onItemClick(position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private ImageView lockIcon;
        private ImageView grayMask;
        private ImageView playIcon;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_photo);
            lockIcon = (ImageView) itemView.findViewById(R.id.iv_lock);
            grayMask = (ImageView) itemView.findViewById(R.id.iv_gray);
            playIcon = (ImageView) itemView.findViewById(R.id.imv_play);
        }
    }
}
