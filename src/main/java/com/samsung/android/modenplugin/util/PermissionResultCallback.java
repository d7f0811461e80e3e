package com.samsung.android.modenplugin.util;

import java.util.ArrayList;

/**
 * Outcome of a RuntimePermissionHelper request, with the request code that was asked for.
 */
public interface PermissionResultCallback {
    void permissionGranted(int requestCode);

    void permissionDenied(int requestCode);

    void neverAskAgain(int requestCode);

    /**
     * Only some of the asked permissions were granted (SAWebViewActivity handles it). The helper
     * reports such a result as permissionDenied, so by default nothing happens here.
     */
    default void partialPermissionGranted(int requestCode, ArrayList<String> grantedPermission) {
    }
}
