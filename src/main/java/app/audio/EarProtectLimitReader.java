package app.audio;

import android.media.AudioManager;

import app.audio2.VolumeSource;

public class EarProtectLimitReader implements VolumeSource {

    @Override
    public int getStreamVolume(AudioManager am) {
        // The ear-protection limit is a vendor addition to AudioManager; without it the whole range
        // of the music stream is allowed.
        return am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
