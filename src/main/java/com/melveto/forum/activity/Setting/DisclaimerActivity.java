/*
 * Shows a disclaimer text read from an asset file in a single TextView. The text is parsed as HTML
 * only when it contains "html": on API 24 and above with the compact mode flag, below that with
 * the single-argument fromHtml. Otherwise it is shown as plain text. The toolbar back button and
 * the back key both finish the screen.
 */
package com.melveto.forum.activity.Setting;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.util.ScreenUtil;

public class DisclaimerActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_disclaimer)
    TextView tvDisclaimer;

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_disclaimer);
        setSlidrCanBack();

        // Binding must follow setContentView so that the annotated view ids exist when ButterKnife
        // looks them up.
        ButterKnife.bind(this);

        // Removes the toolbar's default start and end content insets so its content lines up with
        // the screen edges.
        toolbar.setContentInsetsAbsolute(0, 0);


        String disclaimer = ScreenUtil.readAssetFile(this,"mianzeshenming.html");

        // Detects HTML by a substring test, so any text containing "html" anywhere is parsed as
        // markup.
        if(disclaimer.contains("html")) {
            if(Build.VERSION.SDK_INT >= 24){
                tvDisclaimer.setText(Html.fromHtml(disclaimer, Html.FROM_HTML_MODE_COMPACT));
            }else {
                tvDisclaimer.setText(Html.fromHtml(disclaimer));
            }
        }else {
            tvDisclaimer.setText(disclaimer);
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
