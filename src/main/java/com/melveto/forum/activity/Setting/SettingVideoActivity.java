/*
 * Shows one toggle for a video setting stored in AppPrefs through isWifiVideo and setWifiVideo.
 * initToggleState sets the button from the stored flag. Each change writes the new flag to
 * AppPrefs and posts a SwitchState carrying it on the application bus, so registered subscribers
 * receive the new state.
 */
package com.melveto.forum.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.redpacket.SwitchState;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.wedgit.ToggleButton;

public class SettingVideoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.setting_video_togglebutton)
    ToggleButton btn_video;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_video);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initToolbar();
        initListeners();
        initToggleState();
    }

    private void initToggleState() {
        // The button starts from the stored preference each time the screen opens.
        if(AppPrefs.getInstance().isWifiVideo()){
            btn_video.toggleOn();
        }else{
            btn_video.toggleOff();
        }
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0,0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initListeners() {
        rl_finish.setOnClickListener(this);
        btn_video.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                // The flag is saved before the event is posted, so a subscriber that reads
                // AppPrefs when handling SwitchState already sees the new value.
                AppPrefs.getInstance().setWifiVideo(on);
                SwitchState switchState = new SwitchState() ;
                switchState.setEnabled(on);
                MyApplication.getBus().post(switchState);
            }
        });
    }

    @Override
    protected void setAppTheme() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.rl_finish:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
