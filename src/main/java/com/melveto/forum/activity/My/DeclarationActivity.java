/*
 * Edits the declaration text with a live character counter and, on save, posts the trimmed text on
 * the application bus and closes.
 */
package com.melveto.forum.activity.My;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.event.list.MediaProfile;

/**
 * 交友宣言: edits the declaration of the extra "DECLARATION" and hands it back to the edit screen
 * as MediaProfile type 10 (saved there with the rest of the profile). An empty or over-long text
 * is refused.
 */
public class DeclarationActivity extends BaseActivity {

    private static final int MAX_LENGTH = 500;

    private EditText etDeclaration;
    private TextView tvNum;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_declaration);
        setSlidrCanBack();
        etDeclaration = (EditText) findViewById(R.id.et_declaration);
        tvNum = (TextView) findViewById(R.id.tv_num);
        String declaration = getIntent().getStringExtra("DECLARATION");
        // Added before the setText below so the counter also shows the length of the starting
        // text.
        etDeclaration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text, spaces included, and the field is not capped here, so the
                // counter can go past 500; save() enforces the limit.
                tvNum.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        // A missing extra starts the field empty.
        etDeclaration.setText(declaration == null ? "" : declaration);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Trimmed first, so input of only spaces is refused as empty and the limit applies to the
        // trimmed length.
        String text = etDeclaration.getText().toString().trim();
        if (text.length() == 0) {
            Toast.makeText(this, "交友宣言不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (text.length() > MAX_LENGTH) {
            Toast.makeText(this, "交友宣言不能超过" + MAX_LENGTH + "字", Toast.LENGTH_SHORT).show();
            return;
        }
        // Nothing is stored here; the post only hands the text to subscribers on the bus.
        MediaProfile profile = new MediaProfile();
        profile.setIndex(10);
        profile.setLabel(text);
        MyApplication.getBus().post(profile);
        finish();
    }
}
