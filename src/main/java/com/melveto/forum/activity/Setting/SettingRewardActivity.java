/*
 * Lets the user edit the reward text kept on MyApplication's gold level entity and send it to the
 * server. initViews loads the current text into the EditText and adds a watcher that restyles the
 * save button depending on whether the field is empty. The save button calls submitReward, which
 * replaces blank input with a default string resource, sends the text through
 * ForumApi3.submitFeedback and shows a spinner while the request runs. Only a response with ret 0
 * copies the text back to the gold level entity and closes the screen; other responses leave the
 * user on the form.
 */
package com.melveto.forum.activity.Setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.StringUtils;
import com.squareup.okhttp.Request;

public class SettingRewardActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish) RelativeLayout rl_finish ;
    @BindView(R.id.tv_toolbar_title) TextView tv_toolbar_title ;
    @BindView(R.id.btn_save) Button btn_save ;
    @BindView(R.id.reward_content) EditText reward_content ;


    /**
     * Holds the text loaded from the entity and, after a save, the text actually sent, which
     * handleSuccess stores back on the entity.
     */
    private String rewardText ;

    private ForumApi3<BaseResultEntity> dataLoader ;
    private ProgressDialog progressDialog ;


    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_reward);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initViews();
        initListeners();
    }

    private void initViews() {
        // Any exception during the lookup, such as a null gold level entity, falls back to an
        // empty string.
        try {
            rewardText = MyApplication.getInstance().getGoldLevelEntity().getReward_txt();
        } catch (Exception e) {
            rewardText="";
        }
        // Whitespace-only text is reduced to empty so the field starts blank.
        if(StringUtils.isEmpty(rewardText.trim())){
            rewardText="";
        }
        // The watcher is added before the setText call below, so it also runs for the loaded text
        // and the button style matches the starting content.
        reward_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text gets the grey style, but the click listener is still attached, and
                // submitReward then sends the default text.
                if (StringUtils.isEmpty(s.toString())) {
                    btn_save.setBackgroundResource(R.drawable.bg_pai_detail_coner);
                    btn_save.setTextColor(ContextCompat.getColor(context,R.color.color_999999));
                }else{
                    btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
                    btn_save.setTextColor(ContextCompat.getColor(context,R.color.white));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
            }
        });
        reward_content.setText(rewardText);
        dataLoader = new ForumApi3<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在修改...");
        tv_toolbar_title.setText("打赏设置");
        btn_save.setText("保存");
    }

    private void initListeners() {
        rl_finish.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.btn_save:
                submitReward();
                break;
            case R.id.rl_finish:
                finish();
                break;
            default:
                break;
        }
    }

    private void submitReward() {
        rewardText = reward_content.getText().toString();
        // The trim check also catches input such as three spaces; blank input is sent as the
        // default reward title string instead of as empty text.
        if(StringUtils.isEmpty(rewardText)||StringUtils.isEmpty(rewardText.trim())){
            rewardText = getString(R.string.default_reward_setting_title);
        }
        dataLoader.submitFeedback(rewardText, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity o) {
                handleSuccess(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // A dialog still showing from an earlier save is dismissed first and then shown
                // again for this request.
                if(null!=progressDialog){
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    progressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The spinner is also hidden here when the request ends, in addition to the
                // dismiss in handleSuccess.
                if(null!=progressDialog&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

            public void handleSuccess(BaseResultEntity entity){
                super.onSuccess(entity);
                // ret 0 is the only success case: the local entity receives the submitted text, so
                // reopening the screen shows it without a reload, and the activity closes. Any
                // other code keeps the form open and shows no message.
                if(entity.getRet()==0){
                    if(null!=progressDialog){
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        if(null!=MyApplication.getInstance().getGoldLevelEntity()){
                            MyApplication.getInstance().getGoldLevelEntity().setReward_txt(rewardText);
                        }
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void setAppTheme() {

    }


    @Override
    public void onBackPressed() {
        finish();
    }
}
