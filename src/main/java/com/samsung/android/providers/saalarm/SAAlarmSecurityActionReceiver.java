/*
 * Forwards each broadcast it receives to the accessory agent: it copies the action and data into
 * an intent aimed at SAAlarmProviderImpl, asks the SDK for the agent instance, and then hands that
 * intent to the agent's onStartCommand.
 */
package com.samsung.android.providers.saalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.sdk.accessory.SAAgentV2;

public class SAAlarmSecurityActionReceiver extends BroadcastReceiver {

    public static final String sTagR = "SAAlarmSecurityActionReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d(sTagR, "onReceive() action : " + intent.getAction());

        final Intent startProviderImplServiceIntent = new Intent(context.getApplicationContext(), SAAlarmProviderImpl.class);
        // fillIn also merges the extras, so alertAlarmID and alarm_backupversion reach the agent;
        // the action is copied separately on the next line.
        startProviderImplServiceIntent.fillIn(intent, Intent.FILL_IN_DATA);
        startProviderImplServiceIntent.setAction(intent.getAction());

        SAAgentV2.requestAgent(context.getApplicationContext(), SAAlarmProviderImpl.class.getName()
                , new SAAgentV2.RequestAgentCallback() {
                    @Override
                    public void onAgentAvailable(SAAgentV2 agent) {
                        Log.d(sTagR, "onAgentAvailable()");
                        SAAlarmProviderImpl providerService = (SAAlarmProviderImpl) agent;
                        providerService.onStartCommand(startProviderImplServiceIntent, 0, 0);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // On failure the intent is only logged and never delivered.
                        Log.d(sTagR, "ERROR _____");
                    }
                });
    }

}
