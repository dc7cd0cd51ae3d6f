/*
 * Shows an editable grid of local and uploaded photos and videos, where an entry whose url is
 * "ADD" acts as the add button; items can be reordered by dragging and deleted. Changes are
 * announced by posting MediaProfile events on the application bus. Binding a local video that has
 * not yet been compressed sends its path to the supplied handler. Deleting through the delete icon
 * removes the item and posts an event with its id; when eleven items remain, the add entry is
 * appended at the end unless it is already last. onItemMove is called by the drag helper and never
 * moves the add entry.
 */
package com.melveto.forum.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.entity.my.PhotoInfoEntity;
import com.melveto.forum.event.list.MediaProfile;
import com.melveto.forum.util.StringUtils;

import java.util.Collections;
import java.util.List;

public class PhotoGridAdapter extends
        RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder>
        implements
        com.melveto.forum.activity.touch.DragSwipeCallback.ItemMoveListener {

    /**
     * This is the caller's own list, assigned without copying, so removeAt, insertAt, onItemMove
     * and onItemDismiss all change the caller's data.
     */
    private List<PhotoInfoEntity> photos;
    private int layoutResId;
    /**
     * Used to work out the decode size for local images in onBindViewHolder.
     */
    private int itemSize;
    /**
     * Gets a message with what 2 and a VIDEO_PATH extra each time a local video that is not yet
     * compressed is bound.
     */
    private Handler handler;
    private Context context;

    public PhotoGridAdapter(int layoutId, int itemSize, List<PhotoInfoEntity> photos, Handler handler) {
        this.photos = photos;
        this.layoutResId = layoutId;
        this.itemSize = itemSize;
        this.handler = handler;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        // The add entry shows a fixed icon and hides every overlay, including the delete icon.
        if ("ADD".equals(photos.get(position).getUrl())) {
            holder.photoView.setImageResource(R.mipmap.icon_add_photo);
            holder.deleteIcon.setVisibility(View.GONE);
            holder.noPassIcon.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            PhotoInfoEntity entity = photos.get(position);
            // Type 0 is a local file; any other type is treated as an uploaded item that has a
            // review status.
            if (entity.getType() == 0) {    //本地图片
                String url = entity.getLoaclUrl();
                // Local images are decoded at a reduced size, e.g. an itemSize of 400 gives 400 /
                // 4 - 14 = 86 pixels per side.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setResizeOptions(new ResizeOptions(itemSize / 4 - 14, itemSize / 4 - 14))
                        .build();
                // Passing the old controller lets Fresco reuse it when this holder is recycled.
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(holder.photoView.getController())
                        .setImageRequest(request)
                        .build();
                holder.photoView.setController(controller);
                holder.noPassIcon.setVisibility(View.GONE);
                // A local .mp4 that does not end in comp.mp4 counts as not yet compressed, so the
                // progress bar shows, the application's compressing flag is set and the handler
                // gets the path; this happens again every time that item is rebound.
                if (url.endsWith(".mp4") && !url.endsWith("comp.mp4")) {  //视频文件显示进度条
                    holder.progressBar.setVisibility(View.VISIBLE);
                    MyApplication.getInstance().setComressing(true);
                    Message message = new Message();
                    message.what = 2;
                    Bundle data = new Bundle();
                    data.putString("VIDEO_PATH", url);
                    message.setData(data);
                    handler.sendMessage(message);
                } else {
                    if (url.endsWith("comp.mp4")) { //压缩后的视频显示视频图标
                        holder.playIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.playIcon.setVisibility(View.GONE);
                    }
                    holder.progressBar.setVisibility(View.GONE);
                }
            } else {
                holder.progressBar.setVisibility(View.GONE);
                // Status 2 shows the icon_no_pass badge, status 0 shows the icon_reviewed badge,
                // and any other status hides the badge.
                if (entity.getStatus() == 2) {   //审核不通过
                    holder.noPassIcon.setVisibility(View.VISIBLE);
                    holder.noPassIcon.setBackgroundResource(R.mipmap.icon_no_pass);
                } else if (entity.getStatus() == 0) {
                    holder.noPassIcon.setVisibility(View.VISIBLE);
                    holder.noPassIcon.setBackgroundResource(R.mipmap.icon_reviewed);
                } else {
                    holder.noPassIcon.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(entity.getVideo_url())) {   //视频文件显示视频图标
                    holder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.playIcon.setVisibility(View.GONE);
                }
                holder.photoView.setImageURI(Uri.parse(entity.getUrl()));
            }
            // Every entry except the add entry, local or uploaded, shows the delete icon.
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }
        // The listener is attached to the add entry as well, but its delete icon is hidden, so it
        // cannot be tapped there.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads the position when the click happens, not when the row was bound, so it
                    // matches any moves and removals since binding.
                    int pos = holder.getLayoutPosition();
                    PhotoInfoEntity entity = photos.get(pos);
                    String url = entity.getLoaclUrl();
                    removeAt(pos);
                    // An index 11 event carries the deleted item's id as its label, and for a
                    // video also its local path as its title.
                    MediaProfile profile = new MediaProfile();
                    profile.setIndex(11);
                    profile.setLabel(String.valueOf(entity.getId()));
                    if (!StringUtils.isEmpty(url) && url.endsWith(".mp4")) {
                        profile.setTitle(url);
                    }
                    MyApplication.getBus().post(profile);
                    // With eleven items left after a delete, the add entry goes back at position
                    // 11, the end of the list, unless the last item is already the add entry; e.g.
                    // twelve photos with no add entry drop to eleven, and an add entry is appended
                    // as the twelfth item.
                    if (photos.size() == 11) {
                        PhotoInfoEntity addPhoto = new PhotoInfoEntity();
                        addPhoto.setUrl("ADD");
                        if (!"ADD".equals(photos.get(photos.size() - 1).getUrl()))
                            insertAt(addPhoto, 11);
                    }
                } catch (Exception e) {
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder viewHolder, int fromPosition, int toPosition) {
        // A move that starts or ends on the add entry is ignored, so the add button can neither be
        // dragged nor pushed aside.
        if ("ADD".equals(photos.get(fromPosition).getUrl()) || "ADD".equals(photos.get(toPosition).getUrl())) {

        } else {
            // Adjacent swaps shift the items in between by one place, e.g. moving from 1 to 3
            // swaps 1 with 2 and then 2 with 3, so the dragged item ends at 3 and the items that
            // were at 2 and 3 move up to 1 and 2.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(photos, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(photos, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
            notifyItemChanged(toPosition);
            // Posts an index 13 event after every move that is accepted.
            MediaProfile profile = new MediaProfile();
            profile.setIndex(13);
            MyApplication.getBus().post(profile);
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the item without posting any bus event, unlike removeAt.
        photos.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, photos.size());
    }

    public void removeAt(int position) {

        photos.remove(position);
        // Posts an index 14 event when exactly one item remains after the removal, e.g. only the
        // add entry once the last photo is deleted.
        if (photos.size() == 1) {
            MediaProfile profile = new MediaProfile();
            profile.setIndex(14);
            MyApplication.getBus().post(profile);
        }
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, photos.size());
    }

    public void insertAt(PhotoInfoEntity photoInfo, int position) {
        // Changes only the list and announces the insertion; position must lie between 0 and the
        // current size.
        photos.add(position, photoInfo);
        notifyItemInserted(position);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView photoView;
        private ImageView deleteIcon;
        private ImageView noPassIcon;
        ImageView playIcon;
        ProgressBar progressBar;

        public PhotoViewHolder(View view) {
            super(view);
            photoView = (SimpleDraweeView) view.findViewById(R.id.sdv_photo);
            deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
            noPassIcon = (ImageView) view.findViewById(R.id.iv_no_pass);
            playIcon = (ImageView) view.findViewById(R.id.imv_play);
            progressBar = (ProgressBar) view.findViewById(R.id.pgb_holder);
        }
    }
}
