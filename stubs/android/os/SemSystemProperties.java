/*
 * Stand-in for the vendor framework's system-property reader, absent from Android: it reads the
 * platform's system properties, where a phone without the vendor's properties has none of them set.
 */
package android.os;

public class SemSystemProperties {

    private SemSystemProperties() {
    }

    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static String get(String key, String defaultValue) {
        return SystemProperties.get(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return SystemProperties.getInt(key, defaultValue);
    }

    /** The carrier sales code; empty on a phone without one. */
    public static String getSalesCode() {
        return SystemProperties.get("ro.csc.sales_code");
    }
}
