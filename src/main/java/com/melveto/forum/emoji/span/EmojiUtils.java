/*
 * Converts emoji codes in text into image spans and inserts them into an EditText.
 * insertEmojiWithTags builds a Spannable from the emoji's text and either replaces the current
 * selection or appends it. buildSpannable looks up each prefix-to-suffix substring in the
 * DisplayRules map and, for known codes, attaches a bitmap scaled to the text size as an
 * EmojiImageSpan. EmojiImageSpan centers its image vertically on the text line. backspace
 * dispatches a delete key press.
 */
package com.melveto.forum.emoji.span;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.widget.EditText;

import android.support.v4.content.ContextCompat;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.emoji.model.EmojiItem;
import com.qianfan.DisplayRules;

public class EmojiUtils {

    /**
     * 模拟点击删除键
     */
    public static void backspace(EditText editText) {
        if (editText == null) return;
        // Only a key-down event is dispatched, and the EditText handles the deletion on that
        // event.
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editText.dispatchKeyEvent(event);
    }

    /**
     * 输入表情
     *
     * @param editText 输入框
     * @param emoji    表情实体
     */
    public static void insertEmoji(EditText editText, EmojiItem emoji) {
        // With empty tags, buildSpannable looks up each single character as an emoji code.
        insertEmojiWithTags(editText, emoji, "", "");
    }

    /**
     * 输入表情 ,带标签
     * @param editText 输入框
     * @param emoji    表情实体
     * @param prefixTag 表情前缀标记
     * @param suffixTag 表情后缀标记
     */
    public static void insertEmojiWithTags(EditText editText, EmojiItem emoji, String prefixTag, String suffixTag) {
        if (editText == null || emoji == null) return;
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();

        Spannable target = buildSpannable(editText.getResources(), emoji.getText(), prefixTag, suffixTag, editText.getTextSize(), editText.getHeight());

        // A negative selection start means there is no cursor, so the emoji goes at the end.
        if (start < 0) {
            // 直接 添加目标文本
            editText.append(target);
        } else {
            // 替换到指定位置
            editText.getText().replace(Math.min(start, end), Math.max(start, end), target, 0, target.length());
        }
    }

    /**
     * 根据表情字符获取资源id，没有则返回-1
     */
    public static int getEmojiResId(String emojiStr){
        Integer id = (Integer) DisplayRules.getMapAll().get(emojiStr);
        // An unknown code gives -1, which the resId > 0 check in buildSpannable skips.
        return id != null ? id : -1;
    }

    /**
     * 根据文本构造表情Spannable
     * @param res 资源
     * @param text 文本
     * @param prefixTag 表情前缀标记
     * @param suffixTag 表情后缀标记
     * @param textSize 文字大小，为了获取表情大小 = textSize
     * @param textHeight 文本高度
     * @return Spannable、
     */
    public static Spannable buildSpannable(Resources res, CharSequence text, String prefixTag, String suffixTag, float textSize, int textHeight) {
        String contentStr = text.toString();
        // An existing Spannable gets its spans added in place, while other text is copied into a
        // new SpannableString.
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(contentStr);

        for (int i = 0; i < contentStr.length(); i++) {
            // With empty tags, start is i and end is i + 1, so each character is looked up on its
            // own. If no prefix remains, start is -1, substring throws, and the catch swallows the
            // error.
            int start = contentStr.indexOf(prefixTag, i);       // 从i 开始找前缀
            int end = contentStr.indexOf(suffixTag, start + 1);       // 找后缀

            res.getDimension(R.dimen.space_19);
            try {
                int resId = getEmojiResId(contentStr.substring(start, end + suffixTag.length()));
                // 获取表情资源
                if (resId > 0)  {
                    // 根据资源id获取bitmap --> 创建缩放的imagespan ---> 放入spannable中
                    Drawable drawable = ContextCompat.getDrawable(MyApplication.getInstance(), resId);
                    // A drawable that is not a BitmapDrawable throws here, and that code is
                    // skipped by the catch.
                    Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                    // The bitmap is scaled to a square of the text size truncated to an int; for
                    // example, 42.5f gives 42 × 42.
                    EmojiImageSpan span = new EmojiImageSpan(MyApplication.getInstance(), Bitmap.createScaledBitmap(bitmap, (int)textSize, (int)textSize, true), ImageSpan.ALIGN_BASELINE);
                    // The span covers the code from the prefix through the suffix, so the whole
                    // code is drawn as one image.
                    spannable.setSpan(span, start, end + suffixTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
            }
        }
        return spannable;
    }

    public static class EmojiImageSpan extends ImageSpan {
        public EmojiImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
            super(context, bitmap, verticalAlignment);
        }

        public EmojiImageSpan(Drawable b, int verticalAlignment) {
            super(b, verticalAlignment);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // Centers the image on the midpoint of the ascent and the descent. For example, y =
            // 100, ascent = -40, descent = 10 and a bounds bottom of 42 give (110 + 60) / 2 - 21 =
            // 64.
            int transY = ((y + fmPaint.descent + y + fmPaint.ascent) / 2) - b.getBounds().bottom / 2; // 计算y方向的位移
            canvas.save();
            // When the baseline equals the line bottom, the image is drawn from the line top
            // instead of being centered.
            if (y == bottom) {
                canvas.translate(x, top);
            } else {
                canvas.translate(x, transY);
            }
            b.draw(canvas);
            canvas.restore();
        }
    }
}
