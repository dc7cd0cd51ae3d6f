package com.melveto.forum.easemob;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat options the user sets (new message sound and vibration, voice through the speaker),
 * kept in the app's preferences; all are on until turned off.
 */
public class EaseHXSDKModel {

    private static final String PREFS = "easemob_settings";
    private static final String KEY_SOUND = "msg_sound";
    private static final String KEY_VIBRATE = "msg_vibrate";
    private static final String KEY_SPEAKER = "msg_speaker";

    private final SharedPreferences preferences;

    public EaseHXSDKModel(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Defaults to true, so a user who never chose counts as on.
     */
    public boolean isMsgSpeakerEnabled() {
        return preferences.getBoolean(KEY_SPEAKER, true);
    }

    public void setMsgSpeakerEnabled(boolean enabled) {
        // apply() writes to disk in the background, but the new value can be read back at once.
        preferences.edit().putBoolean(KEY_SPEAKER, enabled).apply();
    }

    public void setMsgSoundEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_SOUND, enabled).apply();
    }

    public void setMsgVibrateEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_VIBRATE, enabled).apply();
    }
}
