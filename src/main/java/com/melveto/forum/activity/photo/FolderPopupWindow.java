/*
 * Shows the picker's folder list in a popup that spans the screen width and 60% of its height. The
 * constructor inflates the layout, hooks the inner FolderAdapter to the ListView and turns a row
 * tap into a callback. The adapter and the tap handler read the same folders list, so a row's
 * position picks the same FolderBean in both. The listener may be set after construction, because
 * it is read only at tap time.
 */
package com.melveto.forum.activity.photo;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melveto.forum.R;
import com.melveto.forum.entity.photo.FolderBean;

import java.util.List;

/**
 * The photo picker's list of folders (cover, name, count); picking one is reported to the
 * OnFolderSelectListener.
 */
public class FolderPopupWindow extends PopupWindow {

    /**
     * Receives the FolderBean of the tapped row. The popup does not dismiss itself here.
     */
    public interface OnFolderSelectListener {
        void onFolderSelected(FolderBean folder);
    }

    private Context context;
    private List<FolderBean> folders;
    private OnFolderSelectListener listener;

    public FolderPopupWindow(Context context, List<FolderBean> folders) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_photo_folder, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f), true);
        this.context = context;
        this.folders = folders;
        // A background is set so that, together with outside touches, a tap outside the popup can
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);
        ListView listView = (ListView) getContentView().findViewById(R.id.listview);
        listView.setAdapter(new FolderAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before a listener is set do nothing.
                if (listener != null) {
                    listener.onFolderSelected(FolderPopupWindow.this.folders.get(position));
                }
            }
        });
    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }

    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, and every field below is rebound on each call, so nothing
                // from an earlier folder carries over.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_folder, parent, false);
            }
            FolderBean folder = folders.get(position);
            SimpleDraweeView cover = (SimpleDraweeView) convertView.findViewById(R.id.sdv_cover);
            TextView name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView count = (TextView) convertView.findViewById(R.id.tv_count);
            name.setText("" + folder.getName());
            // The unit word differs for video folders and photo folders.
            count.setText(folder.getCount() + (folder.isVideo() ? "个" : "张"));
            if (folder.getFirstImgPath() != null) {
                // The cover is decoded at 200x200 from the local file path. Passing the old
                // controller lets Fresco reuse it in a recycled row.
                cover.setController(Fresco.newDraweeControllerBuilder()
                        .setOldController(cover.getController())
                        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + folder.getFirstImgPath()))
                                .setResizeOptions(new ResizeOptions(200, 200)).build())
                        .build());
            } else {
                // Clearing the controller stops a recycled row from showing another folder's
                // cover.
                cover.setController(null);
            }
            return convertView;
        }
    }
}
