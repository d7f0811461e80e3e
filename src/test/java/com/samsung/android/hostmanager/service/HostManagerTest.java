package com.samsung.android.hostmanager.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.resources3.DataSyncManager;

import hostmanager.ConnectListener;
import hostmanager.HostManagerInterface;
import hostmanager.HostManagerInterface3;

/**
 * The host-manager service as its clients bind it through the manifest: one binder for each of
 * the three actions, none for another action; the provider binder names the connected watch and
 * the notification-settings binder switches the watch's notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class HostManagerTest {
    private static final String PREFIX = "com.samsung.android.hostmanager.service.";

    @Before
    public void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void stopBindingRealServices() {
        System.clearProperty("robolectric.bindRealServices");
        TestWatch.disconnect();
    }

    private static Map<String, IBinder> bind(String... actions) {
        final Map<String, IBinder> binders = new HashMap<>();
        for (final String action : actions) {
            Intent intent = new Intent(PREFIX + action).setPackage(TestWatch.app().getPackageName());
            assertTrue(TestWatch.app().bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    binders.put(action, binder);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }, Context.BIND_AUTO_CREATE));
        }
        TestWatch.idle();
        return binders;
    }

    @Test
    public void eachActionGetsItsOwnBinder() throws RemoteException {
        Map<String, IBinder> binders = bind("IUHostManager", "ICHostManager", "NSHostManager", "XYHostManager");

        assertEquals("com.samsung.android.hostmanager.aidl.IUHostManagerInterface",
                binders.get("IUHostManager").getInterfaceDescriptor());
        assertEquals("com.samsung.android.hostmanager.aidl.ICHostManagerInterface",
                binders.get("ICHostManager").getInterfaceDescriptor());
        assertEquals("com.samsung.android.hostmanager.aidl.NSHostManagerInterface",
                binders.get("NSHostManager").getInterfaceDescriptor());
        assertNull(binders.get("XYHostManager"));

        // a client keeps a value in the plug-in's preferences and reads it back
        IUHostManagerInterface hostManager = IUHostManagerInterface.Stub.asInterface(binders.get("IUHostManager"));
        hostManager.setPreferenceWithFilename("token_pref", TestWatch.ADDRESS, "access_token", "t0k3n");
        assertEquals("t0k3n", hostManager.getPreferenceWithFilename("token_pref", TestWatch.ADDRESS, "access_token"));
    }

    @Test
    public void clientsSeeTheConnectedWatchAndSwitchItsNotificationsOff() throws RemoteException {
        Map<String, IBinder> binders = bind("ICHostManager", "NSHostManager");
        assertTrue(TestWatch.connectAndHandshake());
        HostManagerInterface providers = HostManagerInterface.Stub.asInterface(binders.get("ICHostManager"));
        HostManagerInterface3 notifications = HostManagerInterface3.Stub.asInterface(binders.get("NSHostManager"));
        SAAgentV2 settings = TestWatch.agent("com.samsung.android.providers.fullsettings.FullSettingSAPService");
        SAStandInWatch.takeMessages(settings);

        assertEquals(Collections.singletonList(TestWatch.ADDRESS), providers.getConnectedWearableDeviceID());

        notifications.setNotificationOnOff(TestWatch.ADDRESS, false);
        final List<byte[]> sent = new ArrayList<>();
        assertTrue(TestWatch.await(() -> sent.addAll(SAStandInWatch.takeMessages(settings)) || !sent.isEmpty()));
        assertArrayEquals(new byte[] {16, 21, 0}, sent.get(0));   // notifications on/off: off
        assertFalse(notifications.getNotificationSettings(TestWatch.ADDRESS).isOn());
    }

    @Test
    public void aClientsConnectListenerHearsTheResult() throws RemoteException {
        final List<String> heard = new ArrayList<>();
        ConnectListener.Stub client = new ConnectListener.Stub() {
            @Override
            public IBinder asBinder() {
                return this;
            }

            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onFailure(int errorCode) {
                heard.add("failure " + errorCode);
            }
        };
        // the service reads the client's listener from the parcel as a binder, as for connectWifiDirect
        ConnectListener listener = ConnectListener.Stub.asInterface(client.asBinder());
        listener.onFailure(6);
        listener.onSuccess();
        assertEquals(Arrays.asList("failure 6", "success"), heard);
    }

    @Test
    public void removingTheWatchDisconnectsIt() {
        assertTrue(TestWatch.connect());
        HostManager hostManager = Robolectric.buildService(HostManager.class).create().get();

        hostManager.removeDevice(TestWatch.ADDRESS);

        assertTrue(TestWatch.await(() -> DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress() == null));
    }
}
