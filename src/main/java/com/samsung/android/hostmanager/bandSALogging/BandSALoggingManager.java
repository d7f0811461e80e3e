/*
 * Schedules a repeating wake-up broadcast for the next local midnight, and on each firing asks the
 * band for its logs through the accessory agent. The singleton is created lazily, and building it
 * both sets the alarm and registers the receiver on the DataSyncManager context, so that context
 * must be available before the first getInstance call. The only shared state is
 * mLoggingSAPService. It is filled either by the agent's own constructor through
 * setLoggingSAPService or by the requestAgent callback, and it is cleared when that callback
 * reports an error. Acknowledgements from the parser flow back out through sendAckToBand.
 */
package com.samsung.android.hostmanager.bandSALogging;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.bandSALogging.sap.BandSALoggingSAPService;
import com.samsung.android.hostmanager.bandSALogging.util.BSALog;
import com.samsung.android.sdk.accessory.SAAgentV2;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class BandSALoggingManager {
    private static final String TAG = "BandSALoggingManager";
    private static final String ACTION_SEND_LOGGING_REQUEST_TO_BAND = "com.samsung.android.hostmanager.BandSALoggingManager.sendLoggingReqToBand";

    /**
     * volatile is what makes the double-checked locking in getInstance work: without it another
     * thread could see a non-null reference to a half-built instance.
     */
    private static volatile BandSALoggingManager mInstance = null;
    /**
     * Null until an agent is bound, and reset to null when binding fails, so every use checks it
     * first.
     */
    private BandSALoggingSAPService mLoggingSAPService = null;

    public static BandSALoggingManager getInstance() {
        if (mInstance == null) {
            synchronized (BandSALoggingManager.class) {
                if (mInstance == null) {
                    mInstance = new BandSALoggingManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Runs once per process because of the singleton, so the alarm and receiver are each set up
     * once per process start.
     */
    private BandSALoggingManager() {
        setAlarmFor24Hours();
        registerBRListener();
    }

    private void registerBRListener() {
        BSALog.FUNC_BEGIN(TAG, "registerBRListener");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SEND_LOGGING_REQUEST_TO_BAND);
        DataSyncManager.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                String action = intent.getAction();
                BSALog.d(TAG, "received broadcast: " + action);
                if (action != null) {
                    if (action.equals(ACTION_SEND_LOGGING_REQUEST_TO_BAND)) {
                        // With no agent yet, this firing only starts binding and sends no request
                        // itself; once the agent finds a peer, it schedules its own request.
                        if (mLoggingSAPService == null) {
                            BSALog.e(TAG, "mLoggingSAPService == ");
                            bindToLoggingSAPService();
                        } else {
                            mLoggingSAPService.sendLogRequestToBand();
                        }
                    }
                }
            }
        }, intentFilter);
    }

    public void setLoggingSAPService(BandSALoggingSAPService loggingSAPService) {
        mLoggingSAPService = loggingSAPService;
    }

    private void bindToLoggingSAPService() {
        BSALog.FUNC_BEGIN(TAG, "bindToLoggingSAPService");
        SAAgentV2.requestAgent(DataSyncManager.getContext(), BandSALoggingSAPService.class.getName(), mConnectionCallback);
    }

    private void setAlarmFor24Hours() {
        BSALog.FUNC_BEGIN(TAG, "setAlarmFor24Hours");
        AlarmManager alarmManager = (AlarmManager) DataSyncManager.getContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // The same action and request code 0 give back a matching PendingIntent, so the cancel
            // below removes an alarm left by an earlier process run before a new one is set.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(DataSyncManager.getContext(), 0,
                    new Intent(ACTION_SEND_LOGGING_REQUEST_TO_BAND), PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
            // Example: created at 15:30 on day N, adding one day and zeroing hour, minute and
            // second gives 00:00:00 on day N+1.
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.add(Calendar.DATE, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // RTC_WAKEUP fires even when the device sleeps, and INTERVAL_DAY repeats the broadcast
            // every 24 hours after the first midnight.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    private SAAgentV2.RequestAgentCallback mConnectionCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            // The agent is cast and stored before findPeers, which starts a search only if the
            // agent has no peer yet.
            mLoggingSAPService = (BandSALoggingSAPService) agent;
            mLoggingSAPService.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            BSALog.d(TAG, "onError");
            mLoggingSAPService = null;
        }
    };

    /**
     * Without a bound agent the acknowledgement is dropped silently.
     */
    public void sendAckToBand(boolean success) {
        if (mLoggingSAPService != null) {
            mLoggingSAPService.sendAckToBand(success);
        }
    }
}
