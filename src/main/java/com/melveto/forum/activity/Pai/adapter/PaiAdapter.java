/*
 * Shows a feed of posts in a RecyclerView, plus one footer row after the last post. Normal posts
 * (state 0) are bound by InfoFlowPaiViewHolder. Posts in other states are bound by
 * SendingViewHolder, which offers delete, edit and resend actions that work on the local database,
 * drafts, the publish screen and the upload service. The list changes through append, insert,
 * remove and reply events, and each change is followed by the matching notify call. The footer
 * shows loading, no-more or retry, and a retry tap sends a message to the owner's Handler.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.activity.Pai.Pai_NearDynamicActivity;
import com.melveto.forum.activity.infoflow.holder.InfoFlowPaiViewHolder;
import com.melveto.forum.event.InfoFlowReplyHolder;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.entity.pai.Pai_PublishEntity;
import com.melveto.forum.service.DraftService;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.util.ChatUtils;
import com.melveto.forum.util.BlacklistManager;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.MediaFileUtils;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.video.VideoClickListener;
import com.melveto.forum.video.VideoLongClickListener;
import com.melveto.forum.wedgit.AutoSudokuLinearLayout;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.UserLevelLayout;
import com.melveto.forum.wedgit.dialog.PaiItemDialog;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The item count is always items.size() + 1, and position items.size() is the footer, so every
 * lookup into items must stay below that index.
 */
public class PaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * The list the adapter owns; every add, remove and state change edits it directly, and each
     * public mutator here except updateLikeState then issues the matching notify call.
     */
    private List<InfoFlowPaiEntity> items;
    private Context context;
    /**
     * The owner's Handler; the adapter only uses it to post message 1 when the footer retry text
     * is tapped.
     */
    private Handler handler;
    private android.support.v4.app.FragmentManager fragmentManager;
    private BlacklistManager blacklistManager;

    /**
     * A spinner dialog whose message is set in the constructor; it is built once per adapter, not
     * once per row.
     */
    private ProgressDialog progressDialog;
    /**
     * When set, this is called with the removed position after a failed post is deleted from the
     * sending row's confirm dialog.
     */
    private OnItemRemovedListener itemRemovedListener;

    // 1: 加载中, 2: 没有更多, 3: 点击重试
    private int footerState = 1;

    /**
     * This is an inner class rather than a static one, so bindVideo can reach the adapter's
     * context and loadCover.
     */
    class SendingViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        View dividerView;
        SimpleDraweeView avatarView;
        ImageView vipIcon;
        TextView nameText;
        UserLevelLayout userLevelView;
        TextView timeText;
        TextView reasonText;
        TextView contentText;
        AutoSudokuLinearLayout photoLayout;

        LinearLayout addressLayout;
        TextView addressText;
        RelativeLayout videoRoot;
        SimpleDraweeView coverView;
        ImageView playIcon;

        LinearLayout sendFailureLayout;
        RelativeLayout shareRoot;
        LinearLayout sendAgainLayout;
        SimpleDraweeView editButton;
        SimpleDraweeView deleteButton;

        public SendingViewHolder(View itemView) {
            super(itemView);

            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel_root);
            dividerView = itemView.findViewById(R.id.view_divider);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head);
            vipIcon = (ImageView) itemView.findViewById(R.id.imv_vip);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            userLevelView = (UserLevelLayout) itemView.findViewById(R.id.level_view);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            reasonText = (TextView) itemView.findViewById(R.id.tv_reason);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            photoLayout = (AutoSudokuLinearLayout) itemView.findViewById(R.id.ll_photo);

            addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);

            videoRoot = (RelativeLayout) itemView.findViewById(R.id.rl_video_root);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            playIcon = (ImageView) itemView.findViewById(R.id.imv_play);

            sendFailureLayout = (LinearLayout) itemView.findViewById(R.id.ll_send_failure);
            shareRoot = (RelativeLayout) itemView.findViewById(R.id.rl_share_root);
            sendAgainLayout = (LinearLayout) itemView.findViewById(R.id.ll_send_again);
            editButton = (SimpleDraweeView) itemView.findViewById(R.id.btn_send_failure_edit);
            deleteButton = (SimpleDraweeView) itemView.findViewById(R.id.btn_send_failure_delete);
        }

        /**
         * Sizes the video box to the clip's aspect ratio, shows the cover and play icon, and
         * attaches click and long-click handlers that carry the path, cover and size.
         */
        public void bindVideo(final String videoPath, final String coverUrl, final int width, final int height) {
            //按视频宽高比重新设置布局参数
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoRoot.getLayoutParams();

            // Landscape clips use the long dimen width and all others use the small one, so a
            // square clip (width equal to height) takes the small width.
            if (width > height) {
                params.width = (int) ScreenUtil.dimenToPx(R.dimen.list_video_long_width);

                // Height is width times height/width. For a 1280x720 clip with a long width of 600
                // px, the height is 600 * 0.5625 = 337 px. A zero width makes the float ratio
                // infinite, or NaN when height is also 0, which the int cast turns into
                // Integer.MAX_VALUE or 0.
                params.height = (int) (params.width * ((float) height / width));
            } else {
                params.width = (int) ScreenUtil.dimenToPx(R.dimen.list_video_small_width);

                params.height = (int) (params.width * ((float) height / width));
            }

            videoRoot.setLayoutParams(params);

            //展示cover
            loadCover(coverView, coverUrl);
            coverView.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);

            // Each bind installs new listeners, so a recycled holder plays the video of the entity
            // it was bound to most recently.
            coverView.setOnClickListener(new VideoClickListener(context, videoPath, coverUrl, width, height));

            coverView.setOnLongClickListener(new VideoLongClickListener(context, videoPath, coverUrl, width, height));
        }
    }

    /**
     * Holds the three footer views; onBindViewHolder shows exactly one of them for footer states
     * 1, 2 and 3.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);

            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * One array for the whole adapter, passed to every InfoFlowPaiViewHolder.bindData call, so
     * whatever it records outlives view recycling.
     */
    private SparseBooleanArray checkedItems;

    /**
     * Registers with the application bus, so the reply handler below runs for the adapter's whole
     * life.
     */
    public PaiAdapter(Context context,Handler handler,android.support.v4.app.FragmentManager fragmentManager) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        items = new ArrayList<>();
        this.handler = handler;
        checkedItems = new SparseBooleanArray();
        this.fragmentManager=fragmentManager;


        // Registering here is what lets onEventMainThread receive InfoFlowReplyHolder events for
        // this adapter.
        MyApplication.getBus().register(this);

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加入黑名单...");

        blacklistManager = new BlacklistManager(context);
        initBlacklist();
    }

    private void initBlacklist() {
        blacklistManager.setListener(new BlacklistManager.BlacklistListener() {
            @Override
            public void onBlacklist(Integer userId, boolean succeed) {

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The type is 1 for the footer (position == items.size()), 0 for an entity in state 0, and
        // 2 for any other state. With 3 items, position 3 is the footer and positions 0 to 2
        // depend on getState().
        if (position + 1 == getItemCount()) {
            return 1;
        } else if (items.get(position).getState() == 0) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row, so an empty list still shows a single footer.
        return items.size() + 1;
    }

    /**
     * 清空item
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field, so items.size() below is the batch size and
     * this.items.size() was the old list size.
     */
    public void appendItems(List<InfoFlowPaiEntity> items) {
        int start = this.items.size();

        this.items.addAll(items);

        // With 10 existing items and 5 new ones, this notifies range (10, 5), and the footer moves
        // from position 10 to 15.
        notifyItemRangeInserted(start, items.size());
    }

    // 插入到列表头部；已有相同id的item时不插入
    public void insertNewItems(List<InfoFlowPaiEntity> insertItems) {
        // Any exception during the check or insert, such as a null list, is printed and the list
        // is left as it was, because addAll runs only after the check.
        try {
            boolean exist = false;

            for (InfoFlowPaiEntity entity : items) {
                for (InfoFlowPaiEntity insertItem : insertItems) {
                    if (insertItem.getId() == entity.getId()) {
                        exist = true;
                    }
                }
            }

            // One shared id rejects the whole batch: inserting ids {7, 8} into a list that already
            // holds 8 adds neither item.
            if (exist) {
                return;
            }

            // New items go to the front in their given order, which shifts every existing
            // position, hence the full refresh below.
            items.addAll(0, insertItems);

            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //如果不存在这个item，则不会被删除
    public void removeItemByUploadId(int uploadId) {
        // Only the first entity whose upload DB id matches is removed, and nothing happens when
        // there is no match.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUploadItemDBId() == uploadId) {
                removeItem(i);
                break;
            }
        }
    }

    public InfoFlowPaiEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        // The types follow getItemViewType: 0 is a normal post, 2 is a sending or failed post, and
        // anything else, in practice 1, is the footer.
        if (itemType == 0) {
            return new InfoFlowPaiViewHolder(inflater.inflate(R.layout.item_info_flow_pai, viewGroup, false));
        } else if (itemType == 2) {
            View itemView = inflater.inflate(R.layout.item_pai_newforumsquare_sending, viewGroup, false);
            SendingViewHolder sendingViewHolder = new SendingViewHolder(itemView);
            // AutoUtils.auto is applied only to the sending layout; the normal and footer layouts
            // are inflated without it.
            AutoUtils.auto(itemView);

            return sendingViewHolder;
        } else {
            View root = inflater.inflate(R.layout.item_footer, viewGroup, false);

            FooterViewHolder holder = new FooterViewHolder(root);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof InfoFlowPaiViewHolder) {
            final InfoFlowPaiViewHolder holder = (InfoFlowPaiViewHolder) viewHolder;

            // The listener passed here lets the row's dialog change this adapter's list after a
            // blacklist or delete action.
            holder.bindData(context, items.get(position), position, fragmentManager, this, new PaiItemDialog.PaiItemListener() {
                @Override
                public void onBlacklisted(int userId) {
                    // The loop runs backwards so a removal does not shift the next index to check.
                    // For users [5, 9, 5], index 2 goes first and then index 0, leaving [9].
                    for (int i=items.size()-1;i>=0;i--){
                        if(items.get(i).getUser_id()==userId){
                            items.remove(i);
                        }
                    }
                    notifyDataSetChanged();
                    // The list is updated before the chat blacklist call, which takes the user id
                    // as a string.
                    ChatUtils.addToBlackList(userId+"");
                }

                @Override
                public void onDeleted(int pai_id) {
                    // Only the first post with this id is removed, and the removal is notified by
                    // its own index.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getId() == pai_id) {
                            items.remove(i);
                            notifyItemRemoved(i);

                            break;
                        }
                    }
                }
            },checkedItems);
            // Position 0 gets no divider, so no line appears above the first row.
            if (position==0){
                holder.hideDivider();
            }else {
                holder.showDivider();
            }

        } else if (viewHolder instanceof SendingViewHolder) {
            final SendingViewHolder holder = (SendingViewHolder) viewHolder;

            final InfoFlowPaiEntity entity = items.get(position);
            //显示cover
            if (entity.getVideo() != null && !StringUtils.isEmpty(entity.getVideo().getUrl())) {
                LogUtil.log("sending cover====>" + entity.getAttaches().get(0).getUrl());
                // The cover comes from the first attachment, so a video entity here is expected to
                // carry at least one attachment.
                loadCover(holder.coverView, entity.getAttaches().get(0).getUrl());
                holder.bindVideo(entity.getVideo().getUrl(), entity.getAttaches().get(0).getUrl(), entity.getVideo().getWidth(), entity.getVideo().getHeight());
                holder.photoLayout.setVisibility(View.GONE);
                holder.videoRoot.setVisibility(View.VISIBLE);
            } else {
                holder.videoRoot.setVisibility(View.GONE);

                //加载图片
                if (entity.getAttaches() == null || entity.getAttaches().size() == 0) {
                    // Without a video, the photo grid shows only when there are attachments; a
                    // null list and an empty list both hide it.
                    holder.photoLayout.setVisibility(View.GONE);
                } else {
                    holder.photoLayout.setVisibility(View.VISIBLE);
                    LogUtil.logWithTag("pai_newforumsquare_adapter", "send failed localImagePath index==0: " + entity.getAttaches().get(0).getUrl());
                    holder.photoLayout.setPhotos(entity.getAttaches(), true, context);
                }
            }

            if (position == 0) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            //显示VIP标记
            if (entity.getVip() == 1) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }

            //加载头像
            holder.avatarView.setImageURI(Uri.parse(entity.getAvatar() + ""));
            // The profile screen receives the uid as a string.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", entity.getUser_id() + "");
                    context.startActivity(intent);
                }
            });

            //当前状态为发送中的item
            if (entity.getState() == 1) {
                holder.sendFailureLayout.setVisibility(View.GONE);
                holder.shareRoot.setVisibility(View.VISIBLE);
            }
            //当前状态为发送失败的item
            else if (entity.getState() == 2) {
                holder.shareRoot.setVisibility(View.GONE);
                holder.sendFailureLayout.setVisibility(View.VISIBLE);
            }
            //等待发送的item
            else if (entity.getState() == 0) {
                holder.shareRoot.setVisibility(View.VISIBLE);
                holder.sendFailureLayout.setVisibility(View.GONE);
            }

            // 发送失败的item点击删除逻辑
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ConfirmDialog dialog = new ConfirmDialog(context);
                    dialog.setMessage("确定删除吗？", "确定", "取消");
                    dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The DB id is read from the entity captured when the row was
                                // bound, while the list entry is looked up by the bound position.
                                long databaseId = entity.getUploadItemDBId();
                                InfoFlowPaiEntity paiEntity = items.get(position);

                                // 删除本地视频及封面
                                if (paiEntity.getVideo() != null) {
                                    String videoPath = paiEntity.getVideo().getUrl();

                                    if (!StringUtils.isEmpty(videoPath)) {
                                        // The cover is assumed to sit next to the video with
                                        // ".mp4" replaced by ".jpg", so "a.mp4" also deletes
                                        // "a.jpg". A path without ".mp4" deletes the same file
                                        // twice.
                                        MediaFileUtils.deleteFile(videoPath);
                                        MediaFileUtils.deleteFile(videoPath.replace(".mp4", ".jpg"));
                                    }
                                }

                                // 删除DB记录及草稿
                                new com.activeandroid.query.Delete().from(Pai_PublishEntity.class).where(" id = ? ", databaseId).execute();
                                // The publish record and the draft are both keyed by the same
                                // upload DB id.
                                DraftService.deleteDraft(1, databaseId);

                                // The full refresh re-binds every row, so positions captured by
                                // the other rows' listeners are renewed after the shift.
                                items.remove(position);
                                notifyDataSetChanged();

                                // Dismiss sits inside the try, so if any earlier step throws, the
                                // dialog stays open and the list is left unchanged.
                                dialog.dismiss();

                                if (itemRemovedListener != null) {
                                    // The listener gets the position the row had before removal.
                                    itemRemovedListener.onItemRemoved(position);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });

            //发送失败的item点击编辑逻辑
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    // These extras reopen the publish screen in edit mode for this failed post;
                    // the DB id is sent as a string, and the path and size extras are added only
                    // for video posts.
                    intent.putExtra("edit_publish_failed_pai", true);
                    intent.putExtra("publish_item_sending_index", position);
                    intent.putExtra("edit_item_database_id", entity.getUploadItemDBId() + "");
                    intent.putExtra("need_start_photo_select_activity", false);
                    if (entity.getVideo() != null) {
                        intent.putExtra("path", entity.getVideo().getUrl());
                        intent.putExtra("width", entity.getVideo().getWidth());
                        intent.putExtra("height", entity.getVideo().getHeight());
                    }
                    context.startActivity(intent);
                }
            });

            //发送失败的item点击重发逻辑
            holder.sendAgainLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The upload service is asked to resend the stored upload entity, with the
                    // list index so that the result can be matched back to this row.
                    Intent it = new Intent(context, UpLoadService.class);
                    it.putExtra("type", 3);
                    it.putExtra("upload_entity_id", entity.getUploadItemDBId());
                    it.putExtra("publish_item_sending_index", position);
                    it.putExtra("usetoken", true);
                    if (entity.getVideo() != null) {
                        it.putExtra("upload_video_path", entity.getVideo().getUrl());
                        // An empty path, or a path containing "comp", sends upload_after_comp
                        // false; any other video path sends true. For "clip_comp.mp4" the flag is
                        // false.
                        if (StringUtils.isEmpty(entity.getVideo().getUrl()) || entity.getVideo().getUrl().contains("comp")) {
                            it.putExtra("upload_after_comp", false);
                        } else {
                            it.putExtra("upload_after_comp", true);
                        }
                    }
                    context.startService(it);

                    // The state changes locally right away, so the row rebinds to the sending
                    // layout before the service reports anything.
                    entity.setState(1);
                    notifyItemChanged(position);
                }
            });

            holder.nameText.setText(entity.getNickname() + "");
            try {
                entity.getGender();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The level view gets the level, level name, gender, meet flag and group name and
            // color all in one call.
            holder.userLevelView.setLevelInfo(entity.getU_level(),entity.getLv_name(),entity.getGender(),entity.getIs_join_meet(),entity.getGroup_name(),entity.getGroup_color());

            holder.timeText.setText(entity.getCreated_at() + "");
            if (StringUtils.isEmpty(entity.getReason())) {
                holder.reasonText.setVisibility(View.GONE);
            } else {
                holder.reasonText.setVisibility(View.VISIBLE);
                holder.reasonText.setText(entity.getReason() + "");
            }

            if (StringUtils.isEmpty(entity.getContent())) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                // The content is rendered with tags, module and author id, so mentions and tags
                // become styled spans in the text view.
                holder.contentText.setText(RichTextUtils.applyRichTextWithAt(context, holder.contentText, entity.getContent(), entity.getContent() + "", true,
                        entity.getTags(), entity.getModule_from(),entity.getUser_id(), true));
            }
            //显示地址
            if (StringUtils.isEmpty(entity.getAddress())) {
                holder.addressLayout.setVisibility(View.GONE);
            } else {
                holder.addressLayout.setVisibility(View.VISIBLE);
                holder.addressText.setText(entity.getAddress() + "");
                holder.addressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The nearby screen receives this post's id under side_id, together with
                        // the address text.
                        Intent addressIntent = new Intent(context, Pai_NearDynamicActivity.class);
                        addressIntent.putExtra("side_id", entity.getId());
                        addressIntent.putExtra("address", entity.getAddress() + "");
                        context.startActivity(addressIntent);
                    }
                });
            }

            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only shows a toast for state 1 (sending) or state 2 (failed); other
                    // states do nothing.
                    if (entity.getState() == 1) {
                        Toast.makeText(context, "发布中...", Toast.LENGTH_SHORT).show();

                    } else if (entity.getState() == 2) {
                        Toast.makeText(context, "请重新编辑发布...", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            final FooterViewHolder holder = (FooterViewHolder) viewHolder;

            // Footer state values come from setFooterState: 1 is loading, 2 is no more, 3 is
            // retry.
            switch (footerState) {
                case 1:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.retryText.setVisibility(View.GONE);
                    holder.noMoreText.setVisibility(View.GONE);
                    break;

                case 2:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.retryText.setVisibility(View.GONE);
                    holder.noMoreText.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.retryText.setVisibility(View.VISIBLE);
                    holder.noMoreText.setVisibility(View.GONE);
                    break;

                // An unknown state leaves the visibilities a recycled footer already had.
                default:
                    break;
            }

            holder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the owner's Handler decides what message 1 does; the adapter itself
                    // does not reload anything.
                    handler.sendEmptyMessage(1);
                }
            });
        }

    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer sits at items.size(), i.e. getItemCount() - 1.
        notifyItemChanged(getItemCount() - 1);
    }

    public void updateLikeState(int isLike, int position) {
        // Only the entity changes here; the method makes no notify call, so the row redraws only
        // when something else refreshes it.
        items.get(position).setIs_liked(isLike);
        int like_num = items.get(position).getLike_num();
        // A like adds the current user's uid and avatar at the front of the likes, creating the
        // list if it is null, and raises the count by one. Values other than 1 and 0 only set
        // is_liked.
        if (isLike == 1) {
            InfoFlowPaiEntity.Like like = new InfoFlowPaiEntity.Like();
            like.setUser_id(UserManager.getInstance().getUid2());
            like.setAvatar(UserManager.getInstance().getFaceUrl());
            if (items.get(position).getLikes()==null){
                ArrayList<InfoFlowPaiEntity.Like> likes=new ArrayList<>();
                items.get(position).setLikes(likes);
            }
            items.get(position).getLikes().add(0, like);
            items.get(position).setLike_num(like_num + 1);
        } else if (isLike == 0) {
            // The count drops before the search, and the loop removes only the first like whose
            // uid matches the current user.
            items.get(position).setLike_num(like_num - 1);
            for (int i = 0; i < items.get(position).getLikes().size(); i++) {
                if (items.get(position).getLikes().get(i).getUser_id() == UserManager.getInstance().getUid2()) {
                    items.get(position).getLikes().remove(i);
                    return;
                }
            }
        }
    }

    public void removeItem(int position) {
        // Both notifications are sent: the removal callback, then a full refresh.
        items.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void setOnItemRemovedListener(OnItemRemovedListener listener) {
        itemRemovedListener = listener;
    }

    /**
     * The adapter calls this only after a confirmed delete on a failed post, passing the row's old
     * position.
     */
    public interface OnItemRemovedListener {
        public void onItemRemoved(int index);
    }

    public void onEventMainThread(InfoFlowReplyHolder event) {
        // Only events whose total is 1 change the list: the reply is appended to the post at the
        // event's position, its reply count rises by one, and that row is redrawn.
        if (event.getTotal() == 1) {
            items.get(event.getPosition()).getReplies().add(event.getReply());
            int replt_num = items.get(event.getPosition()).getReply_num();
            items.get(event.getPosition()).setReply_num(replt_num + 1);
            notifyItemChanged(event.getPosition());
        }
    }

    /**
     * 加载封面
     */
    private void loadCover(SimpleDraweeView coverView, final String url) {
        // Every cover is decoded at a size of at most 500x500, whatever its source. A null url
        // becomes the string "null" before conversion.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(toImageUri(url + ""))
                .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(500, 500))
                .build();

        // Passing the old controller lets Fresco reuse it when the view is rebound, rather than
        // building a new one each time.
        com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder builder = (com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setOldController(coverView.getController());

        com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) builder.setImageRequest(imageRequest).build();

        coverView.setController(controller);
    }

    // 本地文件转为file uri，gif取jpg格式
    private Uri toImageUri(String url) {
        if (url.startsWith("/storage/") || url.startsWith("/data/")) {
            return Uri.parse("file://" + context.getPackageName() + "/" + ImageUtil.escapeHashInUrl(url));
        } else if (url.contains(".gif")) {
            // Any URL containing ".gif" gets "/format/jpg" appended, so "a.gif" is requested as
            // "a.gif/format/jpg".
            return Uri.parse(url + "/format/jpg");
        } else {
            return Uri.parse(url + "");
        }
    }

}
