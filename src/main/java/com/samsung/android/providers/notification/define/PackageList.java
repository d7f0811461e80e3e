/*
 * Holds fixed Android package-name lists and single package-name constants, grouped by category,
 * as shared static values with no behaviour of their own.
 */
package com.samsung.android.providers.notification.define;

public class PackageList {

    public static final String[] IGNORE_PACKAGES = new String[] {
            "com.android.systemui",
            "com.sec.android.GeoLookout",
    };

    public static final String[] KNOX_EMAIL_PACKAGES = new String [] {
            "com.samsung.android.email.ui",
            "com.samsung.android.email.provider",
            "com.android.email"
    };

    public static final String[] COVER_CONDITION_PACKAGES = new String [] { "com.samsung.android.app.advsounddetector" };

    public static final String[] LOCAL_ONLY_PACKAGES = new String [] {
            "org.telegram.messenger",
            "com.kakao.talk"
    };

    /**
     * Same string as the first entry of LOCAL_ONLY_PACKAGES, but the two are separate literals, so
     * a rename must change both.
     */
    public static final String TELEGRAM_PACKAGE = "org.telegram.messenger";
    public static final String SONY_MUSIC_PACKAGE = "com.sonyericsson.music";
}
