/*
 * Feeds a ListView with a user's activity entries followed by one footer row. getView inflates a
 * row for each kind and tags it with a holder. It fills an entry row with avatar, author, time,
 * hit count, rich-text subject and up to three thumbnails, or sets the footer to loading, no-more
 * or retry according to footerState. Tapping an entry opens the dynamic or post detail screen.
 * Tapping a thumbnail opens the photo viewer on all of that entry's images at the tapped index.
 * Tapping retry calls the RetryListener set through setRetryListener.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.melveto.forum.entity.AttachesEntity;
import com.melveto.forum.entity.my.ResultUserDynamicEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserDynamicAdapter extends BaseAdapter {

    /**
     * The footer type is 1. TYPE_ITEM is never assigned, so it keeps the int default of 0. Both
     * are below the 4 from getViewTypeCount, as ListView requires.
     */
    private static int TYPE_FOOTER = 1;
    private static int TYPE_ITEM;

    private Context context;
    private RetryListener retryListener;

    /**
     * Returns the adapter's own list, not a copy. Callers that change it change the rows, and must
     * call notifyDataSetChanged themselves.
     */
    public List<ResultUserDynamicEntity.UserDynamicEntity> getItems() {
        return items;
    }

    private List<ResultUserDynamicEntity.UserDynamicEntity> items;
    private LayoutInflater inflater;

    /**
     * Stores the new footer state and redraws the whole list so the footer row rebinds.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    // 1 = loading, 2 = no more data, 3 = load failed
    private int footerState = 1;

    /**
     * The footer starts in state 1, which shows the progress bar.
     */
    public UserDynamicAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a recycling pool per type; getItemViewType only ever returns 0 or 1 of
        // the four allowed.
        return 4;
    }

    @Override
    public int getCount() {
        // One extra row for the footer, so an empty list still has a count of 1, with only the
        // footer.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The last position is the footer, which has no entry. Entry positions index items
        // directly, because the footer comes after them.
        if ((position + 1) == getCount()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        if ((position + 1) == getCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        DynamicViewHolder dynamicViewHolder = null;
        FooterViewHolder footerViewHolder = null;

        // A fresh row is inflated for its type, and its holder is stored as the tag. The reuse
        // branch reads the tag back, relying on ListView to pass only a convertView of the same
        // type.
        if (convertView == null) {
            if (itemType == TYPE_FOOTER) {
                footerViewHolder = new FooterViewHolder();
                convertView = inflater.inflate(R.layout.item_footer, parent, false);
                footerViewHolder.nomoreText = (TextView) convertView.findViewById(R.id.tv_footer_nomore);
                footerViewHolder.againText = (TextView) convertView.findViewById(R.id.tv_footer_again);
                footerViewHolder.progress = (ProgressBar) convertView.findViewById(R.id.pro_footer);
                convertView.setTag(footerViewHolder);
            } else if (itemType == TYPE_ITEM) {
                dynamicViewHolder = new DynamicViewHolder();
                convertView = inflater.inflate(R.layout.item_homepage_dynamic, parent, false);
                dynamicViewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.img_head);
                dynamicViewHolder.username = (TextView) convertView.findViewById(R.id.tv_username);
                dynamicViewHolder.postTime = (TextView) convertView.findViewById(R.id.tv_post_time);
                dynamicViewHolder.viewCount = (TextView) convertView.findViewById(R.id.tv_view_num);
                dynamicViewHolder.subject = (TextView) convertView.findViewById(R.id.tv_subject);
                dynamicViewHolder.imageContainer = (LinearLayout) convertView.findViewById(R.id.ll_image);
                dynamicViewHolder.firstRow = (RelativeLayout) convertView.findViewById(R.id.rl_image_first);
                dynamicViewHolder.firstImage = (SimpleDraweeView) convertView.findViewById(R.id.image_first);
                dynamicViewHolder.firstGifIcon = (SimpleDraweeView) convertView.findViewById(R.id.icon_gif_first);
                dynamicViewHolder.secondRow = (RelativeLayout) convertView.findViewById(R.id.rl_image_second);
                dynamicViewHolder.secondImage = (SimpleDraweeView) convertView.findViewById(R.id.image_second);
                dynamicViewHolder.secondGifIcon = (SimpleDraweeView) convertView.findViewById(R.id.icon_gif_second);
                dynamicViewHolder.thirdRow = (RelativeLayout) convertView.findViewById(R.id.rl_image_third);
                dynamicViewHolder.thirdImage = (SimpleDraweeView) convertView.findViewById(R.id.image_third);
                dynamicViewHolder.thirdGifIcon = (SimpleDraweeView) convertView.findViewById(R.id.icon_gif_third);
                dynamicViewHolder.imageCountText = (TextView) convertView.findViewById(R.id.tv_image_num);
                convertView.setTag(dynamicViewHolder);
            }
        } else {
            if (itemType == TYPE_FOOTER) {
                footerViewHolder = (FooterViewHolder) convertView.getTag();
            } else {
                dynamicViewHolder = (DynamicViewHolder) convertView.getTag();
            }
        }

        if (itemType == TYPE_FOOTER) {
            // Footer states other than 1, 2 and 3 leave the visibilities as they were on the
            // previous bind.
            switch (this.footerState) {
                case 1:
                    footerViewHolder.progress.setVisibility(View.VISIBLE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.nomoreText.setVisibility(View.GONE);
                    break;
                case 3:
                    footerViewHolder.progress.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.VISIBLE);
                    footerViewHolder.nomoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.progress.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.nomoreText.setVisibility(View.VISIBLE);
                    break;
            }

            // retryListener is read at click time, so a listener set after the footer was bound is
            // still used.
            footerViewHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });

        } else if (itemType == TYPE_ITEM) {
            if (dynamicViewHolder != null) {
                final ResultUserDynamicEntity.UserDynamicEntity entity = items.get(position);
                String faceUrl = entity.getFace();
                // Values that StringUtils.isEmpty reports as empty are replaced with an empty
                // string before they reach Uri.parse or setText.
                if (StringUtils.isEmpty(faceUrl)) {
                    faceUrl = "";
                }
                Uri faceUri = Uri.parse(faceUrl);
                ImageUtil.loadImage(dynamicViewHolder.avatar, faceUri);

                String userName = entity.getAuthor();
                if (StringUtils.isEmpty(userName)) {
                    userName = "";
                }
                dynamicViewHolder.username.setText(userName);

                String postTime = entity.getDateline();
                if (StringUtils.isEmpty(postTime)) {
                    postTime = "";
                }
                dynamicViewHolder.postTime.setText(postTime);

                // Concatenation always yields non-empty text, for example "0" for zero hits, so
                // the check below never replaces it.
                String viewCount = entity.getHits() + "";
                if (StringUtils.isEmpty(viewCount)) {
                    viewCount = "";
                }
                dynamicViewHolder.viewCount.setText(viewCount);

                String subject = "";
                // Source 1 shows the content and any other source shows the subject; the click
                // handler below likewise treats source 1 as a dynamic and 0 as a post.
                if (entity.getSource() == 1) { //动态
                    subject = entity.getContent();
                } else { //帖子
                    subject = entity.getSubject();
                }
                if (StringUtils.isEmpty(subject)) {
                    subject = "";
                }
                dynamicViewHolder.subject.setText(RichTextUtils.applyRichText(context, dynamicViewHolder.subject, subject + ""));

                String imgUrl1 = "";
                String imgUrl2 = "";
                String imgUrl3 = "";
                List<ResultUserDynamicEntity.UserDynamicEntity.ImgsEntity> imgs = entity.getImgs();
                if (imgs == null || imgs.size() == 0) {
                    dynamicViewHolder.imageContainer.setVisibility(View.GONE);
                } else {
                    dynamicViewHolder.imageContainer.setVisibility(View.VISIBLE);
                    // Every row and GIF badge is reset before filling, because row views are
                    // recycled. Rows two and three start INVISIBLE rather than GONE, so they keep
                    // their space in the layout when an entry has fewer images.
                    dynamicViewHolder.firstRow.setVisibility(View.VISIBLE);
                    dynamicViewHolder.secondRow.setVisibility(View.INVISIBLE);
                    dynamicViewHolder.thirdRow.setVisibility(View.INVISIBLE);
                    dynamicViewHolder.firstGifIcon.setVisibility(View.GONE);
                    dynamicViewHolder.secondGifIcon.setVisibility(View.GONE);
                    dynamicViewHolder.thirdGifIcon.setVisibility(View.GONE);

                    int type = entity.getSource();
                    int imageSize = entity.getImgs().size();
                    if (imageSize >= 1) {
                        imgUrl1 = imgs.get(0).getAttachurl();
                        if (StringUtils.isEmpty(imgUrl1)) {
                            imgUrl1 = "";
                        }
                        // The test uses contains, so ".gif" or ".webp" anywhere in the URL counts.
                        // The badge is shown for both formats, but only source 1 gets
                        // "/format/jpg" appended: for example "a.gif" becomes "a.gif/format/jpg".
                        // Other sources load the URL unchanged.
                        if (imgUrl1.contains(".gif") || imgUrl1.contains(".webp")) {
                            dynamicViewHolder.firstGifIcon.setVisibility(View.VISIBLE);
                            if (type == 1) {
                                imgUrl1 += "/format/jpg";
                            }
                        }
                    }
                    if (imageSize >= 2) {
                        dynamicViewHolder.secondRow.setVisibility(View.VISIBLE);
                        imgUrl2 = imgs.get(1).getAttachurl();
                        if (StringUtils.isEmpty(imgUrl2)) {
                            imgUrl2 = "";
                        }
                        if (imgUrl2.contains(".gif") || imgUrl2.contains(".webp")) {
                            dynamicViewHolder.secondGifIcon.setVisibility(View.VISIBLE);
                            if (type == 1) {
                                imgUrl2 += "/format/jpg";
                            }
                        }
                    }
                    // Only the first three images are shown; the third row is filled when there
                    // are three or more.
                    if (imageSize >= 3) {
                        dynamicViewHolder.thirdRow.setVisibility(View.VISIBLE);
                        imgUrl3 = imgs.get(2).getAttachurl();
                        if (StringUtils.isEmpty(imgUrl3)) {
                            imgUrl3 = "";
                        }
                        if (imgUrl3.contains(".gif") || imgUrl3.contains(".webp")) {
                            dynamicViewHolder.thirdGifIcon.setVisibility(View.VISIBLE);
                            if (type == 1) {
                                imgUrl3 += "/format/jpg";
                            }
                        }
                    }
                    // All three slots are assigned on every bind, with unused ones given an
                    // empty-string URI, so a recycled row does not keep an earlier entry's image
                    // URIs.
                    dynamicViewHolder.firstImage.setImageURI(Uri.parse(imgUrl1));
                    dynamicViewHolder.secondImage.setImageURI(Uri.parse(imgUrl2));
                    dynamicViewHolder.thirdImage.setImageURI(Uri.parse(imgUrl3));

                    // Each bind creates three new listeners, and each one builds the full
                    // attachment list for this position.
                    dynamicViewHolder.firstRow.setOnClickListener(new PhotoClickListener(position));
                    dynamicViewHolder.secondRow.setOnClickListener(new PhotoClickListener(position));
                    dynamicViewHolder.thirdRow.setOnClickListener(new PhotoClickListener(position));
                }

                // The count label comes from server text, not from the image list size. When it is
                // shown, the third GIF badge is hidden even if the third image is animated.
                String imgCountText = entity.getImgcount();
                if (StringUtils.isEmpty(imgCountText)) {
                    dynamicViewHolder.imageCountText.setVisibility(View.GONE);
                } else {
                    dynamicViewHolder.thirdGifIcon.setVisibility(View.GONE);
                    dynamicViewHolder.imageCountText.setVisibility(View.VISIBLE);
                    dynamicViewHolder.imageCountText.setText(imgCountText);
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        // A tap opens PaiDetailActivity with extra "id" for source 1, or
                        // PostActivity with extra "tid" for source 0. Any other source builds no
                        // intent, so the tap does nothing.
                        if (entity.getSource() == 1) { //动态
                            intent = new Intent(context, PaiDetailActivity.class);
                            intent.putExtra("id", entity.getTid() + "");
                        } else if (entity.getSource() == 0) { //帖子
                            intent = new Intent(context, PostActivity.class);
                            intent.putExtra("tid", entity.getTid() + "");
                        }
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }
                });
            }

        }
        return convertView;
    }

    /**
     * Created in getView only when the entry has at least one image, so getImgs is non-null in the
     * constructor. The constructor collects every image of the entry, not only the first three,
     * and passes them to the viewer as "photo_list". onClick then chooses the starting index from
     * the tapped row.
     */
    private class PhotoClickListener implements View.OnClickListener {

        ResultUserDynamicEntity.UserDynamicEntity entity;
        List<AttachesEntity> attachments = new ArrayList<>();
        Intent intent;

        PhotoClickListener(int position) {
            // The entry and its images are read once at construction, so later list changes do not
            // affect this listener.
            entity = items.get(position);
            intent = new Intent(context, PhotoSeeAndSaveActivity.class);
            if (entity != null) {
                for (ResultUserDynamicEntity.UserDynamicEntity.ImgsEntity bean : entity.getImgs()) {
                    AttachesEntity attachesEntity = new AttachesEntity();
                    // Each image becomes an attachment of type 0, carrying its size, its thumbnail
                    // URL and its large URL.
                    attachesEntity.setType(0);
                    attachesEntity.setWidth(bean.getWidth());
                    attachesEntity.setHeight(bean.getHeight());
                    attachesEntity.setUrl(bean.getAttachurl() + "");
                    attachesEntity.setBig_url(bean.getBig_url() + "");
                    attachments.add(attachesEntity);
                }
            }
            // The list is an ArrayList, which implements Serializable, so the cast holds.
            intent.putExtra("photo_list", (Serializable) attachments);
        }

        @Override
        public void onClick(View v) {
            // The three row ids map to starting indices 0, 1 and 2. Any other id sets the intent
            // to null, after which this listener starts nothing.
            switch (v.getId()) {
                case R.id.rl_image_first:
                    // The same intent is reused, so each tap overwrites the "position" extra from
                    // the previous tap.
                    intent.putExtra("position", 0);
                    break;

                case R.id.rl_image_second:
                    intent.putExtra("position", 1);
                    break;

                case R.id.rl_image_third:
                    intent.putExtra("position", 2);
                    break;
                default:
                    intent = null;
            }
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }


    /**
     * The listener is called when the footer's retry text is tapped; it may be null, in which case
     * taps do nothing.
     */
    public void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    public interface RetryListener {
        void onRetry();
    }

    /**
     * Plain holder whose fields are looked up once when a row is inflated in getView and stored as
     * the row's tag.
     */
    public static class DynamicViewHolder {
        SimpleDraweeView avatar;
        TextView username;
        TextView postTime;
        TextView viewCount;
        TextView subject;
        LinearLayout imageContainer;
        RelativeLayout firstRow;
        SimpleDraweeView firstImage;
        SimpleDraweeView firstGifIcon;
        RelativeLayout secondRow;
        SimpleDraweeView secondImage;
        SimpleDraweeView secondGifIcon;
        RelativeLayout thirdRow;
        SimpleDraweeView thirdImage;
        SimpleDraweeView thirdGifIcon;
        TextView imageCountText;
    }

    public static class FooterViewHolder {
        ProgressBar progress;
        TextView nomoreText;
        TextView againText;
    }
}
