/*
 * Lists saved drafts in a RecyclerView in three row styles, plain, image and video, chosen per
 * draft from its image URL and image type. getItemViewType picks a number, onCreateViewHolder
 * inflates the matching layout and onCompatCreateViewHolder wraps it in the matching holder, so
 * the three must agree. On bind, every row gets its title, type, time and click handler from
 * bindDraft, and image and video rows also load a picture. Tapping a row reopens the draft in a
 * publish screen chosen by the draft's type.
 */
package com.melveto.forum.activity.My.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.ForumPublishActivity;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.entity.my.MyDraftEntity;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.RichTextUtils;

import java.util.ArrayList;
import java.util.List;

public class MyDraftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
/**
 * The context must be an Activity, since it is cast here and later finished after opening a forum
 * draft; any other context throws ClassCastException.
 */
public MyDraftAdapter(Context context) {
        this.context = context;
        activity = (Activity) context;
        drafts = new ArrayList<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        inflater = LayoutInflater.from(context);
    }

    Context context;
    private Activity activity;
    /**
     * Starts empty; setDrafts swaps in the caller's list itself, so removeDraft and clearDrafts
     * then change that same list.
     */
    List<MyDraftEntity> drafts;
    private LayoutInflater inflater;
    ProgressDialog progressDialog;

    public RecyclerView.ViewHolder onCompatCreateViewHolder(View view, int viewType) {
        // View types must match getItemViewType and onCreateViewHolder: 0 plain, 1 image, 2
        // video. Any other value falls back to the plain holder.
        switch (viewType) {
            case 0: {
                return new MyViewHolder(view);
            }
            case 1: {
                return new ImageViewHolder(view);
            }
            case 2: {
                return new VideoViewHolder(view);
            }
            default: {
                return new MyViewHolder(view);
            }
        }
    }

    /**
     * 清空列表中的草稿。
     */
    public void clearDrafts() {
        drafts.clear();
        notifyDataSetChanged();
    }

    public MyDraftEntity getDraft(int position) {
        return drafts.get(position);
    }

    /**
     * 0: 无图片, 1: 图片, 2: 视频
     */
    @Override
    public int getItemViewType(int position) {
        // The image URL must be non-null. Example: URL "" gives 0, the plain row; a URL with image
        // type 1 gives 2, the video row; a URL with any other image type gives 1, the image row.
        if (drafts.get(position).getImageUrl().equals("")) {
            return 0;
        } else if (drafts.get(position).getImageType()==1){
            return 2;
        }else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                return onCompatCreateViewHolder(inflater.inflate(R.layout.item_my_draft, parent, false), viewType);
            }
            case 1: {
                return onCompatCreateViewHolder(inflater.inflate(R.layout.item_my_draft_image, parent, false), viewType);
            }
            case 2: {
                return onCompatCreateViewHolder(inflater.inflate(R.layout.item_my_draft_video, parent, false), viewType);
            }
        }
        // Reached only for a view type outside 0 to 2, falling back to the plain layout as
        // onCompatCreateViewHolder does.
        return onCompatCreateViewHolder(inflater.inflate(R.layout.item_my_draft, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyDraftEntity draft = drafts.get(position);
        // Image and video holders extend MyViewHolder, so this branch runs for every row and the
        // checks below only add the picture.
        if (holder instanceof MyViewHolder) {
            MyViewHolder holder1 = (MyViewHolder) holder;
            if (position < drafts.size()) {
                bindDraft(holder1, draft);
            }
        }
            if (holder instanceof ImageViewHolder) {
                ImageViewHolder holder1 = (ImageViewHolder) holder;
                if (position < drafts.size()) {
                    if(draft.getImageUrl().contains("http")) {
                        holder1.draft_image.setImageURI(draft.getImageUrl());
                    } else {
                        holder1.draft_image.setImageURI("file://" + draft.getImageUrl());
                    }
                }
            }
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder holder1 = (VideoViewHolder) holder;
            if (position < drafts.size()) {
                if(draft.getImageUrl().contains("http")) {
                    holder1.draft_image.setImageURI(draft.getImageUrl());
                } else {
                    holder1.draft_image.setImageURI("file://" + draft.getImageUrl());
                }
            }
        }
    }

    /**
     * Takes MyViewHolder, so it writes the base class's fields; the image and video holders'
     * same-named fields point at the same views, as both sets are bound from one row.
     */
    private void bindDraft(MyViewHolder holder, MyDraftEntity draft) {
        String draftTitle = "";
        // Shows the title, or the content when the title is empty, or a fixed no-content text when
        // both are empty; both getters must return non-null.
        if (!draft.getTitle().equals("")) {
            draftTitle = draft.getTitle();
        } else if (!draft.getContent().equals("")) {
            draftTitle = draft.getContent();
        } else {
            draftTitle = "暂无内容";
        }
        holder.draft_title.setText(RichTextUtils.applyAtLinks(context, holder.draft_title, draftTitle, false, false));
        holder.draft_type.setText(draft.getTypeString());
        holder.draft_time.setText(com.hyphenate.util.DateUtils.getTimestampString(draft.getTime()));
        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 opens the forum publish screen with the draft's database id and board id
                // and name, then finishes the host activity; type 1 opens the Pai publish screen;
                // any other type only logs and stays put.
                switch (draft.getType()) {
                    case 0: {
                        Intent intent = new Intent(context, ForumPublishActivity.class);
                        intent.putExtra("edit_draft_forum", true);
                        intent.putExtra("edit_draft_database_id", draft.getId());
                        intent.putExtra("fid", "" + draft.getTypeId());
                        intent.putExtra("fname", "" + draft.getTypeString());
                        context.startActivity(intent);
                        activity.finish();
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent(context, PaiPublishActivity.class);
                        if(draft.getImageType()==1) {
                            intent.putExtra("is_video_saved",true);
                            // The video path comes from the stored thumbnail path with every "jpg"
                            // replaced by "mp4", so "/v/clip.jpg" becomes "/v/clip.mp4".
                            intent.putExtra("path",draft.getImageUrl().replace("jpg","mp4"));
                        }
                        intent.putExtra("long_click_publish_text",draft.isLongClickPublishText());
                        // The extras mark this as editing the draft with this database id; unlike
                        // type 0, the host activity is not finished here.
                        intent.putExtra("publish_item_sending_index", 0);
                        intent.putExtra("edit_draft_pai", true);
                        intent.putExtra("edit_draft_database_id", draft.getId());
                        intent.putExtra("need_start_photo_select_activity", false);
                        context.startActivity(intent);
                        break;
                    }
                    default: {
                        LogUtil.d("MyDraftAdapter", "type:"+draft.getType());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    public void setDrafts(List<MyDraftEntity> drafts) {
        this.drafts = drafts;
        notifyDataSetChanged();
    }

    /**
     * Removes one draft and redraws every row; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public void removeDraft(int position) {
        drafts.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Base holder for plain rows and parent of the image and video holders, whose constructors run
     * this ButterKnife.bind before their own.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.draft_title)
        TextView draft_title;
        @BindView(R.id.draft_type)
        TextView draft_type;
        @BindView(R.id.draft_time)
        TextView draft_time;
        @BindView(R.id.draft_resend)
        Button btn_draft_resend;
        @BindView(R.id.root_view)
        RelativeLayout root_view;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Redeclares the base fields under the same names and adds the picture view; its binding class
     * fills both sets from the row.
     */
    static class ImageViewHolder extends MyViewHolder {

        @BindView(R.id.draft_image)
        SimpleDraweeView draft_image;
        @BindView(R.id.draft_title)
        TextView draft_title;
        @BindView(R.id.draft_type)
        TextView draft_type;
        @BindView(R.id.draft_time)
        TextView draft_time;
        @BindView(R.id.draft_resend)
        Button btn_draft_resend;
        @BindView(R.id.root_view)
        RelativeLayout root_view;

        ImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class VideoViewHolder extends MyViewHolder {

        @BindView(R.id.draft_image)
        SimpleDraweeView draft_image;
        @BindView(R.id.draft_title)
        TextView draft_title;
        @BindView(R.id.draft_type)
        TextView draft_type;
        @BindView(R.id.draft_time)
        TextView draft_time;
        @BindView(R.id.draft_resend)
        Button btn_draft_resend;
        @BindView(R.id.root_view)
        RelativeLayout root_view;

        VideoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
