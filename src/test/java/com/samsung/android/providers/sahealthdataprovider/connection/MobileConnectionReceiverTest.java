package com.samsung.android.providers.sahealthdataprovider.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.samsung.android.providers.Watch;
import com.samsung.android.sdk.accessory.SAStandInWatch;
import com.samsung.android.sdk.cynoza.privileged.core.ClientSession;

import app.healthconnect.CallbackSessionListener;
import app.healthconnect.IService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The health app asks for a session: the plug-in binds the health app's service and opens its sessions. */
@RunWith(RobolectricTestRunner.class)
public class MobileConnectionReceiverTest {
    private static final String HEALTH = "com.sec.android.app.shealth";

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    /** The health app's service, as far as this app calls it: records the sessions asked for. */
    static class HealthService extends IService.Stub {
        final List<String> sessions = new ArrayList<>();

        @Override public boolean isConnected() { return true; }
        @Override public boolean isAvailable() { return true; }
        @Override public void bindNode(String clientId, String deviceType) { }
        @Override public String getNodeInfo(String json) { return null; }
        @Override public List<String> getSessions(int requestType, int category) { return new ArrayList<>(); }
        @Override public void unregisterListener(String uuid) { }
        @Override public void removeSession(String uuid) { }

        @Override
        public ClientSession createSession(int version, String uuid, String clientId, String deviceType,
                CallbackSessionListener listener) {
            sessions.add(deviceType + " " + clientId);
            return null;
        }
    }

    private static void installHealth(int versionCode) {
        PackageInfo health = new PackageInfo();
        health.packageName = HEALTH;
        health.applicationInfo = new ApplicationInfo();
        health.applicationInfo.packageName = HEALTH;
        health.versionCode = versionCode;
        shadowOf(Watch.app().getPackageManager()).installPackage(health);
    }

    @Test
    public void openSessionRequestReachesTheHealthAppOnlyWhenItIsNewEnough() {
        Watch.connectAndHandshake("SM-R370");
        HealthService service = new HealthService();
        shadowOf(Watch.app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IService.class.getName()).setPackage(HEALTH),
                new ComponentName(HEALTH, HEALTH + ".HealthService"), service);
        Intent open = new Intent("com.samsung.android.sdk.cynoza.REQUEST_OPEN_SESSION");

        installHealth(6040000);                 // too old for this watch
        Watch.app().sendBroadcast(open);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(service.sessions.isEmpty());

        installHealth(6040001);
        Watch.app().sendBroadcast(open);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("WEARABLE_MANAGER " + Watch.app().getPackageName(),
                "WEARABLE_DEVICE " + SAStandInWatch.ADDRESS), service.sessions);
    }

    @Test
    public void theHealthAppClosingTheSessionIsReportedAsADisconnect() throws Throwable {
        // a Parcel takes descriptors through java.io.FileDescriptor, which Java 17 keeps closed
        com.samsung.android.modenplugin.activity.ScreenWalkTest.setUpProcess();
        System.clearProperty("robolectric.bindRealServices");
        android.os.ParcelFileDescriptor[] in = android.os.ParcelFileDescriptor.createPipe();
        android.os.ParcelFileDescriptor[] out = android.os.ParcelFileDescriptor.createPipe();
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeFileDescriptor(in[0].getFileDescriptor());
        parcel.writeFileDescriptor(out[1].getFileDescriptor());
        parcel.writeString(HEALTH);
        parcel.writeInt(139);
        parcel.writeInt(139);
        parcel.setDataPosition(0);
        // Robolectric's Parcel hands the session these very numbers, not copies as Android does: the session
        // closes them, so the test's own ends must not close them again when collected, over another test's files
        java.lang.reflect.Method handOver = java.io.FileDescriptor.class.getDeclaredMethod("unregisterCleanup");
        handOver.setAccessible(true);
        handOver.invoke(in[0].getFileDescriptor());
        handOver.invoke(out[1].getFileDescriptor());
        ClientSession session = ClientSession.CREATOR.createFromParcel(parcel);
        List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();
        session.setSessionListener2(new cynoza.BaseSessionManager.ConnectionListener() {
            @Override public void onConnected(String sessionId) { events.add("connected"); }
            @Override public void onDisConnected(String sessionId) { events.add("disconnected"); }
        });
        java.io.DataOutputStream health = new java.io.DataOutputStream(
                new android.os.ParcelFileDescriptor.AutoCloseOutputStream(in[1]));
        health.writeUTF("[SAMSUNG_HEALTH_WEARABLE] SESSION CLOSED");
        health.flush();
        assertTrue(Watch.await(() -> events.contains("disconnected")));
    }
}
