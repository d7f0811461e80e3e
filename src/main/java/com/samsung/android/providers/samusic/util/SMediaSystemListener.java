package com.samsung.android.providers.samusic.util;

/**
 * Told by SMediaAudioHelper when the music volume or the audio output changes.
 */
public interface SMediaSystemListener {
    void onVolumeSettingsChanged();
}
