/*
 * Lets the user edit an alias for another user and submit it. initLayout reads the current name,
 * user id and first-entry flag from the launching intent, fills the edit box and adds a text
 * watcher. The watcher keeps the finish button's enabled state and colour in step with the text
 * through updateFinishButton. Tapping finish sends the trimmed text with setShowName. On a zero
 * ret the new name is broadcast on the application bus and the screen closes; otherwise the
 * server's message is shown, and cancel just closes.
 */
package com.melveto.forum.activity.My;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.progress.TextPayload;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.StringUtils;
import com.squareup.okhttp.Request;

/**
 * 设置别名
 */

public class SetBakNameActivity extends BaseActivity {

    @BindView(R.id.et_bak_name)
    EditText et_bak_name; //别名
    @BindView(R.id.tv_finish)
    TextView tv_finish; //完成

    @BindView(R.id.rl_cancel)
    TextView rl_cancel; //取消
    /**
     * Name passed in by the caller; on a later edit the finish button stays disabled while the
     * text equals it.
     */
    private String savedName;
    private int userId;
    /**
     * When true the button tracks emptiness instead of change, so any non-empty text may be
     * submitted.
     */
    private boolean firstEnter;

    @BindView(R.id.bak_name_toolbar)
    Toolbar bak_name_toolbar;

    private ForumApi3<SimpleReplyEntity> bakNameRequest;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_bak_name);
        setSlidrCanBack();
        ButterKnife.bind(this);
        setSupportActionBar(bak_name_toolbar);
        bak_name_toolbar.setContentInsetsAbsolute(0,0);
        bakNameRequest=new ForumApi3<>();
        // Any exception while reading extras falls back to an empty name, id 0 and
        // not-first-entry; a null intent leaves the fields at their Java defaults instead.
        try {
            if (getIntent() != null){
                savedName = getIntent().getStringExtra("user_name");
                userId = getIntent().getIntExtra("user_id", 0);
                firstEnter = getIntent().getBooleanExtra("first_enter", false);
            }
        } catch (Exception e) {
            savedName = "";
            userId = 0;
            firstEnter = false;
        }

        et_bak_name.requestFocus();
        et_bak_name.setText(savedName);
        // Puts the cursor after the prefilled text, e.g. at position 5 for a five-character name.
        et_bak_name.setSelection(et_bak_name.getText().length());

        // Initial state: enabled on first entry even before typing, disabled otherwise until the
        // text differs from savedName.
        updateFinishButton(firstEnter);

        et_bak_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String name = editable.toString();

                if(firstEnter) {
                    // First entry: only an empty box disables finishing.
                    if (StringUtils.isEmpty(name))
                        updateFinishButton(false);
                    else updateFinishButton(true);
                } else {
                    // 名字有修改才可以完成
                    if (name.equals(savedName))
                        updateFinishButton(false);
                    else updateFinishButton(true);
                }
            }
        });
    }

    @OnClick({R.id.rl_cancel, R.id.tv_finish})
    public void onClick(View build){
        switch (build.getId()){
            case R.id.rl_cancel:
                finish();
                break;
            case R.id.tv_finish:
                submitBakName();
                break;
        }
    }


    private void submitBakName() {
        // The trimmed text is both sent and posted, so leading or trailing spaces reach neither
        // the server nor bus subscribers.
        final String bakName = et_bak_name.getText().toString().trim();
        bakNameRequest.setShowName(userId, bakName, new ResultCallback2<SimpleReplyEntity>(){

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
            }

            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                // ret 0 means accepted; the payload lets bus subscribers pick up the new name
                // before this screen closes. Any other ret shows the server's text for
                // Toast.LENGTH_LONG, the value 1.
                if (response.getRet() == 0) {

                    MyApplication.getBus().post(new TextPayload(bakName));
                    finish();
                } else{
                    Toast.makeText(SetBakNameActivity.this, response.getText(), 1).show();
                }
            }
        });

    }

    @Override
    protected void initStatusBar() {
        // On API 21 and 22 the status bar is left untouched; on every other level it is set up
        // with dark icons.
        if ((Build.VERSION.SDK_INT >= 21) && (Build.VERSION.SDK_INT < 23)) {
        } else {
            setBarStatus(false);
            StatusBarUtil.setStatusBarDarkIconsDefault(this);
        }
    }

    private void updateFinishButton(boolean isFinish){
        if (isFinish) {
            tv_finish.setEnabled(true);
            tv_finish.setTextColor(getResources().getColor(R.color.color_vice));
        }else{
            tv_finish.setEnabled(false);
            int tvColor=getResources().getColor(R.color.color_vice);
            // The disabled look keeps color_vice's RGB but sets alpha 153 of 255, about 60%
            // opacity.
            tv_finish.setTextColor(Color.argb(153, Color.red(tvColor), Color.green(tvColor), Color.blue(tvColor)));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
