package com.melveto.forum.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import com.melveto.forum.base.BaseActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.util.AppPrefs;

/**
 * The launcher. When a start ad is stored (MainTabActivity keeps the server's current one in
 * AppPrefs) and now is within its time window, it shows the ad for its show time (seconds), with a
 * skip button; then it opens MainTabActivity. Started again with "again_open_ad" (the app came
 * back from the background, see MyApplication), it only shows the ad and closes.
 */
public class StartActivity extends BaseActivity {

    /**
     * tick runs on this handler, so removing it from here stops the countdown.
     */
    private final Handler handler = new Handler();
    private boolean againOpenAd;
    /**
     * next can be reached from onCreate, the tick and the skip button. This flag makes every call
     * after the first do nothing.
     */
    private boolean finished;
    private int secondsLeft;
    private TextView skipView;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                next();
            } else {
                skipView.setText("跳过 " + secondsLeft);
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        againOpenAd = getIntent().getBooleanExtra("again_open_ad", false);
        AppPrefs prefs = AppPrefs.getInstance();
        String imageUrl = prefs.getAdImageUrl();
        // Seconds, to compare with the stored start and end times. 0 for either means no bound on
        // that side.
        long now = System.currentTimeMillis() / 1000;
        boolean inWindow = (prefs.getStartTime() == 0 || now >= prefs.getStartTime())
                && (prefs.getEndTime() == 0 || now <= prefs.getEndTime());
        if (TextUtils.isEmpty(imageUrl) || !inWindow) {
            next();
            return;
        }
        SimpleDraweeView adView = (SimpleDraweeView) findViewById(R.id.sdv_start_ad);
        adView.setVisibility(View.VISIBLE);
        adView.setImageURI(Uri.parse(imageUrl));
        findViewById(R.id.tv_ad_label).setVisibility(prefs.getIsShowAd() == 1 ? View.VISIBLE : View.GONE);
        skipView = (TextView) findViewById(R.id.tv_skip);
        skipView.setVisibility(View.VISIBLE);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        // At least one second. For a show time of 3 the label reads "跳过 3", then 2, then 1, and
        // next runs after the third tick. A show time of zero or less still shows the ad for one
        // second.
        secondsLeft = Math.max(1, prefs.getAdShowTime());
        skipView.setText("跳过 " + secondsLeft);
        handler.postDelayed(tick, 1000);
    }

    /** Ends the ad: opens the main tabs, unless this was only the ad shown again. */
    private void next() {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(tick);
        if (!againOpenAd) {
            startActivity(new Intent(this, MainTabActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending tick if the activity goes away before next runs.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
