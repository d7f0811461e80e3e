/*
 * Contract for reading a stream's volume as an int from an AudioManager.
 */
package app.audio2;

import android.media.AudioManager;

public interface VolumeSource {
    public int getStreamVolume(AudioManager audioManager);
}
