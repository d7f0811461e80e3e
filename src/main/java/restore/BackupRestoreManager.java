/*
 * Runs an app backup request for a connected device and reports completion to a registered
 * listener. initAppBackup reads the node's backup_restore_mode preference. Unless the mode is 1,
 * it requests the system backup at once; otherwise it posts a message to a main-looper handler
 * that rereads the mode using the device id and requests the backup if one is still in progress.
 * Completion is reported through listener.onProgressComplete with code 5 and the request id as a
 * one-item string list. setListener must be called before any backup, and the listener callbacks
 * this class implements do nothing.
 */
package restore;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayList;

import app.account3.PreferenceUtils;
import app.account3.SafeLog;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.br.BackupRestoreListener;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;

public class BackupRestoreManager implements BackupRestoreListener {

  private static final String TAG = "a";
  /**
   * Static, so every instance shares it. The handler uses the latest id stored by initAppBackup,
   * not necessarily the id of the call that posted the message.
   */
  public static int backupRequestId;
  private BackupRestoreListener listener;
  private int pendingAppCount = 0;
  private int backupPhase = -1;
  public boolean backupInProgress = false;
  private Handler backupHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      SafeLog.logInfo(TAG, "handleMessage msg:" + msg.what);
      pendingAppCount = 0;
      String value = PreferenceUtils
          .getGlobalPreference(context, deviceInfo.mDeviceId, "backup_restore_mode");
      int BACKUP_RESTORE_MODE_ASYNC = 1;
      // An absent or empty preference maps to -1. For example, "1" gives 1 and takes the async
      // branch, while "0" gives 0 and skips it. Non-numeric text makes Integer.valueOf throw
      // NumberFormatException.
      int usrID = (value == null || value.length() == 0) ? -1 : Integer.valueOf(value);

      if (usrID == BACKUP_RESTORE_MODE_ASYNC) {
        SafeLog.logDebug(TAG, "No more apps to back up " + pendingAppCount);
        try {
          // The flag stops a second system backup for the same request. The finally block clears
          // it even when requestSystemBackup throws.
          if (backupInProgress) {
            SafeLog.logDebug(TAG, "Invoke System backup");
            requestSystemBackup(false, backupRequestId);
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          backupInProgress = false;
        }
      }
      if (backupPhase == 3) {
        Intent backupComplete = new Intent("com.samsung.android.app.watchmanager_BACKUP_COMPLETE");
        SafeLog.logDebug(TAG, "SCloud backup, sending broadcast");
        BroadcastSender
            .sendBroadcast(context, backupComplete,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        backupPhase = -1;
      }
    }
  };
  private Context context;
  private IBackupRestoreManager deviceInfo;

  public BackupRestoreManager(Context context, IBackupRestoreManager deviceInfo) {
    this.context = context;
    this.deviceInfo = deviceInfo;
  }
  /**
   * The request id travels as its decimal string: for example, 42 is sent as ["42"]. A null
   * listener here throws NullPointerException.
   */
  void requestSystemBackup(boolean isAppBackupFailed, int requestId) {
    ArrayList<String> ret = new ArrayList<>(1);
    ret.add(String.valueOf(requestId));
    listener.onProgressComplete(5, ret);
  }

  public void initAppBackup(String nodeId, int requestId) throws RemoteException {
    backupInProgress = true;
    backupRequestId = requestId;
    pendingAppCount = 0;
    SafeLog.logDebug(TAG, "NewDeviceIdAPI:initAppBackup macid = " + deviceInfo.mDeviceId);
    String value = PreferenceUtils.getGlobalPreference(context, nodeId, "backup_restore_mode");
    int usrID = (value == null || value.length() == 0) ? -1 : Integer.valueOf(value);
    int BACKUP_RESTORE_MODE_ASYNC = 1;
    // Synchronous mode: the backup is requested immediately and the flag is cleared, so a later
    // handler run finds nothing in progress.
    if (usrID != BACKUP_RESTORE_MODE_ASYNC) {
      requestSystemBackup(false,requestId);
      backupInProgress = false;
    } else {
      // Async mode: the backup is requested later on the main thread, and backupInProgress stays
      // true until the handler runs.
      backupHandler.sendEmptyMessage(0);
    }
    if (backupPhase == 3) {
      Intent backupComplete = new Intent("com.samsung.android.app.watchmanager_BACKUP_COMPLETE");
      SafeLog.logDebug(TAG, "SCloud backup, sending broadcast");
      BroadcastSender
          .sendBroadcast(context, backupComplete,
              "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
      backupPhase = -1;
    }
  }

  public void setListener(BackupRestoreListener listener) {
    this.listener = listener;
  }

  @Override
  public void onProgressComplete(int requestId, ArrayList<String> ret) {

  }

  @Override
  public void onProgressCancel(int progress) {

  }

  @Override
  public void onUpdate(String packageName, int restoreRequestId) {

  }

  @Override
  public void onProgressError(int featureType, int errorCode) {

  }

  @Override
  public void onProgressRetry(int featureType) {

  }
}
