/*
 * Receives context-provider change broadcasts and forwards their event snapshot to the shared
 * runestone handler, so the work runs off the main thread. It stops early when the action is
 * missing, no device is connected, or the connected model number contains the filter text. Each
 * accepted broadcast starts a new handler thread. The shared handler uses that thread only when
 * the handler is created by this call; otherwise the thread is quit. The listed context names are
 * only logged.
 */
package com.samsung.android.hostmanager.runestone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import com.samsung.android.hostmanager.info.BandInfoManager;

import app.log3.Logger;

import app.resources3.DataSyncManager;

public class TpoContextProviderChangedReceiver extends BroadcastReceiver {
  public static final String logTag = TpoContextProviderChangedReceiver.class.getSimpleName();

  //model number part of moden-lite, whose runestone data is neither processed nor sent to the band
  private static String modelFilter = "R375";

  /**
   * These per-instance fields hold their references only for the duration of one onReceive.
   */
  private HandlerThread handlerThread = null;
  private RunestoneHandler handler = null;

  @Override
  public void onReceive(Context context, Intent broadcastIntent) {
    Logger.logInfo(logTag, "onReceive:");

    if (broadcastIntent == null || broadcastIntent.getAction() == null) {
      return;
    }

    String deviceID = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
    if (deviceID == null) {
      Logger.logInfo(logTag, "device id is null, return");
      return;
    }

    String modelNumber = BandInfoManager.getInstance().getModelNumber(deviceID);
    Logger.logInfo(logTag, "deviceID: " + deviceID + " ,modelNumber: " + modelNumber);
    if (modelNumber != null && modelNumber.contains(modelFilter)) {
      Logger.logInfo(logTag, "no need to process runestone data if connected device is moden-lite");
      return;
    }
    // Initialize and start the Runestonehandler thread
    handlerThread = new HandlerThread("RuneStoneHandlerThread");
    handlerThread.start();

    handler = RunestoneHandler.getInstance(handlerThread.getLooper());
    // After the first broadcast the singleton already runs on an earlier thread's looper, so the
    // newly started thread has no use and is stopped.
    if (handler.getLooper() != handlerThread.getLooper()) {
      handlerThread.quit();
    }

    List<String> tpoContextList = broadcastIntent.getStringArrayListExtra("tpo_context");
    if (null != tpoContextList && tpoContextList.size() > 0) {
      Logger.logInfo(logTag, "tpoContextList size-" + tpoContextList.size());
      for (String tpoContext : tpoContextList) {
        if (null != tpoContext && !tpoContext.equals("")) {
          Logger.logInfo(logTag, "tpoContext = " + tpoContext);
        }
      }
    }

    // A missing snapshot means nothing is posted. An empty one still posts a message, which the
    // handler skips because its list is empty.
    ArrayList<Bundle> dataSnapshot = broadcastIntent.getParcelableArrayListExtra("tpo_snapshot");

    if (dataSnapshot != null) {
      Logger.logInfo(logTag, "sending message to runestone handler with Snap shot of size : " + dataSnapshot.size());
      Message hndlerMessage = handler.obtainMessage(RunestoneConstants.MSG_PROCESS_RUNESTONE_DATA);
      hndlerMessage.obj = dataSnapshot;
      handler.sendMessage(hndlerMessage);
    }
  }
}
