package com.samsung.android.hostmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.PersistableBundle;

import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.SAPConnectionController;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.ConnectionHandler;
import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.uhm.framework.appregistry.BaseContentProvider;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.resources3.DataSyncManager;
import messaging.MessageData;

/**
 * The test's side of the link: the phone's Bluetooth, the watch manager that asks the plug-in to
 * connect, and the stand-in watch (SAStandInWatch) at the other end.
 */
public final class TestWatch {
    public static final String ADDRESS = SAStandInWatch.ADDRESS;
    /** The model number that the watch tells in the handshake. */
    public static final String MODEL = "SM-R370";
    private static final String FIRMWARE = "R370XXU0ASL1";

    private TestWatch() {
    }

    /** The parameters that the job scheduler hands a job with this id and these extras. */
    public static JobParameters jobParameters(int jobId, PersistableBundle extras) throws Exception {
        Constructor<?> widest = null;
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            if (widest == null || c.getParameterCount() > widest.getParameterCount()) {
                widest = c;
            }
        }
        Object[] args = new Object[widest.getParameterCount()];
        Class<?>[] types = widest.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            if (types[i] == PersistableBundle.class) args[i] = extras;
            else if (types[i] == int.class) args[i] = jobId;
            else if (types[i] == boolean.class) args[i] = false;
            else if (types[i] == long.class) args[i] = 0L;
        }
        widest.setAccessible(true);
        return (JobParameters) widest.newInstance(args);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets the given time pass on the clock that all loopers run by, running what falls due. */
    public static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper until the condition holds (work on other threads too), at most 30 s. */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Bluetooth on, the watch bonded under the given name, the accessory framework and the host
     * app's registry installed.
     */
    public static void pair(String bluetoothName) {
        Robolectric.setupContentProvider(BaseContentProvider.class, BaseContentProvider.AUTHORITY);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(bluetoothName);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        PackageInfo framework = new PackageInfo();
        framework.packageName = "com.samsung.accessory";
        shadowOf(app().getPackageManager()).installPackage(framework);
        // Known from an earlier connection: a firmware older than the one that the health
        // provider asks its capability from (that watch side is not played here).
        BandInfoManager.getInstance().addBandInfo(ADDRESS, new BandInfo.Builder().setModelName("Galaxy Fit")
                .setModelNumber(MODEL).setBinaryVersion(FIRMWARE).setIsInitialized(true).build());
    }

    /**
     * The watch manager asks the plug-in to connect the watch; when that starts the host-manager
     * service, the service is run with the start intent. Returns once the connection manager
     * reports the watch connected (or after 30 s).
     */
    public static boolean connect() {
        pair("Galaxy Watch (1A2B)");
        // The connection layer creates its accessory object 2 s (real time) after it is made and
        // then connects the stored watch once more, which makes every agent anew. That is run now,
        // before the watch connects, so that no second connection falls into a test.
        ConnectionHandler handler = SAPConnectionController.getInstance(app()).getConnectionHandler();
        if (handler.hasMessages(ConnectionHandler.MSG_CREATE_SAP_OBJECT)) {
            handler.removeMessages(ConnectionHandler.MSG_CREATE_SAP_OBJECT);
            handler.sendEmptyMessage(ConnectionHandler.MSG_CREATE_SAP_OBJECT);
        }
        app().sendBroadcast(new Intent("com.samsung.android.watchmanager.ACTION_HM_REQUEST_CONNECT")
                .setPackage(app().getPackageName()).putExtra("device_address", ADDRESS));
        idle();
        Intent started;
        while ((started = shadowOf(app()).getNextStartedService()) != null) {
            if (started.hasExtra("device_address_to_connect")) {
                Robolectric.buildService(HostManager.class, started).create().startCommand(0, 1);
            }
        }
        return await(() -> ADDRESS.equals(DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress()));
    }

    /**
     * connect(), then the watch's side of the first-connection handshake on channel 1 (watch info
     * of an SM-R370, status, settings: charging, locales supported): the last main channel gets ready and the connection
     * manager reports the watch connected.
     */
    public static boolean connectAndHandshake() {
        connect();
        return handshake();
    }

    /** The watch's side of the first-connection handshake, on a watch that connect() connected. */
    public static boolean handshake() {
        final String oobe = "com.samsung.android.providers.oobe.OOBESapServiceAgent";
        await(() -> SAStandInWatch.getAgent(oobe) != null
                && !SAStandInWatch.takeMessages(SAStandInWatch.getAgent(oobe)).isEmpty());
        SAAgentV2 agent = SAStandInWatch.getAgent(oobe);
        byte[] sku = new byte[14];
        Arrays.fill(sku, (byte) -1);
        SAStandInWatch.sendMessage(agent, new MessageData.MessageBuilder().setMessageId((byte) 1)
                .addBytesParam((byte) 1, FIRMWARE.getBytes()).addStringParam((byte) 2, "Galaxy Fit")
                .addBytesParam((byte) 3, MODEL.getBytes()).addBooleanParam((byte) 4, true)
                .addBytesParam((byte) 5, "R9WN1234567".getBytes()).addBytesParam((byte) 6, sku)
                .build().getPacket());
        idle();
        SAStandInWatch.sendMessage(agent, new MessageData.MessageBuilder().setMessageId((byte) 2)
                .addBooleanParam((byte) 1, true).addBooleanParam((byte) 2, false).addBooleanParam((byte) 3, true)
                .addBooleanParam((byte) 4, true).addBooleanParam((byte) 5, false).addBooleanParam((byte) 6, false)
                .build().getPacket());
        idle();
        SAStandInWatch.sendMessage(agent, new MessageData.MessageBuilder().setMessageId((byte) 3)
                .addByteParam((byte) 1, (byte) 4).addByteParam((byte) 2, (byte) 1)
                .addBooleanParam((byte) 3, true).build().getPacket());
        SAStandInWatch.takeMessages(agent);
        return await(() -> DataSyncManager.getWearableConnectionMgr2().isConnected(ADDRESS));
    }

    /**
     * Ends a test that connected: the connection manager disconnects the watch (so that the next
     * test connects anew), then the stand-in watch releases every agent.
     */
    public static void disconnect() {
        try {
            if (DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress() == null) {
                SAStandInWatch.reset();
                return;
            }
            ((WearableConnectionManager) DataSyncManager.getWearableConnectionMgr2()).disconnectWearable(ADDRESS, 2);
        } catch (InvalidBTAddressException e) {
            throw new AssertionError(e);
        }
        await(() -> DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress() == null);
        SAStandInWatch.reset();
    }

    /**
     * Drops a process-wide singleton, so that the next getInstance() builds it on this test's
     * application (an earlier test may have left one bound to agents it released).
     */
    public static void forget(Class<?> cls, String field) {
        try {
            Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            if (f.get(null) instanceof java.util.Map) {
                ((java.util.Map<?, ?>) f.get(null)).clear();
            } else {
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The live agent of that class, once the stand-in has made it (at most 30 s). */
    public static SAAgentV2 agent(String agentClassName) {
        await(() -> SAStandInWatch.getAgent(agentClassName) != null);
        return SAStandInWatch.getAgent(agentClassName);
    }

    /**
     * Waits (at most 30 s) until the agent's packet parser, the looper thread that the agent
     * starts when it is made, has its handler: a packet that comes before that is lost.
     */
    public static void parserReady(SAAgentV2 agent) {
        Object parser = ReflectionHelpers.getField(agent, "mReceiveParser");
        if (!await(() -> ReflectionHelpers.getField(parser, "mHandler") != null)) {
            throw new AssertionError(agent.getClass().getName() + ": its parser has no handler");
        }
    }

    /**
     * Hands the broadcast to the receiver that the manifest declares. Robolectric registers
     * manifest receivers with their actions only, so a broadcast that carries data (a package
     * URI) would match none of them.
     */
    public static void deliver(Class<? extends BroadcastReceiver> receiverClass, Intent intent) {
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            if (w.broadcastReceiver.getClass() == receiverClass && w.intentFilter.hasAction(intent.getAction())) {
                w.broadcastReceiver.onReceive(app(), intent);
                idle();
                return;
            }
        }
        throw new AssertionError(receiverClass.getName() + " is not registered for " + intent.getAction());
    }

    /**
     * The last broadcast of that action that the app sent, or null; read from a copy, since an agent's thread may
     * send while a test waits here.
     */
    public static Intent lastBroadcast(String action) {
        Intent last = null;
        for (Intent i : new ArrayList<>(shadowOf(app()).getBroadcastIntents())) {
            if (action.equals(i.getAction())) {
                last = i;
            }
        }
        return last;
    }
}
