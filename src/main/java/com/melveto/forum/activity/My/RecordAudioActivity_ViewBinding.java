/*
 * Connects RecordAudioActivity to its layout. The constructor stores the activity's widgets in its
 * fields and gives three of them debounced click listeners, all of which call the activity's
 * onClick. unbind reverses both steps and may run only once.
 */
package com.melveto.forum.activity.My;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.util.VoiceRecorder;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.my.AudioInfoEntity;
import com.melveto.forum.event.list.MediaProfile;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ConfirmDialog4;
import java.io.File;
import java.io.IOException;

/**
 * Binds the @BindView fields and @OnClick methods of RecordAudioActivity (no annotation processor runs
 * in this build, so the binding is written out like the others in the tree).
 */
public class RecordAudioActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is nulled first in unbind, and that null is how a repeated
     * unbind is detected.
     */
    private RecordAudioActivity target;
    private View view_rl_finish;
    private View view_ll_delete;
    private View view_ll_yuyintiao;

    /**
     * Each lookup throws IllegalStateException if the id is missing under source or the view is
     * not of the requested class.
     */
    public RecordAudioActivity_ViewBinding(final RecordAudioActivity target, View source) {
        this.target = target;

        View view;
        target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", SimpleDraweeView.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        // btn_record and btn_play_anim are bound as fields only. This binding attaches no listener
        // to either button.
        target.btn_record = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'btn_record'", Button.class);
        target.ll_delete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'll_delete'", LinearLayout.class);
        target.ll_yuyintiao = Utils.findRequiredViewAsType(source, R.id.ll_yuyintiao, "field 'll_yuyintiao'", LinearLayout.class);
        // In this layout rl_finish is bound as a LinearLayout, not a RelativeLayout, so the
        // activity's field must have that type for the cast to succeed.
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", LinearLayout.class);
        target.btn_play_anim = Utils.findRequiredViewAsType(source, R.id.btn_play_anim, "field 'btn_play_anim'", Button.class);
        target.tv_second = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tv_second'", TextView.class);
        target.tv_text_time = Utils.findRequiredViewAsType(source, R.id.tv_text_time, "field 'tv_text_time'", TextView.class);
        target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", LinearLayout.class);
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
        target.tv_yuyin_time = Utils.findRequiredViewAsType(source, R.id.tv_yuyin_time, "field 'tv_yuyin_time'", TextView.class);
        // The same view as the rl_finish field is fetched again so the binding holds its own
        // reference for unbind.
        view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        view_rl_finish = view;
        // The debounced listener drops a click that arrives before the main thread has handled the
        // previous one. This applies across all debounced views, including ll_delete and
        // ll_yuyintiao.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three controls reach the same onClick, which receives the tapped view as p0.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onClick'");
        view_ll_delete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_yuyintiao, "method 'onClick'");
        view_ll_yuyintiao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the activity's fields and the three listeners so that no view keeps a reference to
     * the activity after it is unbound.
     */
    @Override
    public void unbind() {
        RecordAudioActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_head = null;
        target.tv_tips = null;
        target.btn_record = null;
        target.ll_delete = null;
        target.ll_yuyintiao = null;
        target.rl_finish = null;
        target.btn_play_anim = null;
        target.tv_second = null;
        target.tv_text_time = null;
        target.ll_time = null;
        target.tv_description = null;
        target.tv_yuyin_time = null;
        // The listeners are removed through view_ references because the activity's own fields
        // were nulled above.
        view_rl_finish.setOnClickListener(null);
        view_rl_finish = null;
        view_ll_delete.setOnClickListener(null);
        view_ll_delete = null;
        view_ll_yuyintiao.setOnClickListener(null);
        view_ll_yuyintiao = null;
    }
}
