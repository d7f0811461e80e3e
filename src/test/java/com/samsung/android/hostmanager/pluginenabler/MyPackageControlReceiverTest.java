package com.samsung.android.hostmanager.pluginenabler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.service.HostManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The enable request: false disables the plug-in's components, a missing extra enables them. */
@RunWith(RobolectricTestRunner.class)
public class MyPackageControlReceiverTest {
    private static void request(Intent intent) {
        TestWatch.app().sendBroadcast(intent.setClassName(TestWatch.app(), MyPackageControlReceiver.class.getName()));
        TestWatch.idle();
    }

    private static int hostManagerState() {
        return TestWatch.app().getPackageManager().getComponentEnabledSetting(
                new ComponentName(TestWatch.app(), HostManager.class.getName()));
    }

    @Test
    public void requestDisablesAndEnablesThePlugin() throws PackageManager.NameNotFoundException {
        // the watch manager, another app holding the host-manager permission, sends it
        ActivityInfo declared = TestWatch.app().getPackageManager().getReceiverInfo(
                new ComponentName(TestWatch.app(), MyPackageControlReceiver.class.getName()), 0);
        assertTrue(declared.exported);
        assertEquals("com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", declared.permission);

        request(new Intent("com.samsung.android.hostmanager.REQUEST_ENABLE").putExtra("request_enable", false));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, hostManagerState());

        request(new Intent("com.samsung.android.hostmanager.REQUEST_ENABLE"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, hostManagerState());
    }
}
