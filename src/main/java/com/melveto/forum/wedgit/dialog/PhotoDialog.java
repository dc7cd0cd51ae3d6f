/*
 * A centred, fixed-width dialog with camera, album and cancel rows that forwards each tap to a
 * caller-supplied PhotoListener. The constructor inflates and binds the layout, sets up the window
 * and wires the listeners, so the dialog is ready once constructed. No row dismisses the dialog or
 * acts on its own, so all behaviour comes from the listener.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.util.ScreenUtil;

public class PhotoDialog extends Dialog {
    @BindView(R.id.linear_cancel) LinearLayout linear_cancel;
    @BindView(R.id.relative_camera) RelativeLayout relative_camera;
    @BindView(R.id.relative_album) RelativeLayout relative_album;

    Context context;
    /**
     * Can be set at any time, because each click reads it at the moment of the tap; while it is
     * null, taps do nothing.
     */
    public PhotoListener listener;
    public PhotoDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the window layout set below decides the size.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null, false);
        setContentView(view);
        // Binding has to come before setListeners, which uses the bound row fields.
        ButterKnife.bind(this, view);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);
        // The width is 78% of the screen width cast down to an int, so 1080 px gives 842 px; the
        // height wraps the content.
        window.setLayout((int) (ScreenUtil.getScreenWidth(context) * 0.78), ViewGroup.LayoutParams.WRAP_CONTENT);
        setListeners();
    }

    private void setListeners() {
        linear_cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null)
                    listener.onCancelClick(v);
            }
        });
        relative_camera.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null)
                    listener.onCameraClick(v);
            }
        });
        relative_album.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null)
                    listener.onAlbumClick(v);
            }
        });
    }

    public void setListener(PhotoListener listener) {
        this.listener = listener;
    }

    /**
     * One callback for each row; each receives the view that was tapped.
     */
    public interface PhotoListener {
        void onCameraClick(View view);
        void onAlbumClick(View view);
        void onCancelClick(View view);
    }
}
