/*
 * Exposes constant feature flags, computing HAS_MEDIA_WIDTH once at class load by checking,
 * through reflection, whether MediaStore.MediaColumns declares WIDTH.
 */
package media.image;

import android.provider.MediaStore;

public class MediaFeatures {
    public static final boolean FLAG_A = true;
    public static final boolean HAS_MEDIA_WIDTH = hasDeclaredField(MediaStore.MediaColumns.class, "WIDTH");
    public static final boolean FLAG_C = true;
    public static final boolean FLAG_D = true;
    public static final boolean FLAG_E = true;

    /**
     * Only fields declared directly on the class count; inherited ones are not found.
     */
    private static boolean hasDeclaredField(Class<?> cls, String fieldName) {
        try {
            cls.getDeclaredField(fieldName);
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }
}
