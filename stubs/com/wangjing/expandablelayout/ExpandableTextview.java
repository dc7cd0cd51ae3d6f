// Replacement for the wangjing ExpandableTextview (not served): a vertical layout holding a TextView
// (id expandable_text, else its first TextView child) and a toggle view (id expand_collapse, else
// its other child). Text longer than 8 lines shows collapsed to 8 lines with the toggle visible;
// tapping the toggle expands or collapses it. setText(text, states, position) keeps the state per
// list position across recycled rows (true = collapsed, the default).
package com.wangjing.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableTextview extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 8;

    private TextView textView;
    private View toggleView;
    private boolean collapsed = true;
    private boolean relayout;
    private SparseBooleanArray collapsedStates;
    private int position;

    public ExpandableTextview(Context context) {
        this(context, null);
    }

    public ExpandableTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        if (textView != null) {
            return;
        }
        String pkg = getContext().getPackageName();
        int textId = getResources().getIdentifier("expandable_text", "id", pkg);
        int toggleId = getResources().getIdentifier("expand_collapse", "id", pkg);
        View text = textId != 0 ? findViewById(textId) : null;
        View toggle = toggleId != 0 ? findViewById(toggleId) : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (text == null && child instanceof TextView && child != toggle) {
                text = child;
            } else if (toggle == null && child != text) {
                toggle = child;
            }
        }
        textView = (TextView) text;
        toggleView = toggle;
        if (toggleView != null) {
            toggleView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        if (collapsedStates != null) {
            collapsedStates.put(position, collapsed);
        }
        showToggleState();
        relayout = true;
        requestLayout();
    }

    private void showToggleState() {
        if (toggleView instanceof ImageView) {
            toggleView.setRotation(collapsed ? 0f : 180f);
        } else if (toggleView instanceof TextView) {
            ((TextView) toggleView).setText(collapsed ? "展开" : "收起");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout || getVisibility() == GONE || textView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        if (toggleView != null) {
            toggleView.setVisibility(GONE);
        }
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (collapsed) {
            textView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        if (toggleView != null) {
            toggleView.setVisibility(VISIBLE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setText(CharSequence text) {
        findViews();
        relayout = true;
        if (textView != null) {
            textView.setText(text);
        }
        showToggleState();
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    public void setText(CharSequence text, SparseBooleanArray states, int position) {
        this.collapsedStates = states;
        this.position = position;
        this.collapsed = states == null || states.get(position, true);
        setText(text);
    }

    public CharSequence getText() {
        return textView == null || textView.getText() == null ? "" : textView.getText();
    }
}
