package com.melveto.forum.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.widget.TextView;

import com.melveto.forum.emoji.span.EmojiUtils;

/** Chat text with its emoji codes ("[s:N]") drawn as the emoji images. */
public class SmileUtils {

    /**
     * The emoji are drawn at 16sp converted to pixels for this screen's density. Null text gives
     * an empty builder rather than an exception.
     */
    public static SpannableStringBuilder getSmiledText(Context context, CharSequence text) {
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        SpannableStringBuilder span = new SpannableStringBuilder(text == null ? "" : text);
        // "[" and "]" are the delimiters of the "[s:N]" codes.
        EmojiUtils.buildSpannable(context.getResources(), span, "[", "]", size, 0);
        return span;
    }

    /** The emoji sized to the text view's text, and web addresses as links in linkColor. */
    public static SpannableStringBuilder getSmiledText(Context context, CharSequence text, TextView textView, int linkColor) {
        SpannableStringBuilder span = new SpannableStringBuilder(text == null ? "" : text);
        // getHeight() is 0 until the view has been laid out.
        EmojiUtils.buildSpannable(context.getResources(), span, "[", "]", textView.getTextSize(), textView.getHeight());
        Linkify.addLinks(span, Linkify.WEB_URLS);
        // linkColor is a color resource id, not a color value, since it goes through
        // ContextCompat.getColor.
        textView.setLinkTextColor(ContextCompat.getColor(context, linkColor));
        return span;
    }
}
