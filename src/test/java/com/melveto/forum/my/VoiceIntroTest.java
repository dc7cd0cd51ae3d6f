package com.melveto.forum.my;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.util.n;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.My.EditPersonInfoActivity;
import com.melveto.forum.activity.My.PersonDetailActivity;
import com.melveto.forum.activity.My.RecordAudioActivity;
import com.melveto.forum.service.UpLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The voice intro of my dating profile: held to record, then uploaded. */
@RunWith(RobolectricTestRunner.class)
public class VoiceIntroTest {

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aVoiceHeldFiveSecondsIsShownAndUploaded() throws Exception {
        final JSONObject me = MyTestSupport.loginNewUser("voice");
        MainTabActivity main = MyTestSupport.main();
        PersonDetailActivity detail = MyTestSupport.clickOpens(main, R.id.ll_left_userinfo, PersonDetailActivity.class);
        final EditPersonInfoActivity edit = MyTestSupport.clickOpens(detail, R.id.btn_next, EditPersonInfoActivity.class);
        // The recorder opens once the dating profile has loaded.
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(edit, "friendsData") != null;
            }
        }));
        RecordAudioActivity record = MyTestSupport.clickOpens(edit, R.id.tv_audio, RecordAudioActivity.class);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        View button = UserInput.reachable(record.findViewById(R.id.btn_record));
        touch(button, MotionEvent.ACTION_DOWN);
        // Host limit: the host's MediaRecorder writes no sound, so the take's file is written here.
        n recorder = ReflectionHelpers.getField(record, "recorder");
        final byte[] sound = ("#!AMR\n" + System.nanoTime()).getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(recorder.d());
        out.write(sound);
        out.close();
        // The screen's counter runs on the looper's clock, the take's length on the wall clock.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Thread.sleep(4100);
        touch(button, MotionEvent.ACTION_UP);

        assertEquals("6''", ((TextView) record.findViewById(R.id.tv_yuyin_time)).getText().toString());
        Intent upload = Shadows.shadowOf(record).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
        UpLoadService service = Robolectric.buildService(UpLoadService.class, upload).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, upload));
        final String prefix = "_" + me.getIntValue("uid") + "_";
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored(prefix) != null;
            }
        }));
        assertArrayEquals(sound, stored(prefix));
    }

    private static byte[] stored(String prefix) {
        synchronized (MyTestSupport.store()) {
            for (java.util.Map.Entry<String, byte[]> file : MyTestSupport.store().files.entrySet()) {
                if (file.getKey().contains(prefix) && file.getKey().endsWith(".amr")) {
                    return file.getValue();
                }
            }
        }
        return null;
    }
}
