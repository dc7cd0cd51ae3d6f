/*
 * Lets the user record a voice clip of up to 60 seconds by holding a button, then replay, replace
 * or delete it. Touch events on the record button drive a VoiceRecorder and a one-second Runnable
 * on timerHandler. saveRecording or replaceRecording then stops the recorder, checks the file,
 * shows the clip bar sized by updateProgressWidth, stores the path and length in AppPrefs and
 * starts UpLoadService. audioPath, newRecordPath, recordSeconds and the shared dialog are read and
 * written across the touch listener, the timer handler and the dialog callbacks. Deleting a clip
 * posts a MediaProfile event on the application bus.
 */
package com.melveto.forum.activity.My;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.util.VoiceRecorder;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.event.list.MediaProfile;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.my.AudioInfoEntity;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.wedgit.ConfirmDialog4;

import java.io.File;
import java.io.IOException;

/**
 * Screen state is first built from the intent's AudioInfoEntity and from AppPrefs in
 * initAudioState. Every later change comes from the touch listener, the timer handler or the
 * dialog button listeners.
 */
public class RecordAudioActivity extends BaseActivity {
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;//头像
    @BindView(R.id.tv_tips)
    TextView tv_tips;//提示语
    @BindView(R.id.btn_record)
    Button btn_record;//语音录制
    @BindView(R.id.ll_delete)
    LinearLayout ll_delete;//删除
    @BindView(R.id.ll_yuyintiao)
    LinearLayout ll_yuyintiao;//已经录制音频的展示
    @BindView(R.id.rl_finish)
    LinearLayout rl_finish;//完成录音
    @BindView(R.id.btn_play_anim)
    Button btn_play_anim;//播放语音
    @BindView(R.id.tv_second)
    TextView tv_second;//录制的计时
    @BindView(R.id.tv_text_time)
    TextView tv_text_time;//录制时间文本
    @BindView(R.id.ll_time)
    LinearLayout ll_time; //录制的进度
    @BindView(R.id.tv_description)
    TextView tv_description;//录音描述
    @BindView(R.id.tv_yuyin_time)
    TextView tv_yuyin_time;//录音时间
    /**
     * Seconds counted for the current take. ACTION_DOWN sets it to 1 and timerTask adds 1 each
     * second, so after holding for 3.2 s it is 4. It is also the length shown and stored once the
     * take is saved.
     */
    private int recordSeconds = 0;
    /**
     * Each message refreshes the counter label. When recordSeconds passes 59, which is about 59 s
     * after the press, it stops the animation and the ticking and saves at once, so the take ends
     * without the finger being lifted. The recorder is also given this handler, so any message it
     * sends lands here too.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tv_second.setText(recordSeconds + "''");
            if (recordSeconds > 59) {
                recordAnim.stop();
                timerHandler.removeCallbacks(timerTask);
                saveRecording();
            }
            super.handleMessage(msg);
        }
    };
    private VoiceRecorder recorder;//录音
    /**
     * Rebuilt on every press. It reposts itself before sending its message, so only
     * removeCallbacks(timerTask) ends the loop.
     */
    private Runnable timerTask;
    /**
     * True only once the permission check on press has passed; ACTION_UP uses it to choose between
     * the too-short message and the permission message.
     */
    private boolean recordStarted;
    /**
     * Press time in milliseconds; a release less than 3000 ms after it is treated as too short.
     */
    private long recordStartTime;
    private AnimationDrawable recordAnim;//录制动画
    private AnimationDrawable playAnim;//播放动画
    private ConfirmDialog4 dialog;
    /**
     * The clip the bar represents and that delete acts on; null or empty means no clip is shown.
     */
    private String audioPath;//音频文件地址， url或本地地址
    private AudioInfoEntity audioInfo;
    /**
     * Last adopted recording path or the server URL; replaceRecording deletes the file it names
     * when a new take is confirmed.
     */
    private String newRecordPath;//新录制音频地址
    private MediaPlayer mediaPlayer;//播放器

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_record_audio);
        setSlidrCanBack();
        // Views must be bound before initAudioState and initRecordButton use them.
        ButterKnife.bind(this);
        initAudioState();
        initRecordButton();

    }

    /**
     * 展示录音状态
     */
    private void initAudioState() {
        UserDataEntity userData = UserManager.getInstance().getUserData();
        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
        dialog = new ConfirmDialog4(this);
        // Read from the extra "audio". Its text fills the tip, and its URL picks between the local
        // branch and the server branch below.
        audioInfo = (AudioInfoEntity) getIntent().getSerializableExtra("audio");

        if (audioInfo != null) {
            tv_tips.setText(audioInfo.getTxt());
        }

        if (userData != null) {
            // 头像
            ImageUtil.loadImage(img_head, Uri.parse(userData.getFaceurl()));
        }

        // An empty URL means there is no stored server clip, so the last local take saved in
        // AppPrefs is shown if its file still exists; its saved length sizes the bar and fills the
        // time label.
        if (StringUtils.isEmpty(audioInfo.getUrl())) {//本地文件
            newRecordPath = AppPrefs.getInstance().getAudioRecordPath();
            if (!StringUtils.isEmpty(newRecordPath)) {
                File newRecordFile = new File(newRecordPath);
                if (newRecordFile.exists()) {//展示新建音频
                    tv_description.setVisibility(View.GONE);
                    ll_yuyintiao.setVisibility(View.VISIBLE);
                    updateProgressWidth(AppPrefs.getInstance().getAudioRecordTime());
                    tv_yuyin_time.setText(AppPrefs.getInstance().getAudioRecordTime() + "''");
                    ll_delete.setVisibility(View.VISIBLE);
                    audioPath = newRecordPath;
                } else {
                    tv_description.setVisibility(View.VISIBLE);
                    ll_yuyintiao.setVisibility(View.GONE);
                    ll_delete.setVisibility(View.GONE);
                }
            } else {
                tv_description.setVisibility(View.VISIBLE);
                ll_yuyintiao.setVisibility(View.GONE);
                ll_delete.setVisibility(View.GONE);
            }

        } else {//保存到服务器的
            // The server clip is written into AppPrefs because playRecordedAudio reads its path
            // from there, not from audioPath.
            newRecordPath = audioInfo.getUrl();
            AppPrefs.getInstance().setAudioRecordPath(audioInfo.getUrl());
            AppPrefs.getInstance().setAudioRecordTime(audioInfo.getAttach_time());
            tv_description.setVisibility(View.GONE);
            ll_yuyintiao.setVisibility(View.VISIBLE);
            audioPath = newRecordPath;
            updateProgressWidth(audioInfo.getAttach_time());
            ll_delete.setVisibility(View.VISIBLE);
            tv_yuyin_time.setText(audioInfo.getAttach_time() + "''");
        }

    }


    /**
     * 录制设置
     */
    private void initRecordButton() {
        // Recording runs only while the button is held: DOWN starts it, UP stops it and decides
        // what to keep, and CANCEL throws the take away. Returning false lets the button's own
        // touch handling run as well.
        btn_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Cancel discards the file and resets the animation, the counter view and the
                    // ticker without saving anything.
                    case MotionEvent.ACTION_CANCEL:
                        if (recordAnim != null && recordAnim.isRunning()) {
                            recordAnim.stop();
                        }
                        if (recorder != null) {
                            recorder.discardRecording();
                        }
                        ll_time.setVisibility(View.GONE);
                        tv_text_time.setVisibility(View.VISIBLE);
                        tv_text_time.setText("0s/60s");

                        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                        timerHandler.removeCallbacks(timerTask);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // 开始录制音频
                        recordStartTime = System.currentTimeMillis();
                        // A new recorder is made on every press, before the permission check, so
                        // the UP branch finds a recorder even when that check failed.
                        recorder = new VoiceRecorder(timerHandler);
                        //权限的设置
                        if (PermissionUtils.checkVoicePermission(RecordAudioActivity.this) == false) {
                            recordStarted = false;
                            return false;
                        }

                        // The cast relies on record_audio_anim, set here as the background, being
                        // an animation drawable.
                        btn_record.setBackgroundResource(R.drawable.record_audio_anim);
                        recordAnim = (AnimationDrawable) btn_record.getBackground();
                        recordStarted = true;
                        // Starts at 1, so the label shows 1'' the moment the button is pressed.
                        recordSeconds = 1;
                        recordAnim.start();

                        ll_time.setVisibility(View.VISIBLE);

                        tv_text_time.setVisibility(View.GONE);
                        tv_second.setText(recordSeconds + "''");
                        try {
                            // The take is named from the current time in milliseconds.
                            recorder.startRecording(null, String.valueOf(System.currentTimeMillis()), getApplicationContext());
                            timerTask = new Runnable() {
                                @Override
                                public void run() {
                                    recordSeconds += 1;

                                    timerHandler.postDelayed(this, 1000);
                                    timerHandler.sendEmptyMessage(1);
                                }
                            };
                            // First tick one second after the press.
                            timerHandler.postDelayed(timerTask, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            v.setPressed(false);
                            if (recorder != null) {
                                recorder.discardRecording();
                            }

                            Toast.makeText(RecordAudioActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                            if (recordAnim != null) {
                                recordAnim.stop();
                            }

                            ll_time.setVisibility(View.GONE);
                            tv_text_time.setVisibility(View.VISIBLE);
                            tv_text_time.setText("0s/60s");
                            btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                            timerHandler.removeCallbacks(timerTask);
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // 停止录制音频
                        if ((System.currentTimeMillis() - recordStartTime) <  3000) {
                            try {
                                int ret = recorder.stopRecoding();
                                boolean isRecordPlayable = isRecordPlayable();

                                //判断是否有权限（-1011 表示无录音权限）
                                if (ret == -1011 || !isRecordPlayable) {
                                    ll_time.setVisibility(View.GONE);
                                    tv_text_time.setVisibility(View.VISIBLE);
                                    tv_text_time.setText("0s/60s");
                                    Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();

                                    if (recordAnim != null) {
                                        recordAnim.stop();
                                    }
                                    btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                                    timerHandler.removeCallbacks(timerTask);
                                    return false;
                                } else {
                                    // Reached when the stop result and the file both pass; the
                                    // too-short message shows unless the press never passed the
                                    // permission check.
                                    if (recordStarted) {
                                        Toast.makeText(RecordAudioActivity.this, "录制时间太短", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                                    }

                                    // The bar is hidden only when no earlier clip path is kept, so
                                    // a previous take stays visible after a too-short attempt.
                                    if (StringUtils.isEmpty(newRecordPath)) {
                                        ll_yuyintiao.setVisibility(View.GONE);
                                        tv_description.setVisibility(View.VISIBLE);
                                    }
                                    ll_time.setVisibility(View.GONE);

                                    tv_text_time.setVisibility(View.VISIBLE);
                                    tv_text_time.setText("0s/60s");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ll_time.setVisibility(View.GONE);
                                tv_text_time.setVisibility(View.VISIBLE);
                                tv_text_time.setText("0s/60s");

                                if (recordAnim != null) {
                                    recordAnim.stop();
                                }
                                btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                                timerHandler.removeCallbacks(timerTask);
                                Toast.makeText(RecordAudioActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                            }
                        } else if (recordSeconds < 60) {
                            saveRecording();
                        }
                        // Runs after each UP branch that did not return, so the button goes back
                        // to its idle image and the ticker stops.
                        if (recordAnim != null) {
                            recordAnim.stop();
                        }
                        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                        timerHandler.removeCallbacks(timerTask);

                        break;
                }
                return false;
            }
        });
    }

    /**
     * 保存录制
     */
    private void saveRecording() {
        //有音频
        if (!StringUtils.isEmpty(audioPath)) {
            // A URL (any path containing "http") or an existing local file means a clip is already
            // shown, so replaceRecording asks before overwriting it.
            if (audioPath.contains("http")) {
                replaceRecording();
            } else { //本地文件
                File audioFile = new File(audioPath);
                if (audioFile.exists()) {
                    replaceRecording();
                } else {
                    // The shown path names a file that no longer exists, so the new take is
                    // adopted directly without asking.
                    int ret = recorder.stopRecoding();
                    boolean isRecordPlayable = isRecordPlayable();
                    if (ret != -1011 && isRecordPlayable) {
                        tv_description.setVisibility(View.GONE);
                        ll_yuyintiao.setVisibility(View.VISIBLE);
                        tv_yuyin_time.setText(recordSeconds + "''");
                        updateProgressWidth(recordSeconds);
                        ll_delete.setVisibility(View.VISIBLE);
                        newRecordPath = recorder.getVoiceFilePath();
                        audioPath = newRecordPath;
                        AppPrefs.getInstance().setAudioRecordPath(newRecordPath);
                        AppPrefs.getInstance().setAudioRecordTime(recordSeconds);

                        // Path and length are stored in AppPrefs before UpLoadService is started
                        // with type 6.
                        Intent intent = new Intent(mContext, UpLoadService.class);
                        intent.putExtra("type", 6);
                        startService(intent);

                        ll_time.setVisibility(View.GONE);
                        tv_text_time.setVisibility(View.VISIBLE);
                        // The idle label now shows the saved length, for example 12s/60s.
                        tv_text_time.setText(recordSeconds + "s/60s");
                    } else {
                        ll_time.setVisibility(View.GONE);
                        tv_text_time.setVisibility(View.VISIBLE);
                        tv_text_time.setText("0s/60s");
                        Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            // No clip yet. recorder is null only if the button was never pressed.
            if (recorder != null) {
                int ret = recorder.stopRecoding();
                if (ret == -1011) {
                    ll_time.setVisibility(View.GONE);
                    tv_text_time.setVisibility(View.VISIBLE);
                    tv_text_time.setText("0s/60s");

                    Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();

                } else {
                    // Both the value stopRecoding returns and recordSeconds must exceed 3. For
                    // example, a release at 3.5 s has recordSeconds 4 and passes the second test.
                    if (ret > 3 && recordSeconds > 3) {
                        tv_description.setVisibility(View.GONE);
                        ll_yuyintiao.setVisibility(View.VISIBLE);
                        tv_yuyin_time.setText(recordSeconds + "''");
                        updateProgressWidth(recordSeconds);
                        ll_delete.setVisibility(View.VISIBLE);
                        newRecordPath = recorder.getVoiceFilePath();
                        audioPath = newRecordPath;
                        AppPrefs.getInstance().setAudioRecordPath(recorder.getVoiceFilePath());
                        AppPrefs.getInstance().setAudioRecordTime(recordSeconds);
                        Intent intent = new Intent(mContext, UpLoadService.class);
                        intent.putExtra("type", 6);
                        startService(intent);

                        ll_time.setVisibility(View.GONE);
                        tv_text_time.setVisibility(View.VISIBLE);
                        tv_text_time.setText(recordSeconds + "s/60s");
                    } else {
                        ll_time.setVisibility(View.GONE);
                        tv_text_time.setVisibility(View.VISIBLE);
                        tv_text_time.setText("0s/60s");
                        Toast.makeText(RecordAudioActivity.this, "录制时间太短", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs the request code; nothing is recorded from here, so the user has to press the
        // button again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String TAG="LUYS";
        Log.e(TAG, requestCode + ":requestCode");
    }

    /**
     * Checks only that MediaPlayer accepts the recorder's file as a data source; the file is
     * neither prepared nor played. The temporary player is released on both paths.
     */
    private boolean isRecordPlayable() {
        boolean ret = true;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(recorder.getVoiceFilePath());
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        mediaPlayer.release();
        return ret;
    }

    /**
     * 替换录制
     */
    private void replaceRecording() {
        // Does nothing when no recorder exists.
        if (recorder != null) {
            try {
                int ret = recorder.stopRecoding();
                boolean isRecordPlayable = isRecordPlayable();
                // A failed stop or an unusable file resets the button, the counter and the ticker
                // and keeps the old clip as it is.
                if (ret == -1011 || !isRecordPlayable) {
                    ll_time.setVisibility(View.GONE);
                    tv_text_time.setVisibility(View.VISIBLE);
                    tv_text_time.setText("0s/60s");
                    Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();

                    if (recordAnim != null) {
                        recordAnim.stop();
                    }
                    btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                    timerHandler.removeCallbacks(timerTask);

                } else {
                    // A new dialog replaces the shared one, so later confirmDeleteRecording calls
                    // reuse this instance and set its listeners again.
                    dialog = new ConfirmDialog4(mContext);
                    dialog.setContent("提示", "确定覆盖之前的录音吗？", "确定", "取消");
                    // The cancel view keeps the old clip: the fresh take's file is deleted and
                    // newRecordPath is cleared, while audioPath still names the old clip.
                    dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            newRecordPath = recorder.getVoiceFilePath();
                            if (!StringUtils.isEmpty(newRecordPath)) {
                                File audioFile = new File(newRecordPath);
                                if (audioFile.exists()) {
                                    audioFile.delete();
                                    newRecordPath = "";
                                }
                            }

                            ll_time.setVisibility(View.GONE);
                            tv_text_time.setVisibility(View.VISIBLE);
                            tv_text_time.setText("0s/60s");

                        }
                    });

                    // Confirm adopts the new take. The file at the old newRecordPath is deleted
                    // first, but only if a file exists at that path. The new path and length are
                    // then stored and the upload is started as in saveRecording.
                    dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            tv_description.setVisibility(View.GONE);
                            ll_yuyintiao.setVisibility(View.VISIBLE);
                            tv_yuyin_time.setText(recordSeconds + "''");
                            updateProgressWidth(recordSeconds);
                            ll_delete.setVisibility(View.VISIBLE);

                            File oldAudioFile = new File(newRecordPath);
                            if (oldAudioFile.exists()) {
                                oldAudioFile.delete();
                            }

                            newRecordPath = recorder.getVoiceFilePath();
                            audioPath = newRecordPath;
                            AppPrefs.getInstance().setAudioRecordPath(newRecordPath);
                            AppPrefs.getInstance().setAudioRecordTime(recordSeconds);
                            Intent intent = new Intent(mContext, UpLoadService.class);
                            intent.putExtra("type", 6);
                            startService(intent);

                            ll_time.setVisibility(View.GONE);
                            tv_text_time.setVisibility(View.VISIBLE);
                            tv_text_time.setText(recordSeconds + "s/60s");

                        }
                    });
                }
            } catch (Exception e) {
                // Any exception while stopping or checking resets the view and shows the
                // recording-failed message.
                e.printStackTrace();
                ll_time.setVisibility(View.GONE);
                tv_text_time.setVisibility(View.VISIBLE);
                tv_text_time.setText("0s/60s");

                if (recordAnim != null) {
                    recordAnim.stop();
                }

                btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                timerHandler.removeCallbacks(timerTask);

                Toast.makeText(RecordAudioActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The finish button closes the screen, the delete row asks before deleting, and tapping the
     * bar plays the clip.
     */
    @OnClick({R.id.rl_finish, R.id.ll_delete, R.id.ll_yuyintiao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.ll_delete:
                confirmDeleteRecording();
                break;
            case R.id.ll_yuyintiao:
                playRecordedAudio();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, without going through the UP handling, so nothing is saved
        // here.
        finish();
    }

    /**
     * 删除录音弹框
     */
    private void confirmDeleteRecording() {
        // Reuses the shared dialog and replaces both listeners each time, so listeners left from
        // an earlier replace prompt no longer run.
        dialog.setContent("提示", "确定删除这段录音吗？", "确定", "取消");
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tv_description.setVisibility(View.VISIBLE);
                ll_yuyintiao.setVisibility(View.GONE);
                ll_delete.setVisibility(View.GONE);
                // A fresh entity is sent. is_delete is 1 for a server clip and 0 for a local file
                // that was deleted here; with no audioPath the entity is posted without is_delete
                // being set.
                AudioInfoEntity audioInfo = new AudioInfoEntity();
                if (!StringUtils.isEmpty(audioPath)) {
                    if(audioPath.contains("http")){
                        audioInfo.setIs_delete(1);
                    }else{
                        File audioFile = new File(audioPath);
                        if (audioFile.exists()) {
                            audioFile.delete();
                        }
                        audioInfo.setIs_delete(0);
                    }
                    // Clearing the stored path means playRecordedAudio no longer finds this clip.
                    AppPrefs.getInstance().setAudioRecordPath("");
                    audioPath = null;
                    tv_text_time.setText("0s/60s");
                }
                MediaProfile mediaEvent = new MediaProfile();
                // The event is posted with index 15 and the entity to listeners on the application
                // bus.
                mediaEvent.setIndex(15);
                mediaEvent.setAudioInfo(audioInfo);//清除声音
                MyApplication.getBus().post(mediaEvent);
            }
        });
    }

    /**
     * 播放录制的音频
     */
    private void playRecordedAudio() {
        // An earlier player is released first, so a second tap restarts playback from the
        // beginning.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();

        btn_play_anim.setBackgroundResource(R.drawable.play_audio_anim);
        playAnim = (AnimationDrawable) btn_play_anim.getBackground();
        playAnim.start();

        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // Plays the path saved in AppPrefs, which the save paths and the server branch of
            // initAudioState keep set.
            mediaPlayer.setDataSource(AppPrefs.getInstance().getAudioRecordPath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            // If the source cannot be opened or prepared, the animation stops, the player is
            // dropped and no completion listener is set.
            e.printStackTrace();
            playAnim.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }

        // On completion the player is released and the button gets its static icon back.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.release();
                mediaPlayer = null;
                playAnim.stop();
                btn_play_anim.setBackgroundResource(R.mipmap.icon_yuyin3);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A player that has not reached completion is still held here and is stopped and released.
        super.onDestroy();
        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }

    }

    /**
     * 更改录音时间的进度条
     */
    void updateProgressWidth(int recordSeconds) {
        // Width grows by 2 dp per second from 78 dp at one second. For example, 10 s gives 78 + 9
        // × 2 = 96 dp, 59 s gives 194 dp, and 60 s or more is capped at 78 + 120 = 198 dp, each
        // term converted to pixels separately.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) ll_yuyintiao.getLayoutParams();
        ll.width = recordSeconds < 60 ? ScreenUtil.dpToPx(this, 78.0F) + (recordSeconds - 1) * ScreenUtil.dpToPx(this, 2.0F) :
                ScreenUtil.dpToPx(this, 78.0F) + 60 * ScreenUtil.dpToPx(this, 2.0F);
        ll_yuyintiao.setLayoutParams(ll);
    }

}
