/*
 * Shows a screen where the user taps an address field to pick a place in PickAddressActivity and
 * then sees the chosen name, with a next button alongside. The group id comes from the groupId
 * intent extra and is null when absent. The picked place returns through onActivityResult under
 * request 100, and only its name is put on screen.
 */
package com.melveto.forum.activity.Chat;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.util.PermissionUtils;

public class NewGroupAddressActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView addressText;
    private Button nextButton;

    private String groupId;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_group_address);
        setSlidrCanBack();
        initViews();
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is missing, so groupId may be null here.
            groupId = getIntent().getStringExtra("groupId");
        }
        setupViews();
        prepareData();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        addressText = (TextView) findViewById(R.id.tv_address);
        nextButton = (Button) findViewById(R.id.btn_next);
    }

    private void setupViews() {
        setToolbarTitle(toolbar, "");
        addressText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                break;

            case R.id.tv_address:
                // Below Android M the picker opens at once; on M and later only with the location
                // permission (without it the permission is asked for, and the next tap opens it).
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.checkGpsPermission(this)) {
                    openPickAddress();
                }
                break;
        }
    }

    private void openPickAddress() {
        Intent pickIntent = new Intent(this, PickAddressActivity.class);
        startActivityForResult(pickIntent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three conditions must hold: request 100, RESULT_OK and non-null data. Any other
        // result leaves the address field unchanged.
        if ((requestCode == 100) && (resultCode == RESULT_OK) && (data != null)) {
            String name = data.getStringExtra("name");
            data.getStringExtra("latitude");
            data.getStringExtra("longitude");
            // A missing or empty name keeps the previous text, so a pick without a name does not
            // blank the field.
            if (!TextUtils.isEmpty(name)) {
                addressText.setText(name);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling the superclass handler.
        finish();
    }

    private void prepareData() {

    }

    @Override
    protected void initData() {

    }
}
