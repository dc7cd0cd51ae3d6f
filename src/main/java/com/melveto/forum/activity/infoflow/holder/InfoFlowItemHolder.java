/*
 * Fills the views of info-flow list rows for several row layouts. Each public bind*Item method
 * serves one layout by calling private helpers in turn. First the title, then the tag and
 * description line, then parts specific to that layout: the camera and time line, a single
 * thumbnail, a three-image strip or a sized video cover. Every helper looks up its views by id
 * through getView, so each layout must contain the ids its helpers use. Most fields get an
 * explicit visibility in both branches, which matters because holders are reused between rows.
 */
package com.melveto.forum.activity.infoflow.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.base.holder.BaseViewHolder;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.entity.home.InfoFlowEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.SpanUtils;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.TintUtil;

import java.util.List;

public class InfoFlowItemHolder extends BaseViewHolder {

    public InfoFlowItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * Passes the entity's publish-state string into the view-count slot; bindVideoItem and
     * bindImageItem do the same.
     */
    public void bindPhotoItem(Context context, boolean showFaded, InfoFlowListEntity item) {
        bindTitle(context, item.getTitle_tag_type(), item.getTitle(), item.getRedpkg(), showFaded);
        bindTagDescAndViews(context, item.getDesc_tag_text(), item.getDesc_tag_color(), item.getDesc(), item.getPublishState());
        bindCameraTime(item.getCamera_icon(), item.getTime_text(), item.getTime_color());

    }

    public void bindVideoItem(Context context, boolean showFaded, InfoFlowListEntity item) {
        bindTitle(context, item.getTitle_tag_type(), item.getTitle(), item.getRedpkg(), showFaded);
        bindTagDescAndViews(context, item.getDesc_tag_text(), item.getDesc_tag_color(), item.getDesc(), item.getPublishState());
        bindSingleImage(item.getAttaches(), item.getAttach_num(), item.getPlay_button());
    }

    public void bindImageItem(Context context, boolean showFaded, InfoFlowListEntity item) {
        bindTitle(context, item.getTitle_tag_type(), item.getTitle(), item.getRedpkg(), showFaded);
        bindTagDescAndViews(context, item.getDesc_tag_text(), item.getDesc_tag_color(), item.getDesc(), item.getPublishState());
        bindCameraTime(item.getCamera_icon(), item.getTime_text(), item.getTime_color());
        bindImages(item.getAttaches(), item.getAttach_num());
    }

    /**
     * Unlike the other rows, this one uses bindTagAndDesc, which clears the view-count text.
     */
    public void bindVideoTimeItem(Context context, boolean showFaded, InfoFlowListEntity item) {
        bindTitle(context, item.getTitle_tag_type(), item.getTitle(), item.getRedpkg(), showFaded);
        bindTagAndDesc(context, item.getDesc_tag_text(), item.getDesc_tag_color(), item.getDesc());
        bindCameraTime(item.getCamera_icon(), item.getTime_text(), item.getTime_color());
        bindVideoCover(context, item.getAttaches(), item.getPlay_button(), item.getVideo_time());
    }

    private void bindVideoCover(Context context, List<InfoFlowEntity.AttacheEntity> attaches, int canPlay, String videoTime) {
        SimpleDraweeView sdvImage = (SimpleDraweeView) getView(R.id.sdv_banner);
        ImageView imvPlay = (ImageView) getView(R.id.imv_play);
        TextView tvVideoTime = (TextView) getView(R.id.tv_video_time);
        String url = "";
        // The cover is 150dp tall when there is no attachment or either dimension is 0. Otherwise
        // it spans the screen width minus two app margins and keeps the image's aspect ratio.
        int defHeight = ScreenUtil.dp2px(context, 150.0F);
        int width = 0;
        int height = 0;
        if (attaches != null && attaches.size() > 0) {
            url = attaches.get(0).getUrl();
            width = attaches.get(0).getWidth();
            height = attaches.get(0).getHeight();
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) sdvImage.getLayoutParams();
        if (width == 0 || height == 0) {
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = defHeight;
        } else {
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            int margin = (int) ScreenUtil.getDimension(R.dimen.app_margins);
            // Example: screen width 1080px, margin 30px and an image of 1600x900 give (1080 - 60)
            // * 0.5625 = 573.75, truncated to 573px.
            layoutParams.height = (int) ((AppConstants.screenWidth - 2 * margin) * ((float) height / (float) width));
        }
        sdvImage.setLayoutParams(layoutParams);

        if (canPlay == 1) {
            imvPlay.setVisibility(View.VISIBLE);
        } else {
            imvPlay.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(videoTime)) {
            tvVideoTime.setVisibility(View.GONE);
        } else {
            tvVideoTime.setVisibility(View.VISIBLE);
            tvVideoTime.setText(videoTime);
        }
        // With no attachment the URL is still empty here, so an empty Uri is set.
        sdvImage.setImageURI(Uri.parse(url));
    }

    /**
     * Shows up to three thumbnails. imageNum is the total image count, while attaches supplies the
     * URLs. Unused slots become INVISIBLE rather than GONE, so they keep their space in the
     * layout.
     */
    private void bindImages(List<InfoFlowEntity.AttacheEntity> attaches, int imageNum) {
        SimpleDraweeView image1 = (SimpleDraweeView) getView(R.id.image_first);
        SimpleDraweeView image2 = (SimpleDraweeView) getView(R.id.image_second);
        SimpleDraweeView image3 = (SimpleDraweeView) getView(R.id.image_third);
        SimpleDraweeView icon_gif1 = (SimpleDraweeView) getView(R.id.icon_gif_first);
        SimpleDraweeView icon_gif2 = (SimpleDraweeView) getView(R.id.icon_gif_second);
        SimpleDraweeView icon_gif3 = (SimpleDraweeView) getView(R.id.icon_gif_third);
        TextView tvImageNum = (TextView) getView(R.id.tv_image_num);

        if (attaches == null || attaches.size() == 0) {
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
            icon_gif1.setVisibility(View.GONE);
            icon_gif2.setVisibility(View.GONE);
            icon_gif3.setVisibility(View.GONE);
            tvImageNum.setVisibility(View.GONE);
            return;
        }

        String imgUrl1 = "";
        String imgUrl2 = "";
        String imgUrl3 = "";

        // The one-image branch needs no size check because the empty case has already returned.
        // The other branches need attaches to hold enough entries for imageNum. If the two
        // disagree, for example imageNum 3 with two attachments, no branch runs: every URL stays
        // empty and the image views keep their previous visibility.
        if (imageNum == 1) {
            imgUrl1 += attaches.get(0).getUrl();
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.INVISIBLE);
            image3.setVisibility(View.INVISIBLE);
        } else if (imageNum == 2 && attaches.size() >= 2) {
            imgUrl1 += attaches.get(0).getUrl();
            imgUrl2 += attaches.get(1).getUrl();
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.INVISIBLE);
        } else if (imageNum >= 3 && attaches.size() >= 3) {
            imgUrl1 += attaches.get(0).getUrl();
            imgUrl2 += attaches.get(1).getUrl();
            imgUrl3 += attaches.get(2).getUrl();
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.VISIBLE);
        }

        // The GIF badge is chosen from the URL containing .gif, and it is decided before any
        // suffix is added. A URL that also contains qiniu gets /format/jpg appended before it is
        // loaded.
        if (imgUrl1.contains(".gif")) {
            if (imgUrl1.contains("qiniu")) {
                imgUrl1 += "/format/jpg";
            }
            icon_gif1.setVisibility(View.VISIBLE);
        } else {
            icon_gif1.setVisibility(View.GONE);
        }

        if (imgUrl2.contains(".gif")) {
            if (imgUrl2.contains("qiniu")) {
                imgUrl2 += "/format/jpg";
            }
            icon_gif2.setVisibility(View.VISIBLE);
        } else {
            icon_gif2.setVisibility(View.GONE);
        }

        if (imgUrl3.contains(".gif")) {
            if (imgUrl3.contains("qiniu")) {
                imgUrl3 += "/format/jpg";
            }
            // With more than three images, the third slot's GIF badge stays hidden while the count
            // label is shown.
            if (imageNum > 3) {
                icon_gif3.setVisibility(View.GONE);
            } else {
                icon_gif3.setVisibility(View.VISIBLE);
            }
        } else {
            icon_gif3.setVisibility(View.GONE);
        }

        image1.setImageURI(Uri.parse(imgUrl1));
        image2.setImageURI(Uri.parse(imgUrl2));
        image3.setImageURI(Uri.parse(imgUrl3));

        if (imageNum > 3) {
            tvImageNum.setVisibility(View.VISIBLE);
            // Example: imageNum 5 gives the label 5图.
            tvImageNum.setText(imageNum + "图");
        } else {
            tvImageNum.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a single thumbnail next to the title. The layout change is posted so that it runs
     * after layout. TextView.getLineCount returns 0 before the title has been laid out, so running
     * it earlier would always take the short-title branch.
     */
    private void bindSingleImage(List<InfoFlowEntity.AttacheEntity> attaches, int imageNum, int canPlay) {
        TextView tvTitle = (TextView) getView(R.id.tv_title);
        SimpleDraweeView sdvImage = (SimpleDraweeView) getView(R.id.sdv_image);
        TextView tvImageNum = (TextView) getView(R.id.tv_image_num);
        ImageView imvGif = (ImageView) getView(R.id.icon_gif);
        ImageView imvPlay = (ImageView) getView(R.id.imv_play);
        LinearLayout llBottom = (LinearLayout) getView(R.id.ll_bottom);

        /**
         * 如果标题文字只占1到2行，需要让sdv_image垂直居中，底部栏与图片底部对齐；
         * 如果标题文字超过2行，去掉垂直居中，底部栏跟随在标题下方展示
         */
        llBottom.post(new Runnable() {
            @Override
            public void run() {
                // addRule(verb, 0) removes a rule. Each branch therefore clears the rules the
                // other branch sets, which keeps reused layout params correct when a row moves
                // from a long title to a short one or back.
                if (tvTitle.getLineCount() < 3) {
                    RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) sdvImage.getLayoutParams();
                    imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    sdvImage.setLayoutParams(imageParams);

                    RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) llBottom.getLayoutParams();
                    bottomParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rl_image);
                    bottomParams.addRule(RelativeLayout.BELOW, 0);
                    llBottom.setLayoutParams(bottomParams);
                } else {
                    RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) sdvImage.getLayoutParams();
                    imageParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    sdvImage.setLayoutParams(imageParams);

                    RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) llBottom.getLayoutParams();
                    bottomParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                    bottomParams.addRule(RelativeLayout.BELOW, R.id.tv_title);
                    llBottom.setLayoutParams(bottomParams);
                }
            }
        });

        // With no attachment, the image and badges are cleared, but the play icon still follows
        // canPlay.
        if (attaches == null || attaches.size() == 0) {
            imvGif.setVisibility(View.GONE);
            tvImageNum.setVisibility(View.GONE);
            imvPlay.setVisibility(canPlay == 1 ? View.VISIBLE : View.GONE);
            sdvImage.setImageURI(Uri.parse(""));
            return;
        }

        String imgUrl = "";
        imgUrl += attaches.get(0).getUrl();
        if (imgUrl.contains(".gif")) {
            if (imgUrl.contains("qiniu")) {
                imgUrl += "/format/jpg";
            }
            // Here the GIF badge and the count label never show together: from two images up, the
            // label shows and the badge is hidden.
            if (imageNum >= 2) {
                imvGif.setVisibility(View.GONE);
            } else {
                imvGif.setVisibility(View.VISIBLE);
            }
        } else {
            imvGif.setVisibility(View.GONE);
        }

        if (canPlay == 1) {
            imvPlay.setVisibility(View.VISIBLE);
        } else {
            imvPlay.setVisibility(View.GONE);
        }

        if (imageNum >= 2) {
            tvImageNum.setVisibility(View.VISIBLE);
            tvImageNum.setText(imageNum + "图");
        } else {
            tvImageNum.setVisibility(View.GONE);
        }

        sdvImage.setImageURI(Uri.parse(imgUrl));
    }

    /**
     * RichTextUtils.applyEmojiSpans builds the spannable title. A red-packet icon is added when
     * redpkg is positive, then a type icon for title types 1, 2 and 4; any other type adds none.
     * showFaded switches the text to colour 8e8e8e instead of the normal title colour.
     */
    private void bindTitle(Context context, int titleType, String title, int redpkg, boolean showFaded) {
        TextView tvTitle = (TextView) getView(R.id.tv_title);

        SpannableStringBuilder spanTitle = RichTextUtils.applyEmojiSpans(context, tvTitle, title);
        if (redpkg > 0) {
            spanTitle = SpanUtils.prependIcon(spanTitle, R.mipmap.icon_title_red_packet, true);
        }
        switch (titleType) {
            case 1:
                spanTitle = SpanUtils.prependIcon(spanTitle, R.mipmap.icon_title_topic, false);
                break;
            case 2:
                spanTitle = SpanUtils.prependIcon(spanTitle, R.mipmap.icon_title_activity, false);
                break;
            case 4:
                spanTitle = SpanUtils.prependIcon(spanTitle, R.mipmap.icon_title_sign, false);
                break;
        }
        tvTitle.setText(spanTitle);
        if (showFaded) {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
        }
    }

    /**
     * Passes a null view count; TextView.setText(null) shows empty text, so a count left from a
     * previous row is cleared.
     */
    public void bindTagAndDesc(Context context, String tag, String tagColor, String desc) {
        bindTagDescAndViews(context, tag, tagColor, desc, null);
    }

    /**
     * The tag is hidden when its text is empty. tagColor is a hex string without the leading #, so
     * ff6600 becomes #ff6600. Color.parseColor throws IllegalArgumentException unless 6 or 8 hex
     * digits follow the #. When tagColor is empty, the tag keeps whatever background and text
     * colour it already had.
     */
    public void bindTagDescAndViews(Context context, String tag, String tagColor, String desc, String viewNum) {
        TextView tvTag = (TextView) getView(R.id.tv_tag);
        TextView tvDesc = (TextView) getView(R.id.tv_desc);
        TextView tvViewNum = (TextView) getView(R.id.tv_view_num);

        if (StringUtils.isEmpty(tag)) {
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(tag);
            if (!StringUtils.isEmpty(tagColor)) {
                Drawable tagDrawable = ContextCompat.getDrawable(context, R.drawable.corner_info_flow_tag);
                // View.setBackground exists from API 16 (Jelly Bean); older devices use the
                // deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvTag.setBackground(TintUtil.tintDrawable(tagDrawable, Color.parseColor("#" + tagColor)));
                } else {
                    tvTag.setBackgroundDrawable(TintUtil.tintDrawable(tagDrawable, Color.parseColor("#" + tagColor)));
                }
                tvTag.setTextColor(Color.parseColor("#" + tagColor));
            }
        }

        if (StringUtils.isEmpty(desc)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(desc);
        }

        tvViewNum.setText(viewNum);
    }

    /**
     * The camera icon shows only when cameraIcon is 1. The time colour follows the same #-prefixed
     * hex rule as the tag colour and is left unchanged when timeColor is empty.
     */
    public void bindCameraTime(int cameraIcon, String timeText, String timeColor) {
        ImageView imvCamera = (ImageView) getView(R.id.imv_camera);
        TextView tvTime = (TextView) getView(R.id.tv_time);

        if (cameraIcon == 1) {
            imvCamera.setVisibility(View.VISIBLE);
        } else {
            imvCamera.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(timeText)) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(timeText);
            if (!StringUtils.isEmpty(timeColor)) {
                tvTime.setTextColor(Color.parseColor("#" + timeColor));
            }
        }
    }
}
