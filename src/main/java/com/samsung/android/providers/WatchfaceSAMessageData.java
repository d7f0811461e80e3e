/*
 * Converts between watch face events and binary MessageData packets. buildMSGData turns a named
 * event into packet bytes: SELECTED_WF builds from JSON in the event data, WATCHFACE_INFO builds a
 * request with no parameters, and WATCHFACE_RESTORE builds from the setup saved in shared
 * preferences. It returns null for unknown events, parse errors or missing saved data.
 * unpackMSGData parses an incoming packet with WatchFacePacketInfo, updates the saved watch face
 * through WatchFaceUtils and notifies IUHostManager. It returns null in every case.
 */
package com.samsung.android.providers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.samsung.android.hostmanager.utils.WatchFaceUtils;
import app.resources3.DataSyncManager;

import com.samsung.android.hostmanager.service.IUHostManager;

import java.util.Arrays;

import messaging.MessageData;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchfaceSAMessageData {
    private static final String TAG = WatchfaceSAMessageData.class.getName();

    /**
     * WATCH_FACE_VER is a parameter id and WATCH_FACE_INFO is a message id, so sharing the value 0
     * does not clash.
     */
    public static final byte WATCH_FACE_VER = 0;
    public static final byte WATCH_FACE_INFO = 0;
    public static final byte WATCH_FACE_SET = 1;


    /**
     * These parameter ids carry the main watch face position and the sampler (sub) position as
     * short values.
     */
    public static final byte WATCH_FACE_MAIN_ID = 2;
    public static final byte WATCH_FACE_SUB_ID = 3;

    public static byte[] buildMSGData(String event, String eventdata) {
        Log.i(TAG, "buildMSGData:" + event);
        MessageData data = null;
        try {
            if (event.equals("SELECTED_WF")) {
                JSONObject json = new JSONObject(eventdata);
                // Narrowing to short wraps values outside the short range. For example, 40000
                // becomes -25536 in the packet.
                short watchFacePos = ((short) json.getInt("WATCH_FACE_POSITION"));
                short samplerPosition = ((short) json.getInt("SAMPLER_POSITION"));
                data = new MessageData.MessageBuilder()
                        .setType((byte) 0)
                        .setFormat((byte) 0)
                        .setMessageId(WATCH_FACE_SET)
                        .addShortParam(WATCH_FACE_MAIN_ID, watchFacePos)
                        .addShortParam(WATCH_FACE_SUB_ID, samplerPosition)
                        .build();
                Log.w(TAG, "Binary Representation " + data.getBinaryString());
                Log.w(TAG, "Byte Array Format " + Arrays.toString(data.getPacket()));
                // The un-narrowed ints are saved with version -1 once the packet has been built
                // successfully.
                WatchFaceUtils.saveWatchfaceData(json.getInt("WATCH_FACE_POSITION"), json.getInt("SAMPLER_POSITION"), -1);
            } else if (event.equals("WATCHFACE_INFO")) {
                data = new MessageData.MessageBuilder()
                        .setType((byte) 0)
                        .setFormat((byte) 0)
                        .setMessageId(WATCH_FACE_INFO)
                        .build();
                // An info request has no parameters and returns its packet at once.
                return data.getPacket();
            } else if (event.equals("WATCHFACE_RESTORE")) {
                String prefName = WatchFaceUtils.getWatchfacesSharedPrefFileName();
                // A missing preference file name or a missing saved setup means there is nothing
                // to restore, so null is returned.
                if(prefName == null) {
                    return null;
                }
                SharedPreferences prefs = DataSyncManager.getContext().getSharedPreferences(prefName,
                        Context.MODE_PRIVATE);
                String wfSetup = prefs.getString("watcface_setup", null);
                Log.w(TAG, "WFSetup:" + wfSetup);
                if (wfSetup == null) {
                    return null;
                }
                try {
                    JSONObject wfSetupObj = new JSONObject(wfSetup);
                        short watchFacePos = ((short) wfSetupObj.getInt("WATCH_FACE_POSITION"));
                        short samplerPosition = ((short) wfSetupObj.getInt("SAMPLER_POSITION"));
                        data = new MessageData.MessageBuilder()
                                .setType((byte) 0)
                                .setFormat((byte) 0)
                                .setMessageId(WATCH_FACE_SET)
                                .addShortParam(WATCH_FACE_MAIN_ID, watchFacePos)
                                .addShortParam(WATCH_FACE_SUB_ID, samplerPosition)
                                .build();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An unrecognised event never assigns data, so it also returns null.
        if (data != null) {
            return data.getPacket();
        }
        return null;
    }


    public static String unpackMSGData(byte[] msgData) {
        try {
            // The previous version is read before any save, so it can be compared with the
            // incoming version.
            short prevWatchFaceVer = WatchFaceUtils.getCurrWatchFaceVer();
            MessageData MSGData = MessageData.createFromByteArray(msgData, new WatchFacePacketInfo());
            // Both positions are read before the message id is checked, and both branches use
            // them.
            short mainId = MSGData.getParamShort(WATCH_FACE_MAIN_ID);
            short subId = MSGData.getParamShort(WATCH_FACE_SUB_ID);
            String deviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
            Log.w(TAG, "watch:" + mainId + " sample:" + subId);

            if (MSGData.getMessageId() == WATCH_FACE_INFO) {
                short version = MSGData.getParamShort(WATCH_FACE_VER);
                Log.w(TAG, "newWatchfacever:" + version + "  prevWatchFaceVer:" + prevWatchFaceVer);
                WatchFaceUtils.saveWatchfaceData(mainId, subId, version);
                // Resources are unzipped and listeners notified only when the version changes, for
                // example from 3 to 4. Resending the same version only resaves the data.
                if (prevWatchFaceVer != version) {
                    WatchFaceUtils.unzipResourcesfromAssets(deviceId);
                    IUHostManager.getInstance().onWatchfaceVersionUpdated();
                }
            } else if (MSGData.getMessageId() == WATCH_FACE_SET) {
                // Only SET messages of type 0 update the stored watch face.
                if (MSGData.getMessageType() == 0) {
                    // The current watch face is saved as the previous one before the new positions
                    // overwrite it.
                    WatchFaceUtils.savePrevWatchface(DataSyncManager.getContext());
                    WatchFaceUtils.saveWatchfaceData(mainId, subId, -1);
                    IUHostManager.getInstance().notifyRoamingEventListeners(true);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return null;
    }
}
