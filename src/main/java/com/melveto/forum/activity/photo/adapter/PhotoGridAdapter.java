/*
 * Backs the picker's grid. Position 0 may be a camera cell, and the remaining positions map onto
 * datas shifted by offset. getView rebinds every part of a recycled cell and installs a click
 * handler for each kind of cell. Picture clicks edit selectedPaths and post the new count to the
 * handler, so the picker learns of each change through messages rather than callbacks.
 * setSelectedPaths normalises incoming paths and redraws, getSelectedPaths hands out the live
 * list, and setFiles, when called, limits which entities may be toggled.
 */
package com.melveto.forum.activity.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melveto.forum.R;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.entity.photo.FileEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the photo picker. With showTakePhoto the first cell opens the camera (message 1567 to
 * the picker's handler). A picture cell checks or unchecks its file, up to maxNum, and reports the
 * count as PhotoActivity.CHANGE_NUM; a video cell opens the video viewer (PhotoActivity.MSG_VIEW_VIDEO
 * with the FileEntity). Files of "allimgs" carry their full path; in a folder they carry the file
 * name and dir is the folder. Selected paths are kept as plain file paths.
 */
public class PhotoGridAdapter extends BaseAdapter {

    private static final String ALL = "allimgs";

    private Context context;
    private List<FileEntity> datas;
    private String dir;
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * Optional limit on which entities may be toggled. Null lets every picture be toggled.
     */
    private List<FileEntity> files;
    private Handler handler;
    private Activity activity;
    private int maxNum;
    private String fromForum;
    private boolean showTakePhoto;
    /**
     * A quarter of the screen width, used as the decode size of each thumbnail; a 1080-pixel-wide
     * screen gives 270.
     */
    private int thumbSize;

    public PhotoGridAdapter(Context context, List<FileEntity> datas, String dir, List<String> selected,
                            Handler handler, Activity activity, int maxNum, String fromForum, boolean showTakePhoto) {
        this.context = context;
        this.datas = datas;
        this.dir = dir;
        this.handler = handler;
        this.activity = activity;
        this.maxNum = maxNum;
        this.fromForum = fromForum;
        this.showTakePhoto = showTakePhoto;
        setSelectedPaths(selected);
        thumbSize = context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    public void setFiles(List<FileEntity> files) {
        this.files = files;
    }

    public List<String> getSelectedPaths() {
        // Returns the live list, not a copy, so changes made by the caller show on the next
        // redraw.
        return selectedPaths;
    }

    public void setSelectedPaths(List<String> paths) {
        List<String> plain = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                if (path == null) continue;
                String p = path.startsWith("file://") ? path.substring("file://".length()) : path;
                if (!plain.contains(p)) plain.add(p);
            }
        }
        // A fresh list replaces the old one, so lists handed out by earlier getSelectedPaths calls
        // stop tracking the selection.
        selectedPaths = plain;
        notifyDataSetChanged();
    }

    private int offset() {
        return showTakePhoto ? 1 : 0;
    }

    @Override
    public int getCount() {
        // A null datas still yields the camera cell when that cell is shown.
        return (datas == null ? 0 : datas.size()) + offset();
    }

    @Override
    public Object getItem(int position) {
        // The camera cell has no item.
        if (position < offset()) return null;
        return datas.get(position - offset());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String fullPath(FileEntity entity) {
        if (ALL.equals(dir)) return entity.getPath();
        // In a folder the entity holds only the file name, so the folder is prefixed: dir "/a" and
        // name "b.jpg" give "/a/b.jpg".
        return dir + "/" + entity.getPath();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_grid, parent, false);
            holder = new ViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.sdv_photo);
            holder.check = (ImageView) convertView.findViewById(R.id.imv_check);
            holder.camera = convertView.findViewById(R.id.imv_camera);
            holder.duration = (TextView) convertView.findViewById(R.id.tv_duration);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For the camera cell, every other part of the recycled view is hidden.
        if (position < offset()) {
            holder.camera.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.check.setVisibility(View.GONE);
            holder.duration.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens the camera when it receives this message code.
                    handler.sendEmptyMessage(1567);
                }
            });
            return convertView;
        }
        final FileEntity entity = datas.get(position - offset());
        final String path = fullPath(entity);
        holder.camera.setVisibility(View.GONE);
        holder.image.setVisibility(View.VISIBLE);
        // Thumbnails load from the local file, scaled down to thumbSize on both sides.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + path))
                .setResizeOptions(new ResizeOptions(thumbSize, thumbSize)).build();
        holder.image.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(holder.image.getController())
                .setImageRequest(request)
                .build());
        // Type 2 marks a video, which gets no check box, shows a duration label, and opens on tap
        // instead of being selected.
        if (entity.getType() == 2) {
            holder.check.setVisibility(View.GONE);
            holder.duration.setVisibility(View.VISIBLE);
            // The duration is in milliseconds, so 125000 gives 125 seconds, shown as 2:05.
            long seconds = entity.getDuration() / 1000;
            holder.duration.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = handler.obtainMessage(PhotoActivity.MSG_VIEW_VIDEO, entity);
                    handler.sendMessage(msg);
                }
            });
            return convertView;
        }
        holder.duration.setVisibility(View.GONE);
        holder.check.setVisibility(View.VISIBLE);
        // The checked state is looked up by full path, the same key the tap below adds and
        // removes.
        holder.check.setSelected(selectedPaths.contains(path));
        // Captured so the tap updates this cell's own check box.
        final ImageView check = holder.check;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entities outside a set files list cannot be toggled.
                if (files != null && !files.contains(entity)) {
                    return;
                }
                if (selectedPaths.contains(path)) {
                    selectedPaths.remove(path);
                    check.setSelected(false);
                } else {
                    // Adding past maxNum is refused with a toast and sends no message. Removal has
                    // no limit.
                    if (selectedPaths.size() >= maxNum) {
                        Toast.makeText(context, "最多只能选择" + maxNum + "张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedPaths.add(path);
                    check.setSelected(true);
                }
                // arg1 carries the new count of selected paths.
                Message msg = handler.obtainMessage(PhotoActivity.CHANGE_NUM, selectedPaths.size(), 0);
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView image;
        ImageView check;
        View camera;
        TextView duration;
    }
}
