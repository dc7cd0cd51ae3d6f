/*
 * Builds styled text for TextViews: a friend tag made of an icon slot and two clickable ranges,
 * text with an icon in front of it, and a message with one colored range. CenteredImageSpan draws
 * the icons and rewrites the line's font metrics so the icon sits centered. LinkSpan gives
 * clickable ranges a fixed blue color and no underline. Every helper takes its Context from
 * MyApplication's application context, which is why the tag links start activities with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.melveto.forum.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.Pai.PaiFriendActivity;
import com.melveto.forum.emoji.span.EmojiUtils.EmojiImageSpan;

public class SpanUtils {
    /**
     * Created on the first buildTagSpan call and attached to every tag string built after that, so
     * all of them share one icon span instance.
     */
    private static CenteredImageSpan imageSpan;

    public static SpannableStringBuilder buildTagSpan(String text, final int uid) {
        // The leading "1" is a one-character slot that the image span covers, and the last four
        // characters form the trailing link. For example, text "ab" gives "1ab" plus those four
        // characters, length 7, with the icon on [0,1) and the link on [3,7).
        String description = "1" + text + "查看详情";
        final Context context = MyApplication.getInstance().getApplicationContext();
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(description);
        if (null == imageSpan) {
            imageSpan = new CenteredImageSpan(context, R.mipmap.icon_friend_tag);
        }
        spannableStr.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        LinkSpan spantag = new LinkSpan(MyApplication.getInstance().getApplicationContext()) {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, PaiFriendActivity.class);
                    // Required because context is the application context and not an Activity;
                    // starting an activity from a non-Activity context without this flag throws.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    // A failure to start the activity is printed and swallowed, not rethrown to
                    // the text view.
                    e.printStackTrace();
                }
            }
        };
        // The icon slot also gets a click span, so tapping the icon opens PaiFriendActivity.
        spannableStr.setSpan(spantag, 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        LinkSpan spanSee = new LinkSpan(MyApplication.getInstance().getApplicationContext()) {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", String.valueOf(uid));
                    intent.putExtra("enter_type", "enter_jiayou");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // description.length() - 4 selects the four-character suffix appended above, so changing
        // that suffix's length means changing this offset too.
        spannableStr.setSpan(spanSee, description.length() - 4, description.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStr;
    }

    public static SpannableStringBuilder prependIcon(SpannableStringBuilder ssb, int resId, boolean isUseSmall) {
        Context context = MyApplication.getInstance().getApplicationContext();
        // The image span covers the first three characters of "img ", which leaves the space as a
        // gap before the appended text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("img ");
        if (isUseSmall) {
            // Small mode uses the drawable at its intrinsic size, baseline-aligned through
            // EmojiImageSpan; the other branch lets CenteredImageSpan center it on the line.
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannableStringBuilder.setSpan(new EmojiImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(new CenteredImageSpan(context, resId), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableStringBuilder.append(ssb);
        return spannableStringBuilder;
    }

    /**
     * Same layout as the non-small branch of prependIcon, but it sets the result on tv instead of
     * returning it.
     */
    public static void setPrefixIcon(TextView tv, SpannableStringBuilder ssb, int resId) {
        Context context = MyApplication.getInstance().getApplicationContext();
        CenteredImageSpan leadingIcon = new CenteredImageSpan(context, resId);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("img ");
        spannableStringBuilder.setSpan(leadingIcon, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(ssb);
        tv.setText(spannableStringBuilder);
    }

    public static SpannableString colorRange(String msg,int start,int end,int color) {
        SpannableString spannableString = new SpannableString(msg);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // start and end index into msg; an end past msg's length or before start makes setSpan
        // throw.
        spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Base for the clickable ranges. ClickableSpan handles taps, the anonymous subclasses above
     * override onClick, and updateDrawState restyles the text.
     */
    static class LinkSpan extends ClickableSpan {
        private Context context;

        public LinkSpan(Context context) {
            this.context=context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Does not call super, so the default link color and underline are replaced by the
            // blue_3d8ec1 color resource and no underline.
            ds.setColor(ContextCompat.getColor(context, R.color.blue_3d8ec1));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * ImageSpan that reports font metrics built around the drawable's height and draws the
     * drawable centered between the line's top and bottom.
     */
    static class CenteredImageSpan extends ImageSpan {
        private Context context;

        public CenteredImageSpan(Context context, int resourceId) {
            super(context, resourceId);
            this.context = context;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            // fm is null when only the width is requested; when it is present, the line's metrics
            // are rewritten around the drawable.
            if (fm != null) {
                Paint.FontMetricsInt paintFm = paint.getFontMetricsInt();
                int textHeight = paintFm.bottom - paintFm.top;
                int drHeight = rect.bottom - rect.top;
                // Worked example: a text height of 40 and a drawable height of 30 give centerY 10
                // and a half height of 15. Top and ascent become -25 and descent and bottom become
                // 5, which shifts the drawable's band up by a quarter of the text height.
                int centerY = textHeight / 4;
                int halfDrHeight = drHeight / 2;
                fm.top = -(halfDrHeight + centerY);
                fm.ascent = -(halfDrHeight + centerY);
                fm.descent = halfDrHeight - centerY;
                fm.bottom = halfDrHeight - centerY;
            }
            // The width is the right edge of the bounds, which equals the drawable's width when
            // the bounds start at 0.
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            // save() and restore() keep the translate below from affecting later drawing on the
            // same canvas.
            canvas.save();
            Rect rect = drawable.getBounds();
            // Centers the drawable within [top, bottom], then moves it up by
            // ScreenUtil.dp2px(context, 1.0f). For example, top 0, bottom 50 and a drawable bottom
            // of 30 give 10 minus that amount.
            int transY = (bottom - top - rect.bottom) / 2 + top - ScreenUtil.dp2px(context, 1.0f);
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
