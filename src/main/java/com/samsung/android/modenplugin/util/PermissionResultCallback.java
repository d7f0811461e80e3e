package com.samsung.android.modenplugin.util;

/**
 * Outcome of a RuntimePermissionHelper request, with the request code that was asked for.
 */
public interface PermissionResultCallback {
    void permissionGranted(int requestCode);

    void permissionDenied(int requestCode);

    void neverAskAgain(int requestCode);
}
