/*
 * Helpers for the phone-side notification provider. They serialize RemoteInput reply actions into
 * JSON and compute an alert bitmask, with bit 1 for vibration and bit 2 for sound, from a
 * notification or its channel. They also render an app icon into the byte format chosen by image
 * type, and read the phone's Do Not Disturb state. requestDisableNotiEffect uses NotificationData
 * and the wearable's settings to ask the NotificationListenerService to mute or restore phone
 * notification effects.
 */
package com.samsung.android.providers.notification.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.app.RemoteInput;

import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.NotiCapabilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import com.samsung.android.hostmanager.service.NSHostManager;

public class NotiUtil {

    /**
     * A hint value of 0 means no listener hints are active; requesting it restores normal
     * notification effects.
     */
    public static final int HINT_RECOVER_NORMAL = 0;

    private static final String REMOTEINPUT_ALLOW_FREE_INPUT = "allow_free_input";
    private static final String REMOTEINPUT_CHOICES = "choices";
    private static final String REMOTEINPUT_KEY = "key";

    private static final String REMOTEINPUT_LABEL = "label";
    private static final String TAG = "NotiUtil";

    /**
     * Same value as NotificationManager.IMPORTANCE_DEFAULT. It is used when a channel is missing,
     * and as the minimum importance for channel alerts.
     */
    private static final int IMPORTANCE_DEFAULT = 3;

    public static final String FROM_UI_SETTINGS = "FROM_UI_SETTINGS";
    public static final String FROM_WEAR_STATE_CHANGE = "WEAR_STATE_CHANGE";
    public static final String FROM_NLS_STARTED = "NLS_STARTED";
    public static final String FROM_SAP_DISCONNECTED = "SAP_DISCONNECTED";
    public static final String FROM_SAP_CONNECTED = "SAP_CONNECTED";

    /**
     * Emits "label" only when one is set, always emits "key", emits "allow_free_input" as 1 or 0,
     * and emits "choices" only when set. For example, label "Reply", key "k", free input allowed
     * and choices Yes and No give
     * {"label":"Reply","key":"k","allow_free_input":1,"choices":["Yes","No"]}.
     */
    private static JSONObject buildRemoteInput(RemoteInput remoteInput) throws JSONException {
        JSONObject json = new JSONObject();

        CharSequence label = remoteInput.getLabel();
        if (label != null) {
            json.put(REMOTEINPUT_LABEL, label.toString());
        }
        json.put(REMOTEINPUT_KEY, remoteInput.getResultKey());
        json.put(REMOTEINPUT_ALLOW_FREE_INPUT, remoteInput.getAllowFreeFormInput() ? 1 : 0);

        CharSequence choices[] = remoteInput.getChoices();

        if (choices != null) {
            JSONArray choicesArr = new JSONArray();
            for (CharSequence choice : choices) {
                choicesArr.put(choice.toString());
            }
            json.put(REMOTEINPUT_CHOICES, choicesArr);
        }

        return json;
    }

    /**
     * Null entries are skipped, so the JSON array can be shorter than the input; the input array
     * itself must be non-null.
     */
    public static JSONArray buildRemoteInputArray(RemoteInput[] remoteInputArr) throws JSONException {
        JSONArray jsonArr = new JSONArray();

        for (RemoteInput remoteInput : remoteInputArr) {
            if (remoteInput != null) {
                jsonArr.put(buildRemoteInput(remoteInput));
            }
        }

        return jsonArr;
    }

    /**
     * For example, 42 gives "APP_ICON_42"; getAppIdFromIconUrl recovers "42".
     */
    public static String generateAppIconUrl(int appId) {
        return "APP_ICON_" + appId;
    }

    /**
     * Builds a bitmask where 1 means vibration and 2 means sound, taken from the notification's
     * own fields and defaults flags. When a field is absent, on API 26 and later, the matching bit
     * of vibrateByNotiDefault is used instead. For example, a notification with neither, and
     * vibrateByNotiDefault 3, gives 3 on API 26 and later but 0 on older versions.
     */
    public static int getAlertType(StatusBarNotification sbn, int vibrateByNotiDefault) {
        int iVibrationPresent = 0;
        int iSoundPresent = 0;
        int iAlertType = 0;

        NSLog.i(TAG, "sbn.getNotification().defaults = " + sbn.getNotification().defaults);

        // step 1: check for vibration
        if (null != sbn.getNotification().vibrate) {
            // Any nonzero entry counts as a vibration pattern; an empty or all-zero array does
            // not.
            for (int i = 0; i < sbn.getNotification().vibrate.length; i++) {
                if (0 != sbn.getNotification().vibrate[i]) {
                    iVibrationPresent = 1;
                    NSLog.i(TAG, "vibrate pattern found");
                    break;
                }
            }
        } else {
            NSLog.i(TAG, ".vibrate == null");
        }

        // DEFAULT_VIBRATE sets the bit even when no pattern array is given.
        if (0 != (sbn.getNotification().defaults & Notification.DEFAULT_VIBRATE)) {
            iVibrationPresent = 1;
            NSLog.i(TAG, "default vibration set");
        }

        // Step 2: check for sound pattern
        if (null != sbn.getNotification().sound) {
            // A sound URI whose string form is empty is not counted.
            if (0 < sbn.getNotification().sound.toString().length()) {
                iSoundPresent = 1;
                NSLog.i(TAG, "sound URI found");
            }
        } else {
            NSLog.i(TAG, ".sound == null");
        }

        if (0 != (sbn.getNotification().defaults & Notification.DEFAULT_SOUND)) {
            iSoundPresent = 1;
            NSLog.i(TAG, "default sound set");
        }

        if (1 == iVibrationPresent) {
            iAlertType += 1;
        } else {
            if (isSupportChannelFeature()) {
                // Masking with 1 and with 2 keeps each fallback to its own bit, so other bits in
                // vibrateByNotiDefault are ignored.
                iAlertType += (vibrateByNotiDefault & 1);
                NSLog.i(TAG,
                        "added from channel alert - bVibrate : " + iAlertType);
            }

        }

        if (1 == iSoundPresent) {
            iAlertType += 2;
        } else {
            if (isSupportChannelFeature()) {
                iAlertType += (vibrateByNotiDefault & 2);
                NSLog.i(TAG, "added from channel alert - bSound : " + iAlertType);
            }
        }

        NSLog.i(TAG, "iAlertType = " + iAlertType);
        return iAlertType;
    }

    /**
     * Returns the same bitmask from the ranking's channel, and only on API 26 and later. A channel
     * below default importance gives 0 even if it vibrates or has a sound. A null channel keeps
     * the default importance but has no sound or vibration, so it also gives 0.
     */
    public static int getAlertTypeFromChannel(NotificationListenerService.Ranking enhancedRanking) {
        int iAlertTypeNew = 0;
        boolean bShouldVibrate = false;
        Uri soundUri = null;
        int importance = IMPORTANCE_DEFAULT;

        if (isSupportChannelFeature()) {
            NSLog.w(TAG, "getAlertTypeFromChannel - O OS call only");

            NotificationChannel notificationChannel = enhancedRanking.getChannel();
            if (null != notificationChannel) {
                NSLog.w(TAG, "channel not null");
                soundUri = notificationChannel.getSound();
                bShouldVibrate = notificationChannel.shouldVibrate();
                importance = notificationChannel.getImportance();
            }

            NSLog.i(TAG, "soundUri : " + soundUri + " bShouldVibrate : " + bShouldVibrate + " importance : " + importance);
            if (importance >= IMPORTANCE_DEFAULT) {
                if (bShouldVibrate) {
                    iAlertTypeNew += 1;
                    NSLog.w(TAG, "vibrate is true for channel");
                }

                if (null != soundUri && soundUri.toString().length() > 0) {
                    iAlertTypeNew += 2;
                    NSLog.w(TAG, "sound URI " + soundUri.toString());
                }
            }
        }

        return iAlertTypeNew;
    }


    /**
     * Tries the package thumbnail first, then falls back to the package drawable. Image type 2
     * gives RGB_565 default bytes, 3 gives RGBA, 4 gives RLE32, and 5 gives A565. Any other type,
     * or no drawable, returns null.
     */
    public static byte[] getAppIconByteArr(String packagePath, int appIconSize, int iconWidth,
            int iconHeight, int imageType) {

        byte[] result = null;

        Drawable appIconDrawable = CommonUtil.getThumbnailFromPackageName(packagePath, appIconSize);
        if (appIconDrawable == null) {
            appIconDrawable = CommonUtil.getDrawableByPackageName(packagePath, appIconSize);
        }

        if (appIconDrawable != null) {
            switch (imageType) {
                case 2:
                    Bitmap bmpImage = CommonUtil.convertDrawableToBitmap(appIconDrawable,
                            Bitmap.Config.RGB_565);

                    result = CommonUtil.convertResizeBitmapToDefaultByte(bmpImage, iconWidth,
                            iconHeight);
                    break;
                case 4:
                    bmpImage = CommonUtil.convertDrawableToBitmap(appIconDrawable,
                            Bitmap.Config.ARGB_8888);

                    result = CommonUtil.convertResizeBitmapToRLE32Byte(bmpImage, iconWidth, iconHeight);
                    break;
                case 3:
                    bmpImage = CommonUtil.convertDrawableToBitmap(appIconDrawable,
                            Bitmap.Config.ARGB_8888);

                    result = CommonUtil.convertResizeBitmapToRGBAByte(bmpImage, iconWidth, iconHeight);
                    break;
                case 5:
                    bmpImage = CommonUtil.convertDrawableToBitmap(appIconDrawable,
                            Bitmap.Config.ARGB_8888);

                    result = CommonUtil.convertResizeBitmapToA565Byte(bmpImage, iconWidth, iconHeight);
                    break;
                default:
                    break;
            }
        } else {
            NSLog.e(TAG, "getAppIconByteArr() - appIconDrawable == null");
        }

        return result;
    }

    /**
     * Returns the text after the last underscore. For example, "APP_ICON_42" gives "42", while
     * null or a string with no underscore gives an empty string.
     */
    public static String getAppIdFromIconUrl(String appIconUrl) {
        String appId = "";

        if (appIconUrl != null) {
            String arr[] = appIconUrl.split("_");
            if (arr.length > 1) {
                appId = arr[arr.length - 1];
            }
        }

        return appId;
    }

    /**
     * Takes the first connected wearable ID. Any exception, including one from an empty list, is
     * logged and yields null.
     */
    private static String getConnectedDevId() {
        String connectedDevId = null;
        try {
            connectedDevId = NSHostManager.getInstance().getConnectedWearableDeviceID().get(0);
        } catch (Exception e) {
            NSLog.i(TAG, "This exception should never come - " + e.getMessage());
            connectedDevId = null;
        }
        return connectedDevId;
    }

    /**
     * True for the NONE, ALARMS and PRIORITY interruption filters, and false for any other filter.
     * Below API 23 it is always false.
     */
    public static boolean isDNDEnabled(Context context) {
        boolean isDNDEnabled = false;
        NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /*
             * Interruption Filter defined by NotificationManager.java
             * INTERRUPTION_FILTER_ALL : no silent mode, INTERRUPT_FILTER_NONE :
             * total silence, INTERRUPTION_FILTER_PRIORITY : priority mode,
             * INTERRUPT_FILTER_ALARMS : alarm mode
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NSLog.i(TAG,
                        "isDNDEnabled >= M - notiManager.getCurrentInterruptionFilter(): "
                                + notiManager.getCurrentInterruptionFilter());
                if ((notiManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_NONE)
                        || (notiManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_ALARMS)
                        || (notiManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_PRIORITY)) {
                    isDNDEnabled = true;
                }
            }
        }
        return isDNDEnabled;
    }

    /**
     * True on API 26 and later; a warning line is logged on every call, so frequent callers add
     * log noise.
     */
    public static boolean isSupportChannelFeature() {
        boolean ret = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ret = true;
            NSLog.w(TAG, "Device is OOS");
        }

        return ret;
    }

    /**
     * Needs API 24 or later and a connected listener. When the peer is connected, the band is worn
     * and the phone alert silencing setting is on, it asks to disable host effects, but only if no
     * hint is currently set. In every other case it requests 0, but only when a hint is currently
     * set. For example, connected, worn, setting off and current hint 1 leads to a request for 0.
     */
    public static void requestDisableNotiEffect(String fromDomain) {
        NSLog.i(TAG, "requestDisableNotiEffect - FROM_" + fromDomain);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        NotificationData notificationData = NotificationData.getInstance();
        NotificationListenerService notiListener = notificationData.getNotificationListener();

        if (notiListener == null || !notificationData.getNotificationListener().isListenerConnected()) {
            NSLog.i(TAG, "requestDisableNotiEffect - Listener is not enabled");
            return;
        }

        boolean isMPAOn = false;

        // Without a connected device ID the setting is treated as off, which leads to the restore
        // branch.
        String connectedDevId = getConnectedDevId();

        if (connectedDevId != null) {
            NotificationSettings notiSettings = com.samsung.android.hostmanager.notification.NotificationManager.getInstance(connectedDevId).getNotificationSettings();
            // The setting counts as on only when notifications are enabled and silent phone alert
            // is set.
            isMPAOn = (notiSettings.isOn() && notiSettings.getSilentPhoneAlert());
        }

        int currentHints = notiListener.getCurrentListenerHints();

        NSLog.i(TAG,
                "requestDisableNotiEffect - current:" + currentHints
                        + "  /isConnected:" + notificationData.isIsPeerAvailable()
                        + "  /Wear: " + notificationData.isBandOnHand() + "  /MPA:" + isMPAOn);

        if (notificationData.isIsPeerAvailable() && notificationData.isBandOnHand()) {
            if (isMPAOn) {
                // Effects are only disabled when no other hint is active
                if (currentHints == HINT_RECOVER_NORMAL) {
                    NSLog.m(TAG, "[HINT_HOST_DISABLE_NOTIFICATION_EFFECTS] : " + fromDomain);
                    notiListener.requestListenerHints(NotificationListenerService.HINT_HOST_DISABLE_NOTIFICATION_EFFECTS);
                }
                return;
            }
            if (currentHints == HINT_RECOVER_NORMAL)
                return;
            NSLog.m(TAG, "[HINT_RECOVER_NORMAL] : " + fromDomain);
        } else {
            if (currentHints == HINT_RECOVER_NORMAL)
                return;
            NSLog.m(TAG, "[HINT_RECOVER_NORMAL] -: " + fromDomain);
        }

        notiListener.requestListenerHints(HINT_RECOVER_NORMAL);

    }

    /**
     * False when capabilities have not been loaded yet, as well as when persistent notifications
     * are unsupported.
     */
    public static boolean supportPersistentNoti() {
        NotiCapabilities notiCapabilities = NotificationData.getInstance().getNotiCapabilities();

        return (null != notiCapabilities) && (notiCapabilities.isSupportPersistentNoti());
    }

}
