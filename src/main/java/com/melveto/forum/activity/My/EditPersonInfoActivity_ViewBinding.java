/*
 * Connects EditPersonInfoActivity to its inflated layout. The constructor finds every view the
 * activity keeps in a field and stores it there. It then attaches a debounced click listener to
 * twenty of those views, and each listener forwards to the activity's single onClick. The binding
 * keeps its own references to the twenty clickable views, so unbind can remove their listeners
 * after it has already nulled the activity's fields. Lookups fail fast: a missing id or a wrong
 * widget type throws IllegalStateException at bind time. unbind works once, and a second call
 * throws.
 */
package com.melveto.forum.activity.My;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.activeandroid.query.Update;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Pai.PaiFriendActivity;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.activity.adapter.PhotoGridAdapter;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.touch.DragSwipeCallback;
import com.melveto.forum.activity.touch.RecyclerTouchListener;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.callback.ResultCallback;
import com.melveto.forum.d.forumdata.MediaInfo;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.my.AudioInfoEntity;
import com.melveto.forum.entity.my.BasicInfoEntity;
import com.melveto.forum.entity.my.EditInfoEntity;
import com.melveto.forum.entity.my.MakeFriendsData;
import com.melveto.forum.entity.my.MakeFriendsEntity;
import com.melveto.forum.entity.my.PhotoBackData;
import com.melveto.forum.entity.my.PhotoBackEntity;
import com.melveto.forum.entity.my.PhotoInfoEntity;
import com.melveto.forum.entity.my.ResultUploadAvatarEntity;
import com.melveto.forum.entity.my.TagsData;
import com.melveto.forum.event.ReservedModelFourteen;
import com.melveto.forum.event.ReservedModelOne;
import com.melveto.forum.event.ReservedModelThirteen;
import com.melveto.forum.event.list.MediaProfile;
import com.melveto.forum.event.publish.PublishSettings;
import com.melveto.forum.event.publish.UploadPlaceholder;
import com.melveto.forum.redpacket.EmptyPayloadD;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.CacheManager;
import com.melveto.forum.util.DateUtils;
import com.melveto.forum.util.ImageCompressUtil;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.MediaFileUtils;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.VibrateUtil;
import com.melveto.forum.wedgit.ConfirmDialog4;
import com.melveto.forum.wedgit.OptionPickerDialog;
import com.melveto.forum.wedgit.dialog.AddPhotoDialog;
import com.melveto.forum.wedgit.labelLayout.LabelLayout;
import com.nineoldandroids.animation.ValueAnimator;
import com.squareup.okhttp.Request;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Binds the @BindView fields and @OnClick methods of EditPersonInfoActivity (no annotation processor runs
 * in this build, so the binding is written out like the others in the tree).
 */
public class EditPersonInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. The constructor sets it and unbind clears it first, and unbind
     * uses a null value here to detect that it is being called a second time.
     */
    private EditPersonInfoActivity target;
    /**
     * Each view_ field holds one clickable view so that unbind can remove its listener. These
     * references are separate from the activity's own fields, which unbind nulls before it reaches
     * these.
     */
    private View view_rl_finish;
    private View view_fl_sync_avatar;
    private View view_tv_check_text;
    private View view_rl_head;
    private View view_rl_declaration;
    private View view_rl_gender;
    private View view_rl_birthday;
    private View view_tv_audio;
    private View view_rl_stature;
    private View view_rl_weight;
    private View view_rl_education;
    private View view_rl_profession;
    private View view_rl_income;
    private View view_rl_addr;
    private View view_rl_car;
    private View view_rl_feeling;
    private View view_rl_hope;
    private View view_ll_tags;
    private View view_tv_label;
    private View view_ll_save;

    /**
     * Ids are resolved under source using findViewById semantics. If an id occurs twice in the
     * tree, the first match found is the one bound.
     */
    public EditPersonInfoActivity_ViewBinding(final EditPersonInfoActivity target, View source) {
        this.target = target;

        // Scratch variable reused by each click registration below. Only its last value survives;
        // the lasting per-view references are the view_ fields.
        View view;
        // findRequiredViewAsType casts the found view to the given class. The quoted string is
        // used only to build the error message when the id is absent or the widget has another
        // type. A layout change that renames or retypes a view therefore crashes here, at bind
        // time, rather than at first use.
        target.fl_layout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'fl_layout'", FrameLayout.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.ll_save = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'll_save'", LinearLayout.class);
        // tv_commit and tv_commit1 are bound as fields only, and this binding attaches no click
        // listener to either of them.
        target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
        target.tv_commit1 = Utils.findRequiredViewAsType(source, R.id.tv_commit1, "field 'tv_commit1'", TextView.class);
        target.fl_sync_avatar = Utils.findRequiredViewAsType(source, R.id.fl_sync_avatar, "field 'fl_sync_avatar'", FrameLayout.class);
        target.iv_sync_unselect = Utils.findRequiredViewAsType(source, R.id.iv_sync_unselect, "field 'iv_sync_unselect'", ImageView.class);
        target.iv_sync_select = Utils.findRequiredViewAsType(source, R.id.iv_sync_select, "field 'iv_sync_select'", ImageView.class);
        target.tv_check_text = Utils.findRequiredViewAsType(source, R.id.tv_check_text, "field 'tv_check_text'", TextView.class);
        target.rl_head = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
        target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", SimpleDraweeView.class);
        target.ll_set_header = Utils.findRequiredViewAsType(source, R.id.ll_set_header, "field 'll_set_header'", LinearLayout.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_renzheng = Utils.findRequiredViewAsType(source, R.id.tv_renzheng, "field 'tv_renzheng'", TextView.class);
        target.tv_no_renzheng = Utils.findRequiredViewAsType(source, R.id.tv_no_renzheng, "field 'tv_no_renzheng'", TextView.class);
        target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
        target.iv_heart = Utils.findRequiredViewAsType(source, R.id.iv_heart, "field 'iv_heart'", ImageView.class);
        // The RecyclerView is only looked up here; no layout manager or adapter is set on it in
        // this binding.
        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
        // view_percent is fetched with findRequiredView and is not cast, so any View subclass in
        // the layout satisfies it.
        target.view_percent = Utils.findRequiredView(source, R.id.view_percent, "field 'view_percent'");
        target.tv_value_profile_percent = Utils.findRequiredViewAsType(source, R.id.tv_value_profile_percent, "field 'tv_value_profile_percent'", TextView.class);
        target.rl_photo_tips = Utils.findRequiredViewAsType(source, R.id.rl_photo_tips, "field 'rl_photo_tips'", RelativeLayout.class);
        target.tv_fengmian = Utils.findRequiredViewAsType(source, R.id.tv_fengmian, "field 'tv_fengmian'", TextView.class);
        target.rl_declaration = Utils.findRequiredViewAsType(source, R.id.rl_declaration, "field 'rl_declaration'", RelativeLayout.class);
        target.tv_description_content = Utils.findRequiredViewAsType(source, R.id.tv_description_content, "field 'tv_description_content'", TextView.class);
        target.iv_dec_status = Utils.findRequiredViewAsType(source, R.id.iv_dec_status, "field 'iv_dec_status'", ImageView.class);
        target.tv_audio = Utils.findRequiredViewAsType(source, R.id.tv_audio, "field 'tv_audio'", TextView.class);
        target.iv_video_status = Utils.findRequiredViewAsType(source, R.id.iv_video_status, "field 'iv_video_status'", ImageView.class);
        target.rl_gender = Utils.findRequiredViewAsType(source, R.id.rl_gender, "field 'rl_gender'", RelativeLayout.class);
        target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
        target.rl_birthday = Utils.findRequiredViewAsType(source, R.id.rl_birthday, "field 'rl_birthday'", RelativeLayout.class);
        target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
        target.tv_constellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tv_constellation'", TextView.class);
        target.rl_stature = Utils.findRequiredViewAsType(source, R.id.rl_stature, "field 'rl_stature'", RelativeLayout.class);
        target.tv_stature = Utils.findRequiredViewAsType(source, R.id.tv_stature, "field 'tv_stature'", TextView.class);
        target.rl_weight = Utils.findRequiredViewAsType(source, R.id.rl_weight, "field 'rl_weight'", RelativeLayout.class);
        target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
        target.rl_education = Utils.findRequiredViewAsType(source, R.id.rl_education, "field 'rl_education'", RelativeLayout.class);
        target.tv_education = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tv_education'", TextView.class);
        target.rl_profession = Utils.findRequiredViewAsType(source, R.id.rl_profession, "field 'rl_profession'", RelativeLayout.class);
        target.tv_profession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tv_profession'", TextView.class);
        target.rl_income = Utils.findRequiredViewAsType(source, R.id.rl_income, "field 'rl_income'", RelativeLayout.class);
        target.tv_income = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tv_income'", TextView.class);
        target.rl_addr = Utils.findRequiredViewAsType(source, R.id.rl_addr, "field 'rl_addr'", RelativeLayout.class);
        target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
        target.rl_car = Utils.findRequiredViewAsType(source, R.id.rl_car, "field 'rl_car'", RelativeLayout.class);
        target.tv_car = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tv_car'", TextView.class);
        target.rl_feeling = Utils.findRequiredViewAsType(source, R.id.rl_feeling, "field 'rl_feeling'", RelativeLayout.class);
        target.tv_feeling = Utils.findRequiredViewAsType(source, R.id.tv_feeling, "field 'tv_feeling'", TextView.class);
        target.rl_hope = Utils.findRequiredViewAsType(source, R.id.rl_hope, "field 'rl_hope'", RelativeLayout.class);
        target.tv_hope = Utils.findRequiredViewAsType(source, R.id.tv_hope, "field 'tv_hope'", TextView.class);
        target.ll_tags = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'll_tags'", LinearLayout.class);
        // lab_tags must be a LabelLayout from the project's widget package. Any other ViewGroup
        // with this id fails the cast and throws.
        target.lab_tags = Utils.findRequiredViewAsType(source, R.id.lab_tags, "field 'lab_tags'", LabelLayout.class);
        target.tv_label = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tv_label'", TextView.class);
        // The id already bound to the rl_finish field is looked up again here, and both lookups
        // return the same view. The copy kept in view_rl_finish is the one unbind later uses to
        // detach the listener.
        view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        view_rl_finish = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances
        // and re-enables it by posting to the main thread. A second tap on any of these controls
        // before that post runs is dropped, so a quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every registered view calls the same target.onClick and passes itself as p0. The
                // activity has to tell the controls apart from the view it receives. Adding a
                // clickable control needs a block like this, a matching view_ field and a line in
                // unbind.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_sync_avatar, "method 'onClick'");
        view_fl_sync_avatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_check_text is a plain TextView, but it takes clicks the same way as the layout rows
        // because the listener is set on View.
        view = Utils.findRequiredView(source, R.id.tv_check_text, "method 'onClick'");
        view_tv_check_text = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // rl_head also holds a field reference on the activity. Nulling that field in unbind does
        // not remove this listener; only the view_rl_head reference can do that.
        view = Utils.findRequiredView(source, R.id.rl_head, "method 'onClick'");
        view_rl_head = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_declaration, "method 'onClick'");
        view_rl_declaration = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_gender, "method 'onClick'");
        view_rl_gender = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_birthday, "method 'onClick'");
        view_rl_birthday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_audio is clickable while the status icon iv_video_status beside it is bound only as a
        // field.
        view = Utils.findRequiredView(source, R.id.tv_audio, "method 'onClick'");
        view_tv_audio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_stature, "method 'onClick'");
        view_rl_stature = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_weight, "method 'onClick'");
        view_rl_weight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_education, "method 'onClick'");
        view_rl_education = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_profession, "method 'onClick'");
        view_rl_profession = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_income, "method 'onClick'");
        view_rl_income = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_addr, "method 'onClick'");
        view_rl_addr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_car, "method 'onClick'");
        view_rl_car = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_feeling, "method 'onClick'");
        view_rl_feeling = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_hope, "method 'onClick'");
        view_rl_hope = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The ll_tags container receives the click. The lab_tags layout inside it is bound as a
        // field only, so a tap there reaches onClick only if the event falls through to ll_tags.
        view = Utils.findRequiredView(source, R.id.ll_tags, "method 'onClick'");
        view_ll_tags = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_label, "method 'onClick'");
        view_tv_label = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // ll_save is registered last. Registration order does not change behaviour, because each
        // view gets its own listener instance.
        view = Utils.findRequiredView(source, R.id.ll_save, "method 'onClick'");
        view_ll_save = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Releases the activity's view references and detaches the click listeners, which capture
     * target, so the views no longer point back at the activity. After this the activity's bound
     * fields are null, and code that reads them throws NullPointerException.
     */
    @Override
    public void unbind() {
        EditPersonInfoActivity target = this.target;
        // This field is nulled on the first call, so a second unbind throws here instead of
        // repeating the work on null references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before any view is touched. If a later line throws, a retry
        // still reports the bindings as already cleared.
        this.target = null;

        // Nulls every field the constructor set, in the same order, so the activity keeps no
        // reference into the view hierarchy.
        target.fl_layout = null;
        target.rl_finish = null;
        target.ll_save = null;
        target.tv_commit = null;
        target.tv_commit1 = null;
        target.fl_sync_avatar = null;
        target.iv_sync_unselect = null;
        target.iv_sync_select = null;
        target.tv_check_text = null;
        target.rl_head = null;
        target.img_head = null;
        target.ll_set_header = null;
        target.tv_name = null;
        target.tv_renzheng = null;
        target.tv_no_renzheng = null;
        target.tv_signature = null;
        target.iv_heart = null;
        target.rv_content = null;
        target.view_percent = null;
        target.tv_value_profile_percent = null;
        target.rl_photo_tips = null;
        target.tv_fengmian = null;
        target.rl_declaration = null;
        target.tv_description_content = null;
        target.iv_dec_status = null;
        target.tv_audio = null;
        target.iv_video_status = null;
        target.rl_gender = null;
        target.tv_gender = null;
        target.rl_birthday = null;
        target.tv_birthday = null;
        target.tv_constellation = null;
        target.rl_stature = null;
        target.tv_stature = null;
        target.rl_weight = null;
        target.tv_weight = null;
        target.rl_education = null;
        target.tv_education = null;
        target.rl_profession = null;
        target.tv_profession = null;
        target.rl_income = null;
        target.tv_income = null;
        target.rl_addr = null;
        target.tv_addr = null;
        target.rl_car = null;
        target.tv_car = null;
        target.rl_feeling = null;
        target.tv_feeling = null;
        target.rl_hope = null;
        target.tv_hope = null;
        target.ll_tags = null;
        target.lab_tags = null;
        target.tv_label = null;
        // Listeners are removed through the binding's own references, because the matching
        // activity fields were nulled just above. Each view_ field is then dropped as well.
        view_rl_finish.setOnClickListener(null);
        view_rl_finish = null;
        view_fl_sync_avatar.setOnClickListener(null);
        view_fl_sync_avatar = null;
        view_tv_check_text.setOnClickListener(null);
        view_tv_check_text = null;
        view_rl_head.setOnClickListener(null);
        view_rl_head = null;
        view_rl_declaration.setOnClickListener(null);
        view_rl_declaration = null;
        view_rl_gender.setOnClickListener(null);
        view_rl_gender = null;
        view_rl_birthday.setOnClickListener(null);
        view_rl_birthday = null;
        view_tv_audio.setOnClickListener(null);
        view_tv_audio = null;
        view_rl_stature.setOnClickListener(null);
        view_rl_stature = null;
        view_rl_weight.setOnClickListener(null);
        view_rl_weight = null;
        view_rl_education.setOnClickListener(null);
        view_rl_education = null;
        view_rl_profession.setOnClickListener(null);
        view_rl_profession = null;
        view_rl_income.setOnClickListener(null);
        view_rl_income = null;
        view_rl_addr.setOnClickListener(null);
        view_rl_addr = null;
        view_rl_car.setOnClickListener(null);
        view_rl_car = null;
        view_rl_feeling.setOnClickListener(null);
        view_rl_feeling = null;
        view_rl_hope.setOnClickListener(null);
        view_rl_hope = null;
        view_ll_tags.setOnClickListener(null);
        view_ll_tags = null;
        view_tv_label.setOnClickListener(null);
        view_tv_label = null;
        // This list must stay in step with the registrations in the constructor. A view left out
        // here would keep a listener that still references the activity.
        view_ll_save.setOnClickListener(null);
        view_ll_save = null;
    }
}
