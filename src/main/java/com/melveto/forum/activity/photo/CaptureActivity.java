/*
 * Turns a gallery picture into QR text and acts on it. init reads the launch extras and wires the
 * close and gallery buttons. The picked image comes back in onActivityResult, is shrunk by
 * loadBitmap, decoded, and handed to handleResult, which either answers the caller over the app
 * bus or opens a screen. The answered flag is shared by handleResult and the finish override, so a
 * jumpScan caller that got the decoded text is not sent the cancel mark afterwards.
 */
package com.melveto.forum.activity.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.JoinGroupConfirmActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.event.TextInfo;
import com.melveto.forum.scanner.decoding.QrCodeDecoder;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UrlUtil;

import java.io.InputStream;

/**
 * Scans a QR code. The camera preview is a device this build doesn't drive, so the code is read
 * from a picture picked in the gallery. With "type" 1 (a web page's jumpScan) the text goes back to
 * the page named by "tag" through its JS callback "functionName" (leaving without a result sends
 * the cancel mark "qianfan##1024"); otherwise what the code names is opened: a group's QR page
 * opens the join screen, a link opens its screen, other text is shown here.
 */
public class CaptureActivity extends BaseActivity {

    /**
     * Request code that lets onActivityResult recognise the gallery pick.
     */
    private static final int PICK_IMAGE = 1101;
    private static final String CANCEL = "qianfan##1024";

    private int type;
    private String tag;
    private String functionName;
    /**
     * Set once a TextInfo has gone out for a type 1 caller, so finish does not post a second,
     * cancelling one.
     */
    private boolean answered;
    private TextView resultText;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture);
        setSlidrCanBack();
        // A missing extra reads as 0, and any value other than 1 takes the open-what-was-scanned
        // path in handleResult.
        type = getIntent().getIntExtra("type", 0);
        tag = getIntent().getStringExtra("tag");
        functionName = getIntent().getStringExtra("functionName");
        resultText = (TextView) findViewById(R.id.tv_result);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_open_photo_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                // The result arrives in onActivityResult under PICK_IMAGE.
                startActivityForResult(Intent.createChooser(pick, "选择二维码图片"), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests, a cancelled pick or a result without a Uri are ignored, and
        // the screen stays open.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String text = QrCodeDecoder.decode(loadBitmap(data.getData()));
        // A picture with no readable code only shows a toast, so the user can pick again.
        if (StringUtils.isEmpty(text)) {
            Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
            return;
        }
        handleResult(text);
    }

    /** The picture, scaled down to at most about 1000 pixels a side. */
    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            // The first pass reads only the size, because inJustDecodeBounds is set, so no pixels
            // are allocated.
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Doubles the sample size until the longer side fits 1000. A 4000x3000 picture gives
            // 4000, then 2000, then 1000, so the sample is 4 and the bitmap is 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / sample > 1000) {
                sample *= 2;
            }
            // Fresh options turn inJustDecodeBounds off for the real decode, and the stream is
            // reopened because the first pass consumed it.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // Any failure to open or decode the Uri yields null.
            e.printStackTrace();
            return null;
        }
    }

    private void handleResult(String text) {
        if (type == 1) {
            // Must be set before finish, or the finish override would post the cancel mark after
            // the text.
            answered = true;
            MyApplication.getBus().post(new TextInfo(tag, functionName, text));
            finish();
            return;
        }
        String groupPage = null;
        try {
            // The group QR prefix is built from the share host in the saved base settings. If
            // loading them throws, groupPage stays null and group detection is skipped.
            groupPage = BaseSettingManager.getInstance().loadBaseSetting().getShare_host() + "/wap/group/index?gid";
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (groupPage != null && text.contains(groupPage)) {
            int gid = 0;
            try {
                // A missing or non-numeric gid leaves 0, and the join screen still opens with it.
                gid = Integer.parseInt(UrlUtil.parseQueryParams(text).get("gid"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(this, JoinGroupConfirmActivity.class);
            intent.putExtra("gid", gid);
            startActivity(intent);
            finish();
            return;
        }
        // ScreenUtil decides whether the text maps to a screen. A null intent means it does not,
        // and the text stays on this screen for the user to read.
        Intent intent = ScreenUtil.createIntent(this, text, null);
        if (intent != null) {
            startActivity(intent);
            finish();
        } else {
            resultText.setText(text);
        }
    }

    @Override
    public void finish() {
        // Runs on the close button and on any other path through finish, for a type 1 caller that
        // has no answer yet.
        if (type == 1 && !answered) {
            answered = true;
            MyApplication.getBus().post(new TextInfo(tag, functionName, CANCEL));
        }
        super.finish();
    }
}
