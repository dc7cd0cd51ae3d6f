/*
 * Shows two toggles, one for notification vibration and one for notification sound. initToggles
 * sets each button from MyApplication's current flags. Each listener writes a change to two
 * places: MyApplication's notification setting and the matching message flag in AppContext's
 * model. init calls initToolbar, which attaches the listeners, before initToggles applies the
 * starting positions.
 */
package com.melveto.forum.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.AppContext;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.wedgit.ToggleButton;

public class SettingNotificationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.setting_umeng_push_sock_togglebutton)
    ToggleButton btn_umeng_sock;
    @BindView(R.id.setting_umeng_sound_togglebutton)
    ToggleButton btn_umeng_sound;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_notification);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initToolbar();
        initToggles();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0,0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Listeners are attached here, so they are already in place when initToggles sets the
        // starting positions.
        initListeners();
    }

    private void initListeners() {
        rl_finish.setOnClickListener(this);
        // Every change gives the application flag, which initToggles reads back, and the model
        // flag the same value.
        btn_umeng_sock.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                if(on){
                    MyApplication.getInstance().enableNotificationVibrate(true);
                    AppContext.getInstance().getModel().setMsgVibrateEnabled(true);
                }else{
                    MyApplication.getInstance().enableNotificationVibrate(false);
                    AppContext.getInstance().getModel().setMsgVibrateEnabled(false);
                }
            }
        });
        // Same pairing as for vibration: the sound flag goes to both MyApplication and the model.
        btn_umeng_sound.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                if(on){
                    MyApplication.getInstance().enableNotificationSound(true);
                    AppContext.getInstance().getModel().setMsgSoundEnabled(true);
                }else{
                    MyApplication.getInstance().enableNotificationSound(false);
                    AppContext.getInstance().getModel().setMsgSoundEnabled(false);
                }
            }
        });
    }

    /**
     * The starting positions are read only from MyApplication's flags; the model values written by
     * the listeners are not consulted here.
     */
    private void initToggles() {
        if(MyApplication.getInstance().isNotificaitonVibrateEnable()){
            btn_umeng_sock.toggleOn();
        }else{
            btn_umeng_sock.toggleOff();
        }
        if(MyApplication.getInstance().isNotificaitonSoundEnable()){
            btn_umeng_sound.toggleOn();
        }else{
            btn_umeng_sound.toggleOff();
        }
    }

    @Override
    protected void setAppTheme() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_finish) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
