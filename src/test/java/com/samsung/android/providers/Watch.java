package com.samsung.android.providers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;

import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.providers.findmyphone.SAFindMyPhoneServiceImpl;
import com.samsung.android.providers.oobe.OOBESapServiceAgent;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import app.resources3.DataSyncManager;
import messaging.MessageData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Test side of the accessory link: the agents of this part are requested as the connection
 * manager requests them, and the stand-in watch plays the other end.
 */
public final class Watch {
    private static final String OOBE = OOBESapServiceAgent.class.getName();
    private static final String MUSIC = "com.samsung.android.providers.samusic.SAMusicProviderImpl";

    private Watch() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each test is a fresh process: no agent lives, and the process-wide managers that keep the
     * Context they were made with are made again for this test's application.
     */
    public static void freshProcess() {
        SAStandInWatch.reset();
        ReflectionHelpers.setStaticField(DataSyncManager.class, "wearableConnectionMgr", null);
        ReflectionHelpers.setStaticField(SAFindMyPhoneServiceImpl.class, "mSAFindMyPhoneServiceImpl", null);
        ReflectionHelpers.setStaticField(WearableDeviceFactory.class, "mWearableDeviceFactory", null);
    }

    /** Requests the agent through the SDK (as WearableConnectionManager does) and returns it. */
    public static <T extends SAAgentV2> T request(Class<T> agentClass) {
        freshProcess();
        final List<SAAgentV2> got = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        SAAgentV2.requestAgent(app(), agentClass.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                got.add(agent);
            }

            @Override
            public void onError(int errorCode, String message) {
                errors.add(message);
            }
        });
        idle();
        if (!errors.isEmpty()) {
            fail(errors.toString());
        }
        assertNotNull("no agent " + agentClass.getName(), got.isEmpty() ? null : got.get(0));
        return agentClass.cast(got.get(0));
    }

    /**
     * The watch connects as the Bluetooth layer reports it: the connection manager requests every
     * agent of the accessory link and each agent finds the watch. Returns the connection manager.
     */
    public static WearableConnectionManager connect() {
        freshProcess();
        return connectWatch();
    }

    private static WearableConnectionManager connectWatch() {
        // the watch is paired: Bluetooth is on and knows its name
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(SAStandInWatch.ADDRESS)).setName("Galaxy Fit (0001)");
        WearableConnectionManager manager = (WearableConnectionManager) DataSyncManager.getWearableConnectionMgr2();
        manager.onConnected(SAStandInWatch.ADDRESS);
        assertTrue("agents not requested", await(() -> SAStandInWatch.getAgent(MUSIC) != null
                && SAStandInWatch.getAgent(OOBE) != null));
        idle();
        return manager;
    }

    /**
     * A watch of the given model, first connected and answering the first-connection handshake
     * (watch info, device status, settings): the host service runs, as the system starts it, and
     * the connection manager ends with every main channel ready.
     */
    public static WearableConnectionManager connectAndHandshake(String modelNumber) {
        freshProcess();
        startHost();
        WearableConnectionManager manager = connectWatch();
        OOBESapServiceAgent oobe = agent(OOBESapServiceAgent.class);
        byte[] sku = new byte[14];
        Arrays.fill(sku, (byte) -1);
        send(oobe, new MessageData.MessageBuilder().setMessageId((byte) 1)
                .addBytesParam((byte) 1, "R370XXU0BTA1".getBytes()).addStringParam((byte) 2, "Galaxy Fit")
                .addBytesParam((byte) 3, modelNumber.getBytes()).addBooleanParam((byte) 4, true)
                .addBytesParam((byte) 5, "R9WN1234567".getBytes()).addBytesParam((byte) 6, sku)
                .build().getPacket());
        send(oobe, new MessageData.MessageBuilder().setMessageId((byte) 2)
                .addBooleanParam((byte) 1, true).addBooleanParam((byte) 2, true).addBooleanParam((byte) 3, true)
                .addBooleanParam((byte) 4, true).addBooleanParam((byte) 5, true).addBooleanParam((byte) 6, true)
                .build().getPacket());
        send(oobe, new MessageData.MessageBuilder().setMessageId((byte) 3)
                .addByteParam((byte) 1, (byte) 80).addByteParam((byte) 2, (byte) 0).build().getPacket());
        assertTrue("handshake not done", await(() -> manager.isConnected(SAStandInWatch.ADDRESS)));
        return manager;
    }

    /**
     * The host service runs, as the system starts it, and binding to it by its actions (as the
     * agents' host helpers do) reaches it.
     */
    public static HostManager startHost() {
        HostManager host = Robolectric.buildService(HostManager.class).create().get();
        for (String action : new String[] {"com.samsung.android.hostmanager.service.IUHostManager",
                "com.samsung.android.hostmanager.service.ICHostManager",
                "com.samsung.android.hostmanager.service.NSHostManager"}) {
            Intent intent = new Intent(action).setPackage(app().getPackageName());
            shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app(), HostManager.class), host.onBind(intent));
        }
        return host;
    }

    /** The live agent of the class, as requested by the connection manager. */
    public static <T extends SAAgentV2> T agent(Class<T> agentClass) {
        SAAgentV2 agent = SAStandInWatch.getAgent(agentClass.getName());
        assertNotNull("no agent " + agentClass.getName(), agent);
        return agentClass.cast(agent);
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** The watch sends bytes to the agent; runs the callbacks. */
    public static void send(SAAgentV2 agent, byte[] data) {
        SAStandInWatch.sendMessage(agent, data);
        idle();
    }

    /** What the agent sent to the watch since the last call. */
    public static List<byte[]> sent(SAAgentV2 agent) {
        idle();
        return SAStandInWatch.takeMessages(agent);
    }

    /**
     * What the agent sends (on any thread) until a message matches, at most 30 s; the list ends
     * with the match, or is all that came when none did.
     */
    public static List<byte[]> sentUntil(SAAgentV2 agent, Predicate<byte[]> match) {
        List<byte[]> out = new ArrayList<>();
        await(() -> {
            for (byte[] m : sent(agent)) {
                out.add(m);
                if (match.test(m)) {
                    return true;
                }
            }
            return false;
        });
        return out;
    }

    /** TestWatch.await: idles the main looper until the condition holds (work on other threads), at most 30 s. */
    public static boolean await(BooleanSupplier condition) {
        return TestWatch.await(condition);
    }

    /** The connection manager's side of an agent: records the peer events and the data handed on. */
    public static final class Events implements SAMessageCallBack {
        public final List<String> events = new ArrayList<>();
        public final List<byte[]> received = new ArrayList<>();

        @Override
        public void onReceive(int channelId, byte[] data) {
            events.add("receive " + channelId);
            received.add(data);
        }

        @Override
        public void onPeerDisconnected(int result) {
            events.add("disconnected " + result);
        }

        @Override
        public void onPeerConnected(int status) {
            events.add("connected " + status);
        }

        @Override
        public void onPeerReady(int status) {
            events.add("ready " + status);
        }
    }
}
