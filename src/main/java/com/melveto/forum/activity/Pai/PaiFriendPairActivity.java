/*
 * Shows a pairing between the signed-in user and another user, and lets the user open a chat or
 * dismiss the screen. initData finds the views and reads the other user's id, nickname, avatar and
 * profile strings from the launching intent. It then shows both avatars and the name. Those fields
 * are kept so onClick can pass them on to ChatActivity when the pair button is pressed. The close
 * icon, the reject button and Back all just finish the screen.
 */
package com.melveto.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.UserManager;

public class PaiFriendPairActivity extends BaseActivity implements View.OnClickListener{

    private ImageView finishIcon;
    private Button rejectButton;
    private Button pairButton;
    private Toolbar toolbar;
    private SimpleDraweeView leftImage;
    private SimpleDraweeView rightImage;
    private TextView nameText;
    /**
     * The other user's id from the intent, 0 when the extra is absent. It is sent on to the chat
     * as a string.
     */
    private int uid;
    private int isJoin;
    private String nickname;
    private String avatarUrl;
    /**
     * These profile strings are only passed through to the chat screen and are never shown here.
     */
    private String age;
    private String distance;
    private String height;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_friend_pair);

        finishIcon = (ImageView) findViewById(R.id.iv_finish);
        toolbar = (Toolbar) findViewById(R.id.pai_friend_tool_bar);
        pairButton = (Button) findViewById(R.id.btn_pair);
        rejectButton = (Button) findViewById(R.id.btn_reject);
        leftImage = (SimpleDraweeView) findViewById(R.id.smv_left);
        rightImage = (SimpleDraweeView) findViewById(R.id.smv_right);
        nameText = (TextView) findViewById(R.id.tv_name);

        // Removes the toolbar's default start and end insets so its content can reach the edges.
        toolbar.setContentInsetsAbsolute(0,0);
        pairButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        finishIcon.setOnClickListener(this);

        // Each string extra falls back to an empty string when the intent lacks it, so the name
        // view and the chat extras get "" rather than null.
        if (getIntent() != null) {
            uid = getIntent().getIntExtra("uid", 0);
            isJoin = getIntent().getIntExtra("is_join",0);
            if (getIntent().getStringExtra("user_name")!= null) {
                nickname = getIntent().getStringExtra("user_name");
            }else{
                nickname = "";
            }

            if (getIntent().getStringExtra("user_avater") != null) {
                avatarUrl = getIntent().getStringExtra("user_avater");
            }else{
                avatarUrl = "";
            }
            if (getIntent().getStringExtra("age")!= null) {
                age = getIntent().getStringExtra("age");
            }else{
                age = "";
            }
            if (getIntent().getStringExtra("distance")!= null) {
                distance = getIntent().getStringExtra("distance");
            }else{
                distance = "";
            }

            if (getIntent().getStringExtra("height")!= null) {
                height = getIntent().getStringExtra("height");
            }else{
                height = "";
            }
        }
        // The left avatar is the signed-in user's face from UserManager and the right one is the
        // other user's. Both URLs go through escapeHashInUrl before loading.
        ImageUtil.displayImage(mContext,leftImage, ImageUtil.escapeHashInUrl(UserManager.getInstance().getFaceUrl()));
        ImageUtil.displayImage(mContext,rightImage,ImageUtil.escapeHashInUrl(avatarUrl));
        nameText.setText(nickname);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_finish:
                finish();
                break;
            // Rejecting only closes this screen; nothing is sent from here.
            case R.id.btn_reject:
                finish();
                break;
            case R.id.btn_pair:
                // Opening a chat needs a login, so a signed-out user is sent to LoginActivity
                // instead. In both cases this screen stays open underneath.
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    // The uid is converted to a String for ChatActivity, while is_join is
                    // forwarded as the int read from the intent.
                    intent.putExtra("uid", String.valueOf(uid));
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("headimagename", avatarUrl);
                    intent.putExtra("isFromPaiFriend",true);
                    intent.putExtra("is_join", isJoin);
                    intent.putExtra("age",age);
                    intent.putExtra("distance",distance);
                    intent.putExtra("height",height);
                    startActivity(intent);
                }else{
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
