package com.melveto.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The state of a page that loads: a spinner while loading, a message (and image) when the result
 * is empty, a failure message with the error code that retries on tap; hide() shows the page.
 * It covers the page below the page's title bar, which stays shown and takes its taps.
 */
public class LoadingView extends FrameLayout {

    private LinearLayout box;
    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView textView;
    private OnClickListener failedClickListener;
    private OnClickListener emptyClickListener;
    private boolean failed;
    private boolean refreshEnabled = true;
    private int titleBottom;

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

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        titleBottom = getPaddingTop(); // a bar over the page (setPaddingTop) keeps its looks and taps
        View bar = getParent() instanceof ViewGroup ? titleBar((ViewGroup) getParent()) : null;
        if (bar != null) {
            int[] mine = new int[2];
            int[] its = new int[2];
            getLocationInWindow(mine);
            bar.getLocationInWindow(its);
            if (its[1] - mine[1] < bar.getHeight()) { // a bar at the top, not one further down the page
                titleBottom = Math.max(0, Math.min(bottom - top, its[1] + bar.getHeight() - mine[1]));
            }
        }
        box.layout(0, titleBottom, right - left, bottom - top);
    }

    /** The first shown Toolbar beside this view (the page's title bar), or null. */
    private View titleBar(View view) {
        if (view == this || view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof android.support.v7.widget.Toolbar) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View bar = titleBar(((ViewGroup) view).getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(0, titleBottom, getWidth(), getHeight());
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return event.getY() >= titleBottom && super.dispatchTouchEvent(event);
    }

    private void state(boolean loading, int image, String text) {
        failed = false;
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
        showFailedText(withTitle, "加载失败(" + code + ")，点击重试");
    }

    /** A failure with this message; a tap calls the failed listener unless refreshing is off. */
    private void showFailedText(boolean withTitle, String text) {
        setBackgroundColor(withTitle ? Color.WHITE : Color.TRANSPARENT);
        setOnClickListener(refreshEnabled ? failedClickListener : null);
        state(false, 0, text);
        failed = true;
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

    // The screens name the states in many ways; these all lead to the ones above.

    public void showLoading() {
        showLoadingWithTitle(true);
    }

    public void showLoading(boolean withTitle) {
        showLoadingWithTitle(withTitle);
    }

    public void setLoading(boolean withTitle) {
        showLoadingWithTitle(withTitle);
    }

    public void showLoadingView() {
        showLoadingWithTitle(true);
    }

    public void showLoadingView(boolean withTitle) {
        showLoadingWithTitle(withTitle);
    }

    public void showFullLoading() {
        showLoadingWithTitle(true);
    }

    public void showRetryLoading() {
        showLoadingWithTitle(true);
    }

    public void showInitial(boolean withTitle) {
        showLoadingWithTitle(withTitle);
    }

    public void dismissLoadingView() {
        hide();
    }

    public void dismissLoading() {
        hide();
    }

    public void hideLoading() {
        hide();
    }

    public void hideStatus() {
        hide();
    }

    public void showContent() {
        hide();
    }

    public void dismiss() {
        hide();
    }

    public void showFailedWithCode(boolean withTitle, int code) {
        showFailedWithCodeAndTitle(withTitle, code);
    }

    public void showFailed(int code) {
        showFailedWithCodeAndTitle(true, code);
    }

    public void showFailed(boolean withTitle, int code) {
        showFailedWithCodeAndTitle(withTitle, code);
    }

    public void setLoading(boolean withTitle, int code) {
        showFailedWithCodeAndTitle(withTitle, code);
    }

    public void showError(int code) {
        showFailedWithCodeAndTitle(true, code);
    }

    public void showError(boolean withTitle, int code) {
        showFailedWithCodeAndTitle(withTitle, code);
    }

    public void showFailedView(int code) {
        showFailedWithCodeAndTitle(true, code);
    }

    public void showFailedView(boolean withTitle, int code) {
        showFailedWithCodeAndTitle(withTitle, code);
    }

    public void showFailure(boolean withTitle, int code) {
        showFailedWithCodeAndTitle(withTitle, code);
    }

    public void showServerFailed(boolean withTitle, int code) {
        showFailedWithCodeAndTitle(withTitle, code);
    }

    public void showNetworkError(int code) {
        showFailedWithCodeAndTitle(true, code);
    }

    public void showFailed(boolean withTitle, String text) {
        showFailedText(withTitle, text);
    }

    public void showFailedText(String text) {
        showFailedText(true, text);
    }

    public void showEmpty() {
        showEmptyWithTitle(true);
    }

    public void showEmpty(boolean withTitle) {
        showEmptyWithTitle(withTitle);
    }

    public void showNoData() {
        showEmptyWithTitle(true);
    }

    public void showNoData(boolean withTitle) {
        showEmptyWithTitle(withTitle);
    }

    public void showEmpty(String text) {
        showEmptyResultWithImage(0, text, true);
    }

    public void showEmpty(boolean withTitle, String text) {
        showEmptyResultWithImage(0, text, withTitle);
    }

    public void showEmpty(String text, boolean withTitle) {
        showEmptyResultWithImage(0, text, withTitle);
    }

    public void showEmptyMessage(String text, boolean withTitle) {
        showEmptyResultWithImage(0, text, withTitle);
    }

    public void showMessage(String text) {
        showEmptyResultWithImage(0, text, true);
    }

    public void showMessage(boolean withTitle, String text) {
        showEmptyResultWithImage(0, text, withTitle);
    }

    public void showMessage(String text, boolean withTitle) {
        showEmptyResultWithImage(0, text, withTitle);
    }

    public void showInfo(boolean withTitle, String text) {
        showEmptyResultWithImage(0, text, withTitle);
    }

    public void showEmpty(int image, String text) {
        showEmptyResultWithImage(image, text, true);
    }

    public void showEmptyWithIcon(int image, String text) {
        showEmptyResultWithImage(image, text, true);
    }

    public void showEmptyState(int image, String text) {
        showEmptyResultWithImage(image, text, true);
    }

    public void showEmpty(int image, String text, boolean withTitle) {
        showEmptyResultWithImage(image, text, withTitle);
    }

    public void showEmptyState(int image, String text, boolean withTitle) {
        showEmptyResultWithImage(image, text, withTitle);
    }

    /** The empty state this many pixels down from the top (below a bar over the page). */
    public void showEmpty(int image, String text, int top) {
        setPaddingTop(top);
        showEmptyResultWithImage(image, text, true);
    }

    /** Keeps the states clear of a bar of this height (px) over the page. */
    public void setPaddingTop(int top) {
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    /** With false, a tap on a failure no longer retries (the page refreshes another way). */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public boolean isLoadingViewShowing() {
        return isShowing();
    }

    public boolean isLoading() {
        return isShowing() && progressBar.getVisibility() == VISIBLE;
    }

    public boolean isFailed() {
        return isShowing() && failed;
    }

    public boolean isFailedShowing() {
        return isFailed();
    }
}
