package com.samsung.android.hostmanager.pushService;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.pushHandler.RegistrationIntentService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.storage.StorageContextUtils;
import wearable.push.PushManager;
import wearable.push.PushPreferences;

/**
 * The network coming up while a push-capable watch is connected and no push id is stored starts
 * the push registration.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceBroadcastReceiverTest {
    @After
    public void tearDown() {
        TestWatch.disconnect();
        TestWatch.forget(PushManager.class, "instance");
    }

    @Test
    public void connectedNetworkStartsThePushRegistration() throws IOException {
        Context phone = StorageContextUtils.getDeviceProtectedContext(TestWatch.app());
        // what the watch's status left on the phone: it supports push
        phone.getSharedPreferences("hmStatus_deviceType", 0).edit().putString(TestWatch.ADDRESS, TestWatch.MODEL).commit();
        File status = new File(phone.getFilesDir(), "hmStatus/" + TestWatch.MODEL + "/WearableStatus.xml");
        status.getParentFile().mkdirs();
        Files.write(status.toPath(), ("<?xml version=\"1.0\"?><status><deviceID>" + TestWatch.ADDRESS
                + "</deviceID><deviceFeature><support.push>true</support.push></deviceFeature></status>")
                .getBytes(StandardCharsets.UTF_8));
        // the country found on an earlier run: outside China, the push service is used
        phone.getSharedPreferences("pushservice_pref_data", 0).edit().putString("country_code", "DE").commit();
        assertTrue(TestWatch.connectAndHandshake());
        while (shadowOf(TestWatch.app()).getNextStartedService() != null) {
            // what the connection started
        }

        TestWatch.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .setPackage(TestWatch.app().getPackageName()));
        TestWatch.idle();

        boolean registering = false;
        for (Intent i; (i = shadowOf(TestWatch.app()).getNextStartedService()) != null; ) {
            registering |= i.getComponent() != null
                    && RegistrationIntentService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(registering);
    }

    @Test
    public void pushMessageKeepsTheSppRegistrationRetry() {
        // in China the vendor push client (SPP) registers
        PushPreferences.setPref(TestWatch.app(), "country_code", "CN");
        PushManager.getPushRegistrar().registerAtPushService(TestWatch.app(), TestWatch.ADDRESS, true, true);
        // the push client answers that the registration failed, so a retry is due in 5 s
        TestWatch.app().sendBroadcast(new Intent("com.sec.spp.RegistrationChangedAction")
                .putExtra("appId", "SPP_APP_ID_PLACEHOLDER").putExtra("com.sec.spp.Status", 1).putExtra("Error", 2));
        TestWatch.idle();
        while (shadowOf(TestWatch.app()).getNextStartedService() != null) {
            // the first request
        }
        // meanwhile a push message comes
        TestWatch.app().sendBroadcast(new Intent("SPP_APP_ID_PLACEHOLDER").putExtra("appData", "{}"));
        TestWatch.advance(5000);

        boolean retried = false;
        for (Intent i; (i = shadowOf(TestWatch.app()).getNextStartedService()) != null; ) {
            retried |= "com.sec.spp.push.PUSH_CLIENT_SERVICE_ACTION".equals(i.getAction()) && i.getIntExtra("reqType", 0) == 1;
        }
        assertTrue(retried);
    }
}
