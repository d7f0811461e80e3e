package com.samsung.android.providers.notification.util;

/**
 * URL helper for the icon downloads.
 */
public class SecurityUtils {

    /**
     * Returns the URL with a leading "http://" (any case) replaced by "https://"; other URLs,
     * and null, are returned as they are.
     */
    public static String urlReplaceToHTTPS(String url) {
        if (url != null && url.regionMatches(true, 0, "http://", 0, 7)) {
            return "https://" + url.substring(7);
        }
        return url;
    }
}
