/*
 * Plays a chat voice message when its bubble is tapped, first downloading the audio if a received
 * message's file is missing. Playback state is shared across the app: AppContext holds
 * isVoicePlaying and currentVoicePlayer, and the ChatActivity holds playMsgId. Because of this,
 * tapping the bubble that is playing stops it, and tapping another bubble first stops the current
 * one. playVoice sets up audio routing and the MediaPlayer, starts the icon animation and, for
 * received messages, marks them read and listened; stopPlaying resets the icon and the shared
 * state and reloads the adapter's messages. The activity passed in must be a ChatActivity.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.EMLog;
import com.melveto.forum.AppContext;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;

import java.io.File;

/**
 * open a voice file
 * 
 */
public class VoicePlayClickListener implements View.OnClickListener {

    EMMessage message;
    EMVoiceMessageBody voiceBody;
    ImageView voiceIcon;
    private ImageView unreadDot;
    /**
     * Set only by startPlayAnimation. stopPlaying calls stop on it, so stopPlaying must run after
     * a playback has started.
     */
    private AnimationDrawable animationDrawable = null;

    /**
     * Created fresh in each playVoice; the completion listener sets it back to null.
     */
    MediaPlayer mediaPlayer = null;
    Activity activity;
    private EMMessage.ChatType chatType;
    private ChatMessageAdapter adapter;

    public VoicePlayClickListener(EMMessage message, ImageView v, ImageView iv_read_status, ChatMessageAdapter adapter, Activity activity, String username) {
        super();
        this.message = message;
        voiceBody = (EMVoiceMessageBody) message.getBody();
        this.unreadDot = iv_read_status;
        this.adapter = adapter;
        voiceIcon = v;
        this.activity = activity;

        chatType = message.getChatType();
    }

    public void stopPlaying() {
        animationDrawable.stop();
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            // 设置播放的图片为静态
            voiceIcon.setImageResource(R.mipmap.icon_voice_chatfrom_playing_03);
        } else {
            voiceIcon.setImageResource(R.mipmap.icon_voice_chatto_playing_03);
        }
        // After a natural completion this is null, because the completion listener has already
        // released the player and cleared the field. In that case stop and release are skipped on
        // the released player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // Clearing the shared flags lets the next onClick start playing without stopping anything
        // first.
        AppContext.getInstance().isVoicePlaying = false;
        ((ChatActivity) activity).playMsgId = null;
        adapter.reloadMessages();
    }

    public void playVoice(String filePath) {
        // A missing file ends the call here with no message, including when a download produced no
        // file.
        if (!(new File(filePath).exists())) {
            return;
        }
        ((ChatActivity) activity).playMsgId = message.getMsgId();
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);;
        mediaPlayer = new MediaPlayer();
        // With the speaker setting on, audio uses normal mode on the music stream and goes to the
        // loudspeaker unless a wired headset is plugged in. Otherwise it goes to the earpiece in
        // in-call mode on the voice-call stream.
        if (AppContext.getInstance().getModel().isMsgSpeakerEnabled()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            if (audioManager.isWiredHeadsetOn()) {
                audioManager.setSpeakerphoneOn(false);
            } else {
                audioManager.setSpeakerphoneOn(true);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            // The listener is attached after prepare and before start, so a natural end releases
            // the player and resets all playing state.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopPlaying();
                }

            });
            // The shared state is set before start, so a tap on any bubble during playback finds
            // this listener as the one to stop.
            AppContext.getInstance().isVoicePlaying = true;
            AppContext.getInstance().currentVoicePlayer = this;
            mediaPlayer.start();
            startPlayAnimation();
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                try {
                    // The local acked flag is set before the network call and put back to false if
                    // that call throws. Read acks are sent only for one-to-one chats, not for
                    // group chats or chat rooms.
                    if (!message.isAcked()) {
                        message.setAcked(true);
                        if (chatType != EMMessage.ChatType.GroupChat && chatType != EMMessage.ChatType.ChatRoom) {
                            EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                        }
                    }
                } catch (Exception e) {
                    message.setAcked(false);
                }
                if (!message.isListened() && unreadDot != null) {
                    // 隐藏自己未播放这条语音消息的标志
                    if (unreadDot.getVisibility() == View.VISIBLE) {
                        unreadDot.setVisibility(View.INVISIBLE);
                        EMClient.getInstance().chatManager().setVoiceMessageListened(message);
                    } 

                }
            }
        } catch (Exception e) {
        }
    }

    private void startPlayAnimation() {
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.drawable.voice_from_icon);
        } else {
            voiceIcon.setImageResource(R.drawable.voice_to_icon);
        }
        animationDrawable = (AnimationDrawable) voiceIcon.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onClick(View v) {
        // Toast text shown while the audio is still downloading.
        String st = activity.getResources().getString(R.string.Is_download_voice_click_later);
        // Tapping the bubble that is playing works as a stop toggle. Tapping any other bubble
        // stops the current player and then goes on to play this one.
        if (AppContext.getInstance().isVoicePlaying) {
            if (((ChatActivity) activity).playMsgId != null
                    && ((ChatActivity) activity).playMsgId.equals(message.getMsgId())) {
                AppContext.getInstance().currentVoicePlayer.stopPlaying();
                return;
            }
            AppContext.getInstance().currentVoicePlayer.stopPlaying();

        }
        if (message.direct() == EMMessage.Direct.SEND) {
            // for sent msg, we will try to play the voice file directly
            playVoice(voiceBody.getLocalUrl());
        } else {
            EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
            // A received message whose local file is missing is handled by download status.
            // PENDING or FAILED shows a retry toast and downloads, DOWNLOADING only shows the wait
            // toast, and SUCCESSED downloads again because the file is gone.
            if (message.status() == EMMessage.Status.SUCCESS) {
                File file = new File(body.getLocalUrl());
                if (file.exists() && file.isFile()) {
                    playVoice(body.getLocalUrl());
                } else {
                    EMLog.e("VoicePlayClickListener", "file not exist");
                    switch (body.downloadStatus()) {
                        case PENDING:
                        case FAILED:
                            // down failed. try down again
                            Toast.makeText(activity, "语音下载失败，正在重新下载", Toast.LENGTH_SHORT).show();
                            downloadVoice();
                            break;
                        case DOWNLOADING:
                            Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
                            break;
                        case SUCCESSED:
                            downloadVoice();
                            break;
                        default:
                            break;
                    }
                }
            } else if (message.status() == EMMessage.Status.INPROGRESS) {
                // still in down. display a toast
                Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
            } else if (message.status() == EMMessage.Status.FAIL) {
                // may failed when receive voice message
                Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
                // A failed message is downloaded again unless a download is already running.
                if (body.downloadStatus() != EMFileMessageBody.EMDownloadStatus.DOWNLOADING) {
                    downloadVoice();
                }
            }

        }
    }


    /**
     * The download runs off the main thread. onPostExecute then runs on the main thread, refreshes
     * the list and tries to play the local file, which playVoice skips if the file is still
     * missing.
     */
    private synchronized void downloadVoice() {
        // loading
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                EMClient.getInstance().chatManager().downloadAttachment(message);
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                adapter.reloadMessages();
                playVoice(voiceBody.getLocalUrl());
            };

        }.execute();
    }

}
