/*
 * Shows a group's avatar, name, description and QR code, all taken from intent extras, with the QR
 * code loaded by Fresco. QrCodeImageListener sets qrLoaded once the image arrives, and both save
 * and share wait for it. Both render the qrCodeLayout view into a JPEG through saveQrCodeToFile.
 * Saving writes to the images directory and asks the media scanner to index the file; sharing
 * writes to the temporary pictures directory and offers an ACTION_SEND chooser. finish empties
 * that temporary directory however the screen is closed.
 */
package com.melveto.forum.activity.Chat;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.MediaFileUtils;

import java.io.File;

public class GroupQrCodeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.sdv_group)
    SimpleDraweeView sdvGroup;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_desc)
    TextView tvGroupDesc;
    @BindView(R.id.tv_hello)
    TextView tvHello;
    @BindView(R.id.rl_button)
    RelativeLayout rlButton;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.imv_finish)
    ImageView imvFinish;

    /**
     * Found with findViewById rather than ButterKnife; it receives the controller that reports the
     * QR load.
     */
    private SimpleDraweeView qrCodeView;

    private String groupAvatar;
    private String groupName;
    private String groupDesc;
    private String qrCodeUrl;
    private RelativeLayout qrCodeLayout;
    /**
     * Becomes true only in onFinalImageSet; a failed load leaves it false, so save and share keep
     * showing the loading message.
     */
    private boolean qrLoaded = false;

    @Override
    protected void initData() {

    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_qrcode);
        ButterKnife.bind(this);
        setSlidrCanBack();
        Toolbar myToolbar = (Toolbar) findViewById(R.id.tool_bar);
        // Removes the toolbar's default start and end content insets.
        myToolbar.setContentInsetsAbsolute(0, 0);

        groupAvatar = getIntent().getStringExtra("group_avatar");
        groupName = getIntent().getStringExtra("group_name");
        groupDesc = getIntent().getStringExtra("group_desc");
        qrCodeUrl = getIntent().getStringExtra("qrcode_url");
        // Runs after the extras are read because it uses them; a null avatar or QR URL leaves that
        // image unset.
        initViews();
    }

    private void initViews() {
        qrCodeView = (SimpleDraweeView) findViewById(R.id.sdv_qrcode);
        qrCodeLayout = (RelativeLayout) findViewById(R.id.rl_qr_code);

        if (groupAvatar != null) {
            ImageUtil.loadImage(sdvGroup, Uri.parse(groupAvatar));
        }
        if (qrCodeUrl != null) {
            QrCodeImageListener listener = new QrCodeImageListener();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(Uri.parse(qrCodeUrl)).build();
            qrCodeView.setController(controller);
        }

        tvGroupName.setText(groupName);
        tvGroupDesc.setText(groupDesc);

        tvSave.setOnClickListener(this);
        tvShare.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void finish() {
        // Deletes the JPEGs written by the share action along with anything else in the temporary
        // pictures directory; back and onBackPressed both route through here.
        MediaFileUtils.clearDirectoryFiles(new File(AppConstants.tempPicturesDir));
        super.finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_save:
                if (qrLoaded) {
                    // The millisecond timestamp gives each save a distinct file name.
                    String picturePath = AppConstants.imagesDir + "QR_CODE" + System.currentTimeMillis() + ".jpg";
                    MediaFileUtils.ensureSdDirectory(AppConstants.imagesDir);
                    saveQrCodeToFile(picturePath);

                    // Broadcasts the file's Uri so the media scanner adds it to the media store.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    final Uri uri = Uri.fromFile(new File(picturePath));
                    intent.setData(uri);
                    sendBroadcast(intent);
                    Snackbar.make(qrCodeLayout, "保存成功", Snackbar.LENGTH_LONG).setAction("查看", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setDataAndType(uri, "image/*");
                            // The snackbar's view action starts an activity only if one can open
                            // an image Uri.
                            if (i.resolveActivity(GroupQrCodeActivity.this.getPackageManager()) != null) {
                                startActivity(i);
                            }
                        }
                    }).show();

                } else {
                    Snackbar.make(qrCodeLayout, "二维码加载中~", Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_share:

                if (qrLoaded) {

                    // Written to the temporary directory, which finish clears.
                    String imagePath = AppConstants.tempPicturesDir + "QR_CODE" + System.currentTimeMillis() + ".jpg";
                    MediaFileUtils.ensureSdDirectory(AppConstants.tempPicturesDir);
                    saveQrCodeToFile(imagePath);
                    Uri uri = Uri.fromFile(new File(imagePath));
                    Intent share_intent = new Intent();
                    share_intent.setAction(Intent.ACTION_SEND);// 设置分享行为
                    share_intent.setType("image/*"); // 设置分享内容的类型
                    share_intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(share_intent, "分享群二维码"));
                } else {
                    Snackbar.make(qrCodeLayout, "二维码加载中~", Snackbar.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows tvHello and hides the button row while the layout is drawn, so the saved image holds
     * the greeting and not the buttons, then restores both; it returns the path it was given.
     */
    private String saveQrCodeToFile(String qrCodePath) {
        tvHello.setVisibility(View.VISIBLE);
        rlButton.setVisibility(View.INVISIBLE);
        qrCodeLayout.buildDrawingCache();
        MediaFileUtils.saveBitmap(qrCodeLayout.getDrawingCache(), qrCodePath);
        tvHello.setVisibility(View.INVISIBLE);
        rlButton.setVisibility(View.VISIBLE);

        return qrCodePath;
    }

    class QrCodeImageListener extends BaseControllerListener<ImageInfo> {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            qrLoaded = true;
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            // The failure goes only to the base listener, so qrLoaded stays false.
            super.onFailure(id, throwable);
        }
    }
}
