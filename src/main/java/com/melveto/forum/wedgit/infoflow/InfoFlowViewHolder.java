/*
 * Fills one row of an info-flow list from an InfoFlowEntity, choosing which views to populate by
 * an integer layout mode passed to bind. Modes 0, 1, 4 and 10 share the same title, metadata and
 * bottom-divider steps. Modes 0, 4 and 10 also set the time line, and each image mode adds its own
 * image step: 1 a single thumbnail, 4 a three-cell grid, 10 a full-width banner. Mode 8 fills a
 * topic tag row and mode 9 fills only a subject line. Every helper looks up its views by id
 * through the inherited getView, and images load by URI into Fresco SimpleDraweeView widgets.
 */
package com.melveto.forum.wedgit.infoflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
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
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.SpanUtils;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.TintUtil;
import com.melveto.forum.util.ScreenUtil;

import java.util.List;

/**
 * Holds no fields of its own, so every bind call re-reads views by id and must overwrite whatever
 * a previously bound item left in a recycled row.
 */
public class InfoFlowViewHolder extends BaseViewHolder {

    public InfoFlowViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 绑定数据源
     *
     * @param position 在信息流中的位置
     * @param hasSee   是否是已读状态
     */
    public void bind(Context context, int layout_mode, boolean hasSee, InfoFlowEntity mInfoFlowEntity, int position, boolean showBottomDivider) {

        /** 无图模式 */
        if (layout_mode == 0) {
            // In the no-image mode, setTitle runs first so the title text is in place before any
            // later step reads the title view.
            setTitle(context, mInfoFlowEntity.getTitle_tips(), mInfoFlowEntity.getTitle(), hasSee);
            bindMeta(context, mInfoFlowEntity.getTag_text(),
                    mInfoFlowEntity.getTag_color(), mInfoFlowEntity.getDesc(),
                    mInfoFlowEntity.getAuthor(), mInfoFlowEntity.getView_num()
            );
            setTime(mInfoFlowEntity.getCamera_icon(), mInfoFlowEntity.getTime_text(), mInfoFlowEntity.getTime_color());
            // INVISIBLE rather than GONE keeps the divider's space, so rows stay the same height
            // whether or not the divider is shown.
            if (showBottomDivider) {
                getView(R.id.bottom_divider).setVisibility(View.VISIBLE);
            } else {
                getView(R.id.bottom_divider).setVisibility(View.INVISIBLE);
            }
            /** 单图模式 */
        } else if (layout_mode == 1) {
            setTitle(context, mInfoFlowEntity.getTitle_tips(),
                    mInfoFlowEntity.getTitle(), hasSee);
            bindMeta(context, mInfoFlowEntity.getTag_text(),
                    mInfoFlowEntity.getTag_color(), mInfoFlowEntity.getDesc(),
                    mInfoFlowEntity.getAuthor(), mInfoFlowEntity.getView_num()
            );
            // The single-image mode never calls setTime. It must run after setTitle because
            // bindSingleImage reads the title's line count.
            bindSingleImage(mInfoFlowEntity.getAttaches(), mInfoFlowEntity.getAttach_num(),
                    mInfoFlowEntity.getTo_type(), mInfoFlowEntity.getPlay_button()
            );
            if (showBottomDivider) {
                getView(R.id.bottom_divider).setVisibility(View.VISIBLE);
            } else {
                getView(R.id.bottom_divider).setVisibility(View.INVISIBLE);
            }
            /** 多图模式 */
        } else if (layout_mode == 4) {
            setTitle(context, mInfoFlowEntity.getTitle_tips(), mInfoFlowEntity.getTitle(), hasSee);
            bindMeta(context, mInfoFlowEntity.getTag_text(),
                    mInfoFlowEntity.getTag_color(), mInfoFlowEntity.getDesc(),
                    mInfoFlowEntity.getAuthor(), mInfoFlowEntity.getView_num()
            );
            setTime(mInfoFlowEntity.getCamera_icon(), mInfoFlowEntity.getTime_text(), mInfoFlowEntity.getTime_color());
            // In the grid mode, bindImageGrid receives the declared attach_num separately from the
            // list, and its count label uses that number.
            bindImageGrid(mInfoFlowEntity.getAttaches(), mInfoFlowEntity.getAttach_num(), mInfoFlowEntity.getTo_type());
            if (showBottomDivider) {
                getView(R.id.bottom_divider).setVisibility(View.VISIBLE);
            } else {
                getView(R.id.bottom_divider).setVisibility(View.INVISIBLE);
            }
            /** 横幅模式 */
        } else if (layout_mode == 10) {
            setTitle(context, mInfoFlowEntity.getTitle_tips(), mInfoFlowEntity.getTitle(), hasSee);
            bindMeta(context, mInfoFlowEntity.getTag_text(),
                    mInfoFlowEntity.getTag_color(), mInfoFlowEntity.getDesc(),
                    mInfoFlowEntity.getAuthor(), mInfoFlowEntity.getView_num()
            );
            setTime(mInfoFlowEntity.getCamera_icon(), mInfoFlowEntity.getTime_text(), mInfoFlowEntity.getTime_color());
            // In the banner mode, bindBanner receives only the list, the play flag and the video
            // time; the banner size comes from the first attachment.
            bindBanner(context, mInfoFlowEntity.getAttaches(),
                    mInfoFlowEntity.getPlay_button(), mInfoFlowEntity.getVideo_time()
            );
            if (showBottomDivider) {
                getView(R.id.bottom_divider).setVisibility(View.VISIBLE);
            } else {
                getView(R.id.bottom_divider).setVisibility(View.INVISIBLE);
            }
            /** topic 模式 */
        } else if (layout_mode == 8) {
            // The topic mode gets no title, meta, time or divider handling. Position is passed so
            // the first row can drop its top divider.
            bindTag(context, mInfoFlowEntity.getTag_text(),
                    mInfoFlowEntity.getTag_color(), mInfoFlowEntity.getTitle(), position);
        } else if (layout_mode == 9) {
            // Any layout_mode not matched here (for example 2 or 7) writes nothing, so the row
            // keeps whatever it last displayed.
            setSubject(mInfoFlowEntity.getTitle());
        }
    }

    /**
     * 横幅模式.取第一张图
     */
    private void bindBanner(Context context, List<InfoFlowEntity.AttacheEntity> attaches, int play_button, String videoTime) {
        SimpleDraweeView sdv_banner = (SimpleDraweeView) getView(R.id.sdv_banner);
        ImageView imv_play = (ImageView) getView(R.id.imv_play);
        TextView tv_video_time = (TextView) getView(R.id.tv_video_time);

        // A fallback height of 150dp is used when the first attachment is missing or reports a
        // zero width or height.
        int defaultHeight = ScreenUtil.dp2px(context, 150f);
        String bannerUrl = "";
        int originWidth = 0;
        int originHeight = 0;
        // With a null or empty list the URL stays empty, and the banner is still asked to load
        // Uri.parse("").
        if (attaches != null && attaches.size() > 0) {
            bannerUrl = attaches.get(0).getUrl();
            originWidth = attaches.get(0).getWidth();
            originHeight = attaches.get(0).getHeight();
        }
        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) sdv_banner.getLayoutParams();
        if (originWidth != 0 && originHeight != 0) {
            // width - margins
            int imageShowWidth = AppConstants.screenWidth - 2 * (int) ScreenUtil.getDimension(R.dimen.app_margins);
            // The float cast keeps the ratio from truncating. A 800×400 image at a 1020px width
            // gives 1020 × 0.5 = 510px, whereas integer division 400/800 would give 0.
            int imageShowHeight = (int) (imageShowWidth * ((float) originHeight / originWidth));
            // Width stays MATCH_PARENT while only the height is computed, so the aspect ratio
            // holds only when the parent's width equals the screen width minus both margins.
            bannerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            bannerParams.height = imageShowHeight;
        } else {
            bannerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            bannerParams.height = defaultHeight;
        }
        sdv_banner.setLayoutParams(bannerParams);
        // Only the value 1 shows the play overlay; every other value hides it.
        if (play_button == 1) {
            imv_play.setVisibility(View.VISIBLE);
        } else {
            imv_play.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(videoTime)) {
            tv_video_time.setVisibility(View.GONE);
        } else {
            tv_video_time.setVisibility(View.VISIBLE);
            tv_video_time.setText(videoTime);
        }
        // The image URI is set after the layout params, so the request is made with the final
        // height.
        sdv_banner.setImageURI(Uri.parse(bannerUrl));
    }

    /**
     * 多图模式
     */
    private void bindImageGrid(List<InfoFlowEntity.AttacheEntity> attachEntities, int attach_num, int to_type) {

        LinearLayout ll_image = (LinearLayout) getView(R.id.ll_image);
        RelativeLayout rl_first = (RelativeLayout) getView(R.id.rl_first);
        RelativeLayout rl_second = (RelativeLayout) getView(R.id.rl_second);
        RelativeLayout rl_third = (RelativeLayout) getView(R.id.rl_third);
        SimpleDraweeView icon_first = (SimpleDraweeView) getView(R.id.image_first);
        SimpleDraweeView icon_second = (SimpleDraweeView) getView(R.id.image_second);
        SimpleDraweeView icon_third = (SimpleDraweeView) getView(R.id.image_third);
        SimpleDraweeView icon_gif_first = (SimpleDraweeView) getView(R.id.icon_gif_first);
        SimpleDraweeView icon_gif_second = (SimpleDraweeView) getView(R.id.icon_gif_second);
        SimpleDraweeView icon_gif_third = (SimpleDraweeView) getView(R.id.icon_gif_third);
        TextView tv_image_num = (TextView) getView(R.id.tv_image_num);

        // An empty list hides the whole strip and returns early, leaving cell visibility, GIF
        // badges and the count label as the last item set them.
        if (attachEntities == null || attachEntities.size() == 0) {
            ll_image.setVisibility(View.INVISIBLE);
            return;
        }
        ll_image.setVisibility(View.VISIBLE);
        String first = "";
        String second = "";
        String third = "";
        // attach_num, not the list size, picks how many cells show. Case 1 needs no size check
        // because the list is known to be non-empty here. If attach_num is 0, or is 3 while the
        // list has only 2 entries, no branch runs: cell visibility is left unchanged and all URLs
        // stay empty.
        if (attach_num == 1) {
            first += attachEntities.get(0).getUrl();
            rl_first.setVisibility(View.VISIBLE);
            rl_second.setVisibility(View.INVISIBLE);
            rl_third.setVisibility(View.INVISIBLE);
        } else if (attach_num == 2 && attachEntities.size() >= 2) {
            first += attachEntities.get(0).getUrl();
            second += attachEntities.get(1).getUrl();
            rl_first.setVisibility(View.VISIBLE);
            rl_second.setVisibility(View.VISIBLE);
            rl_third.setVisibility(View.INVISIBLE);
        } else if (attach_num >= 3 && attachEntities.size() >= 3) {
            first += attachEntities.get(0).getUrl();
            second += attachEntities.get(1).getUrl();
            third += attachEntities.get(2).getUrl();
            rl_first.setVisibility(View.VISIBLE);
            rl_second.setVisibility(View.VISIBLE);
            rl_third.setVisibility(View.VISIBLE);
        }

        // A GIF is detected by a ".gif" substring anywhere in the URL. When to_type is 5,
        // "/format/jpg" is appended to that URL, and the badge shows either way.
        if (first.contains(".gif")) {
            if (to_type == 5) {
                first += "/format/jpg";
            }
            icon_gif_first.setVisibility(View.VISIBLE);
        } else {
            icon_gif_first.setVisibility(View.GONE);
        }
        if (second.contains(".gif")) {
            if (to_type == 5) {
                second += "/format/jpg";
            }
            icon_gif_second.setVisibility(View.VISIBLE);
        } else {
            icon_gif_second.setVisibility(View.GONE);
        }
        if (third.contains(".gif")) {
            if (to_type == 5) {
                third += "/format/jpg";
            }
            // With more than three attachments, the third cell hides its GIF badge and the count
            // label is shown instead.
            if (attach_num > 3) {
                icon_gif_third.setVisibility(View.GONE);
            } else {
                icon_gif_third.setVisibility(View.VISIBLE);
            }

        } else {
            icon_gif_third.setVisibility(View.GONE);
        }

        // A cell with an empty URL still receives Uri.parse(""), which replaces any image left
        // from an earlier item.
        icon_first.setImageURI(Uri.parse(first));
        icon_second.setImageURI(Uri.parse(second));
        icon_third.setImageURI(Uri.parse(third));

        if (attach_num > 3) {
            tv_image_num.setVisibility(View.VISIBLE);
            // The label is the declared total plus "图"; for example, attach_num 5 gives "5图".
            tv_image_num.setText(attach_num + "图");
        } else {
            tv_image_num.setVisibility(View.GONE);
        }
    }

    /**
     * 单图模式
     */
    private void bindSingleImage(List<InfoFlowEntity.AttacheEntity> attachEntities, int attach_num, int to_type, int play_button) {
        TextView tv_title = (TextView) getView(R.id.tv_title);
        SimpleDraweeView sdv_image = (SimpleDraweeView) getView(R.id.sdv_image);
        TextView tv_image_num = (TextView) getView(R.id.tv_image_num);
        ImageView icon_gif = (ImageView) getView(R.id.icon_gif);
        ImageView imv_play = (ImageView) getView(R.id.imv_play);

        // 判断标题是否少于 3 行
        if (tv_title.getLineCount() < 3) {
            // 让图片垂直居中显示
            RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) sdv_image.getLayoutParams();
            imageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            sdv_image.setLayoutParams(imageViewParams);
        } else {
            // 取消图片垂直居中
            RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) sdv_image.getLayoutParams();
            // Passing 0 removes the rule. This matters for recycled rows that gained
            // CENTER_VERTICAL while bound to a shorter title.
            imageViewParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            sdv_image.setLayoutParams(imageViewParams);
        }

        // With no attachments the image is cleared and both badges are hidden, but the play
        // overlay still follows play_button.
        if (attachEntities == null || attachEntities.size() == 0) {
            icon_gif.setVisibility(View.GONE);
            tv_image_num.setVisibility(View.GONE);
            imv_play.setVisibility(play_button == 1 ? View.VISIBLE : View.GONE);
            sdv_image.setImageURI(Uri.parse(""));
            return;
        }
        String pictureUrl = "";
        pictureUrl += attachEntities.get(0).getUrl();
        if (pictureUrl.contains(".gif")) {
            if (to_type == 5) {
                pictureUrl += "/format/jpg";
            }
            // When two or more attachments are declared, the GIF badge is hidden in favour of the
            // count label.
            if (attach_num >= 2) {
                icon_gif.setVisibility(View.GONE);
            } else {
                icon_gif.setVisibility(View.VISIBLE);
            }

        } else {
            icon_gif.setVisibility(View.GONE);
        }
        if (play_button == 1) {
            imv_play.setVisibility(View.VISIBLE);
        } else {
            imv_play.setVisibility(View.GONE);
        }
        // Whether the label shows depends on the list size, but its text uses attach_num. A list
        // of 3 with attach_num 7 shows "7图".
        if (attachEntities.size() >= 2) {
            tv_image_num.setText(attach_num + "图");
            tv_image_num.setVisibility(View.VISIBLE);
        } else {
            tv_image_num.setVisibility(View.GONE);
        }
        sdv_image.setImageURI(Uri.parse(pictureUrl));
    }

    /**
     * Sets the subject text as given, with no empty check, and is the only step bind performs in
     * mode 9.
     */
    private void setSubject(String subject) {
        TextView tv_subject = (TextView) getView(R.id.tv_subject);
        tv_subject.setText(subject);
    }

    public void setTitle(Context context, int isTopic, String text, boolean hasRead) {
        TextView titleText = (TextView) getView(R.id.tv_title);

        // isTopic selects a title prefix: 0 and unknown values give plain emoji-rendered text, 1
        // prefixes the topic icon and 2 the activity icon. For 1 and 2 the text is handed to
        // SpanUtils.setPrefixIcon instead of setText.
        switch (isTopic) {
            case 0:
                SpannableStringBuilder applyEmojiSpans = RichTextUtils.applyEmojiSpans(context, titleText, text);
                titleText.setText(applyEmojiSpans);
                break;
            case 1:
                applyEmojiSpans = RichTextUtils.applyEmojiSpans(context, titleText, text);
                SpanUtils.setPrefixIcon(titleText, applyEmojiSpans, R.mipmap.icon_title_topic);
                break;
            case 2:
                applyEmojiSpans = RichTextUtils.applyEmojiSpans(context, titleText, text);
                SpanUtils.setPrefixIcon(titleText, applyEmojiSpans, R.mipmap.icon_title_activity);
                break;
            default:
                applyEmojiSpans = RichTextUtils.applyEmojiSpans(context, titleText, text);
                titleText.setText(applyEmojiSpans);
                break;

        }
        // The colour is reset on every bind in both branches, so a recycled row never keeps the
        // read grey from another item.
        if (hasRead) {
            titleText.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
        } else {
            titleText.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
        }
    }

    /**
     * Each of the four fields is hidden when empty and shown with its text otherwise, so every
     * bind overwrites the visibility left by the previous item.
     */
    public void bindMeta(Context context, String tag, String tagColor, String desc, String author, String view_num) {
        TextView tag_text = (TextView) getView(R.id.tv_tag);
        TextView desc_text = (TextView) getView(R.id.tv_desc);
        TextView author_text = (TextView) getView(R.id.tv_author);
        TextView view_num_text = (TextView) getView(R.id.tv_view_num);

        if (StringUtils.isEmpty(tag)) {
            tag_text.setVisibility(View.GONE);
        } else {
            tag_text.setVisibility(View.VISIBLE);
            tag_text.setText(tag);
            // tagColor is a hex string without the '#', such as "FF6600" becoming "#FF6600".
            // Color.parseColor throws IllegalArgumentException on malformed input. An empty colour
            // leaves the tag's previous background and text colour in place.
            if (!StringUtils.isEmpty(tagColor)) {
                Drawable compatDrawable = ContextCompat.getDrawable(context, R.drawable.corner_info_flow_tag);
                // setBackground exists only from API 16 (JELLY_BEAN); older devices go through
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tag_text.setBackground(TintUtil.tintDrawable(compatDrawable, Color.parseColor("#" + tagColor)));
                } else {
                    // deprecated
                    tag_text.setBackgroundDrawable(TintUtil.tintDrawable(compatDrawable, Color.parseColor("#" + tagColor)));
                }
                tag_text.setTextColor(Color.parseColor("#" + tagColor));
            }

        }
        if (StringUtils.isEmpty(desc)) {
            desc_text.setVisibility(View.GONE);
        } else {
            desc_text.setVisibility(View.VISIBLE);
            desc_text.setText(desc);
        }
        if (StringUtils.isEmpty(author)) {
            author_text.setVisibility(View.GONE);
        } else {
            author_text.setVisibility(View.VISIBLE);
            author_text.setText(author);
        }
        if (StringUtils.isEmpty(view_num)) {
            view_num_text.setVisibility(View.GONE);
        } else {
            view_num_text.setVisibility(View.VISIBLE);
            view_num_text.setText(view_num);
        }
    }

    public void setTime(int camera_icon, String time_text, String time_color) {
        ImageView camera = (ImageView) getView(R.id.imv_camera);
        TextView time_desc = (TextView) getView(R.id.tv_time);
        // Only the value 1 shows the camera icon.
        if (camera_icon == 1) {
            camera.setVisibility(View.VISIBLE);
        } else {
            camera.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(time_text)) {
            time_desc.setVisibility(View.GONE);
        } else {
            time_desc.setVisibility(View.VISIBLE);
            time_desc.setText(time_text);
            // An empty time_color keeps whatever text colour the view already has, possibly one
            // set for an earlier item.
            if (!StringUtils.isEmpty(time_color)) {
                time_desc.setTextColor(Color.parseColor("#" + time_color));
            }
        }
    }

    /**
     * 绑定话题
     */
    private void bindTag(Context context, String tag, String tagColor, String subject, int position) {
        View divider_top = getView(R.id.divider_top);
        TextView tag_view = (TextView) getView(R.id.tv_tag);
        TextView subject_view = (TextView) getView(R.id.tv_subject);

        // Only the first row in the list hides the top divider; every later position shows it.
        if (position == 0) {
            divider_top.setVisibility(View.GONE);
        } else {
            divider_top.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(tag)) {
            tag_view.setVisibility(View.GONE);
        } else {
            tag_view.setVisibility(View.VISIBLE);
            tag_view.setText(tag);
            // Tag colouring follows the same rule as bindMeta: the '#' is prefixed before parsing
            // and the colour tints both the rounded background and the text.
            if (!StringUtils.isEmpty(tagColor)) {
                Drawable compatDrawable = ContextCompat.getDrawable(context, R.drawable.corner_info_flow_tag);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tag_view.setBackground(TintUtil.tintDrawable(compatDrawable, Color.parseColor("#" + tagColor)));
                } else {
                    // deprecated
                    tag_view.setBackgroundDrawable(TintUtil.tintDrawable(compatDrawable, Color.parseColor("#" + tagColor)));
                }
                tag_view.setTextColor(Color.parseColor("#" + tagColor));
            }
        }
        // The subject is set without an empty check, unlike the tag, so an empty subject leaves a
        // blank but visible view.
        subject_view.setText(subject);
    }
}
