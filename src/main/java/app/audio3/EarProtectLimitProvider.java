package app.audio3;

import android.media.AudioManager;

import app.audio2.VolumeSource;

public class EarProtectLimitProvider implements VolumeSource {

    /**
     * The ear-protection limit is a vendor addition to AudioManager; without it the whole range of
     * the music stream is allowed.
     */
    @Override
    public int getStreamVolume(AudioManager audioManager) {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
