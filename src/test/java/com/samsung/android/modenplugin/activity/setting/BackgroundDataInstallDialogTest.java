package com.samsung.android.modenplugin.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The push service install prompt that the host opens when background data needs it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundDataInstallDialogTest {
    private final Application app = PluginHost.app();

    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installGoesToTheStoreAndTheAnswerIsKept() {
        HostManagerInterface host = PluginHost.bind();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);

        Activity prompt = Robolectric.buildActivity(HMBackgroundDataSPPInstallDialog.class).setup().get();
        click(R.id.ok_btn);
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.sec.spp.push", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        assertEquals("true", host.getPreferenceWithFilename(null, "pushservice_pref_data", "request_install_spp"));
        assertTrue(prompt.isFinishing());

        Robolectric.buildActivity(HMBackgroundDataSPPInstallDialog.class).setup();
        click(R.id.cancel_btn);
        assertEquals("false", host.getPreferenceWithFilename(null, "pushservice_pref_data", "request_install_spp"));
    }

    @Test
    public void withoutAStoreTheKnownStoresAreListed() {
        PluginHost.bind();
        Activity prompt = Robolectric.buildActivity(HMBackgroundDataSPPInstallDialog.class).setup().get();
        click(R.id.ok_btn);
        Dialog list = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.install_app_store_header), ((TextView) list.findViewById(R.id.textView_popuptitle)).getText().toString());
        click(R.id.ok_btn);
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void aPromptClosedBeforeTheConnectionShowsNothingWhenItArrives() {
        ActivityController<HMBackgroundDataSPPInstallDialog> prompt =
                Robolectric.buildActivity(HMBackgroundDataSPPInstallDialog.class).setup();
        assertNull(ShadowDialog.getLatestDialog());     // not connected: it waits
        prompt.get().finish();
        prompt.destroy();

        PluginHost.bind();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(HostManagerInterface.getInstance().connectCallback);
    }
}
