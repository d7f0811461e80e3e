package com.samsung.android.modenplugin.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.accessory.api.SAGenericAdapter;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;
import com.samsung.android.uhm.framework.appregistry.BaseContentProvider;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.resources3.DataSyncManager;
import messaging.MessageData.MessageBuilder;

/**
 * The host's side for the start tests and the example: the phone (Bluetooth with the watch paired, the accessory
 * framework and the host app's registry installed), the host's connect request, and the stand-in
 * watch's answers to the phone's handshake. Tests share one process, and the plug-in keeps its
 * client binding and connection in static singletons: phone() and done() leave neither behind.
 */
public final class HostSide {
    public static final String WATCH = SAStandInWatch.ADDRESS;

    private HostSide() {
    }

    /**
     * Bluetooth on with the watch paired, the accessory framework and the host app's registry
     * installed (a watch that an earlier test left connected is let go first); returns once the
     * plug-in's connection manager has found the framework.
     */
    public static void phone(Application app) {
        done(app);
        Robolectric.setupContentProvider(BaseContentProvider.class, BaseContentProvider.AUTHORITY);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        BluetoothDevice watch = bt.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Fit (0001)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(bt).setBondedDevices(new HashSet<>(Collections.singleton(watch)));
        PackageInfo framework = new PackageInfo();
        framework.packageName = "com.samsung.accessory";
        framework.applicationInfo = new ApplicationInfo();
        framework.applicationInfo.packageName = framework.packageName;
        shadowOf(app.getPackageManager()).installPackage(framework);
        waitFor(() -> SAGenericAdapter.getInstance(app).isAccessoryCallbackSet());
    }

    /**
     * Ends a start: the plug-in's connection manager lets the watch go, the stand-in watch releases
     * its agents, the plug-in's client of the host-manager service unbinds.
     */
    public static void done(Application app) {
        WearableConnectionManager connection = (WearableConnectionManager) DataSyncManager.getWearableConnectionMgr2();
        if (connection != null && WATCH.equals(connection.getConnectedBTAddress())) {
            try {
                connection.disconnectWearable(WATCH, 2);
            } catch (InvalidBTAddressException e) {
                throw new AssertionError(e);
            }
            waitFor(() -> connection.getConnectedBTAddress() == null);
        }
        SAStandInWatch.reset();
        HostManagerInterface.getInstance().disconnect(app);
        HostManagerUtils.setCurrentDeviceID(null);
    }

    /** The host's request for the setup wizard: the watch's first pairing with this phone. */
    public static Intent wizardIntent(Application app) {
        return new Intent(app, HMLaunchActivity.class).putExtra("deviceid", WATCH).putExtra("MODEL_NAME", "Galaxy Fit")
                .putExtra("classname", app.getPackageName() + ".activity.setupwizard.HMLaunchActivity");
    }

    /** The host asks the plug-in to connect the watch; the watch answers the handshake. */
    public static void connectWatch(Application app, boolean setUpBefore) {
        app.sendBroadcast(new Intent("com.samsung.android.watchmanager.ACTION_HM_REQUEST_CONNECT")
                .setPackage(app.getPackageName()).putExtra("device_address", WATCH));
        answerHandshake(setUpBefore);
    }

    /** The watch answers the phone's requests: watch info, device status, init settings. */
    public static void answerHandshake(boolean setUpBefore) {
        String oobeClass = "com.samsung.android.providers.oobe.OOBESapServiceAgent";
        waitFor(() -> SAStandInWatch.getAgent(oobeClass) != null);
        SAAgentV2 oobe = SAStandInWatch.getAgent(oobeClass);
        byte[][] answers = {
                new MessageBuilder().setMessageId((byte) 1).addBytesParam((byte) 1, "R370XXU0ASDP".getBytes())
                        .addStringParam((byte) 2, "Galaxy Fit").addBytesParam((byte) 3, "SM-R370".getBytes())
                        .addBooleanParam((byte) 4, setUpBefore).addBytesParam((byte) 5, "R37A0000001".getBytes())
                        .build().getPacket(),
                new MessageBuilder().setMessageId((byte) 2).addBooleanParam((byte) 1, true)
                        .addBooleanParam((byte) 2, true).addBooleanParam((byte) 3, true).addBooleanParam((byte) 4, true)
                        .addBooleanParam((byte) 5, false).addBooleanParam((byte) 6, false)
                        .addBooleanParam((byte) 7, false).build().getPacket(),
                new MessageBuilder().setMessageId((byte) 3).addByteParam((byte) 1, (byte) 5)
                        .addByteParam((byte) 2, (byte) 0).addBooleanParam((byte) 3, true)
                        .addShortParam((byte) 4, (short) 1).build().getPacket()};
        for (byte[] answer : answers) {
            List<byte[]> asked = new ArrayList<>();
            waitFor(() -> asked.addAll(SAStandInWatch.takeMessages(oobe)));
            SAStandInWatch.sendMessage(oobe, answer);
        }
        idle(1);
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the clock run in 100 ms steps (worker threads run meanwhile) until the condition holds, 30 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity of that class that the plug-in started (others, such as permission requests, are skipped). */
    public static Intent started(Application app, Class<?> cls) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** The texts that a view and its shown children hold, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
