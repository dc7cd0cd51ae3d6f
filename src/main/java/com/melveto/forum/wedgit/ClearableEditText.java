/*
 * Puts a clear icon in the end compound-drawable slot of an EditText, shown only while the field
 * has focus and holds text. The icon's visibility is recomputed after every text change and every
 * focus change. A finger lifted inside the right padding while the icon shows empties the text,
 * notifies the optional listener and consumes the event.
 */
package com.melveto.forum.wedgit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A text input with a clear icon at its end while it has text and focus; tapping the icon
 * empties the input and tells the listener.
 */
public class ClearableEditText extends EditText {

    public interface OnClickClearListener {
        void onClick();
    }

    private OnClickClearListener clearListener;
    private Drawable clearIcon;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The icon needs explicit 18 dp bounds because setCompoundDrawables draws a drawable at
        // the bounds it already has; at density 3 the icon is 54 px square.
        clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
        updateIcon();
    }

    private void updateIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && getText().length() > 0;
        // Only slot 2, the right side, changes; the left, top and bottom drawables are passed back
        // as they are.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcon();
    }

    public void setOnClickClearListener(OnClickClearListener listener) {
        clearListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is everything to the right of width minus the total right padding, which
        // includes the icon. With width 300 and padding 40, any x above 260 clears. Clearing fires
        // afterTextChanged, which then hides the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            if (clearListener != null) {
                clearListener.onClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
