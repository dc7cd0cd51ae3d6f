/*
 * Receives a notification click through onMessage, turns its JSON body into a UMessage on the
 * handler's looper, then either passes it to the application or opens MainTabActivity, and
 * finishes.
 */
package com.melveto.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushActivity extends UmengNotifyClickActivity {

    private static String className = "com.melveto.forum.activity.MiPushActivity";
    /**
     * Created as a field, the handler uses the looper of the thread that builds the activity, so
     * handleMessage runs there whatever thread onMessage came from.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            String str = (String) message.obj;
            UMessage uMessage;
            // A message with extra data goes to MyApplication; one without, or a body that fails
            // to parse, falls back to the main tab screen, and the finally block closes this
            // screen in every case.
            try {
                uMessage = new UMessage(new JSONObject(str));
                if (uMessage.extra != null)
                    MyApplication.dealWithUmengMessage(MiPushActivity.this, uMessage, true);
                else
                    startActivity(new Intent(MiPushActivity.this, MainTabActivity.class));
            } catch (JSONException e1) {
                e1.printStackTrace();
                startActivity(new Intent(MiPushActivity.this, MainTabActivity.class));
            } finally {
                finish();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Message message = Message.obtain();
        message.obj = body;
        handler.sendMessage(message);
    }
}
