package com.melveto.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The state of a page that loads: a spinner while loading, a message (and image) when the result
 * is empty, a failure message with the error code that retries on tap; hide() shows the page.
 */
public class LoadingView extends FrameLayout {

    private LinearLayout box;
    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView textView;
    private OnClickListener failedClickListener;
    private OnClickListener emptyClickListener;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.WHITE);
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        box.addView(progressBar);
        box.addView(imageView);
        box.addView(textView);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void state(boolean loading, int image, String text) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        if (image != 0) {
            imageView.setImageResource(image);
        }
        imageView.setVisibility(image != 0 ? VISIBLE : GONE);
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** The spinner, over a white page when withTitle is true (else over the page). */
    public void showLoadingWithTitle(boolean withTitle) {
        setBackgroundColor(withTitle ? Color.WHITE : Color.TRANSPARENT);
        setOnClickListener(null);
        setClickable(true);
        state(true, 0, "加载中...");
    }

    public void showEmptyWithTitle(boolean withTitle) {
        showEmptyResultWithImage(0, "暂无内容", withTitle);
    }

    public void showEmptyResultWithImage(int image, String text, boolean withTitle) {
        setBackgroundColor(withTitle ? Color.WHITE : Color.TRANSPARENT);
        setOnClickListener(emptyClickListener);
        state(false, image, text);
    }

    /** A failure message with the error code; a tap calls the failed listener (to retry). */
    public void showFailedWithCodeAndTitle(boolean withTitle, int code) {
        setBackgroundColor(withTitle ? Color.WHITE : Color.TRANSPARENT);
        setOnClickListener(failedClickListener);
        state(false, 0, "加载失败(" + code + ")，点击重试");
    }

    public void setOnFailedClickListener(OnClickListener listener) {
        failedClickListener = listener;
    }

    public void setOnEmptyClickListener(OnClickListener listener) {
        emptyClickListener = listener;
    }

    public void hide() {
        setVisibility(GONE);
    }
}
