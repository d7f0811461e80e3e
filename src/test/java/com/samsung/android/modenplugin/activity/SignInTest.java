package com.samsung.android.modenplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.modenplugin.activity.connection.SCSConnectionManager;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.RuntimePermissionHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A watch's account request: the sign-in screen hands a phone without the vendor account to the web sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final Application app = PluginHost.app();

    @Before
    public void setUp() {
        PluginHost.bind();
        shadowOf(app).grantPermissions(RuntimePermissionHelper.PERMISSIONS.toArray(new String[0]));
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    private SAWebViewActivity webSignIn(Intent request) {
        return Robolectric.buildActivity(SAWebViewActivity.class, request).setup().get();
    }

    @Test
    public void tokenRequestGoesToTheWebSignInAndANetworkErrorIsShown() {
        int code = SARequestAppInfo.requestInfoToCode(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL, SARequestAppInfo.SERVICE_ID.HM);
        HMSALoginActivity login = Robolectric.buildActivity(HMSALoginActivity.class,
                new Intent().putExtra("requestCode", code).putExtra("deviceId", "AA:BB")).setup().get();
        Intent web = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(SAWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL, web.getSerializableExtra("requestMode"));

        // the web sign-in fails to load its page and reports -3
        SAWebViewActivity page = webSignIn(web);
        WebView view = page.findViewById(R.id.webv);
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "offline", "https://x");
        assertEquals(-3, shadowOf(page).getResultCode());

        shadowOf(login).receiveResult(web, -3, null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertTrue(!login.isFinishing());
        error.findViewById(R.id.ok_btn).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void webSignInPicksTheRegionsPageAndClosesOnSuccess() {
        SAWebViewActivity page = webSignIn(new Intent());
        WebView view = page.findViewById(R.id.webv);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(SAWebViewActivity.SCS_TOKEN_REQUEST_HTTPGET_URL));

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        page = webSignIn(new Intent());
        view = page.findViewById(R.id.webv);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(SAWebViewActivity.SCS_TOKEN_REQUEST_HTTPGET_URL_CHN));

        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://x/?close=true&closedAction=signInSuccess");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aTokenWithoutItsRefreshTokenLeavesNoTokenStored() throws Exception {
        JSONObject token = new JSONObject().put("inputEmailID", "someone@example.com")
                .put("auth_server_url", "https://auth.example.com").put("api_server_url", "https://api.example.com")
                .put("access_token", "at").put("token_type", "bearer").put("access_token_expires_in", "3600")
                .put("refresh_token_expires_in", "7200").put("userId", "u1");
        new SCSConnectionManager(app, SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL, "serial", 0).startTokenProcess(token);
        shadowOf(Looper.getMainLooper()).idle();

        String watch = HostManagerUtils.getCurrentDeviceID(app);
        assertNull(HostManagerInterface.getInstance().getPreferenceWithFilename(watch, "scs_pref_HM", "access_token"));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .noneMatch(i -> SCSConnectionManager.ACTION_SA_DATA_UPDATED.equals(i.getAction())));
    }
}
