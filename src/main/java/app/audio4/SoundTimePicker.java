/*
 * Reads the static field SOUND_TIME_PICKER_SCROLL of AudioManager through reflection and returns
 * its value, or 0 when the field is not found or does not hold an Integer.
 */
package app.audio4;

import android.media.AudioManager;

import java.lang.reflect.Field;

import app.reflection.ReflectionUtils;

public class SoundTimePicker {
    private static final Class<?> audioManagerClass = AudioManager.class;

    public static int getScrollSoundTime() {
        Field f = ReflectionUtils.findField(audioManagerClass, "SOUND_TIME_PICKER_SCROLL");
        if (f != null) {
            // A null receiver is passed because the field is read as a static.
            Object value = ReflectionUtils.getFieldValue(null, f);
            if (value instanceof Integer) {
                return (Integer) value;
            }
        }
        return 0;
    }
}
