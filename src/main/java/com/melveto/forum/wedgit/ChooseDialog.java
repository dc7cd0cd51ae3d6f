/*
 * Builds a dialog in code with three full-width buttons stacked vertically: video, pictures and
 * cancel. The dialog sits at the bottom of the screen. Only cancel has a listener from the start,
 * and that listener dismisses the dialog. The other two buttons do nothing until a caller passes
 * listeners to setListeners or to one of its four aliases, which all forward to it.
 */
package com.melveto.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melveto.forum.R;

/**
 * A bottom sheet with two choices (a short video, or pictures) and a cancel button.
 */
public class ChooseDialog extends Dialog {

    /**
     * These buttons are kept as fields so that setListeners can attach listeners after
     * construction; cancel needs no field because its listener is fixed in the constructor.
     */
    private Button videoButton;
    private Button photoButton;

    public ChooseDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public ChooseDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        videoButton = new Button(context);
        videoButton.setText("小视频");
        photoButton = new Button(context);
        photoButton.setText("图片");
        Button cancelButton = new Button(context);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This is one MATCH_PARENT by WRAP_CONTENT template; the later buttons get copies built
        // from it, so each child owns its own params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(videoButton, params);
        root.addView(photoButton, new LinearLayout.LayoutParams(params));
        root.addView(cancelButton, new LinearLayout.LayoutParams(params));
        setContentView(root);
        // Anchoring the window at the bottom and stretching it to full width turns the dialog into
        // a sheet; the null check skips both calls when no window is available.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The first listener takes the video choice, the second the pictures choice. */
    public void setListeners(View.OnClickListener videoListener, View.OnClickListener photoListener) {
        // This replaces each button's listener rather than adding to it, and neither listener
        // dismisses the dialog, so a caller that wants the sheet to close must call dismiss
        // itself.
        videoButton.setOnClickListener(videoListener);
        photoButton.setOnClickListener(photoListener);
    }

    public void setOnClickListeners(View.OnClickListener videoListener, View.OnClickListener photoListener) {
        setListeners(videoListener, photoListener);
    }

    public void setButtonListeners(View.OnClickListener videoListener, View.OnClickListener photoListener) {
        setListeners(videoListener, photoListener);
    }

    public void setClickListeners(View.OnClickListener videoListener, View.OnClickListener photoListener) {
        setListeners(videoListener, photoListener);
    }

    public void setOnButtonClickListeners(View.OnClickListener videoListener, View.OnClickListener photoListener) {
        setListeners(videoListener, photoListener);
    }
}
