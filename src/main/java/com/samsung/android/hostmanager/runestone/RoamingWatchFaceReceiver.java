/*
 * Switches the wearable between a roaming watch face and the face used before roaming, driven by
 * two broadcast actions. Every broadcast first cancels notification 3103 and reads the current
 * setup JSON from the watch-face preferences. Setting roaming saves that setup under a backup key
 * and selects position 5. Returning home restores the saved positions, but only while the current
 * position is 5. The chosen positions are wrapped in a SELECTED_WF message and sent on channel 6.
 */
package com.samsung.android.hostmanager.runestone;

import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.samsung.android.providers.WatchfaceSAMessageData;

import com.samsung.android.hostmanager.utils.WatchFaceUtils;

import app.log3.Logger;

import app.resources3.DataSyncManager;

import com.samsung.android.hostmanager.service.IUHostManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RoamingWatchFaceReceiver extends BroadcastReceiver {

    public static final String logTag = RoamingWatchFaceReceiver.class.getSimpleName();

    /**
     * A JSON error leaves the object partly filled but still returns it, so the caller always gets
     * a non-null object.
     */
    private JSONObject buildSelectedWatchFaceJson(int WATCH_FACE_POSITION, int SAMPLER_POSITION) {
        JSONObject json = new JSONObject();
        try {
            json.put("MSG_KEY", "SELECTED_WF");
            json.put("WATCH_FACE_POSITION", WATCH_FACE_POSITION);
            json.put("SAMPLER_POSITION", SAMPLER_POSITION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logInfo(logTag, "selectedClock JSON = " + json);
        return json;


    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logInfo(logTag, "onReceive:");

        String action = intent.getAction();
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // This is the same id the runestone handler posts its roaming prompt under, so the prompt
        // disappears once either action arrives.
        manager.cancel(3103);

        IUHostManager hostManagerServiceImpl = IUHostManager.getInstance();

        SharedPreferences sharedPreferences = DataSyncManager.getContext().getSharedPreferences(WatchFaceUtils.getWatchfacesSharedPrefFileName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String currSetup = sharedPreferences.getString("watcface_setup", null);
        Logger.logInfo(logTag, "currSetup:" + currSetup);

        // Both start at zero, so an action matching neither branch sends positions 0 and 0.
        int WATCH_FACE_POSITION = 0;
        int SAMPLER_POSITION = 0;

        if (action.equals("com.samsung.android.setroamingwatchface")) {

            hostManagerServiceImpl.notifyRoamingEventListeners(true);

            // The setup in use before switching is kept so the home action can restore it later;
            // apply writes it asynchronously.
            editor.putString("watchface_before_roaming", currSetup);
            editor.apply();
            WATCH_FACE_POSITION = 5;
        } else if (action.equals("com.samsung.android.sethomewatchface")) {
            if (currSetup == null) {
                Logger.logInfo(logTag, "currSetup null ,so returning ");
                return;
            }

            try {
                JSONObject json = new JSONObject(currSetup);
                int currentScene = json.getInt("WATCH_FACE_POSITION");
                // Only a face at roaming position 5 is restored; any other face chosen since then
                // is left alone. If the stored setup cannot be parsed, this check is skipped and
                // restoring goes ahead.
                if (currentScene != 5) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            hostManagerServiceImpl.notifyRoamingEventListeners(false);

            String previousSetup = sharedPreferences.getString("watchface_before_roaming", null);
            // Without a backup both positions stay 0. A missing key stops parsing at that point,
            // keeping any value already read before it.
            if (previousSetup != null) {
                try {
                    JSONObject json = new JSONObject(previousSetup);
                    WATCH_FACE_POSITION = json.getInt("WATCH_FACE_POSITION");
                    SAMPLER_POSITION = json.getInt("SAMPLER_POSITION");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        byte[] bytes = WatchfaceSAMessageData.buildMSGData("SELECTED_WF",
                buildSelectedWatchFaceJson(WATCH_FACE_POSITION, SAMPLER_POSITION).toString());

        IWConnectionManager deviceStore = DataSyncManager.getWearableConnectionMgr2();
        // The message is dropped when either the bytes or the connection manager is null.
        if (bytes != null && deviceStore != null) {
            ((WearableConnectionManager) deviceStore).sendMessageToChannel(6, bytes);
        }
        Logger.logInfo(logTag, "bytes:" + bytes);
    }
}
