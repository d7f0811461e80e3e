/*
 * Contract through which the firmware tasks report info results, download progress, completion or
 * abort, and size results.
 */
package app.elvotor;

public interface FirmwareCallback
{
    void onDownloadAborted();
    void onDownloadComplete(String filePath, String fileName, long fileSize);
    void onInfoFailed();
    void onInfoReceived(FirmwareInfo firmwareInfo);
    void onProgress(int progress);
    void onSizeFailed();
    void onSizeReceived(long fileSize);
}
