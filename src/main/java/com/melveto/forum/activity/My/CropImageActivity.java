/*
 * Decodes the picked image against the screen's size and shows it. On confirm, it cuts the centred
 * square, scales it to 500x500 and writes it as a JPEG at quality 90. init() closes the screen if
 * the path is missing or decoding fails, and saveCrop() reads the isPhoto extra to choose the
 * output file.
 */
package com.melveto.forum.activity.My;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops the picture of the extra "path" to the square at its centre, 500x500. Without the extra
 * "isPhoto" (an avatar) the square is written to AppConstants.faceImagePath; with "isPhoto" (a
 * group picture) it goes to a new file in AppConstants.tempPicturesDir whose path becomes the only
 * entry of MyApplication.getmSeletedImg(). Either way the screen answers RESULT_OK.
 */
public class CropImageActivity extends BaseActivity {

    private static final int SIZE = 500;

    private Bitmap bitmap;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crop_image);
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            bitmap = ImageUtil.decodeSampledBitmap(path, ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this));
        }
        // Covers both a missing path and a decode that returns null.
        if (bitmap == null) {
            Toast.makeText(this, "无法裁剪", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.imv_crop)).setImageBitmap(bitmap);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
    }

    private void saveCrop() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The square uses the shorter side and is centred: an 800x600 bitmap gives side 600 and
        // origin (100, 0).
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // Scaled with filtering, so smaller crops are enlarged and larger ones shrunk to 500x500.
        Bitmap scaled = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
        // Only the presence of isPhoto is checked; its value is never read.
        boolean photo = getIntent().getStringExtra("isPhoto") != null;
        // A timestamped name gives each photo crop a file of its own, while an avatar crop
        // overwrites the same path each time.
        String out = photo ? AppConstants.tempPicturesDir + "crop_" + System.currentTimeMillis() + ".jpg"
                : AppConstants.faceImagePath;
        try {
            // Creates the parent directories if they do not exist yet.
            new File(out).getParentFile().mkdirs();
            FileOutputStream stream = new FileOutputStream(out);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (photo) {
            // The selection is emptied first so it holds only this crop.
            MyApplication.getmSeletedImg().clear();
            MyApplication.getmSeletedImg().add(out);
        }
        setResult(RESULT_OK);
        finish();
    }
}
