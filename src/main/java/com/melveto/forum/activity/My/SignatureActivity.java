/*
 * Edits the signed-in user's profile signature. The starting text comes from the "signature"
 * intent extra. A text watcher restyles the save button whenever the text differs from that
 * starting value. Saving sends the text through replyRequest.updateProfileField, and the save
 * button stays unclickable while that request is pending. A zero ret stores the new signature on
 * the cached user data, posts a ReservedModelFive event on the application bus, and closes the
 * screen. A non-zero ret or a network error makes the button clickable again.
 */
package com.melveto.forum.activity.My;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.event.ReservedModelFive;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;

public class SignatureActivity extends BaseActivity {

    public static final String SIGNATURE_TAG = "signature";

    @BindView(R.id.edit_signature)
    EditText edit_signature;

    @BindView(R.id.btn_save)
    Button btn_save;


    /**
     * Baseline the watcher compares against; kept non-null so the equals call in afterTextChanged
     * cannot throw.
     */
    private String originalSignature = "";

    private ForumApi3<SimpleReplyEntity> replyRequest;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_signature);
        ButterKnife.bind(this);
        // getStringExtra yields null when the extra is absent, and the next check turns that into
        // "".
        originalSignature = getIntent().getStringExtra(SIGNATURE_TAG);
        if (StringUtils.isEmpty(originalSignature)) {
            originalSignature = "";
        }
        // Runs before the watcher is attached, so filling in the starting text does not trigger a
        // restyle.
        edit_signature.setText(originalSignature);
        replyRequest = new ForumApi3<>();
        // A non-empty starting signature gets the active style up front; an empty one keeps the
        // layout's default look until the user types.
        if (!StringUtils.isEmpty(originalSignature)) {
            btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
            btn_save.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        addTextWatcher();
    }


    @Override
    protected void onLoadData() {

    }

    private void addTextWatcher() {
        edit_signature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String currentSignature = editable.toString();
                // Exact, case-sensitive comparison including whitespace: with original "hi",
                // typing "hi " counts as changed. Only the colours change here; clickability is
                // not touched.
                if (originalSignature.equals(currentSignature)) {
                    btn_save.setBackgroundResource(R.drawable.bg_pai_detail_coner);
                    btn_save.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                } else {
                    btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
                    btn_save.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        });

    }

    @OnClick({R.id.btn_save, R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_save:
                // Blocks repeat taps while the request is pending; it is re-enabled only on a
                // non-zero ret or an error, because a zero ret finishes the activity.
                btn_save.setClickable(false);
                submitSignature();
                break;
            default:
                break;
        }
    }

    private void submitSignature() {
        // Captured as final so the callback stores exactly the text that was sent.
        final String signature = "" + edit_signature.getText().toString();
        // The field selector 3 is passed through as given.
        replyRequest.updateProfileField(3, signature, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(SimpleReplyEntity simpleReply) {
                super.onSuccess(simpleReply);
                if (simpleReply.getRet() == 0) {
                    // Any exception in the local update is caught and ignored, and the remaining
                    // statements in this block, including finish, are skipped.
                    try {
                        UserDataEntity userDataEntity = UserManager.getInstance().getUserData();
                        userDataEntity.setSign(signature);
                        userDataEntity.save();
                        // Posted only after the cached user record is updated and saved, so
                        // subscribers see the new signature.
                        MyApplication.getBus().post(new ReservedModelFive());
                        SignatureActivity.this.finish();
                    } catch (Exception e) {
                    }
                } else {
                    btn_save.setClickable(true);
                }
            }

            @Override
            public void onError(Request request, Exception e, int i) {
                btn_save.setClickable(true);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Leaves without saving; unsaved edits are dropped.
        finish();
    }
}
