// Local stand-in for the Hyphenate chat SDK (a client of a chat server that can't be had):
// its voice recorder, VoiceRecorder. It records AMR with the device's MediaRecorder:
// startRecording(base, chatTo, context) starts and returns the file path, discardRecording()
// discards the take, stopRecoding() (so spelt) stops and returns the seconds recorded (-1011 when
// no sound file was written, e.g. without the record permission), getVoiceFilePath() is the file
// path. The real recorder also sends sound
// levels to the handler; this one sends none.
package com.hyphenate.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;

public class VoiceRecorder {
    private static final int FILE_INVALID = -1011;

    private final Handler handler;
    private MediaRecorder recorder;
    private File file;
    private String voiceFilePath;
    private long startTime;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public String startRecording(String base, String chatTo, Context context) {
        file = null;
        try {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            voiceFilePath = PathUtil.folder("voice") + File.separator + chatTo + System.currentTimeMillis() + ".amr";
            file = new File(voiceFilePath);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            EMLog.e("voice", "prepare() failed: " + e);
        }
        startTime = System.currentTimeMillis();
        return file == null ? null : file.getAbsolutePath();
    }

    public void discardRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                EMLog.e("voice", "stop() failed: " + e);
            }
            recorder.release();
            recorder = null;
            if (file != null && file.isFile()) {
                file.delete();
            }
        }
    }

    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        try {
            recorder.stop();
        } finally {
            recorder.release();
            recorder = null;
        }
        if (file == null || !file.isFile()) {
            return FILE_INVALID;
        }
        if (file.length() == 0) {
            file.delete();
            return FILE_INVALID;
        }
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }
}
