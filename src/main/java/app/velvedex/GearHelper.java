/*
 * Static helpers that read per-device values from HostManagerInterface's "gear_number_pref" file,
 * check and log phone numbers, and broadcast a login state. The methods share no state beyond the
 * log tag.
 */
package app.velvedex;

import com.samsung.android.modenplugin.HostManagerInterface;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.backup.Logger;
import app.sysinfo.SystemInfo;
import broadcast.BroadcastSender;

public class GearHelper {
    private static final String TAG = ("GM:" + GearHelper.class.getSimpleName());

    /**
     * Null or empty values are returned as read. Otherwise every "+82" is replaced by "0", so
     * "+821012345678" becomes "01012345678".
     */
    public static String getWearableNumber2(String deviceId) {
        String phoneNumber = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "gear_number_pref", "wearable_phoneNumber_pref");
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            Logger.info(TAG, "getWearableNumber() - phone number is null or empty");
            return phoneNumber;
        }
        if (phoneNumber.contains("+82")) {
            return phoneNumber.replace("+82", "0");
        }
        return phoneNumber;
    }

    /**
     * Null, "" and "NULL" in any letter case are all invalid.
     */
    public static boolean isValidNumber(String number) {
        return !TextUtils.isEmpty(number) && !"NULL".equalsIgnoreCase(number);
    }

    public static boolean isAutoCallForwardChecked(String deviceId) {
        String checkedAutoCF = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "gear_number_pref", "auto_call_forward_pref");
        Logger.debug(TAG, "isCheckedAutoCallForward() - checkedAutoCF : " + checkedAutoCF);
        // Only the exact lowercase "true" counts, so a null value or "TRUE" gives false.
        return "true".equals(checkedAutoCF);
    }

    public static void logPhoneNumber(String phone) {
        // Eng builds, and empty input, log the number unchanged.
        if (SystemInfo.isEngBuildSafe()) {
            Logger.debug(TAG, "phone [" + phone + "]");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            Logger.info(TAG, "can not convert phone because it's empty");
            Logger.debug(TAG, "phone [" + phone + "]");
            return;
        }
        // Masks the number by shifting each digit to a letter
        StringBuilder sb = new StringBuilder();
        for (char c : phone.toCharArray()) {
            // Adding 49 maps '0' to 'a' and '9' to 'j'. Non-digits shift the same way, so '+' (43)
            // becomes '\' (92).
            c = (char) ((c - 48) + 97);
            sb.append(c);
        }
        Logger.debug(TAG, "phone [" + sb.toString() + "]");
    }

    /**
     * Only logs the state; nothing is sent.
     */
    public static void sendLoginStateToGear2(Context context, int loginState) {
        Logger.debug(TAG, "sendLoginStateToGear() - state : " + loginState);
    }

    public static void sendLoginStateToTshare2(Context context, int loginState) {
        Logger.debug(TAG, "sendLoginStateToTshare() - state : " + loginState);
        // The state travels as the "login_state" extra and is handed to BroadcastSender together
        // with a permission string.
        Intent data = new Intent("com.android.gear.tshare.forward.setloginstate");
        data.putExtra("login_state", loginState);
        BroadcastSender.sendWithPermission(context, data, "com.sk.vas.tshare.permission.SELECT_DIVICE");
    }
}
