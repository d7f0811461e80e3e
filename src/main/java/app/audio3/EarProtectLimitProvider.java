package app.audio3;

import android.media.AudioManager;

import app.audio2.VolumeSource;

public class EarProtectLimitProvider implements VolumeSource {

    /**
     * The AudioManager argument is ignored; the value comes from a static call.
     */
    @Override
    public int getStreamVolume(AudioManager audioManager) {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
