/*
 * Shows a confirmation screen; on OK it uninstalls whichever of two fixed companion packages are
 * installed and then this app, one system delete prompt at a time. A static receiver on the
 * application context holds the queue: each removal of the queue head pops it and opens the prompt
 * for the next name. A two-minute timer, restarted at each step, unregisters the receiver if the
 * expected removal never arrives. The activity closes right after the first prompt opens, so the
 * chain goes on without it.
 */
package com.samsung.android.modenplugin.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;

import app.account3.DebugFlags;
import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import java.util.ArrayList;

public class TUHMUinstallActivity extends Activity {
    private static final String logTag = "TUHMUinstallActivity";

    private TextView okButton;
    private TextView leftButton;

    /**
     * Checked in this order, only installed ones are queued, and the app's own package is always
     * appended last.
     */
    private static final String packagesToRemove[] = {
            "com.samsung.accessory.callprovider",
            "com.samsung.accessory.safiletransfer"
    };
    /**
     * Static and registered on the application context, so it keeps working after the activity has
     * finished.
     */
    private static class PackageRemovedReceiver extends BroadcastReceiver {
        private ArrayList<String> packageQueue;
        private Handler timeoutHandler;
        /**
         * 1000 * 120 ms = 120000 ms, two minutes to wait for each removal.
         */
        private static final int LISTEN_TIMEOUT = 1000 * 120;
        private static final int LISTEN_TIMEOUT_MESSAGE = 5678;

        public PackageRemovedReceiver(ArrayList<String> removeQueue) {
            packageQueue = removeQueue;
            // On timeout the receiver unregisters itself and drops the handler, which ends the
            // chain.
            timeoutHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == LISTEN_TIMEOUT_MESSAGE){
                        Logger.debug(logTag, " timeout happened unregister receiver");
                        HostManagerApplication.getAppContext().unregisterReceiver(PackageRemovedReceiver.this);
                        timeoutHandler = null;
                    }

                }
            };
            timeoutHandler.sendEmptyMessageDelayed(LISTEN_TIMEOUT_MESSAGE, LISTEN_TIMEOUT);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Removals that are part of an update are ignored.
            boolean forReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            Logger.info(logTag, "forReplacing=" + forReplacing + " intent=" + intent);
            if (forReplacing) return;
            Uri uri = intent.getData();
            String packageName = uri != null ? uri.getSchemeSpecificPart() : null;
            // Only removal of the queue head counts. The queue is never empty here because the own
            // package stays last and the receiver is unregistered once it is the only entry.
            if (packageQueue.get(0).equals(packageName)) {
                if (timeoutHandler != null && timeoutHandler.hasMessages(LISTEN_TIMEOUT_MESSAGE)){
                    timeoutHandler.removeMessages(LISTEN_TIMEOUT_MESSAGE);
                }
                packageQueue.remove(0);
                // For example, [callprovider, safiletransfer, own] becomes [safiletransfer, own]
                // with the timer restarted; after the next removal only [own] is left, so the
                // receiver unregisters before the final prompt, as no further removal is tracked.
                if(packageQueue.size() == 1) {
                    HostManagerApplication.getAppContext().unregisterReceiver(this);
                    timeoutHandler = null;
                }
                launchDeletePlugin(packageQueue);
                if(timeoutHandler != null){
                    timeoutHandler.sendEmptyMessageDelayed(LISTEN_TIMEOUT_MESSAGE, LISTEN_TIMEOUT);
                }
            }
        }
    };

    /**
     * Does nothing for an empty list and prompts only for the first entry. NEW_TASK is needed
     * because it starts from the application context rather than an activity.
     */
    private static void launchDeletePlugin(ArrayList<String> toRemoveList) {
        if(toRemoveList.size() > 0){
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.parse("package:" + toRemoveList.get(0));
            Logger.info(logTag, "launch delete Plugin, uri[" + uri + "]");
            intent.setData(uri);
            try {
                HostManagerApplication.getAppContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.error(logTag, "can not find activity, intent[" + intent + "]");
            }
        }
    }

    private void closeActivity() {
        Logger.debug(logTag, "closeActivity starts");
        TUHMUinstallActivity.this.finish();
        Logger.debug(logTag, "closeActivity ends");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug(logTag, "OnCreate starts");
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Must come before setContentView, since window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_tuhm_uninstall);

        okButton = (TextView) findViewById(R.id.btn_ok);
        leftButton = (TextView) findViewById(R.id.btn_left);

        setWindowFlags();

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info(logTag, "launch delete Plugin");
                ArrayList<String> packageList = new ArrayList<String>();

                for(String pack : packagesToRemove) {
                    if(DebugFlags.isPackageInstalled(getApplicationContext(), pack))
                        packageList.add(pack);
                }
                packageList.add(getPackageName());

                Logger.debug(logTag, "packageList to uninstall:" + packageList);
                // Register listener for package removed event
                if(packageList.size() > 1){
                    BroadcastReceiver removeReceiver = new PackageRemovedReceiver(packageList);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                    filter.addDataScheme("package");
                    getApplicationContext().registerReceiver(removeReceiver, filter);
                }
                launchDeletePlugin(packageList);
                // Closing right after the prompt opens leaves the rest of the chain to the
                // receiver.
                closeActivity();
            }
        });

        Logger.debug(logTag, "OnCreate ends");
    }

    @Override
    protected void onDestroy() {
        Logger.debug(logTag, "onDestroy starts");
        super.onDestroy();
        Logger.debug(logTag, "onDestroy ends");
    }

    @Override
    protected void onResume() {
        Logger.debug(logTag, "onResume starts");
        // Sets the fade animations used for this transition.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        super.onResume();
        Logger.debug(logTag, "onResume ends");
    }

    private void setWindowFlags() {

        final Window win = getWindow();
        // Lets the screen show over the lock screen, dismiss the keyguard and turn the display on.
        win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }
}
