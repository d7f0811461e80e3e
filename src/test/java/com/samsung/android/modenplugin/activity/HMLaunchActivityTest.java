package com.samsung.android.modenplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.samsung.android.modenplugin.activity.setupwizard.SetupWizardConnectFragment;
import com.samsung.android.modenplugin.activity.setupwizard.SetupWizardPrivacyPolicyActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** First pairing: the host opens the setup wizard, which shows its first step and moves on once the watch is connected. */
@RunWith(RobolectricTestRunner.class)
public class HMLaunchActivityTest {
    /** The plug-in binds its own host-manager service: Robolectric creates it from the manifest entry. */
    @BeforeClass
    public static void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void unbindRealServices() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @After
    public void done() {
        HostSide.done(RuntimeEnvironment.getApplication());
    }

    @Test
    public void opensThePairingStepThenTheAgreementOnceTheNewWatchIsConnected() {
        Application app = RuntimeEnvironment.getApplication();
        HostSide.phone(app);
        Intent intent = new Intent(app, HMLaunchActivity.class).putExtra("deviceid", HostSide.WATCH)
                .putExtra("MODEL_NAME", "Galaxy Fit")
                .putExtra("classname", app.getPackageName() + ".activity.setupwizard.HMLaunchActivity");
        HMLaunchActivity launch = Robolectric.buildActivity(HMLaunchActivity.class, intent).setup().get();
        HostSide.idle(1);

        assertTrue(launch.getFragmentManager().findFragmentById(android.R.id.content) instanceof SetupWizardConnectFragment);
        assertTrue(HostSide.texts(launch.getWindow().getDecorView()).contains("Finishing pairing"));

        HostSide.answerHandshake(false); // the wizard has asked for the connection itself
        HostSide.idle(25); // the pairing animation lasts 20 s at least
        assertTrue(HostSide.texts(launch.getWindow().getDecorView()).contains("Band paired"));
        Intent next = HostSide.started(app, SetupWizardPrivacyPolicyActivity.class);
        assertEquals(HostSide.WATCH, next.getStringExtra("device_address"));
        assertTrue(launch.isFinishing());
    }
}
