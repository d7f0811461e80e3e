package com.samsung.android.modenplugin.pm.webstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.modenplugin.pm.webstore.activity.MobileWebStoreDetailedPageActivity;
import com.samsung.android.modenplugin.pm.webstore.activity.WebStoreAdditionalWebViewActivity;
import com.samsung.android.modenplugin.pm.webstore.activity.WebStoreSamsungAccountLoginActivity;
import com.samsung.android.modenplugin.pm.webstore.activity.WebStoreWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The watch's web store requests: sign-in, the store page and the links its page follows. */
@RunWith(RobolectricTestRunner.class)
public class WebStoreTest {
    private final Application app = PluginHost.app();

    @Before
    public void setUp() {
        PluginHost.unbind();
    }

    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    private Intent deliver(Intent broadcast) {
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void storePageReceivesTheWatchsInstallStates() {
        Intent started = deliver(new Intent("com.samsung.android.gearOplugin.Launch_WEBSTORE")
                .putExtra("deviceId", "AA:BB").putExtra("appID", "app42"));
        assertEquals("AA:BB", started.getStringExtra("mBTAddress"));
        WebStoreWebViewActivity store = open(WebStoreWebViewActivity.class, started);

        app.sendBroadcast(new Intent("com.samsung.android.gearOPlugin.WebViewUIControl.setInstalled").putExtra("appID", "app42"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:setInstalled('app42')", shadowOf(store.webView).getLastLoadedUrl());
        app.sendBroadcast(new Intent("com.samsung.android.gearOPlugin.WebViewUIControl.getGMState").putExtra("GMState", "connected"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:setGearStatus('connected')", shadowOf(store.webView).getLastLoadedUrl());
    }

    @Test
    public void storePageTakesTheWatchStatusOnlyFromThisApp() {
        WebStoreWebViewActivity store = open(WebStoreWebViewActivity.class,
                deliver(new Intent("com.samsung.android.gearOplugin.Launch_WEBSTORE").putExtra("appID", "app42")));
        int found = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver == ReflectionHelpers.getField(store, "installReceiver")
                    && w.intentFilter.hasAction("com.samsung.android.gearOPlugin.WebViewUIControl.getGMState")) {
                assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
                found++;
            }
        }
        assertEquals(1, found);
    }

    @Test
    public void testModeIsReadFromTheAppsOwnFolderOnly() {
        MobileWebStoreConfig config = new MobileWebStoreConfig(app);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "test_web_store").mkdirs());
        assertFalse(config.isTestMode());
        assertTrue(new File(app.getExternalFilesDir(null), "test_web_store").mkdirs());
        assertTrue(config.isTestMode());
    }

    @Test
    public void storePageLinksOpenASecondPageOrTheDetailPage() {
        WebStoreWebViewActivity store = open(WebStoreWebViewActivity.class,
                deliver(new Intent("com.samsung.android.gearOplugin.Launch_WEBSTORE").putExtra("appID", "app42")));
        WebView page = store.webView;
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "gearmanager://OpenWebview?url=" + Uri.encode("https://store.test/terms")));
        WebStoreAdditionalWebViewActivity second = open(WebStoreAdditionalWebViewActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("https://store.test/terms", shadowOf((WebView) second.findViewById(com.samsung.android.modenplugin.R.id.webView)).getLastLoadedUrl());

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "gearmanager://Details?appID=app7");
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(MobileWebStoreDetailedPageActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("app7", detail.getData().getQueryParameter("appID"));
    }

    @Test
    public void intentLinkWithoutDataIsHandledWithoutOpeningAnything() {
        WebStoreWebViewActivity store = open(WebStoreWebViewActivity.class,
                deliver(new Intent("com.samsung.android.gearOplugin.Launch_WEBSTORE").putExtra("appID", "app42")));
        assertTrue(shadowOf(store.webView).getWebViewClient().shouldOverrideUrlLoading(store.webView,
                "intent:#Intent;package=com.example.watchapp;end"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void permissionsLinkEndingWithAnAmpersandReachesTheInstaller() {
        WebStoreWebViewActivity store = open(WebStoreWebViewActivity.class,
                deliver(new Intent("com.samsung.android.gearOplugin.Launch_WEBSTORE").putExtra("appID", "app42")));
        shadowOf(store.webView).getWebViewClient().shouldOverrideUrlLoading(store.webView,
                "gearmanager://Permissions?privilege=location&");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.samsung.android.gearOplugin.ACTION_INSTALL_FROM_WEBSTORE".equals(sent.getAction())));
    }

    @Test
    public void detailLinkOpensTheWebStoreOnPhonesWithoutTheVendorStore() {
        PluginHost.bind();
        Robolectric.buildActivity(MobileWebStoreDetailedPageActivity.class,
                new Intent().setData(Uri.parse("gearmanager://Details?appID=app7"))).setup();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(WebStoreWebViewActivity.class.getName(), store.getComponent().getClassName());
        MobileWebStoreConfig config = store.getBundleExtra("bundle").getParcelable("config");
        assertEquals("app7", config.getServiceKey());
    }

    @Test
    public void signInRequestGoesThroughWebSignInToTheStore() {
        Intent started = deliver(new Intent("com.samsung.android.gerOPlugin.LaunchWebStoreSamsungAccountLoginActivity").putExtra("deviceId", "AA:BB"));
        WebStoreSamsungAccountLoginActivity login = open(WebStoreSamsungAccountLoginActivity.class, started);
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(SAWebViewActivity.class.getName(), signIn.getComponent().getClassName());

        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, null);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(WebStoreWebViewActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("AA:BB", store.getStringExtra("mBTAddress"));
        assertTrue(login.isFinishing());

        login = open(WebStoreSamsungAccountLoginActivity.class, started);
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(login.isFinishing());
    }
}
