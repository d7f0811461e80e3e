/*
 * Keeps a Knox notification policy flag per profile in NotificationData. On construction it walks
 * the user profiles and, for each one PlatformHolder reports as Knox, broadcasts a plugin change
 * Intent. EventHandler then routes policy changed broadcasts here; each one stores true or false
 * under the profile ID from the personaId extra, and a true policy also pushes a mode 4
 * ForwardScheduler request.
 */
package com.samsung.android.providers.notification.eventhandler;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.UserHandle;
import android.os.UserManager;

import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.process.ForwardScheduler;
import com.samsung.android.providers.notification.util.NSLog;

import java.util.List;

import app.provider3.ManagerProvider;

import app.platform.PlatformHolder;

import broadcast.BroadcastSender;

public class KnoxEventHandler implements EventCallback {
    private static final String STR_PERSONAL_ID = "personaId";
    private static final String STR_POLICY = "policy";
    private static final String TAG = "KnoxEventHandler";

    public KnoxEventHandler() {
        // Uses the NotificationData context, so that singleton must already hold a context before
        // this handler is built.
        sendNotiforKnoxContainer(NotificationData.getInstance().getContext());
    }

    @Override // com.samsung.android.providers.notification.eventhandler.EventCallback
    public void onReceivedEvent(Message msg) {
        Intent intent = (Intent) msg.obj;
        if ("samsung.knox.intent.action.NOTIFICATION_POLICY_CHANGED".equals(intent.getAction())) {
            processNotiPolicyChanged(intent);
        } else {
            NSLog.i(TAG, "must not enter here. Itent api is not defined");
        }
    }

    private void processNotiPolicyChanged(Intent intent) {
        NSLog.i(TAG, "[Intent] processNotiPolicyChanged");
        String policy = intent.getStringExtra("policy");
        // A missing personaId gives -1 and the event is dropped; a missing policy string is also
        // dropped, which leaves the stored flag unchanged.
        int uid = intent.getIntExtra(STR_PERSONAL_ID, -1);
        if (uid == -1) {
            return;
        }
        NSLog.i(TAG, "uid : " + uid + " policy : " + policy);
        if (policy != null) {
            checkpolicyAndPushFwdScheduler(policy, uid);
        }
    }

    private void checkpolicyAndPushFwdScheduler(String policy, int uid) {
        // Only the exact lowercase string true enables; any other text, for example TRUE or false,
        // stores false without a scheduler push.
        if (policy.equals("true")) {
            NotificationData.getInstance().putKnoxHash(uid, true);
            ForwardScheduler.getInstance().pushSchedulerModen(4, null);
            return;
        }
        NotificationData.getInstance().putKnoxHash(uid, false);
    }

    private void sendNotiforKnoxContainer(Context mContext) {
        NSLog.i(TAG, "[Intent] sendNotiforKnoxContainer");
        // The string user is the UserManager service name; a null profile list ends the scan.
        UserManager mUm = (UserManager) mContext.getSystemService("user");
        List<UserHandle> mlistUserHandles = mUm.getUserProfiles();
        if (mlistUserHandles == null) {
            return;
        }
        for (UserHandle profile : mlistUserHandles) {
            int userId = ManagerProvider.getInstance().getIdentifier(profile);
            if (PlatformHolder.getInstance().isKnoxCode(userId)) {
                Intent policyChangeIntent = new Intent("com.samsung.android.plugin.ACTION_PLUGIN_CHANGE_NOTI");
                // One identical broadcast is sent for each Knox profile, so two Knox profiles send
                // it twice.
                BroadcastSender.sendBroadcast(mContext, policyChangeIntent);
                NSLog.i(TAG, "request Knox setting values : " + userId);
            }
        }
    }
}
