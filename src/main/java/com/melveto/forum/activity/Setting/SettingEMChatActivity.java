/*
 * Shows a chat-message settings screen with two parts: one toggle for the message speaker flag
 * held in the shared EaseHXSDKModel, and a list of setting entries fetched from the server into a
 * RecyclerView. init binds the views and registers with the application bus. It then runs
 * initToolbar, initViews and loadData in that order; initToolbar also caches the class name and
 * the model and wires the listeners, and initViews reads easeModel, so initToolbar must run first.
 * loadData sends the class name to ForumApi3.loadSettings and passes results to handleResult. The
 * firstLoad flag limits the loading and failure views to the time before the first successful
 * fetch, so later fetches started by ScrollState events show neither.
 */
package com.melveto.forum.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.AppContext;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Setting.adapter.SettingEMChatAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.easemob.EaseHXSDKModel;
import com.melveto.forum.entity.my.SettingEMChatEntity;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.wedgit.ToggleButton;
import com.squareup.okhttp.Request;

public class SettingEMChatActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.setting_easemob_msg_speaker_togglebutton)
    ToggleButton setting_easemob_msg_speaker_togglebutton;
    @BindView(R.id.recyclerView_emchat)
    RecyclerView recyclerView;

    /**
     * Request helper reused by every loadSettings call; it is created in initViews, which runs
     * before loadData.
     */
    private ForumApi3<SettingEMChatEntity> dataLoader;
    /**
     * Screen name sent as the request parameter to loadSettings; it is set in initToolbar, before
     * loadData runs.
     */
    private String localClassName;
    /**
     * Stays true until a response with ret 0 arrives; while it is true, stateLayout shows loading
     * and failure states and offers a retry.
     */
    private boolean firstLoad = true;
    private boolean loading = true;
    private SettingEMChatAdapter adapter;
    private EaseHXSDKModel easeModel;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_emchat);
        ButterKnife.bind(this);
        // Registration lets onEvent(ScrollState) receive posts from the bus; it is paired with the
        // unregister in onDestroy.
        MyApplication.getBus().register(this);
        setSlidrCanBack();
        initToolbar();
        initViews();
        loadData();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0,0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Cached here because loadData, called later in init, sends it with every request.
        localClassName = getLocalClassName();
        easeModel = AppContext.getInstance().getModel();
        initListeners();

    }

    private void initListeners() {
        rl_finish.setOnClickListener(this);
        // Each flip sets the button state and stores the flag in the global model, so initViews
        // reads it back the next time this screen opens.
        setting_easemob_msg_speaker_togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                if(on){
                    setting_easemob_msg_speaker_togglebutton.toggleOn();
                    AppContext.getInstance().getModel().setMsgSpeakerEnabled(true);
                }else{
                    setting_easemob_msg_speaker_togglebutton.toggleOff();
                    AppContext.getInstance().getModel().setMsgSpeakerEnabled(false);
                }
            }
        });
    }

    private void initViews() {
        // Restores the toggle from the stored flag; easeModel was assigned in initToolbar, which
        // init calls before this method.
        if(easeModel.isMsgSpeakerEnabled()){
            setting_easemob_msg_speaker_togglebutton.toggleOn();
        }else{
            setting_easemob_msg_speaker_togglebutton.toggleOff();
        }
        dataLoader = new ForumApi3<>();
        // An empty adapter is attached now so the list has one before any data arrives;
        // handleResult swaps in a new one when entries come back.
        adapter = new SettingEMChatAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Every call that returns entries puts them in a fresh adapter, so repeated loads from
     * ScrollState or retry show the entries once.
     */
    private void loadData() {
        dataLoader.loadSettings(localClassName, new ResultCallback2<SettingEMChatEntity>() {
            @Override
            public void onSuccess(SettingEMChatEntity o) {
                handleSuccess(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loading = false;
                // Only fetches made before the first success cover the screen with the loading
                // view; refreshes started by ScrollState run without it.
                if (firstLoad ) {
                    stateLayout.showLoading();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = true;
            }

            @Override
            public void onError(Request request, Exception e, int errorType) {
                // Once the first success has cleared firstLoad, network errors are ignored and the
                // current list stays. Before that, tapping the failed view calls loadData again
                // with firstLoad still true.
                if (firstLoad) {
                    stateLayout.showFailed(errorType);
                    stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }

            // onSuccess delegates here, so the base onSuccess runs before the activity's
            // handleResult.
            public void handleSuccess(SettingEMChatEntity settingEMChatEntity) {
                super.onSuccess(settingEMChatEntity);
                SettingEMChatActivity.this.handleResult(settingEMChatEntity);
            }

        });
    }

    private void handleResult(SettingEMChatEntity resultEntity) {
        // A non-zero ret is a failure reported by the server; that code goes to showFailed in the
        // same slot that onError fills with the network error type.
        if (resultEntity.getRet() != 0) {
            if (firstLoad) {
                stateLayout.showFailed(resultEntity.getRet());
                stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

        } else {
            // The first response with ret 0 dismisses the loading view and clears firstLoad, so
            // later failures no longer change the screen.
            if (firstLoad) {
                stateLayout.dismissLoadingView();
                firstLoad = false;
            }
            // A null or empty list leaves the adapter untouched, so a refresh that returns nothing
            // keeps the earlier entries on screen.
            if (resultEntity.getData() != null && resultEntity.getData().size() != 0) {
                adapter = new SettingEMChatAdapter(this);
                recyclerView.setAdapter(adapter);
                adapter.addEntries(resultEntity.getData());
            }
        }
    }

    @Override
    protected void setAppTheme() {

    }

    /**
     * Every ScrollState posted on the bus triggers a full reload; with firstLoad already false,
     * the reload shows no loading or failure view.
     */
    public void onEvent(ScrollState state) {
        loadData();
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
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
