package com.samsung.android.modenplugin.pm.appupdatecheck;

/**
 * Told when a check for an app update has finished; updated is true when an update was found.
 */
public interface UpdateCheckListener {
    void onDataChanged(boolean updated);
}
