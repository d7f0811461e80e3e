/*
 * Keeps one lazily created instance that handles a long-press request. It broadcasts a launch
 * intent to a fixed receiver, then sends a show-on-phone packet through the host manager. The
 * instance keeps the first Context it is given for as long as it lives.
 */
package com.samsung.android.providers.fullsettings;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.providers.notification.util.CommonUtil;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;

public class SettingShowOnPhoneImpl {
    /**
     * Static holder used by getInstance; the public constructor can still create separate
     * instances that bypass it.
     */
    protected static SettingShowOnPhoneImpl SettingShowOnPhoneImpl;
    private static final String TAG = SettingShowOnPhoneImpl.class.getSimpleName();
    private Context mContext;
    private TelephonyManager mTelephonyManager;
    private Queue<Integer> mMessageQ = new ConcurrentLinkedQueue<>();
    private static final int STATE_IDLE = 100;

    private int mState = STATE_IDLE;

    public SettingShowOnPhoneImpl(Context ctx) {
        this.mContext = ctx;

    }

    public static SettingShowOnPhoneImpl getInstance(final Context context) {
        FullSettingLog.d(TAG, " getInstance called for SettingShowOnPhoneImpl ");

        // Later calls return the existing instance and ignore their context argument.
        if (SettingShowOnPhoneImpl == null) {
            SettingShowOnPhoneImpl = new SettingShowOnPhoneImpl(context);

            FullSettingLog.d(TAG, " Object Created :: SettingShowOnPhoneImpl " + SettingShowOnPhoneImpl);
        }
        return SettingShowOnPhoneImpl;
    }

    /**
     * Broadcasts the long-press launch with screenId to the named receiver, then sends a
     * show-on-phone packet through IUHostManager. That packet is built without screenId.
     */
    public void launchSettingsLongPress(String screenId) {
        FullSettingLog.i(TAG, "launchLongPress :: " + " ACTION_LAUNCH_LONGPRESS");

        Intent intent = new Intent("com.samsung.android.hostmanager.ACTION_LAUNCH_LONGPRESS");
        // setClassName makes the broadcast explicit, so only that receiver class in the named
        // package gets it.
        intent.setClassName("com.samsung.android.modenplugin", "com.samsung.android.modenplugin.receiver.SettingLauncherReceiver");
        intent.putExtra("screenId", screenId);
        CommonUtil.sendBroadcast(intent);
        IUHostManager.getInstance().sendMessageFromFullSetting(SAMessageDataPacketConstructor.constructSettingShowOnPhonePacket());

    }
}
