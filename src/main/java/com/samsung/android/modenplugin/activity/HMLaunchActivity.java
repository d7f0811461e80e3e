package com.samsung.android.modenplugin.activity;

import android.os.Bundle;

import android.app.Activity;

import com.samsung.android.modenplugin.activity.setupwizard.SetupWizardConnectFragment;
import com.samsung.android.modenplugin.util.Log;

/**
 * Entry of the setup wizard for a watch (extras "deviceid" or "device_address", "MODEL_NAME",
 * "without_connect"): it shows the wizard's connect step, SetupWizardConnectFragment, which reads
 * this activity's intent and moves on to the next step. The fragment is a platform Fragment, so
 * this is a platform Activity.
 */
public class HMLaunchActivity extends Activity {
    private static final String TAG = HMLaunchActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate() deviceid : " + getIntent().getStringExtra("deviceid"));
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SetupWizardConnectFragment())
                    .commit();
        }
    }
}
