package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaffeineIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaloriesBurned;
import java.util.Locale;

public class ModenByteToJsonDataParser {
    private static final String TAG = ModenByteToJsonDataParser.class.getSimpleName();

    //for Caffeine Intake Tracker
    private static final int ID_MODEN_CAFFEINE_START_TIME = 0x01;
    private static final int ID_MODEN_CAFFEINE_END_TIME = 0x02;
    private static final int ID_MODEN_CAFFEINE_TIME_OFFSET = 0x03;
    private static final int ID_MODEN_CAFFEINE_UPDATE_TIME = 0x05;
    private static final int ID_MODEN_CAFFEINE_DATAUUID = 0x75;
    private static final int ID_MODEN_CAFFEINE_AMOUNT = 0xA1;
    private static final int ID_MODEN_CAFFEINE_UNIT_AMOUNT = 0xA2;

    //calories burned:
    private static final int ID_MODEN_CALORIES_BURNED_ACTIVE_TIME = 0x74;
    private static final int ID_MODEN_CALORIES_BURNED_REST_CALORIES = 0x72;
    private static final int ID_MODEN_CALORIES_BURNED_ACTIVE_CALORIES = 0x71;
    private static final int ID_MODEN_CALORIES_BURNED_TEF_CALORIES = 0x73;
    private static final int ID_MODEN_CALORIES_BURNED_DAY_TIME = 0x70;

    enum OsType {
        ANDROID,
        RTOS,
        TIZEN
    }

    // Builds a version number such as 3.05 from its major and minor parts
    private static float convertVersionFrom2int(int major, int minor) {
        // Minor is padded to two digits, so (3, 5) gives 3.05; a minor of 100 or more gives three
        // digits, so (3, 100) gives 3.1. Locale.ENGLISH keeps the digits and dot parseable.
        return Float.parseFloat(major + "." + String.format(Locale.ENGLISH, "%02d", Integer.valueOf(minor)));
    }

    /**
     * Anything other than RTOS or TIZEN maps to "android"; a null type throws in the switch.
     */
    private static String getOsName(OsType type) {
        switch (type) {
            case RTOS:
                return "rtos";
            case TIZEN:
                return "tizen";
            default:
                return "android";
        }
    }

    // Reads length bytes starting at offset as single-byte characters
    private static String getParamValue(int length, int offset, byte[] bytes) {
        String value = "";
        // A length of 0 returns an empty string; reading past the array throws.
        while (length-- != 0) {
            // Each byte maps to the char with the same 0..255 code.
            value = value + (char) (bytes[offset++] & 0xFF);
        }
        return value;
    }

    /**
     * Splits one header byte into its bit fields, for example 0xC5 gives frameType 1, messageType
     * 1 and messageId 5.
     */
    public static ModenMessageHeader getTheModenMessageHeader(byte timeoffsettag) {
        //Message Type (bit 6)
        int messageType = (timeoffsettag & 0x40) >> 6;
        //Frame Type (bit 7)
        int frameType = (timeoffsettag & 0x80) >> 7;
        //Message ID (bits 0-5)
        int messageId = timeoffsettag & 0x3F;

        return new ModenMessageHeader(messageType, frameType, messageId);
    }

    public static class ModenMessageHeader {
        public ModenMessageHeader(int messageType, int frameType, int messageId) {
            this.messageType = messageType;
            this.frameType = frameType;
            this.messageId = messageId;
        }

        public int frameType;
        public int messageType;
        public int messageId;
    }

    /**
     * Parses inputNumberOfFields tag-prefixed fields starting at position.pos; only on success is
     * position.pos moved past them, and any failure returns null with position.pos left where it
     * was.
     */
    public static CaffeineIntakeTrackerData parseCaffeineIntakeByte(byte[] cValues, ConsolidatedSyncDataParser.Position position, int inputNumberOfFields) {
        if (cValues == null) {
            WLOG.d(TAG, "parseCaffeineIntakeByte: Null caffeine data");
            return null;
        }
        int numberOfFields = inputNumberOfFields;
        // A zero count returns null instead of an empty record.
        if (numberOfFields == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }
        CaffeineIntakeTrackerData caffeineIntakeTrackerData = new CaffeineIntakeTrackerData();
        float value;
        String dataUuid;
        int pos = position.pos;
        int tag;
        try {
            while (numberOfFields-- != 0) {
                // Masked to 0..255 so tags of 0x80 and above, such as 0xA1, match their case
                // labels instead of going negative.
                tag = cValues[pos++] & 0xFF;
                switch (tag) {
                    case ID_MODEN_CAFFEINE_START_TIME:
                        caffeineIntakeTrackerData.setStartTime(read4BytesTimeLong(cValues, pos));
                        pos += 4;
                        break;

                    case ID_MODEN_CAFFEINE_END_TIME:
                        caffeineIntakeTrackerData.setEndTime(read4BytesTimeLong(cValues, pos));
                        pos += 4;
                        break;

                    case ID_MODEN_CAFFEINE_TIME_OFFSET:
                        caffeineIntakeTrackerData.setTimeOffset(read4BytesTimeOffset(cValues, pos));
                        pos += 4;
                        break;

                    case ID_MODEN_CAFFEINE_UPDATE_TIME:
                        caffeineIntakeTrackerData.setUpdateTime(read4BytesTimeLong(cValues, pos));
                        pos += 4;
                        break;

                    // The only 16-byte field; every other field here is 4 bytes after its tag
                    // byte.
                    case ID_MODEN_CAFFEINE_DATAUUID:
                        dataUuid = read16BytesDataUUID(cValues, pos);
                        caffeineIntakeTrackerData.setDatauuid(dataUuid);
                        pos += 16;
                        break;

                    case ID_MODEN_CAFFEINE_AMOUNT:
                        value = read4BytesAsFloat(cValues, pos);
                        caffeineIntakeTrackerData.setAmount(value);
                        pos += 4;
                        break;

                    case ID_MODEN_CAFFEINE_UNIT_AMOUNT:
                        value = read4BytesAsFloat(cValues, pos);
                        caffeineIntakeTrackerData.setUnitAmount(value);
                        pos += 4;
                        break;

                    // Field lengths are known only per tag, so an unknown tag leaves no way to
                    // find the next field and the whole record is dropped.
                    default:
                        WLOG.e(TAG, "****** parseCaffeineIntakeByte: unknown params : [" + (pos - 1) + "] " + Integer.toHexString(tag));
                        return null;
                }
            }
            // Written back only after every field parsed, so a caller never resumes from the
            // middle of a rejected record.
            position.pos = pos;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseCaffeineIntakeByte: Exception occurs: " + e.getMessage() + "@ Position: " + pos);
            e.printStackTrace();
            return null;
        }
        return caffeineIntakeTrackerData;
    }

    /**
     * Same layout and failure rules as parseCaffeineIntakeByte, with the calorie tag set.
     */
    public static CaloriesBurned parseCaloriesBurnedData(byte[] cValues, ConsolidatedSyncDataParser.Position position, int inputNumberOfFields) {
        WLOG.d(TAG, "parseCaloriesBurnedData");
        if (cValues == null) {
            WLOG.d(TAG, "parseCaloriesBurnedData :: null calories data");
            return null;
        }
        int numberOfFields = inputNumberOfFields;
        if (numberOfFields == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }
        CaloriesBurned caloriesBurnedData = new CaloriesBurned();
        float value;
        int pos = position.pos;
        int tag;
        try {
            while (numberOfFields-- != 0) {
                tag = cValues[pos++] & 0xFF;
                switch (tag) {
                    case ID_MODEN_CALORIES_BURNED_ACTIVE_TIME:
                        String time = read4Bytes(cValues, pos);
                        // The four bytes are parsed as base-16 text; a value too large for a
                        // signed int throws and is caught below, dropping the record.
                        caloriesBurnedData.setActiveTime(Integer.parseInt(time, 16));
                        pos += 4;
                        break;

                    case ID_MODEN_CALORIES_BURNED_ACTIVE_CALORIES:
                        value = read4BytesAsFloat(cValues, pos);
                        caloriesBurnedData.setActiveCalorie(value);
                        pos += 4;
                        break;

                    case ID_MODEN_CALORIES_BURNED_REST_CALORIES:
                        value = read4BytesAsFloat(cValues, pos);
                        caloriesBurnedData.setRestCalorie(value);
                        pos += 4;
                        break;

                    case ID_MODEN_CALORIES_BURNED_TEF_CALORIES:
                        value = read4BytesAsFloat(cValues, pos);
                        caloriesBurnedData.setTefCalorie(value);
                        pos += 4;
                        break;

                    case ID_MODEN_CALORIES_BURNED_DAY_TIME:
                        Long time1 = read4BytesTimeLong(cValues, pos);
                        caloriesBurnedData.setDayTime(time1);
                        pos += 4;
                        break;

                    default:
                        WLOG.e(TAG, "****** parseCaloriesBurnedData: unknown params : [" + (pos - 1) + "] " + Integer.toHexString(tag));
                        return null;
                }
            }
            position.pos = pos;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseCaloriesBurnedData: Exception occurs: " + e.getMessage() + "@ Position: " + pos);
            e.printStackTrace();
            return null;
        }
        return caloriesBurnedData;
    }

}
