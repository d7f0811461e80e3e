/*
 * Hosts the privacy-policy step of setup in portrait, with the action bar hidden, dark status and
 * navigation bars, and Back disabled. Permission results that reach the activity are logged and
 * passed on to the fragment in the privacy_policy_fragment container, which handles them.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.modenplugin.R;

import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;

public class SetupWizardPrivacyPolicyActivity extends AppCompatActivity {
    private static final String logTag = SetupWizardPrivacyPolicyActivity.class.getSimpleName();

    @Override
    public void onBackPressed() {
        // Returns without calling super, so Back does nothing on this step.
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Log.i(logTag, "onCreate");
        setContentView(R.layout.activity_setupwizard_privacypolicy);
        getSupportActionBar().hide();

        /* Set StatusBar Transparent */
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.daynight_dark_theme_background));
        getWindow().setStatusBarColor(getResources().getColor(R.color.daynight_dark_theme_background));
        // Reads the current flags, so the fullscreen and stable flags set above are kept. Clearing
        // LIGHT_STATUS_BAR makes the status-bar icons draw light against the dark bar colour.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.info(logTag, "onRequestPermissionsResult requestCode: " + requestCode );
        for(String info: permissions) {
            Logger.info(logTag, "onRequestPermissionsResult info: " + info );
        }
        for(int res: grantResults) {
            Logger.info(logTag, "onRequestPermissionsResult res: " + res );
        }

        // Requires the fragment in privacy_policy_fragment to be a
        // SetupWizardPrivacyPolicyFragment; the cast throws if it is another type.
        SetupWizardPrivacyPolicyFragment fragement = ((SetupWizardPrivacyPolicyFragment) getSupportFragmentManager().findFragmentById(R.id.privacy_policy_fragment));
        fragement.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
