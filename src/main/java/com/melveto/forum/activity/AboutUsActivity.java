/*
 * Shows the app name followed by the installed version name, and wires two rows: one closes the
 * screen, the other opens the disclaimer.
 */
package com.melveto.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.activity.Setting.DisclaimerActivity;
import com.melveto.forum.base.BaseActivity;

/**
 * About the app: its name and version, and the row that opens the disclaimer.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        setSlidrCanBack();
        String version = "";
        // If the package lookup throws, the version stays empty, so the label shows only the app
        // name and a trailing space.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " " + (version == null ? "" : version));
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each tap starts a new disclaimer screen on top of this one, which stays open beneath it.
        findViewById(R.id.rl_disclaimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutUsActivity.this, DisclaimerActivity.class));
            }
        });
    }
}
