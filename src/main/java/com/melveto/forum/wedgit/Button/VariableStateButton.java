package com.melveto.forum.wedgit.Button;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A button whose look follows its state: full colour when enabled, faded when disabled.
 */
public class VariableStateButton extends android.widget.Button {

    public VariableStateButton(Context context) {
        super(context);
    }

    public VariableStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VariableStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha is set again on every call, so any setAlpha made in between is overwritten at the
        // next setEnabled.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
