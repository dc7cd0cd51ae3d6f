/*
 * Backs a ListView of one user's album entries, each a date plus a grid of attachments, with a
 * loading footer as the last row. getView picks the footer or an album row through
 * getItemViewType, reuses the holder stored in the view's tag, and binds either the footer's
 * visibility from footerState or the entry's date and attachments. setAlbums, addAlbums and
 * setFooterState change the adapter's own list or state and then notify the list. getLastSideId
 * reads the side_id of the last loaded attachment. Tapping a picture opens the photo viewer with
 * the whole list and that picture's overall index.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.melveto.forum.entity.AttachesEntity;
import com.melveto.forum.entity.pai.UserAlbumEntity;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.AlbumLayout.AlbumLayout;
import com.melveto.forum.wedgit.AlbumLayout.OnAlbumClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {
    /**
     * View type of the last row, which is always present; ListView needs types in the range 0 to
     * getViewTypeCount() - 1, here 0 and 1.
     */
    private static int TYPE_FOOTER = 1;
    private static int ITEM_TYPE_ALBUM = 0;
    private DynamicListAdapter.OnRetryClickListener loadMoreListener;
    private Context context;
    private int uid;
    /**
     * Chooses which footer views getView shows: 1 the spinner only, 2 the end text or permission
     * message, 3 the retry link, 4 the load-more link. Any other value changes no visibility. It
     * starts at 1, so a fresh list shows the spinner.
     */
    private int footerState = 1;
    /**
     * Owned by the adapter: setAlbums and addAlbums copy entries into it rather than keep the
     * caller's list.
     */
    private List<UserAlbumEntity.DataEntity> albums = new ArrayList<>();
    /**
     * Shown in place of the plain end text when footerState is 2 and the string is not empty.
     */
    private String footerMessage;

    public AlbumAdapter(Context context, int uid) {
        this.context = context;
        this.uid = uid;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the final row, so with no albums the only row, position 0, is the
        // footer.
        if (position + 1 == getCount()) {
            return TYPE_FOOTER;
        }
        return ITEM_TYPE_ALBUM;
    }

    @Override
    public int getCount() {
        // One extra row for the footer.
        return albums.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Does not notify, so the list shows the emptied data only on the next notifyDataSetChanged,
     * such as one from setFooterState or setAlbums.
     */
    public void clearAlbums() {
        if (albums != null) {
            albums.clear();
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        AlbumViewHolder viewHolder = null;
        int type = getItemViewType(position);
        FooterViewHolder footerViewHolder = null;
        // ListView hands back a recycled view only for the same view type, so the tag can be cast
        // to the holder class for that type.
        if (v == null) {
            if (type == ITEM_TYPE_ALBUM) {
                v = LayoutInflater.from(context).inflate(R.layout.item_person_album, parent, false);
                viewHolder = new AlbumViewHolder(v);
                v.setTag(viewHolder);
            } else if (type == TYPE_FOOTER) {
                footerViewHolder = new FooterViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
                footerViewHolder.noMoreView = (TextView) v.findViewById(R.id.tv_footer_nomore);
                footerViewHolder.retryView = (TextView) v.findViewById(R.id.tv_footer_again);
                footerViewHolder.progressBar = (ProgressBar) v.findViewById(R.id.pro_footer);
                footerViewHolder.loadMoreView = (TextView) v.findViewById(R.id.tv_footer_loadmore);
                footerViewHolder.permissionView = (RelativeLayout) v.findViewById(R.id.ll_permission_msg);
                footerViewHolder.messageView = (TextView) v.findViewById(R.id.tv_msg);
                v.setTag(footerViewHolder);
            }
        } else {
            if (type == ITEM_TYPE_ALBUM) {
                viewHolder = (AlbumViewHolder) v.getTag();
            } else if (type == TYPE_FOOTER) {
                footerViewHolder = (FooterViewHolder) v.getTag();
            }
        }
        if (type == TYPE_FOOTER) {
            // The text is reset on every bind because the same footer view is reused.
            footerViewHolder.loadMoreView.setText("加载更多");
            switch (footerState) {
                case 1:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.retryView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    footerViewHolder.loadMoreView.setVisibility(View.GONE);
                    footerViewHolder.permissionView.setVisibility(View.GONE);
                    break;
                case 4:
                    footerViewHolder.loadMoreView.setVisibility(View.VISIBLE);
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    footerViewHolder.permissionView.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryView.setVisibility(View.GONE);
                    // A non-empty footerMessage swaps the plain end text for the permission panel
                    // showing that message.
                    if (!StringUtils.isEmpty(footerMessage)) {
                        footerViewHolder.permissionView.setVisibility(View.VISIBLE);
                        footerViewHolder.messageView.setText(footerMessage);
                        footerViewHolder.noMoreView.setVisibility(View.GONE);
                    } else {
                        footerViewHolder.permissionView.setVisibility(View.GONE);
                        footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryView.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    footerViewHolder.loadMoreView.setVisibility(View.GONE);
                    footerViewHolder.permissionView.setVisibility(View.GONE);
                    break;
            }
            // Retry and load-more both call onRetry, so the host reacts the same way to either
            // tap.
            footerViewHolder.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onRetry();
                    }
                }
            });
            footerViewHolder.loadMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onRetry();
                    }
                }
            });
        } else if (type == ITEM_TYPE_ALBUM) {
            // Album rows fill positions 0 to size - 1, so position indexes albums directly; the
            // footer never reaches this branch.
            final UserAlbumEntity.DataEntity albumEntity = albums.get(position);
            viewHolder.dateView.setText(albumEntity.getDateline());
            viewHolder.albumLayout.setAttaches(albumEntity.getAttaches());
            // A new listener is set on each bind, so it captures the position this row now shows.
            viewHolder.albumLayout.setOnAlbumClickListener(new OnAlbumClickListener() {
                @Override
                public void onClick(int index) {
                    Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                    // Passes the adapter's whole list, so the viewer can page through every loaded
                    // picture and not only this entry's.
                    intent.putExtra("album_list", (Serializable) albums);
                    intent.putExtra("uid", uid);
                    //前面各条目的图片数之和，得到在整个相册中的位置
                    int sum = 0;
                    int i = 0;
                    while (i < position) {
                        List<AttachesEntity> attaches = albums.get(i).getAttaches();
                        sum = sum + attaches.size();
                        i++;
                    }
                    // Example: if entries 0 and 1 hold 3 and 2 pictures, tapping index 1 in entry
                    // 2 gives 3 + 2 + 1 = 6.
                    intent.putExtra("position", sum + index);
                    context.startActivity(intent);
                }
            });
        }
        return v;
    }

    public void setOnRetryClickListener(DynamicListAdapter.OnRetryClickListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Replaces the contents of the adapter's own list, so later changes to the argument do not
     * reach the adapter.
     */
    public void setAlbums(List<UserAlbumEntity.DataEntity> albums) {
        this.albums.clear();
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    /**
     * Appends a page after the existing entries; the footer stays last because getCount adds it
     * after them.
     */
    public void addAlbums(List<UserAlbumEntity.DataEntity> albums) {
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    /**
     * Returns the side_id of the last attachment of the last entry. It returns 0 when no entries
     * are loaded or when that entry has no attachments.
     */
    public int getLastSideId() {
        int sideId = 0;
        int size = this.albums.size();
        if (this.albums.size() <= 0) {
            return 0;
        }
        UserAlbumEntity.DataEntity albumEntity = this.albums.get(size - 1);
        if (albumEntity.getAttaches().size() > 0) {
            List<AttachesEntity> attachesList = this.albums.get(size - 1).getAttaches();
            if (attachesList.size() > 0) {
                AttachesEntity attachesEntity = attachesList.get(attachesList.size() - 1);
                sideId = attachesEntity.getSide_id();
            }
        }
        return sideId;
    }

    /**
     * Redraws the whole list so the footer row is rebound with the new state.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    /**
     * Does not notify; the message appears the next time the footer is bound, for example after
     * setFooterState(2).
     */
    public void setFooterMessage(String message) {
        footerMessage = message;
    }

    /**
     * 尾部ViewHolder
     */
    public static class FooterViewHolder {
        TextView noMoreView;
        TextView loadMoreView;
        TextView retryView;
        ProgressBar progressBar;
        RelativeLayout permissionView;
        TextView messageView;
    }

    /**
     * Inner holder created once per inflated album row and kept in the view's tag.
     */
    class AlbumViewHolder {
        private View itemView;
        private TextView dateView;
        private AlbumLayout albumLayout;

        public AlbumViewHolder(View itemView) {
            this.itemView = itemView;
            initViews();
        }

        private void initViews() {
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            albumLayout = (AlbumLayout) itemView.findViewById(R.id.albumLayout);
        }
    }
}
