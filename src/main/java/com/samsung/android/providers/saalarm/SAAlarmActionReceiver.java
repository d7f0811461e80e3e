/*
 * Relays each received broadcast to the SAAlarmProviderImpl agent. It builds an explicit intent
 * for that class, copies in the broadcast's data and action, and asks the accessory SDK for the
 * agent. Once the agent is available it passes the intent to the agent's onStartCommand. On error
 * only a log line is written, and the intent is not delivered.
 */
package com.samsung.android.providers.saalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.sdk.accessory.SAAgentV2;

/**
 * Passes received actions on to the SAAlarmProviderImpl agent.
 */
public class SAAlarmActionReceiver extends BroadcastReceiver {

    public static final String sTagR = "SAAlarmActionReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d(sTagR, "onReceive() action : " + intent.getAction());
        final Intent startProviderImplServiceIntent = new Intent(
                context.getApplicationContext(),
                SAAlarmProviderImpl.class);
        // The intent stays explicit to the provider class while FILL_IN_DATA brings over the
        // broadcast's data.
        startProviderImplServiceIntent.fillIn(intent, Intent.FILL_IN_DATA);
        startProviderImplServiceIntent.setAction(intent.getAction());
        // The application context is used because the callback runs after onReceive returns, when
        // the receiver's context may no longer be valid.
        SAAgentV2.requestAgent(context.getApplicationContext(),
                SAAlarmProviderImpl.class.getName(),
                new SAAgentV2.RequestAgentCallback() {
                    @Override
                    public void onAgentAvailable(SAAgentV2 agent) {
                        Log.d(sTagR, "onAgentAvailable()");
                        ((SAAlarmProviderImpl) agent)
                                .onStartCommand(startProviderImplServiceIntent, 0, 0);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        Log.d(sTagR, "ERROR _____");
                    }
                });
    }
}
