package app.audio;

import android.media.AudioManager;

import app.audio2.VolumeSource;

public class EarProtectLimitReader implements VolumeSource {

    /**
     * The passed AudioManager is ignored, and the static ear-protect limit index is returned
     * instead.
     */
    @Override
    public int getStreamVolume(AudioManager am) {
        return AudioManager.getEarProtectLimitIndex();
    }
}
