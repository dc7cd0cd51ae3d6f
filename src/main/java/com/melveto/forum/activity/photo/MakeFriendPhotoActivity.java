/*
 * Shows the photo list from the launch intent in a grid, masking each photo the viewer may not
 * open. isVisible is the single rule shared by the grid and the tap handler. A tap on a visible
 * photo copies the visible photos, in order, into AttachesEntity objects and starts
 * PhotoSeeAndSaveActivity with that list and the tapped position. A tap on a masked photo only
 * shows a toast.
 */
package com.melveto.forum.activity.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.AttachesEntity;
import com.melveto.forum.entity.my.PhotoInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * All photos of a user's make-friends profile ("PHOTO_DETAIL"). As on the profile, only the first
 * photo may be seen unless "MASK_STATUS" is 3 (full access); a visible photo opens the photo
 * viewer at its place.
 */
public class MakeFriendPhotoActivity extends BaseActivity {

    /**
     * Never null. It stays empty when the extra is missing or cannot be read as a list.
     */
    private List<PhotoInfoEntity> photos = new ArrayList<>();
    private int maskStatus;

    @Override
    @SuppressWarnings("unchecked")
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_make_friend_photo);
        setSlidrCanBack();
        try {
            // A failed cast or read is logged and leaves the list empty, which gives an empty
            // grid.
            List<PhotoInfoEntity> list = (List<PhotoInfoEntity>) getIntent().getSerializableExtra("PHOTO_DETAIL");
            if (list != null) {
                photos.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing extra reads as 0, which limits viewing to the first photo.
        maskStatus = getIntent().getIntExtra("MASK_STATUS", 0);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new PhotoAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isVisible(position)) {
                    Toast.makeText(MakeFriendPhotoActivity.this, "对不起，暂无权限查看", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<AttachesEntity> attaches = new ArrayList<>();
                // The loop stops at the first hidden photo. With limited access the list holds
                // only photo 0, and the tapped position, which can then only be 0, stays valid in
                // it. With status 3 every photo is copied.
                for (int i = 0; i < photos.size() && isVisible(i); i++) {
                    PhotoInfoEntity photo = photos.get(i);
                    AttachesEntity attach = new AttachesEntity();
                    attach.setUrl(photo.getUrl());
                    // The viewer falls back to the thumbnail url when no big_url is given.
                    attach.setBig_url(photo.getBig_url() != null ? photo.getBig_url() : photo.getUrl());
                    attach.setVideo_url(photo.getVideo_url());
                    attach.setWidth(photo.getWidth());
                    attach.setHeight(photo.getHeight());
                    attaches.add(attach);
                }
                Intent intent = new Intent(MakeFriendPhotoActivity.this, PhotoSeeAndSaveActivity.class);
                intent.putExtra(PhotoSeeAndSaveActivity.PHOTO_LIST, attaches);
                intent.putExtra(PhotoSeeAndSaveActivity.POSITION, position);
                startActivity(intent);
            }
        });
    }

    private boolean isVisible(int position) {
        // Status 3 unlocks every position, and any other status leaves only position 0 visible.
        return maskStatus == 3 || position == 0;
    }

    private class PhotoAdapter extends BaseAdapter {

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MakeFriendPhotoActivity.this).inflate(R.layout.item_make_friend_photo, parent, false);
            }
            SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.sdv_photo);
            View mask = convertView.findViewById(R.id.imv_mask);
            String url = photos.get(position).getUrl();
            // A null url clears the image, so a recycled cell does not keep a previous photo.
            image.setImageURI(url == null ? null : Uri.parse(url));
            // The mask is set both ways on each bind because cells are recycled.
            mask.setVisibility(isVisible(position) ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
