package com.samsung.android.hostmanager.br;

import java.util.ArrayList;

/**
 * Progress of one restore feature (settings, apps, app data, ...), reported by the restore
 * managers to the manager that started them. featureType names the feature.
 */
public interface BackupRestoreListener {
    void onProgressComplete(int featureType, ArrayList<String> onCompleteArgs);

    void onProgressCancel(int featureType);

    void onProgressError(int featureType, int errorCode);

    void onProgressRetry(int featureType);

    void onUpdate(String featureName, int progress);
}
