/*
 * Watches package add and remove broadcasts for the health app and for WATCH_MANAGER_PACKAGE,
 * forwarding each one to a listener. It also turns incoming byte commands into a heads-up
 * notification that suggests installing or updating the health app. A caller constructs it with a
 * context and listener, calls registerSHealthPackageEventReceiver before events can arrive, and
 * calls unregisterSHealthPackageEventReceiver when done; the isRegistered flag makes repeat calls
 * harmless. Tapping the notification fires a broadcast to a receiver component.
 * go_to_app_store_shealth wakes the screen and opens the first installed store that
 * ShealthUpdateUtil finds, trying one later store if that launch fails.
 */
package com.samsung.android.providers.sahealthdataprovider.shealth;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.shealth.update.ShealthUpdateUtil;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

import app.resources3.DrawableIds;
import app.resources3.StringResources;

public class SHealthAppMonitor
{
    private static final String TAG = "SHealthAppMonitor";
    private Context mContext = null;
    /**
     * Tracks whether the receiver is registered on mContext, so it is registered at most once and
     * unregistering is attempted only after a registration.
     */
    private boolean isRegistered = false;
    private OnAppPackageStatusListener mListener;
    private static final String DATA_SCHEME_RECEIVER = "package";
    private static final String JAPAN_COUNTRY_CODE = "JP";
    private static final String WATCH_MANAGER_PACKAGE = "com.samsung.android.app.watchmanager";

    private static final int CURRENT_SHEALTH_VERSION = 6030000;
    /**
     * Used together with TAG for both notify and cancel, so a new prompt replaces the previous one
     * and cancelNotification removes exactly that prompt.
     */
    private static final int N_ID = 990;

    /**
     * Package broadcasts carry the package name as the scheme-specific part of a package: URI, so
     * the name is read from intent.getData(); an intent with no data is logged and dropped.
     */
    private BroadcastReceiver mSamsungHealthPackageEventReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent == null || intent.getData() == null)
            {
                WLOG.e(TAG, "****** intent or intent.getData() is null Here");
                return;
            }
            String packageName = intent.getData().getSchemeSpecificPart();
            WLOG.d(TAG, "****** PackageName here: " + packageName);
            // For any package other than the health app, only WATCH_MANAGER_PACKAGE (compared
            // ignoring case) is reported, through onThinManagerUpdated; every other package
            // returns here without a callback.
            if (!"com.sec.android.app.shealth".equals(packageName))
            {
                WLOG.e(TAG, "****** PackageName is not com.sec.android.app.shealth");
                if (WATCH_MANAGER_PACKAGE.equalsIgnoreCase(packageName))
                {
                    WLOG.e(TAG, "****** PackageName is com.samsung.android.app.watchmanager");
                    if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
                    {
                        WLOG.d(TAG, "****** ACTION_PACKAGE_ADDED");
                        if (mListener != null)
                        {
                            mListener.onThinManagerUpdated(true);
                        }
                    } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()))
                    {
                        WLOG.d(TAG, "****** ACTION_PACKAGE_REMOVED");
                        if (mListener != null)
                        {
                            mListener.onThinManagerUpdated(false);
                        }
                    }
                }
                return;
            }

            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
            {
                WLOG.d(TAG, "****** ACTION_PACKAGE_ADDED");
                // Once the health app has been added, a pending install or update prompt has
                // nothing left to offer, so it is cleared, but only when
                // FunctionUtil.isSupportCynoZa() is true.
                if (FunctionUtil.isSupportCynoZa()) {
                    cancelNotification();
                }
                if (mListener != null)
                {
                    mListener.onSHealthUpdated(true);
                }
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()))
            {
                WLOG.d(TAG, "****** ACTION_PACKAGE_REMOVED");
                if (mListener != null)
                {
                    mListener.onSHealthUpdated(false);
                }
            }
        }
    };

    public interface OnAppPackageStatusListener
    {
        void onSHealthUpdated(boolean isInstalled);
        void onThinManagerUpdated(boolean isInstalled);
    }

    public SHealthAppMonitor(Context context, OnAppPackageStatusListener listener)
    {
        WLOG.d(TAG, "SHealthAppMonitor");
        this.mContext = context;
        this.mListener = listener;
        isRegistered = false;
    }

    /**
     * True only when FunctionUtil.getCountryCode returns exactly "JP"; a null result compares
     * false.
     */
    private boolean isJapanDevice(Context context)
    {
        String result = FunctionUtil.getCountryCode(context);
        return JAPAN_COUNTRY_CODE.equals(result);
    }

    /**
     * isUpdated true selects the update titles and false selects the try titles, each with a
     * variant chosen by isJapanDevice. Cancelling first removes any earlier prompt before the new
     * one is posted under the same TAG and N_ID.
     */
    private void showNotification(boolean isUpdated)
    {
        WLOG.d(TAG, "****** showNotification() " + isUpdated);
        cancelNotification();

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.samsung.android.modenplugin", "com.samsung.android.providers.sahealthdataprovider.shealth.HealthInstallRequestReceiver"));

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every prompt, and
        // FLAG_IMMUTABLE stops the sender from altering the intent.
        PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder notificationBuilder = new Notification.Builder(mContext)
                .setSmallIcon(DrawableIds.wear_indicator)
                .setOngoing(false)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setContentIntent(contentIntent);
        // Notification channels exist only from Android O on; on older releases the builder gets
        // no channel, and the priority set below controls how the prompt is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        }

        notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);       // Push-up notification

        if (isUpdated)
        {
            if (isJapanDevice(mContext))
            {
                notificationBuilder.setContentTitle(mContext.getText(StringResources.update_shealth));
            } else
            {
                notificationBuilder.setContentTitle(mContext.getText(StringResources.update_samsung_health));
            }
        } else
        {
            if (isJapanDevice(mContext))
            {
                notificationBuilder.setContentTitle(mContext.getText(StringResources.try_shealth));
            } else
            {
                notificationBuilder.setContentTitle(mContext.getText(StringResources.try_samsung_health));
            }
        }

        notifyOnChannel(mContext, notificationBuilder);
    }

    public void cancelNotification()
    {
        WLOG.d(TAG, "****** cancelNotification()");

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
        {
            notificationManager.cancel(TAG, N_ID);
        }
    }

    /**
     * Adds the shared body text and posts the notification. A null builder or a missing
     * NotificationManager means nothing is shown, and only the null builder is logged.
     */
    private void notifyOnChannel(Context context, Notification.Builder notificationBuilder) {
        if (notificationBuilder == null) {
            WLOG.e(TAG, "****** notifyOnChannel: notificationBuilder is null");
            return;
        }

        notificationBuilder.setContentText(context.getText(StringResources.manage_your_health_data_from_band));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(TAG, N_ID, notificationBuilder.build());
        }
    }

    /**
     * Wakes the screen, then starts the first installed store found in index order from
     * IDX_GALAXY_APPS. If that activity is not found, the search resumes at the next index and a
     * second launch is attempted; a second ActivityNotFoundException is only printed.
     */
    public void go_to_app_store_shealth()
    {
        WLOG.d(TAG, "go_to_app_store_shealth");

        screenOn();

        ShealthUpdateUtil shealthUtil = new ShealthUpdateUtil(mContext);
        int storeType = shealthUtil.getInstalledStore(ShealthUpdateUtil.STORE.IDX_GALAXY_APPS);

        WLOG.d(TAG, "go_to_app_store_shealth " + storeType);
        if (storeType >= 0)
        {
            Intent intent = shealthUtil.getIntent(storeType);
            boolean bSuccess = false;
            try
            {
                mContext.startActivity(intent);
                bSuccess = true;

            } catch (ActivityNotFoundException e)
            {
                bSuccess = false;
                e.printStackTrace();
            }
            if (bSuccess)
                WLOG.d(TAG, "goto app store is succeed.");
            else
            {
                // If there is error, try with next store.
                WLOG.d(TAG, "try goto app store again");
                storeType = shealthUtil.getInstalledStore(storeType + 1);
                if (storeType > 0)
                {
                    intent = shealthUtil.getIntent(storeType);
                    try
                    {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                } else
                    WLOG.e(TAG, "here is no more proper app store to download shealth app");
            }
        } else
        {
            WLOG.e(TAG, "here is no app store to download shealth app");
        }
    }

    /**
     * Expects at least three bytes. Byte 1 is the command id and must be 208; byte 2 is only
     * logged. The prompt is shown only when the health app is not installed, so it always uses the
     * try titles. Any exception, including one from a null array, is caught and printed.
     */
    public void handleShealthInstallNoti(byte[] data)
    {
        try
        {
            if (data.length < 3)
            {
                return;
            }
            // Masking with 0xff reads the signed byte as 0 to 255, so the byte 0xD0 gives 208
            // rather than -48.
            int cmdId = data[1] & 0xff;
            if (cmdId == 208)
            {
                int installed = data[2] & 0xff;
                boolean isSHealthInstalled = FunctionUtil.isSHealthInstalled(mContext);
                WLOG.d(TAG, "****** handleShealthInstallNoti value : " + installed + " installed " + isSHealthInstalled);
                // Show notification only if it is not installed
                if ((!isSHealthInstalled))
                {
                    showNotification(isSHealthInstalled);
                }
            } else
            {
                WLOG.e(TAG, "****** handleShealthInstallNoti : no proper param " + cmdId);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Needs at least six bytes. Byte 1 must be command id 211, and FunctionUtil.read4Bytes reads
     * the target version from offset 2 as a hex string. The update prompt is posted only when the
     * health app is installed and its version code is below the target.
     */
    public void handleShealthUpgradeNoti(byte[] data)
    {
        try
        {
            if (data.length < 6)
            {
                WLOG.e(TAG, "****** handleShealthUpgradeNoti(): There is no noOfParams field. Returning");
                return;
            }
            int cmdId = data[1] & 0xff; 
            if (cmdId == 211)
            {
                String temp = FunctionUtil.read4Bytes(data, 2);
                // Parsed in base 16, so "0000FF00" gives 65280; a malformed string throws
                // NumberFormatException, which the catch below absorbs.
                int targetSHealthVersion = Integer.parseInt(temp,16);
                
                boolean isSHealthInstalled = FunctionUtil.isSHealthInstalled(mContext);
                int installedSHealthVer = FunctionUtil.getSHealthVersionCode();
                
                WLOG.d(TAG, "****** handleShealthUpgradeNoti() "
                        + "targetSHealthVersion : " + targetSHealthVersion
                        + " installedSHealthVer : " + installedSHealthVer
                        + " installed " + isSHealthInstalled);
                
                if (installedSHealthVer < targetSHealthVersion && isSHealthInstalled)
                {
                    showNotification(isSHealthInstalled);
                }                
            } else {
                WLOG.e(TAG, "****** handleShealthUpgradeNoti(): no proper param " + cmdId);
            }
            
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }

    /**
     * Listens for both the add and remove actions and adds the package data scheme, which is
     * required for package broadcasts to match the filter. Does nothing if the receiver is already
     * registered or mContext is null.
     */
    public void registerSHealthPackageEventReceiver()
    {
        if (!isRegistered)
        {
            if (mContext == null)
            {
                return;
            }

            IntentFilter intentFitler = new IntentFilter();
            intentFitler.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFitler.addAction(Intent.ACTION_PACKAGE_REMOVED);
            intentFitler.addDataScheme(DATA_SCHEME_RECEIVER);

            mContext.registerReceiver(mSamsungHealthPackageEventReceiver, intentFitler);
            isRegistered = true;
        }
    }

    /**
     * Creates a new wake lock tagged TAG on each call. FULL_WAKE_LOCK combined with
     * ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and the lock is
     * released right after.
     */
    public void screenOn()
    {
        if (mContext == null)
        {
            WLOG.e(TAG, "Context is null");
            return;
        }
        final PowerManager pm = (PowerManager) mContext
                .getSystemService(Context.POWER_SERVICE);
        if (pm == null)
        {
            WLOG.e(TAG, "pm is null");
            return;
        }
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);

        if (wakeLock == null)
        {
            WLOG.e(TAG, "wakeLock is null");
            return;
        }
        WLOG.d(TAG, "screenOn()");
        if (!wakeLock.isHeld())
        {
            wakeLock.acquire();
        }

        if (wakeLock.isHeld())
        {
            wakeLock.release();
        }
    }

    /**
     * Opens a deep link that setPackage restricts to the health app; FLAG_ACTIVITY_NEW_TASK is
     * needed because mContext is used to start the activity. Any failure, including the app being
     * absent, is logged and swallowed.
     */
    public void show_on_mobile_health_settings()
    {
        WLOG.dw(TAG, "show_on_mobile_health_settings");
        try
        {
            final Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://shealth.samsung.com/deepLink?sc_id=app.main&action=view"
                              + "&destination=settings.band&view=manage_exercises&src=10047"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.sec.android.app.shealth");
            mContext.startActivity(intent);
        } catch (Exception e)
        {
            WLOG.e(TAG, "WEARABLE_SHOW_ON_MOBILE: Exception occurs: "
                    + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * isRegistered is cleared only after a successful unregister; an IllegalArgumentException is
     * logged and leaves the flag set.
     */
    public void unregisterSHealthPackageEventReceiver()
    {
        if (isRegistered)
        {
            try {
                if (mContext != null)
                {
                    mContext.unregisterReceiver(mSamsungHealthPackageEventReceiver);
                    isRegistered = false;
                }
            } catch (IllegalArgumentException e) {
                WLOG.d(TAG, "IllegalArgumentException while unregisterReceiver: "+ e.getMessage());
            }
        }
    }

}
