package com.samsung.android.hostmanager.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.samsung.android.hostmanager.TestWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.provider4.ImplementationFactoryB;
import app.storage.StorageContextUtils;

/**
 * The Wi-Fi profile sync's network listener (from the manifest): a Wi-Fi connection marks the
 * phone's access points as changed, so that they go to the watch; another network does not.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiAPDataHandlerTest {
    private static void networkConnected(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        TestWatch.app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .setPackage(TestWatch.app().getPackageName()).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        TestWatch.idle();
    }

    @Test
    public void wifiConnectionMarksTheAccessPointsChanged() {
        final SharedPreferences status = StorageContextUtils.getDeviceProtectedContext(TestWatch.app())
                .getSharedPreferences("pref_wifi_status", 0);
        status.edit().putBoolean("is_ap_changed", false).commit();

        networkConnected(ConnectivityManager.TYPE_MOBILE);
        assertFalse(status.getBoolean("is_ap_changed", false));

        networkConnected(ConnectivityManager.TYPE_WIFI);
        assertTrue(TestWatch.await(() -> status.getBoolean("is_ap_changed", false)));
    }

    @Test
    public void hotspotThatIsNotOnDoesNotCountAsOn() {
        WifiManager wifi = (WifiManager) TestWatch.app().getSystemService(Context.WIFI_SERVICE);
        assertFalse(ImplementationFactoryB.getImplementation().isProxyEnabled(wifi));
    }
}
