package com.samsung.android.modenplugin;

import android.app.Application;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The plug-in's side of the host: its HostManagerInterface bound, as the plug-in process binds it,
 * to the host-manager service that the manifest declares, and the watch connected through the
 * stand-in accessory link.
 */
public final class PluginHost {
    private PluginHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Binds the host-manager client to this test's service (an earlier test may have left it bound). */
    public static HostManagerInterface bind() {
        System.setProperty("robolectric.bindRealServices", "true");
        HostManagerInterface host = HostManagerInterface.getInstance();
        host.disconnect(app());
        host.init(app());
        idle();
        return host;
    }

    /** Drops the binding of bind() so that later tests start without it. */
    public static void unbind() {
        HostManagerInterface.getInstance().disconnect(app());
        HostManagerUtils.setCurrentDeviceID(null);
        System.clearProperty("robolectric.bindRealServices");
    }

    /** bind(), then the watch connects and answers the first-connection handshake; it becomes the current device. */
    public static String connectWatch() {
        bind();
        if (!TestWatch.connectAndHandshake()) {
            throw new AssertionError("the watch did not connect");
        }
        HostManagerUtils.setCurrentDeviceID(TestWatch.ADDRESS);
        return TestWatch.ADDRESS;
    }
}
