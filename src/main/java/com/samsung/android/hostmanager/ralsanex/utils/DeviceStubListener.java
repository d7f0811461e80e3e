/*
 * Callbacks that report device version checks, software size queries, and software download
 * progress, success, or failure, each with its own failure method.
 */
package com.samsung.android.hostmanager.ralsanex.utils;

public interface DeviceStubListener {

    void onGetDeviceVersion(DeviceStubData deviceStubData);

    void onCheckDeviceVersionFailed();

    void onGetDeviceSwSize(long sizeOfBinary);

    void onCheckDeviceSwSizeFailed();

    void onUpdateDownloadingProgress(int persantage);
    void onDownloadDeviceSwSuccess(String path, String version, long size);
    void onDownloadDeviceSwFail();
}
