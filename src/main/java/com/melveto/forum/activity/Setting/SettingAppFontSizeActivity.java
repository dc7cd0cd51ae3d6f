/*
 * Reads the stored scale to preselect one radio button. On each change it stores the new scale,
 * flags the user edit in AppPrefs, pushes the scale into the application's resource configuration
 * and recreates this screen.
 */
package com.melveto.forum.activity.Setting;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.util.AppPrefs;

/**
 * The app's text size: small, standard or large. The choice is kept and applied to the app's
 * resources, so screens opened afterwards show text at that size.
 */
public class SettingAppFontSizeActivity extends BaseActivity {

    private static final String PREFS = "app_font_size";
    private static final String KEY_SCALE = "font_scale";

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_font_size);
        setSlidrCanBack();
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        // 1f is the default when nothing has been stored yet, which selects standard.
        float scale = prefs.getFloat(KEY_SCALE, 1f);
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_font_size);
        // Checked before the listener is attached, so restoring the selection neither saves nor
        // recreates; for example a stored 0.85 is below 1 and selects small.
        group.check(scale < 1f ? R.id.rb_font_small : scale > 1f ? R.id.rb_font_large : R.id.rb_font_standard);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than small or large maps to 1f.
                float chosen = checkedId == R.id.rb_font_small ? 0.85f : checkedId == R.id.rb_font_large ? 1.15f : 1f;
                prefs.edit().putFloat(KEY_SCALE, chosen).apply();
                AppPrefs.getInstance().setUserEditFont(true);
                Resources resources = MyApplication.getInstance().getResources();
                // A copy is edited so the resources' current Configuration object is not changed
                // in place before updateConfiguration.
                Configuration configuration = new Configuration(resources.getConfiguration());
                configuration.fontScale = chosen;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                // After recreate, init reads the value just stored, so choosing large reselects
                // large without firing the listener again.
                recreate();
            }
        });
    }
}
