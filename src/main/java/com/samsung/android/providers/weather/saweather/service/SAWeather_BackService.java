/*
 * Keeps one accessory agent connection and forwards JSON payloads to it, holding back the newest
 * payload until the agent arrives. onStartCommand calls init, which requests the agent
 * asynchronously; the callback stores it in a static field and flushes any held JSONObject through
 * sendToConsumer. Because sendToConsumer and the agent field are static, callers can send before
 * the agent is ready. onDestroy releases the agent and clears the static reference.
 */
package com.samsung.android.providers.weather.saweather.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.weather.common.base.utils.SLog;

import org.json.JSONObject;

public class SAWeather_BackService extends Service {
    private static SAWeather_Agent mWeatherAgent;
    private static String sDaemonType;
    private IBinder mBinder = null;
    private SAAgentV2.RequestAgentCallback mAgentCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            mWeatherAgent = (SAWeather_Agent) agent;
            SLog.d("", "connected service");
            // Delivers the payload that arrived before the connection, then drops it so it is not
            // sent twice.
            if(mWeatherData != null){
                sendToConsumer(mWeatherData);
                mWeatherData = null;
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            SLog.d("","connect fail");
            // With the agent cleared, later sendToConsumer calls go back to buffering instead of
            // sending.
            mWeatherAgent = null;
            SLog.e("", "Agent initialization error: " + errorCode + ". ErrorMsg: " + errorMsg);
        }
    };

    private static JSONObject mWeatherData;

    private void init(){
        try {
            SLog.d("", "start");
            SAAgentV2.requestAgent(getApplicationContext(),
                    SAWeather_Agent.class.getName(), mAgentCallback);

        } catch (Exception e) {
            SLog.d("", "Exception=" + e.getMessage());
            e.printStackTrace();
        }
    }


    private void destroyAgent() {
        SLog.d("", "destroy");
        if (mWeatherAgent != null) {
            mWeatherAgent.releaseAgent();
            mWeatherAgent = null;
        }
    }

    /**
     * Scans every running service (Integer.MAX_VALUE removes the count limit) and matches on this
     * class's full name.
     */
    public static boolean isRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (SAWeather_BackService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void sendToConsumer(JSONObject jsonObject){
        if(mWeatherAgent == null){
            // Only one payload is held: a second call before the agent connects replaces the
            // first.
            mWeatherData = jsonObject;
        }else{
            mWeatherAgent.sendData(jsonObject);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        SLog.d("", "onDestroy");
        destroyAgent();
        super.onDestroy();
        mWeatherAgent = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SLog.d("", "onStartCommand");
        init();
        // The system will not recreate the service on its own after killing it; a new start
        // command is needed to request the agent again.
        return START_NOT_STICKY;
    }
}
