/*
 * Centered dialog for installing or fetching an application package. showInstall and showUpdate
 * store the package location and set the button label. onClick then picks its action by comparing
 * that label. The install label hands the stored path to the system as a package file; the update
 * label opens the location as a plain URI. In both cases the dialog closes after the button press,
 * while the close icon only dismisses.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.util.ScreenUtil;

import java.io.File;

/***
 * 安装包下载对话框
 *
 */
public class DownloadDialog extends Dialog implements View.OnClickListener {
    private ImageView closeView;
    private TextView contentText;
    private Button openButton;

    private Context context;
    private ImageView topImage;

    /**
     * Treated as a local file path in install mode and as a URI in update mode.
     */
    private String apkUrl; // 安装包的地址

    public DownloadDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_download, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Centered, 310 dp wide converted to pixels, with a height that wraps the content.
        dialogWindow.setLayout(ScreenUtil.dpToPx(this.context, 310), WindowManager.LayoutParams.WRAP_CONTENT);

        initViews(view);
    }

    private void initViews(View view) {
        openButton = (Button) view.findViewById(R.id.btn_open);
        closeView = (ImageView) view.findViewById(R.id.iv_close);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        topImage = (ImageView) view.findViewById(R.id.iv_top);
        // Tints the top image with the app color resource.
        topImage.setColorFilter(ContextCompat.getColor(context, R.color.color_pai_topic_newtopic));

        openButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open:
                // The branch depends on the exact button text set by showInstall or showUpdate, so
                // changing either label means changing both places.
                if(openButton.getText().toString().equals("去安装")){
                    try {
                        if(!TextUtils.isEmpty(apkUrl)){
                            Uri uri1 = Uri.parse("" + apkUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
                            // setDataAndType replaces the data parsed above. The intent therefore
                            // carries a file URI built from apkUrl as a local path, with the
                            // package-archive MIME type.
                            intent.setDataAndType(Uri.fromFile(new File(apkUrl)),
                                    "application/vnd.android.package-archive");
                            // A null from resolveActivity means no app can handle the intent, and
                            // the start is skipped without notice.
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure is only printed; the dialog still dismisses below.
                        e.printStackTrace();
                    }
                } else if(openButton.getText().toString().equals("下载更新")){
                    try {
                        if(!TextUtils.isEmpty(apkUrl)){
                            Uri uri = Uri.parse("" + apkUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }

    }

    public void showInstall(String content, String apkUrl) {
        this.apkUrl = apkUrl;

        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
        openButton.setText("去安装");
        // Outside touches no longer dismiss the dialog, but the back key still can, since the
        // cancelable flag is left at its default.
        setCanceledOnTouchOutside(false);
        show();
    }

    public void showUpdate(String content, String apkUrl) {
        this.apkUrl = apkUrl;

        // An empty content keeps whatever text the view already had.
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
        openButton.setText("下载更新");
        setCanceledOnTouchOutside(false);
        show();
    }
}
