package com.samsung.android.uhm.framework.appregistry.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's request for the plug-in's package information is answered by broadcast. */
@RunWith(RobolectricTestRunner.class)
public class AppRegistryReceiversTest {
    @Test
    public void packageInformationRequestIsAnsweredWithNameAndLabel() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.samsung.uhm.request.package.information"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.samsung.uhm.send.package.information".equals(i.getAction())) answer = i;
        }
        assertEquals(app.getPackageName(), answer.getStringExtra("package_name"));
        assertEquals(app.getString(app.getApplicationInfo().labelRes), answer.getStringExtra("application_name"));
    }
}
