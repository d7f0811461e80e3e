/*
 * Forwards a received broadcast to the calendar provider agent. It builds an intent aimed at
 * SACalendarProviderImpl that carries the incoming action, data and extras. It then asks the
 * accessory SDK for that agent and, once the agent is available, passes the intent to
 * onStartCommand, which queues it on the agent's worker thread.
 */
package com.samsung.android.providers.sacalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.providers.sacalendar.utils.Log;
import com.samsung.android.sdk.accessory.SAAgentV2;

public class SACalendarEventsBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "SACalendarEventsBroadcastReceiver";

	@Override
	public void onReceive(final Context context, Intent intent) {
		final Intent startProviderImplServiceIntent = new Intent(context.getApplicationContext(), SACalendarProviderImpl.class);
		// fillIn copies the data and type and merges the extras, such as the event id that
		// processAlert reads later; the action is not filled in here, so it is set on the next
		// line.
		startProviderImplServiceIntent.fillIn(intent, Intent.FILL_IN_DATA);
		startProviderImplServiceIntent.setAction(intent.getAction());

		SAAgentV2.requestAgent(context.getApplicationContext(), SACalendarProviderImpl.class.getName(),
				new SAAgentV2.RequestAgentCallback() {
					@Override
					public void onAgentAvailable(SAAgentV2 agent) {
						SACalendarProviderImpl serviceProvider = (SACalendarProviderImpl) agent;
						serviceProvider.onStartCommand(startProviderImplServiceIntent,
								0, 0);
					}

					@Override
					public void onError(int errcode, String message) {
						Log.i(TAG, "ERROR _____");
					}
				});
	}
}
