/*
 * Tests the dating-profile voice intro end to end under Robolectric. A fresh user gets a profile
 * that can be saved, set through the server call meet/edit. The edit screen then opens the
 * recorder, and holdFiveSeconds simulates a press-and-hold take by writing the take's file itself.
 * The upload intent the recorder starts is run by hand through UpLoadService, and the stored bytes
 * and the screen's pending audio are checked. The profile is then saved, and a second visit covers
 * the overwrite and delete confirmations.
 */
package com.melveto.forum.my;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.util.VoiceRecorder;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.My.EditPersonInfoActivity;
import com.melveto.forum.activity.My.PersonDetailActivity;
import com.melveto.forum.activity.My.RecordAudioActivity;
import com.melveto.forum.entity.my.AudioInfoEntity;
import com.melveto.forum.entity.my.EditInfoEntity;
import com.melveto.forum.service.UpLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The voice intro of my dating profile: held to record, uploaded and saved; overwritten or deleted once confirmed. */
@RunWith(RobolectricTestRunner.class)
public class VoiceIntroTest {

    @Test
    public void aVoiceSavedThroughTheAppIsOverwrittenAndDeletedOnlyWhenConfirmed() throws Exception {
        final JSONObject me = MyTestSupport.loginNewUser("voice");
        JSONObject photo = new JSONObject();
        photo.put("url", "pic.jpg");
        JSONObject profile = new JSONObject(); // a save needs a dating photo, a birthday and a height
        profile.put("photos", new JSONArray());
        profile.getJSONArray("photos").add(photo);
        profile.put("birthday", 794000000);
        profile.put("height", 160);
        // The profile is set on the server before the edit screen opens, so the screen loads one
        // that passes its save check.
        MyTestSupport.call(me, "meet/edit", profile);
        final EditPersonInfoActivity edit = openDatingProfile();
        RecordAudioActivity record = openRecorder(edit);
        final byte[] sound = holdFiveSeconds(record);
        assertEquals("6''", ((TextView) record.findViewById(R.id.tv_yuyin_time)).getText().toString());
        Intent upload = Shadows.shadowOf(record).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
        UpLoadService service = Robolectric.buildService(UpLoadService.class, upload).create().get();
        // Robolectric builds the service but does not deliver the intent, so onHandleIntent is
        // called by reflection with the recorder's intent.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, upload));
        // Stored voice file names for this user contain the uid between underscores (uid 42 gives
        // _42_), which stored matches together with the .amr ending.
        final String prefix = "_" + me.getIntValue("uid") + "_";
        // The dating profile takes the voice once its upload has answered.
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The edit screen keeps unsaved changes in its private editedInfo field; an .amr
                // URL there shows that the upload's answer reached the screen.
                AudioInfoEntity voice = ((EditInfoEntity) ReflectionHelpers.getField(edit, "editedInfo")).getAudio();
                return voice != null && voice.getUrl() != null && voice.getUrl().endsWith(".amr");
            }
        }));
        // The store must hold exactly the bytes written during the hold.
        assertArrayEquals(sound, stored(prefix));
        // The recorder is closed first, and the save counts as accepted once the edit screen
        // finishes itself.
        MyTestSupport.tap(record, R.id.rl_finish);
        MyTestSupport.tap(edit, R.id.ll_save);
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        }));

        record = openRecorder(openDatingProfile());
        TextView length = UserInput.reachable((TextView) record.findViewById(R.id.tv_yuyin_time));
        assertEquals("6''", length.getText().toString());
        holdFiveSeconds(record);
        // With a voice already saved, a new take starts no upload until the overwrite dialog is
        // confirmed.
        assertNull(Shadows.shadowOf(record).getNextStartedService());
        MyTestSupport.tapText(MyTestSupport.shownDialog("确定覆盖之前的录音吗？"), "确定");
        assertEquals(UpLoadService.class.getName(), Shadows.shadowOf(record).getNextStartedService().getComponent().getClassName());

        // The take's path is read before deleting so its file can be checked afterwards.
        File take = new File(((VoiceRecorder) ReflectionHelpers.getField(record, "recorder")).getVoiceFilePath());
        MyTestSupport.tap(record, R.id.ll_delete);
        MyTestSupport.tapText(MyTestSupport.shownDialog("确定删除这段录音吗？"), "确定");
        UserInput.reachable(record.findViewById(R.id.tv_description));
        assertFalse(length.isShown());
        assertFalse(take.exists());
    }

    /** My dating profile's edit screen, opened from my details once it has loaded. */
    private static EditPersonInfoActivity openDatingProfile() throws Exception {
        MainTabActivity main = MyTestSupport.main();
        // Each call goes through the main screen and person details again, so the second visit
        // reads the profile as saved by the first.
        return EditProfileTest.openDatingProfile(MyTestSupport.clickOpens(main, R.id.ll_left_userinfo, PersonDetailActivity.class));
    }

    private static RecordAudioActivity openRecorder(EditPersonInfoActivity edit) throws Exception {
        RecordAudioActivity record = MyTestSupport.clickOpens(edit, R.id.tv_audio, RecordAudioActivity.class);
        // Recording permission is granted after the screen opens but before holdFiveSeconds
        // presses the button.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return record;
    }

    /** Holds the record button five seconds; the take's sound. */
    private static byte[] holdFiveSeconds(RecordAudioActivity record) throws Exception {
        View button = UserInput.reachable(record.findViewById(R.id.btn_record));
        MyTestSupport.touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        // Host limit: the host's MediaRecorder writes no sound and its MediaPlayer plays only what
        // it is told of, so the take's file is written and made known here.
        VoiceRecorder recorder = ReflectionHelpers.getField(record, "recorder");
        // The nanoTime suffix makes each take's bytes distinct, so the store check cannot match an
        // earlier take.
        byte[] sound = ("#!AMR\n" + System.nanoTime()).getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(recorder.getVoiceFilePath());
        out.write(sound);
        out.close();
        // Registers a 5000 ms duration for the file so the shadow media player can open it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder.getVoiceFilePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The screen's counter runs on the looper's clock, the take's length on the wall clock.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The real sleep advances the wall clock the take is measured by; idling the looper alone
        // does not.
        Thread.sleep(4100);
        MyTestSupport.touch(button, MotionEvent.ACTION_UP, 10, 10);
        return sound;
    }

    private static byte[] stored(String prefix) {
        // The lock keeps the file map from changing during the loop if another thread writes to
        // it.
        synchronized (MyTestSupport.store()) {
            for (java.util.Map.Entry<String, byte[]> file : MyTestSupport.store().files.entrySet()) {
                if (file.getKey().contains(prefix) && file.getKey().endsWith(".amr")) {
                    return file.getValue();
                }
            }
        }
        // Null when no matching .amr file exists, which makes the array comparison fail.
        return null;
    }
}
