/*
 * Static call-handling helpers: answering, rejecting and placing calls, silencing and restoring
 * the ringer, looking up contact names, and reading country, SIM-mode and subscription details.
 * The API-level checks isLos, overMos, overPos and overQos choose between public telecom APIs and
 * hidden telephony methods reached by reflection. Reflection failures are logged and replaced by a
 * default result. runSilenceRinger and returnToOriginalRingerMode share the static
 * mOriginalRingerMode: the first saves the ringer mode, and the second must be called afterwards
 * to put it back.
 */
package com.samsung.android.providers.sacall.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import util.provider.ServiceLocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class SACallHandlerUtils {
    private static final String LOG_TAG = "SACallHandlerUtils";
    private static final String EXTRA_CALL_DIRECTCALL = "android.phone.extra.CALL_DIRECTCALL";
    private static final String EXTRA_CALL_DIRECTCALL_REQUESTER = "SACallHandlerService";
    /**
     * Ringer mode saved by runSilenceRinger. -1 means nothing is saved, and
     * returnToOriginalRingerMode sets it back to -1 after restoring.
     */
    private static int mOriginalRingerMode = -1;
    /**
     * Columns read by the PhoneLookup query in getContactName; the profile lookup requests all
     * columns instead.
     */
    private static final String[] PROJECTION = {
            "_id",
            "display_name"
    };
    /**
     * Byte limit applied by getConvertedString.
     */
    private static int MAX_BYTE_LENGTH = 127;

    /**
     * Accepts the ringing call. From API 28 this uses the public TelecomManager.acceptRingingCall;
     * earlier releases use the hidden ITelephony interface taken from the TelephonyManager. Any
     * failure is printed and swallowed, so the caller gets no signal that the call was not
     * answered.
     */
    private static void AnswerCallForNoModem(Context context, String incomingNumber, TelephonyManager tm) {
        CSLog.i(LOG_TAG, "AnswerCallForNoModem");
        if (SACallHandlerUtils.overPos()) {
            try {
                CSLog.i(LOG_TAG, "Answer by using TelecomManager");
                ((TelecomManager) context.getSystemService("telecom")).acceptRingingCall();
            } catch (Exception tmExp) {
                tmExp.printStackTrace();
            }
            return;
        }
        try {
            // getITelephony is not public API, so it is looked up on the runtime class and
            // setAccessible lifts the access check.
            Method iTelephonyinst = Class.forName(tm.getClass().getName()).getDeclaredMethod("getITelephony");
            iTelephonyinst.setAccessible(true);
            // ITelephony's answerRingingCall is hidden and gone from newer platforms, so it is
            // looked up at run time as well.
            Object iTelephony = iTelephonyinst.invoke(tm);
            iTelephony.getClass().getMethod("answerRingingCall").invoke(iTelephony);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the display name of the first matching contact. It returns an empty string when
     * number is null, READ_CONTACTS is not held, nothing matches, the column is absent, the stored
     * name is null or the query throws.
     */
    public static String getContactName(Context context, String number, boolean searchProfile) {
        CSLog.i(LOG_TAG, "getContactName " + searchProfile);
        String name = "";
        if (number == null || !hasReadContactsPermission(context)) {
            String cslog = number == null ? "getContactName, number is null" : "no permission for READ_CONTACTS";
            CSLog.i(LOG_TAG, cslog);
            return "";
        }
        Cursor cursor = null;
        try {
            // With searchProfile, the number is appended to the phone_lookup_with_profile path
            // with INCLUDE_PROFILE set, so profile entries can match, and all columns are
            // requested. Otherwise the encoded number goes to PhoneLookup.CONTENT_FILTER_URI with
            // only PROJECTION.
            if (searchProfile) {
                cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "phone_lookup_with_profile").buildUpon().appendPath(number).appendQueryParameter("INCLUDE_PROFILE", "true").build(), (String[]) null, (String) null, (String[]) null, (String) null);
            } else {
                cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), PROJECTION, (String) null, (String[]) null, (String) null);
            }
            CSLog.i(LOG_TAG, "getContactName, cursor: " + cursor);
            if (cursor == null || !cursor.moveToFirst()) {
                name = "";
            } else {
                int column = cursor.getColumnIndex("display_name");
                if (column != -1) {
                    name = cursor.getString(column);
                } else {
                    name = "";
                }
            }
            // The cursor is closed here on success and in the catch block on failure.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            CSLog.i(LOG_TAG, "getContactName, Exception: " + e);
            if (cursor != null) {
                cursor.close();
            }
        }
        // cursor.getString returns null for a null column value, so that case becomes an empty
        // string.
        if (name != null) {
            return name;
        }
        return "";
    }

    /**
     * Trims to at most MAX_BYTE_LENGTH bytes without ending on half a character. For example, 50
     * three-byte characters are 150 bytes; the cut backs off to the start of the 43rd character,
     * so the result is 42 characters and 126 bytes.
     */
    public static String getConvertedString(String utf8Str) {
        // getBytes() without a charset uses the platform default, which is UTF-8 on Android; the
        // shortened string is decoded back the same way.
        byte[] utf8 = utf8Str.getBytes();
        int i = utf8.length;
        if (i > MAX_BYTE_LENGTH) {
            int cut = MAX_BYTE_LENGTH;
            // utf8[cut] is the first byte that would be dropped. If it is a continuation byte
            // (10xxxxxx), cutting there would split a character, so the cut steps back to that
            // character's lead byte. For 200 ASCII bytes, utf8[127] is already a lead byte and the
            // cut stays at 127.
            while (cut > 0 && (utf8[cut] & 0xC0) == 0x80) {
                cut--;
            }
            byte[] convertedUtf8 = new byte[cut];
            System.arraycopy(utf8, 0, convertedUtf8, 0, cut);
            utf8Str = new String(convertedUtf8);
        }
        // dst_len is only logged.
        int dst_len = utf8Str.getBytes().length;
        CSLog.d(LOG_TAG, "getConvertedString src len: " + i + ", dst len " + dst_len);
        return utf8Str;
    }

    /**
     * Picks the country in this order: the network country ISO, then the ro.csc.countryiso_code
     * property if it is exactly two characters, then the country of the first configured locale,
     * then US. TelephonyManager reports the network value in lower case, which getFormattedNumber
     * uppercases.
     */
    public static String getCountryIso(Context context) {
        Locale locale;
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        String countryIso = tm.getNetworkCountryIso();
        if (!TextUtils.isEmpty(countryIso)) {
            CSLog.d(LOG_TAG, "getCountryIso networkCountryIso: " + countryIso);
            return countryIso;
        }
        try {
            String cscBaseCountry = ServiceLocator.getImpl().get("ro.csc.countryiso_code");
            CSLog.d(LOG_TAG, "getCountryIso by csc: " + cscBaseCountry);
            // A null or wrong-length property value falls through to the locale, as does an
            // exception from the lookup.
            if (cscBaseCountry != null && cscBaseCountry.length() == 2) {
                return cscBaseCountry;
            }
        } catch (Exception e) {
            CSLog.i(LOG_TAG, "getCountryIso, Exception: " + e);
        }
        int currentapiVersion = Build.VERSION.SDK_INT;
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // Configuration.getLocales exists from API 24; older releases only have the locale field.
        if (currentapiVersion >= 24) {
            locale = config.getLocales().get(0);
        } else {
            locale = config.locale;
        }
        // A locale with no country returns an empty string here, not US.
        if (locale != null) {
            CSLog.d(LOG_TAG, "getCountryIso by locale: " + locale.getCountry());
            return locale.getCountry();
        }
        CSLog.d(LOG_TAG, "getCountryIso default: US");
        return "US";
    }

    /**
     * Uppercases the country with Locale.ROOT so the result does not depend on the device
     * language. PhoneNumberUtils.formatNumber can return null when it cannot format the number.
     */
    public static String getFormattedNumber(Context context, String number) {
        String country = getCountryIso(context);
        if (country != null) {
            country = country.toUpperCase(Locale.ROOT);
        } else {
            country = "US";
        }
        return PhoneNumberUtils.formatNumber(number, country);
    }

    /**
     * Returns 0 unless the device is in a multi-SIM mode. In that mode it calls
     * MultiSimManager.getMultiSimPhoneId with argument 0 by reflection, keeping 0 if the class or
     * method cannot be used.
     */
    public static int getPhoneId() {
        int mPhoneId = 0;
        if (isMultiSimConfigEnabled()) {
            try {
                Class<?> multiSimPhoneIdType = Class.forName("com.samsung.android.telephony.MultiSimManager");
                Method multiSimPhoneId = multiSimPhoneIdType.getDeclaredMethod("getMultiSimPhoneId", new Class[]{Integer.TYPE});
                multiSimPhoneId.setAccessible(true);
                mPhoneId = ((Integer) multiSimPhoneId.invoke(multiSimPhoneIdType, new Object[]{0})).intValue();
                CSLog.d(LOG_TAG, "getMultiSimPhoneId, mPhoneId : " + mPhoneId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mPhoneId;
    }

    /**
     * Returns 0 when there is no TelephonyManager, below API 23, or outside multi-SIM mode.
     * Otherwise it reads TelephonyManager's getSubId by reflection, keeping 0 if that throws.
     */
    public static int getSubId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        if (tm == null) {
            return 0;
        }
        if (!overMos()) {
            return 0;
        }
        int mSubId = 0;
        if (isMultiSimConfigEnabled()) {
            try {
                Method getSubId = Class.forName(tm.getClass().getName()).getDeclaredMethod("getSubId");
                getSubId.setAccessible(true);
                mSubId = ((Integer) getSubId.invoke(tm)).intValue();
                CSLog.d(LOG_TAG, "getSubId, mSubId : " + mSubId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mSubId;
    }

    public static boolean hasReadCallLogPermission(Context context) {
        // Below API 23 permissions are granted at install, so they count as held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission("android.permission.READ_CALL_LOG") != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * As with the call-log check, the permission counts as held below API 23.
     */
    public static boolean hasReadContactsPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission("android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * True only on API 21 and 22, where the ring stream is muted with setStreamMute.
     */
    public static boolean isLos() {
        int sdkVersion = Build.VERSION.SDK_INT;
        return sdkVersion == 21 || sdkVersion == 22;
    }

    /**
     * Only the property values dsds, dsda and tsts count as multi-SIM; null or any other value
     * means false.
     */
    public static boolean isMultiSimConfigEnabled() {
        String dualSimMode = ServiceLocator.getImpl().get("persist.radio.multisim.config");
        if (dualSimMode == null) {
            return false;
        }
        if ("dsds".equals(dualSimMode) || "dsda".equals(dualSimMode) || "tsts".equals(dualSimMode)) {
            return true;
        }
        return false;
    }

    /**
     * Always true, so an overLos check never excludes anything.
     */
    public static boolean overLos() {
        return true;
    }

    public static boolean overMos() {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 23) {
            return true;
        }
        return false;
    }

    /**
     * True from API 28 on.
     */
    public static boolean overPos() {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion > 27) {
            return true;
        }
        return false;
    }

    public static boolean overQos() {
        int sdkVersion = Build.VERSION.SDK_INT;
        // True from API 29 on.
        if (sdkVersion > 28) {
            return true;
        }
        return false;
    }

    /**
     * Ends the call in up to two attempts. The first uses TelecomManager.endCall from API 29, or
     * from API 28 when directCall is false, and the hidden ITelephony.endCall otherwise. For
     * example, API 28 with directCall true takes the ITelephony path, while API 29 uses
     * TelecomManager either way. If the first attempt returns false or throws,
     * TelephonyManager.endCall is also tried by reflection.
     */
    public static void rejectCallByGear(Context context, TelephonyManager tm, boolean directCall) {
        boolean endCall = false;
        if ((overPos() && !directCall) || overQos()) {
            int result = context.checkSelfPermission("android.permission.ANSWER_PHONE_CALLS");
            // -1 is PERMISSION_DENIED. The denial is only logged; the endCall attempt still runs
            // and its failure is caught below.
            if (result == -1) {
                CSLog.i(LOG_TAG, "rejectCallByGear, no permission for ANSWER_PHONE_CALLS");
            }
            try {
                CSLog.i(LOG_TAG, "rejectCallByGear, Reject by using TelecomManager");
                Object telecomManage = (TelecomManager) context.getSystemService("telecom");
                // Only reflection exceptions are caught here. A failure leaves endCall false, so
                // the retry below runs.
                endCall = ((Boolean) TelecomManager.class.getMethod("endCall", new Class[0]).invoke(telecomManage, new Object[0])).booleanValue();
                CSLog.d(LOG_TAG, "rejectCallByGear, endCall : " + endCall);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                CSLog.e(LOG_TAG, "rejectCallByGear, Exception : " + e + " / cause : " + e.getCause());
            }
        } else {
            try {
                CSLog.i(LOG_TAG, "rejectCallByGear, Reject by using TelephonyManager");
                Method iTelephonyinst = Class.forName(tm.getClass().getName()).getDeclaredMethod("getITelephony");
                iTelephonyinst.setAccessible(true);
                Object iTelephony = iTelephonyinst.invoke(tm);
                endCall = (Boolean) iTelephony.getClass().getMethod("endCall").invoke(iTelephony);
                CSLog.d(LOG_TAG, "rejectCallByGear, endCall : " + endCall);
            } catch (Exception e) {
                e.printStackTrace();
                CSLog.e(LOG_TAG, "rejectCallByGear, Exception : " + e + " / cause : " + e.getCause());
            }
        }
        // endCall starts false, so this covers both a false return and any caught exception above.
        if (!endCall) {
            CSLog.i(LOG_TAG, "rejectCallByGear, End call try again");
            try {
                Method iTelephonyinst2 = Class.forName(tm.getClass().getName()).getDeclaredMethod("endCall");
                iTelephonyinst2.setAccessible(true);
                iTelephonyinst2.invoke(tm);
            } catch (Exception e) {
                e.printStackTrace();
                CSLog.e(LOG_TAG, "rejectCallByGear, Exception : " + e + " / cause : " + e.getCause());
            }
        }
    }

    /**
     * Places a call through an ACTION_CALL intent that carries the direct-call extra naming
     * SACallHandlerService as requester. From API 23 it returns without calling if CALL_PHONE is
     * not granted (0 is PERMISSION_GRANTED). incomingNumber must be non-null because it is
     * trimmed.
     */
    public static void requestCall(Context context, String incomingNumber) {
        CSLog.i(LOG_TAG, "requestCall " + CSLog.pii(incomingNumber));
        if (overMos()) {
            int result = context.checkSelfPermission("android.permission.CALL_PHONE");
            if (result != 0) {
                CSLog.i(LOG_TAG, "requestCall, no permission for CALL_PHONE");
                return;
            }
        }
        Intent CallIntent = new Intent("android.intent.action.CALL");
        incomingNumber = incomingNumber.trim();
        // Uri.encode escapes characters such as # so they stay part of the tel: number instead of
        // starting a URI fragment.
        CallIntent.setData(Uri.parse("tel:" + Uri.encode(incomingNumber)));
        // Starting an activity from a context that is not an Activity requires a new task.
        CallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CallIntent.putExtra(EXTRA_CALL_DIRECTCALL, EXTRA_CALL_DIRECTCALL_REQUESTER);
        try {
            CSLog.i(LOG_TAG, "requestCall, startActivity");
            context.startActivity(CallIntent);
        } catch (Exception e) {
            CSLog.i(LOG_TAG, "requestCall, Exception: " + e);
        }
    }

    public static void returnToOriginalRingerMode(Context context) {
        CSLog.i(LOG_TAG, "returnToOriginalRingerMode = " + mOriginalRingerMode);
        // Only vibrate (1) and normal (2) are restored. Both -1 (nothing saved) and silent (0) are
        // skipped.
        if (mOriginalRingerMode > 0) {
            AudioManager mAudioManager = (AudioManager) context.getSystemService("audio");
            // The ring stream is unmuted the same way runSilenceRinger muted it for this API
            // level, before the ringer mode is set back.
            if (isLos()) {
                CSLog.i(LOG_TAG, "RINGER_MODE_VIBRATE : mute false");
                mAudioManager.setStreamMute(AudioManager.STREAM_RING, false);
            }
            if (overMos()) {
                CSLog.i(LOG_TAG, "returnToOriginalRingerMode, adjustStreamVolume STREAM_RING ADJUST_UNMUTE");
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, 0);
            }
            CSLog.i(LOG_TAG, "returnToOriginalRingerMode, setRingerMode");
            mAudioManager.setRingerMode(mOriginalRingerMode);
            // Clearing the saved mode makes a second call do nothing.
            mOriginalRingerMode = -1;
        }
    }

    /**
     * The ringer is only silenced while the call state is ringing and when the current mode is
     * not already silent.
     */
    public static void runSilenceRinger(Context context, int state, boolean directCall) {
        // Only direct calls are handled; any other call just logs.
        if (directCall) {
            AudioManager mAudioManager = (AudioManager) context.getSystemService("audio");
            // The mode is saved before the state check, so it is stored even when nothing is
            // silenced below, and a later returnToOriginalRingerMode sets that same mode again.
            mOriginalRingerMode = mAudioManager.getRingerMode();
            CSLog.i(LOG_TAG, "runSilenceRinger, callState: " + state + ", originalRingerMode = " + mOriginalRingerMode);
            if (state == TelephonyManager.CALL_STATE_RINGING && mOriginalRingerMode != AudioManager.RINGER_MODE_SILENT) {
                boolean hasPermission;
                // With MODIFY_PHONE_STATE, TelecomManager.silenceRinger quiets the current ring
                // and leaves the ringer mode unchanged. Without it, the ring stream is muted (API
                // 23 and up) and the mode is set to silent, which returnToOriginalRingerMode later
                // reverses.
                if (ContextCompat.checkSelfPermission(context, "android.permission.MODIFY_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                    hasPermission = true;
                } else {
                    hasPermission = false;
                }
                CSLog.i(LOG_TAG, "runSilenceRinger, Set RingerMode to SILENT " + hasPermission);
                // On API 21 and 22 the ring stream is muted whichever branch follows.
                if (isLos()) {
                    CSLog.i(LOG_TAG, "runSilenceRinger, RINGER_MODE_VIBRATE : mute true");
                    mAudioManager.setStreamMute(AudioManager.STREAM_RING, true);
                }
                // overLos is always true, so hasPermission alone selects the branch.
                if (overLos() && hasPermission) {
                    try {
                        TelecomManager telecomManage = (TelecomManager) context.getSystemService("telecom");
                        CSLog.i(LOG_TAG, "runSilenceRinger, silenceRinger");
                        telecomManage.silenceRinger();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CSLog.i(LOG_TAG, "runSilenceRinger, Exception silenceRinger");
                    }
                } else {
                    if (overMos()) {
                        CSLog.i(LOG_TAG, "runSilenceRinger, adjustStreamVolume STREAM_RING ADJUST_MUTE");
                        mAudioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0);
                    }
                    CSLog.i(LOG_TAG, "runSilenceRinger, setRingerMode");
                    mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
                return;
            }
            CSLog.i(LOG_TAG, "runSilenceRinger, Already In SILENT or Not Ringing, DO NOTHING!");
            return;
        }
        CSLog.i(LOG_TAG, "runSilenceRinger, Non-samsung device does not support this function by UX concept");
    }
}
