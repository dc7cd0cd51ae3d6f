/*
 * Builds its layout in code, with no XML resource: a vertical LinearLayout holding a message and a
 * button. The button opens LoginActivity and closes this screen.
 */
package com.melveto.forum.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.base.BaseActivity;

/**
 * Shown after a new password was set by phone: tells so and leads to the password login.
 */
public class PswUpdateSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        message.setText("密码修改成功，请使用新密码登录");
        Button login = new Button(this);
        login.setText("去登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PswUpdateSuccessActivity.this, LoginActivity.class);
                intent.putExtra("check_login", false);
                startActivity(intent);
                // Finishing here removes this screen from the back stack, so Back from the login
                // screen does not return to it.
                finish();
            }
        });
        root.addView(message);
        root.addView(login);
        // The views are added to root before root becomes the content view, which puts the message
        // above the button.
        setContentView(root);
    }
}
