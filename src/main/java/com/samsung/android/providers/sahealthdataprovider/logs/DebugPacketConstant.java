/*
 * Turns the numeric fields of a packet header into readable labels for debug logs. Each method
 * first prints the value in upper-case hexadecimal and then appends a fixed name for the codes it
 * knows, or a fallback label otherwise, so the raw number stays visible even when it is not
 * recognised. The methods keep no state, and DebugPacket.header builds its log line from the first
 * three.
 */
package com.samsung.android.providers.sahealthdataprovider.logs;

public class DebugPacketConstant {
    /**
     * Example: frameType(1) gives "1:FRAME_TYPE_VARAIABLE " and frameType(7) gives "7:unknown ".
     * The trailing space is part of every result.
     */
    public static String frameType(int value) {
        // Integer.toHexString reads negative values as unsigned 32-bit, so an input of -1 becomes
        // "FFFFFFFF" ahead of the label.
        StringBuilder append = new StringBuilder().append(Integer.toHexString(value).toUpperCase());
        switch (value) {
            case 0:
                return append.append(":FRAME_TYPE_FIXED ").toString();
            case 1:
                return append.append(":FRAME_TYPE_VARAIABLE ").toString();
            default:
                return append.append(":unknown ").toString();
        }
    }

    /**
     * Only 0 and 1 have names, so msgType(0) gives "0:MSG Type Request " and msgType(2) gives
     * "2:unknown ".
     */
    public static String msgType(int value) {
        StringBuilder append = new StringBuilder().append(Integer.toHexString(value).toUpperCase());
        switch (value) {
            case 0:
                return append.append(":MSG Type Request ").toString();
            case 1:
                return append.append(":MSG Type Response ").toString();
            default:
                return append.append(":unknown ").toString();
        }
    }

    /**
     * The prefix is hexadecimal while the case labels are decimal. msgID(32) gives
     * "20:WEARABLE_REQUEST_CAPABILITY " and msgID(63) gives "3F:LARGE_DATA_CHUNK_REQ ". Values
     * between the listed codes, such as 5 or 36, fall through to ":unknown ".
     */
    public static String msgID(int value) {
        StringBuilder append = new StringBuilder().append(Integer.toHexString(value).toUpperCase());
        switch (value) {
            case 1:
                return append.append(":CHECK_STATUS ").toString();
            case 2:
                return append.append(":SYNC_DATA ").toString();
            case 3:
                return append.append(":REQUEST_DATA ").toString();
            case 4:
                return append.append(":WEARABLE_MSG ").toString();
            case 32:
                return append.append(":WEARABLE_REQUEST_CAPABILITY ").toString();
            case 33:
                return append.append(":MOBILE_REQUEST_CAPABILITY ").toString();
            case 34:
                return append.append(":GM_CAPABILITY_REQ ").toString();
            case 35:
                return append.append(":GM_CAPABILITY_NOTI ").toString();
            case 48:
                return append.append(":HEALTH_SETTING ").toString();
            case 49:
                return append.append(":SHEALTH_INSTALL_NOTI ").toString();
            case 50:
                return append.append(":SHEALTH_UPGRADE_NOTI ").toString();
            case 62:
                return append.append(":LARGE_DATA_ACK_NACK ").toString();
            case 63:
                return append.append(":LARGE_DATA_CHUNK_REQ ").toString();
            default:
                return append.append(":unknown ").toString();
        }
    }

    /**
     * This method uses a different format from the others: a " : " separator, no trailing space,
     * and "No match feature" as the fallback. For example, 224 gives "E0 : SEQUENCE_NUMBER" and 26
     * gives "1A : No match feature". Codes 4 and 64 both read MSG_INFO and can be told apart only
     * by their prefixes, "4" and "40".
     */
    public static String getFeatureDataTypeString(int value) {
        StringBuilder append = new StringBuilder().append(Integer.toHexString(value).toUpperCase());
        switch (value) {
            case 4:
                return append.append(" : MSG_INFO").toString();
            case 5:
                return append.append(" : DEVICE_INFO").toString();
            case 7:
                return append.append(" : PEDO_STEP_COUNT").toString();
            case 8:
                return append.append(" : PEDO_EVENT").toString();
            case 9:
                return append.append(" : PEDO_RECOMMENDATION").toString();
            case 10:
                return append.append(" : HEART_RATE").toString();
            case 11:
                return append.append(" : USER_PROFILE").toString();
            case 12:
                return append.append(" : EXERCISE_AUTO").toString();
            case 13:
                return append.append(" : EXERCISE_PACESETTER").toString();
            case 14:
                return append.append(" : WATER_INTAKE").toString();
            case 15:
                return append.append(" : CAFFEINE_INTAKE").toString();
            case 16:
                return append.append(" : SLEEP").toString();
            case 17:
                return append.append(" : SLEEP_STAGE").toString();
            case 18:
                return append.append(" : SLEEP_DATA").toString();
            case 19:
                return append.append(" : STRESS").toString();
            case 20:
                return append.append(" : STRESS_HISTOGRAM").toString();
            case 21:
                return append.append(" : STRESS_BREATHING").toString();
            case 22:
                return append.append(" : STRESS_PREFERENCES").toString();
            case 23:
                return append.append(" : CALORIES_BURNED").toString();
            case 24:
                return append.append(" : DELETED_DATA").toString();
            case 25:
                return append.append(" : WEARABLE_MSG_HEADER").toString();
            case 27:
                return append.append(" : EXERCISE_MANUAL").toString();
            case 28:
                return append.append(" : USER_PROFILE_HEIGHT").toString();
            case 29:
                return append.append(" : USER_PROFILE_WEIGHT").toString();
            case 64:
                return append.append(" : MSG_INFO").toString();
            case 224:
                return append.append(" : SEQUENCE_NUMBER").toString();
            default:
                return append.append(" : No match feature").toString();
        }
    }
}
