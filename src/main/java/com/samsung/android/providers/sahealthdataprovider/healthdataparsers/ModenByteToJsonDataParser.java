/*
 * Decodes binary payloads from a wearable into model objects, many of which are then turned into
 * JSON strings with Gson. Each record parser reads a one-byte parameter code and then a fixed-size
 * or length-prefixed little-endian value, and repeats until a field count or byte count from the
 * caller runs out. ConsolidatedSyncDataParser.Position is the shared cursor: a parser copies
 * position.pos into a local and writes it back only after the whole record has parsed, so callers
 * can chain parsers over one buffer. An unknown code or an exception ends the parse with null, or
 * with an emptied list. Private helpers turn byte runs into hex strings, numbers, times and
 * identifiers.
 */
package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.samsung.android.providers.sahealthdataprovider.HealthDataManager;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.constant.HealthUserProfileConstant;
import com.samsung.android.providers.sahealthdataprovider.model.constant.ModenParameterConstants;
import com.samsung.android.providers.sahealthdataprovider.model.constant.WearableSettingConstants;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ActivityRecognitionData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.BackSyncData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.BandSettings;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaffeineIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaloriesBurned;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.DeletedData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Exercise;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExerciseLiveData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExerciseLiveDataInternal;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExercisePacesetter;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.GoalBackSync;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HealthSettingData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HeartRateBinningData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HeartRateTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Height;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.LocationData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.LocationDataInternal;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenBinning;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenCapability;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenCapabilityWearableMessage;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenConfig;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenDeviceFeatures;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenProtocolFeatures;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenRequestDataManifest;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenTrackerFeature;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenTwoWayDataSupport;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PaceElement;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerEventTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerRecommendationTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerStepCountTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Prefrences;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.RequestDataManifestData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepDataTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepMessage;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepResultType;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepStageTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepStatusTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SportStatusSync;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressBinningData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressBreathing;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressHistogram;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressHistogramHistogram;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressPreferences;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressPreferencesBreathSettings;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SwimmingExtra;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SwimmingLength;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SyncAddress;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.TimeSetting;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.UserProfile;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WaterIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WearableMessageBody;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WearableMessageBodyParams;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WeekDaysList;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Weight;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.DeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.MessageInfo;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;
import com.samsung.android.providers.sahealthdataprovider.wearablemessage.WearableMessageHeader;
import app.resources3.DataSyncManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.google.gson.Gson;

public class ModenByteToJsonDataParser {
    /**
     * Log tag passed to every WLOG call in this class; it is the class's simple name, so log
     * filters can match on it.
     */
    private static final String TAG = ModenByteToJsonDataParser.class.getSimpleName();

    //for Caffeine Intake Tracker
    private static final int ID_MODEN_CAFFEINE_START_TIME = 0x01;
    /**
     * The caffeine tags 0x01, 0x02, 0x03 and 0x05 have the same values as the literal time codes
     * 1, 2, 3 and 5 that the other record parsers test, and 0x75 equals 117, the data uuid code
     * used by the deleted-data, pacesetter, sleep and water parsers. The shared values are what
     * let one record layout be read the same way by different parsers.
     */
    private static final int ID_MODEN_CAFFEINE_END_TIME = 0x02;
    private static final int ID_MODEN_CAFFEINE_TIME_OFFSET = 0x03;
    private static final int ID_MODEN_CAFFEINE_UPDATE_TIME = 0x05;
    private static final int ID_MODEN_CAFFEINE_DATAUUID = 0x75;
    /**
     * 0xA1 and 0xA2 equal 161 and 162, the amount and unit amount codes that parseWaterIntakeByte
     * tests as literals. The caffeine and water records therefore share one tag set and one set of
     * value sizes, and differ only in the object they fill.
     */
    private static final int ID_MODEN_CAFFEINE_AMOUNT = 0xA1;
    private static final int ID_MODEN_CAFFEINE_UNIT_AMOUNT = 0xA2;

    //calories burned:
    private static final int ID_MODEN_CALORIES_BURNED_ACTIVE_TIME = 0x74;
    /**
     * The calorie tags run from 0x70 to 0x74. Each is followed by exactly four bytes, read as a
     * converted time, a hex-parsed integer or a float, depending on the tag.
     */
    private static final int ID_MODEN_CALORIES_BURNED_REST_CALORIES = 0x72;
    private static final int ID_MODEN_CALORIES_BURNED_ACTIVE_CALORIES = 0x71;
    private static final int ID_MODEN_CALORIES_BURNED_TEF_CALORIES = 0x73;
    private static final int ID_MODEN_CALORIES_BURNED_DAY_TIME = 0x70;

    /**
     * Operating system families a capability message can report. getOsName maps each one to a
     * lower-case name. In this class only the capability parser's config code uses it, and it only
     * ever passes RTOS.
     */
    enum OsType {
        ANDROID,
        RTOS,
        TIZEN
    }

    // Builds a version number such as 3.05 from its major and minor parts
    private static float convertVersionFrom2int(int major, int minor) {
        // The minor part is zero-padded to two digits, so (3, 5) and (3, 50) differ: "3.05" gives
        // 3.05 and "3.50" gives 3.5. A minor of 100 or more prints three digits, so (1, 123) gives
        // 1.123. The English locale keeps the digits ASCII so parseFloat accepts them. The result
        // is a float and carries the usual binary rounding.
        return Float.parseFloat(major + "." + String.format(Locale.ENGLISH, "%02d", Integer.valueOf(minor)));
    }

    private static String getOsName(OsType type) {
        // ANDROID has no case of its own and is served by the default branch; for this three-value
        // enum that makes ANDROID the only value that reaches it.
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
        // Each byte is masked to 0..255 and cast to char, giving one character per byte with no
        // charset decoding. A length of 0 returns the empty string. Reading past the array throws
        // ArrayIndexOutOfBoundsException, which the capability parser's outer catch turns into a
        // null result. offset is a local copy, so each caller advances its own cursor by length
        // after the call.
        String value = "";
        while (length-- != 0) {
            value = value + (char) (bytes[offset++] & 0xFF);
        }
        return value;
    }

    /**
     * Splits one header byte into three fields using masks and shifts. The byte is sign-extended
     * to int first, but every mask keeps only bits 0 to 7, so the sign has no effect. Example:
     * 0xC5 gives frameType 1 (bit 7), messageType 1 (bit 6) and messageId 5 (0xC5 & 0x3F).
     * parseWearableMsgByte later reads messageType to choose between REQUEST and RESPONSE.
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

    /**
     * Plain holder for the three header fields, all public and mutable. The constructor takes them
     * in the order messageType, frameType, messageId, which is not the order the fields are
     * declared in, so arguments must follow the signature.
     */
    public static class ModenMessageHeader {
        public ModenMessageHeader(int messageType, int frameType, int messageId) {
            this.messageType = messageType;
            this.frameType = frameType;
            this.messageId = messageId;
        }

        /**
         * When built by getTheModenMessageHeader, frameType and messageType are each 0 or 1, and
         * messageId is in the range 0 to 63.
         */
        public int frameType;
        public int messageType;
        public int messageId;
    }

    /**
     * Reads exactly inputNumberOfFields tag-value pairs, starting at position.pos. Every known tag
     * has a fixed value size: four bytes for the three times, the offset and the two floats, and
     * sixteen for the uuid. A count of zero is rejected, not returned as an empty record. Example:
     * a count of 2 over 01 <4 bytes> A1 <4 bytes> sets startTime and amount and moves the cursor
     * on by 10.
     */
    public static CaffeineIntakeTrackerData parseCaffeineIntakeByte(byte[] cValues, ConsolidatedSyncDataParser.Position position, int inputNumberOfFields) {
        if (cValues == null) {
            WLOG.d(TAG, "parseCaffeineIntakeByte: Null caffeine data");
            return null;
        }
        int numberOfFields = inputNumberOfFields;
        if (numberOfFields == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }
        CaffeineIntakeTrackerData caffeineIntakeTrackerData = new CaffeineIntakeTrackerData();
        float value;
        String dataUuid;
        // Working cursor. Because position.pos is assigned only after the loop, a record that
        // fails halfway leaves the caller's cursor at the start of the record.
        int pos = position.pos;
        int tag;
        try {
            // The post-decrement in the test makes the body run exactly inputNumberOfFields times.
            // Only the value sizes decide where each following tag byte sits.
            while (numberOfFields-- != 0) {
                // The tag is masked with 0xFF so that codes above 0x7F, such as 0xA1, compare as
                // positive ints against the int constants instead of as negative bytes.
                tag = cValues[pos++] & 0xFF;
                switch (tag) {
                    case ID_MODEN_CAFFEINE_START_TIME:
                        // read4BytesTimeLong turns the device's unsigned seconds into epoch
                        // milliseconds. A raw value of zero is kept as 0 and is not shifted.
                        caffeineIntakeTrackerData.setStartTime(read4BytesTimeLong(cValues, pos));
                        pos += 4;
                        break;

                    case ID_MODEN_CAFFEINE_END_TIME:
                        caffeineIntakeTrackerData.setEndTime(read4BytesTimeLong(cValues, pos));
                        pos += 4;
                        break;

                    case ID_MODEN_CAFFEINE_TIME_OFFSET:
                        // The offset is read as a signed 32-bit value, so the bytes FF FF FF FF
                        // give -1, not 4294967295. It is stored as read, with no unit conversion.
                        caffeineIntakeTrackerData.setTimeOffset(read4BytesTimeOffset(cValues, pos));
                        pos += 4;
                        break;

                    case ID_MODEN_CAFFEINE_UPDATE_TIME:
                        caffeineIntakeTrackerData.setUpdateTime(read4BytesTimeLong(cValues, pos));
                        pos += 4;
                        break;

                    case ID_MODEN_CAFFEINE_DATAUUID:
                        // Sixteen bytes are consumed and formatted as a 36-character dashed hex
                        // string, with the bytes taken in reverse order.
                        dataUuid = read16BytesDataUUID(cValues, pos);
                        caffeineIntakeTrackerData.setDatauuid(dataUuid);
                        pos += 16;
                        break;

                    case ID_MODEN_CAFFEINE_AMOUNT:
                        // The four bytes are an IEEE-754 float stored little-endian.
                        // read4BytesAsFloat replaces NaN or infinity with 0, so neither of them
                        // reaches the amount.
                        value = read4BytesAsFloat(cValues, pos);
                        caffeineIntakeTrackerData.setAmount(value);
                        pos += 4;
                        break;

                    case ID_MODEN_CAFFEINE_UNIT_AMOUNT:
                        value = read4BytesAsFloat(cValues, pos);
                        caffeineIntakeTrackerData.setUnitAmount(value);
                        pos += 4;
                        break;

                    default:
                        // An unknown tag has no known value size, so the rest of the record cannot
                        // be located. The whole record is dropped and the cursor is left unmoved.
                        WLOG.e(TAG, "****** parseCaffeineIntakeByte: unknown params : [" + (pos - 1) + "] " + Integer.toHexString(tag));
                        return null;
                }
            }
            position.pos = pos;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseCaffeineIntakeByte: Exception occurs: " + e.getMessage() + "@ Position: " + pos);
            e.printStackTrace();
            return null;
        }
        return caffeineIntakeTrackerData;
    }

    /**
     * Uses the same field-count loop as the caffeine parser, over the five calorie tags 0x70 to
     * 0x74, each followed by four bytes. Active time is an unsigned little-endian integer, the
     * three calorie values are floats, and the day time is a converted timestamp. A null array or
     * a count of zero returns null at once.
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
                        // read4Bytes returns eight hex digits, high byte first. Integer.parseInt
                        // with radix 16 accepts at most 7fffffff, so an active time with the top
                        // bit set throws NumberFormatException, and the catch below drops the
                        // record.
                        String time = read4Bytes(cValues, pos);
                        caloriesBurnedData.setActiveTime(Integer.parseInt(time, 16));
                        pos += 4;
                        break;

                    case ID_MODEN_CALORIES_BURNED_ACTIVE_CALORIES:
                        // Active, rest and TEF calories are each a four-byte float read the same
                        // way. NaN or infinity is stored as 0.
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
                        // The primitive millisecond result is autoboxed into a Long. A raw zero
                        // stays 0.
                        Long time1 = read4BytesTimeLong(cValues, pos);
                        caloriesBurnedData.setDayTime(time1);
                        pos += 4;
                        break;

                    default:
                        // Same rule as the caffeine parser: a tag outside 0x70 to 0x74 stops the
                        // parse and returns null, because its value size is unknown.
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





    /**
     * Decodes a whole capability message into a ModenCapability. Unlike the record parsers it
     * takes no cursor: byte 0 is skipped, byte 1 holds the parameter count, and each parameter is
     * a one-byte code followed by a payload whose layout depends on the code. The groups 169, 179,
     * 178 and 176 carry nested counts of their own. An unknown top-level code is logged and does
     * not stop the loop. An exception returns null; otherwise the object is returned even when
     * some codes went unrecognized.
     */
    public static ModenCapability parseCapabilityByte(byte[] capaByte, ModenMessageHeader msgHeader) {
        WLOG.d(TAG, "parseCapabilityByte");

        int capaByteLength = capaByte.length;
        /*
         * position always points to the next byte to be read
         */
        int position = 1;
        // The first read is byte 1, the top-level parameter count, an unsigned value from 0 to
        // 255. A count of 0 skips the loop and returns a capability with nothing set.
        try {
            // The result is filled in place. Scalar codes overwrite their field, and group codes
            // replace the whole sub-object, so a code repeated in one message keeps only its last
            // occurrence.
            ModenCapability mModenCapability = new ModenCapability();
            /*
             * Logic to parse capability param bytes
             */
            int noOfParam = (capaByte[position++] & 0xff);

            /*
             * Loop for checking all remaining params
             */
            for (; noOfParam != 0; noOfParam--) {

                WLOG.d(TAG, "noOfParam processed: " + (noOfParam - 1) + "  position : " + position);
                // Every branch below must move position past exactly the payload of its code. A
                // wrong size shifts every later code read in the message.
                int capaParam = capaByte[position++] & 0xff;
                switch (capaParam) {

                    // Sender role byte: 0, 1 and 2 map to three fixed role names. Any other value
                    // leaves the sender unset, but its byte is still consumed.
                    case 193: {
                        int sender = capaByte[position++] & 0xff;
                        switch (sender) {
                            case 0:
                                mModenCapability.setSender("shealth");
                                break;
                            case 1:
                                mModenCapability.setSender("wearable_manager");
                                break;
                            case 2:
                                mModenCapability.setSender("wearable");
                                break;
                            default:
                                break;
                        }
                        break;
                    }

                    // The receiver byte uses the same three values and names as the sender.
                    case 194: {
                        int receiver = capaByte[position++] & 0xff;
                        switch (receiver) {
                            case 0:
                                mModenCapability.setReceiver("shealth");
                                break;
                            case 1:
                                mModenCapability.setReceiver("wearable_manager");
                                break;
                            case 2:
                                mModenCapability.setReceiver("wearable");
                                break;
                            default:
                                break;
                        }
                        break;
                    }

                    // Capability type: 1 marks a request and 2 a response. Any other value leaves
                    // the type unset and consumes one byte.
                    case 192: {
                        int capabilityType = capaByte[position++] & 0xff;
                        if (capabilityType == 1) {
                            mModenCapability.setCapabilityType("com.samsung.shealth.REQUEST_CAPABILITY");
                        } else if (capabilityType == 2) {
                            mModenCapability.setCapabilityType("com.samsung.shealth.RESPONSE_CAPABILITY");
                        }
                        break;
                    }

                    // Device features. The byte after the code is skipped, the next byte is the
                    // number of feature groups, and each group is a group code, a count, then that
                    // many one-byte feature codes. Example: group count 1, then group 1 with count
                    // 2 and features 1 and 2, stores two pedometer names joined by a comma.
                    case 169: {
                        /* Param Length is not required */
                        position++;
                        int paramLength = capaByte[position++] & 0xff;
                        // A new features object replaces any earlier one, so groups from an
                        // earlier 169 code in the same message are not merged.
                        mModenCapability.modenDeviceFeatures = new ModenDeviceFeatures();
                        for (; paramLength > 0; paramLength--) {
                            // Group codes 1 to 12 select pedometer, heart rate, sleep, exercise,
                            // caffeine, water, profile, social, floor, weight management, stress
                            // and settings. The feature codes inside the groups form one
                            // numbering, 1 to 43, which codes 178 and 176 below reuse for the same
                            // data types; for example, 16 is caffeine intake in all three.
                            int subParam = capaByte[position++] & 0xff;

                            switch (subParam) {
                                case 1: {
                                    int subParamLength = capaByte[position++] & 0xff;
                                    // Builds a comma-separated list. A comma follows a name only
                                    // when the name is not at the last index, so feature codes 1,
                                    // 2 and 3 give three names with two commas. Each group stores
                                    // its string once its features are read.
                                    StringBuilder pedometerSupport = new StringBuilder();
                                    for (int i = 0; i < subParamLength; i++) {
                                        int pedometerFeaturePosition = (capaByte[position++] & 0xff);
                                        switch (pedometerFeaturePosition) {
                                            case 1:
                                                pedometerSupport.append("com.samsung.shealth.tracker.pedometer_step_count");
                                                if (i != subParamLength - 1) {
                                                    pedometerSupport.append(",");
                                                }
                                                break;
                                            case 2:
                                                pedometerSupport.append("com.samsung.shealth.tracker.pedometer_event");
                                                if (i != subParamLength - 1) {
                                                    pedometerSupport.append(",");
                                                }
                                                break;
                                            case 3:
                                                pedometerSupport.append("com.samsung.shealth.tracker.pedometer_recommendation");
                                                if (i != subParamLength - 1) {
                                                    pedometerSupport.append(",");
                                                }
                                                break;
                                            case 4:
                                                pedometerSupport.append("com.samsung.shealth.rewards");
                                                if (i != subParamLength - 1) {
                                                    pedometerSupport.append(",");
                                                }
                                                break;
                                            // An unrecognized feature code is logged with the byte
                                            // just read and adds no name. The loop still counts it
                                            // against subParamLength, so the group's length stays
                                            // aligned.
                                            default:
                                                WLOG.e(TAG, "ModenParameterConstants.DeviceFeatureConstants.FEATURE_PEDOMETER : " + (capaByte[position - 1] & 0xff));
                                                break;
                                        }
                                    }
                                    mModenCapability.modenDeviceFeatures.setPedometer(pedometerSupport.toString());
                                    break;
                                }
                                // Heart-rate group: only feature code 5 is known.
                                case 2: {
                                    int subParamLength = capaByte[position++] & 0xff;
                                    StringBuilder hrmSupport = new StringBuilder();
                                    for (int i = 0; i < subParamLength; i++) {
                                        int hrmFeaturePosition = (capaByte[position++] & 0xff);
                                        switch (hrmFeaturePosition) {
                                            case 5:
                                                hrmSupport.append("com.samsung.shealth.tracker.heart_rate");
                                                if (i != subParamLength - 1) {
                                                    hrmSupport.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG, "ModenParameterConstants.DeviceFeatureConstants.FEATURE_HRM : " + (capaByte[position - 1] & 0xff));
                                                break;
                                        }
                                    }
                                    mModenCapability.modenDeviceFeatures.setHrm(hrmSupport.toString());
                                    break;
                                }
                                // Sleep group: feature codes 6 to 9 map to the sleep, sleep stage,
                                // sleep data and sleep goal names.
                                case 3: {
                                    int subParamLength = capaByte[position++] & 0xff;
                                    StringBuilder sleepSupport = new StringBuilder();
                                    for (int i = 0; i < subParamLength; i++) {
                                        int sleepFeaturePosition = (capaByte[position++] & 0xff);
                                        switch (sleepFeaturePosition) {
                                            case 6:
                                                sleepSupport.append("com.samsung.shealth.sleep");
                                                if (i != subParamLength - 1) {
                                                    sleepSupport.append(",");
                                                }
                                                break;
                                            case 7:
                                                sleepSupport.append("com.samsung.shealth.sleep_stage");
                                                if (i != subParamLength - 1) {
                                                    sleepSupport.append(",");
                                                }
                                                break;
                                            case 8:
                                                sleepSupport.append("com.samsung.shealth.sleep_data");
                                                if (i != subParamLength - 1) {
                                                    sleepSupport.append(",");
                                                }
                                                break;
                                            case 9:
                                                sleepSupport.append("com.samsung.shealth.sleep_goal");
                                                if (i != subParamLength - 1) {
                                                    sleepSupport.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG, "ModenParameterConstants.DeviceFeatureConstants.FEATURE_SLEEP : " + (capaByte[position - 1] & 0xff));
                                                break;
                                        }
                                    }
                                    mModenCapability.modenDeviceFeatures.setSleep(sleepSupport.toString());
                                    break;
                                }
                                // Exercise group: feature codes 10 to 15. Code 14 is the base
                                // exercise name, and 10 to 13 and 15 are its photo, schedule,
                                // program, weather and pacesetter names.
                                case 4: {
                                    int subParamLength = capaByte[position++] & 0xff;
                                    StringBuilder exerciseSupport = new StringBuilder();
                                    for (int i = 0; i < subParamLength; i++) {
                                        int exerciseFeaturePosition = (capaByte[position++] & 0xff);
                                        switch (exerciseFeaturePosition) {
                                            case 14:
                                                exerciseSupport.append("com.samsung.shealth.exercise");
                                                if (i != subParamLength - 1) {
                                                    exerciseSupport.append(",");
                                                }
                                                break;
                                            case 13:
                                                exerciseSupport.append("com.samsung.shealth.exercise.weather");
                                                if (i != subParamLength - 1) {
                                                    exerciseSupport.append(",");
                                                }
                                                break;
                                            case 15:
                                                exerciseSupport.append("com.samsung.shealth.exercise.pacesetter");
                                                if (i != subParamLength - 1) {
                                                    exerciseSupport.append(",");
                                                }
                                                break;
                                            case 12:
                                                exerciseSupport.append("com.samsung.shealth.exercise.program");
                                                if (i != subParamLength - 1) {
                                                    exerciseSupport.append(",");
                                                }
                                                break;
                                            case 11:
                                                exerciseSupport.append("com.samsung.shealth.exercise.program_schedule");
                                                if (i != subParamLength - 1) {
                                                    exerciseSupport.append(",");
                                                }
                                                break;
                                            case 10:
                                                exerciseSupport.append("com.samsung.shealth.exercise.photo");
                                                if (i != subParamLength - 1) {
                                                    exerciseSupport.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG, "ModenParameterConstants.DeviceFeatureConstants.FEATURE_EXERCISE : " + (capaByte[position - 1] & 0xff));
                                                break;
                                        }
                                    }
                                    mModenCapability.modenDeviceFeatures.setExercise(exerciseSupport.toString());
                                    break;
                                }
                                // Caffeine group: code 16 is caffeine intake and code 17 the food
                                // goal.
                                case 5: {
                                    int subParamLength = capaByte[position++] & 0xff;
                                    StringBuilder caffeineSupport = new StringBuilder();
                                    for (int i = 0; i < subParamLength; i++) {
                                        int caffeineFeaturePosition = (capaByte[position++] & 0xff);
                                        switch (caffeineFeaturePosition) {
                                            case 16:
                                                caffeineSupport.append("com.samsung.health.caffeine_intake");
                                                if (i != subParamLength - 1) {
                                                    caffeineSupport.append(",");
                                                }
                                                break;
                                            case 17:
                                                caffeineSupport.append("com.samsung.shealth.food_goal");
                                                if (i != subParamLength - 1) {
                                                    caffeineSupport.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG, "ModenParameterConstants.DeviceFeatureConstants.FEATURE_CAFFEINE : " + (capaByte[position - 1] & 0xff));
                                                break;
                                        }
                                    }
                                    mModenCapability.modenDeviceFeatures.setCaffeine(caffeineSupport.toString());
                                    break;
                                }
                                // Water group: only feature code 18 is known.
                                case 6: {
                                    int subParamLength = capaByte[position++] & 0xff;
                                    StringBuilder waterSupport = new StringBuilder();
                                    for (int i = 0; i < subParamLength; i++) {
                                        int waterFeaturePosition = (capaByte[position++] & 0xff);
                                        switch (waterFeaturePosition) {
                                            case 18:
                                                waterSupport.append("com.samsung.health.water_intake");
                                                if (i != subParamLength - 1) {
                                                    waterSupport.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG, "ModenParameterConstants.DeviceFeatureConstants.FEATURE_WATER : " + (capaByte[position - 1] & 0xff));
                                                break;
                                        }
                                    }
                                    mModenCapability.modenDeviceFeatures.setWater(waterSupport.toString());
                                    break;
                                }
                                // Profile group: codes 20 to 23 are the user profile, height,
                                // weight and activity level names.
                                case 7: {
                                    int subParamLength = capaByte[position++] & 0xff;
                                    StringBuilder profileSupport = new StringBuilder();
                                    for (int i = 0; i < subParamLength; i++) {
                                        int profileFeaturePosition = (capaByte[position++] & 0xff);
                                        switch (profileFeaturePosition) {
                                            case 20:
                                                profileSupport.append("com.samsung.shealth.user_profile");
                                                if (i != subParamLength - 1) {
                                                    profileSupport.append(",");
                                                }
                                                break;
                                            case 21:
                                                profileSupport.append("com.samsung.health.height");
                                                if (i != subParamLength - 1) {
                                                    profileSupport.append(",");
                                                }
                                                break;
                                            case 22:
                                                profileSupport.append("com.samsung.health.weight");
                                                if (i != subParamLength - 1) {
                                                    profileSupport.append(",");
                                                }
                                                break;
                                            case 23:
                                                profileSupport.append("com.samsung.shealth.activity_level");
                                                if (i != subParamLength - 1) {
                                                    profileSupport.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG, "ModenParameterConstants.DeviceFeatureConstants.FEATURE_PROFILE : " + (capaByte[position - 1] & 0xff));
                                                break;
                                        }
                                    }
                                    mModenCapability.modenDeviceFeatures.setProfile(profileSupport.toString());
                                    break;
                                }
                                // Social group: codes 24 to 27, which arrive in any order and are
                                // appended in the order read.
                                case 8: {
                                    int subParamLength = capaByte[position++] & 0xff;
                                    StringBuilder socialSupport = new StringBuilder();
                                    for (int i = 0; i < subParamLength; i++) {
                                        int socialFeaturePosition = (capaByte[position++] & 0xff);
                                        switch (socialFeaturePosition) {
                                            case 24:
                                                socialSupport.append("com.samsung.shealth.social.leaderboard");
                                                if (i != subParamLength - 1) {
                                                    socialSupport.append(",");
                                                }
                                                break;
                                            case 26:
                                                socialSupport.append("com.samsung.shealth.social.challenge");
                                                if (i != subParamLength - 1) {
                                                    socialSupport.append(",");
                                                }
                                                break;
                                            case 25:
                                                socialSupport.append("com.samsung.shealth.social.service_status");
                                                if (i != subParamLength - 1) {
                                                    socialSupport.append(",");
                                                }
                                                break;
                                            case 27:
                                                socialSupport.append("com.samsung.shealth.social.public_challenge.extra");
                                                if (i != subParamLength - 1) {
                                                    socialSupport.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG, "ModenParameterConstants.DeviceFeatureConstants.FEATURE_SOCIAL : " + (capaByte[position - 1] & 0xff));
                                                break;
                                        }
                                    }
                                    mModenCapability.modenDeviceFeatures.setSocial(socialSupport.toString());
                                    break;
                                }
                                // Floor group: code 28 is floors climbed and 29 the floor goal.
                                case 9: {
                                    int subParamLength = capaByte[position++] & 0xff;
                                    StringBuilder floorSupport = new StringBuilder();
                                    for (int i = 0; i < subParamLength; i++) {
                                        int floorFeaturePosition = (capaByte[position++] & 0xff);
                                        switch (floorFeaturePosition) {
                                            case 29:
                                                floorSupport.append("com.samsung.shealth.floor_goal");
                                                if (i != subParamLength - 1) {
                                                    floorSupport.append(",");
                                                }
                                                break;
                                            case 28:
                                                floorSupport.append("com.samsung.health.floors_climbed");
                                                if (i != subParamLength - 1) {
                                                    floorSupport.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG, "ModenParameterConstants.DeviceFeatureConstants.FEATURE_FLOOR : " + (capaByte[position - 1] & 0xff));
                                                break;
                                        }
                                    }
                                    mModenCapability.modenDeviceFeatures.setFloor(floorSupport.toString());
                                    break;
                                }
                                // Weight management group: codes 30 to 33 for calories burned,
                                // food info, food intake and caloric balance goal.
                                case 10: {
                                    int subParamLength = capaByte[position++] & 0xff;
                                    StringBuilder wmSupport = new StringBuilder();
                                    for (int i = 0; i < subParamLength; i++) {
                                        int wmFeaturePosition = (capaByte[position++] & 0xff);
                                        switch (wmFeaturePosition) {
                                            case 30:
                                                wmSupport.append("com.samsung.shealth.calories_burned");
                                                if (i != subParamLength - 1) {
                                                    wmSupport.append(",");
                                                }
                                                break;
                                            case 31:
                                                wmSupport.append("com.samsung.health.food_info");
                                                if (i != subParamLength - 1) {
                                                    wmSupport.append(",");
                                                }
                                                break;
                                            case 32:
                                                wmSupport.append("com.samsung.health.food_intake");
                                                if (i != subParamLength - 1) {
                                                    wmSupport.append(",");
                                                }
                                                break;
                                            case 33:
                                                wmSupport.append("com.samsung.shealth.caloric_balance_goal");
                                                if (i != subParamLength - 1) {
                                                    wmSupport.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG, "ModenParameterConstants.DeviceFeatureConstants.FEATURE_WM : " + (capaByte[position - 1] & 0xff));
                                                break;
                                        }
                                    }
                                    mModenCapability.modenDeviceFeatures.setWeightManagement(wmSupport.toString());
                                    break;
                                }
                                // Stress group: it reuses code 20 from the profile group, so the
                                // user profile name can appear in both strings, next to codes 40,
                                // 34, 35 and 36.
                                case 11: {
                                    int subParamLength = capaByte[position++] & 0xff;
                                    StringBuilder stressSupport = new StringBuilder();
                                    for (int i = 0; i < subParamLength; i++) {
                                        int stressFeaturePosition = (capaByte[position++] & 0xff);
                                        switch (stressFeaturePosition) {
                                            case 20:
                                                stressSupport.append("com.samsung.shealth.user_profile");
                                                if (i != subParamLength - 1) {
                                                    stressSupport.append(",");
                                                }
                                                break;
                                            case 40:
                                                stressSupport.append("com.samsung.shealth.preferences");
                                                if (i != subParamLength - 1) {
                                                    stressSupport.append(",");
                                                }
                                                break;
                                            case 34:
                                                stressSupport.append("com.samsung.shealth.stress");
                                                if (i != subParamLength - 1) {
                                                    stressSupport.append(",");
                                                }
                                                break;
                                            case 35:
                                                stressSupport.append("com.samsung.shealth.stress.histogram");
                                                if (i != subParamLength - 1) {
                                                    stressSupport.append(",");
                                                }
                                                break;
                                            case 36:
                                                stressSupport.append("com.samsung.shealth.breathing");
                                                if (i != subParamLength - 1) {
                                                    stressSupport.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG, "ModenParameterConstants.DeviceFeatureConstants.FEATURE_STRESS : " + (capaByte[position - 1] & 0xff));
                                                break;
                                        }
                                    }
                                    mModenCapability.modenDeviceFeatures.setStress(stressSupport.toString());
                                    break;
                                }
                                // Settings group: only code 43 is known. Unlike the other groups,
                                // this branch appends no commas.
                                case 12: {
                                    int subParamLength = capaByte[position++] & 0xff;
                                    StringBuilder settingsSupport = new StringBuilder();
                                    for (int i = 0; i < subParamLength; i++) {
                                        int settingsfeaturePos = (capaByte[position++] & 0xff);
                                        switch (settingsfeaturePos) {
                                            case 43:
                                                settingsSupport.append("com.samsung.shealth.wearable_settings");
                                                break;
                                            default:
                                                WLOG.e(TAG, "ModenParameterConstants.DeviceFeatureConstants.FEATURE_SETTINGS : " + (capaByte[position - 1] & 0xff));
                                                break;
                                        }
                                    }
                                    mModenCapability.modenDeviceFeatures.setSettings(settingsSupport.toString());
                                    break;
                                }
                                // An unknown group code consumes only its own byte; its count and
                                // feature bytes are then read as further group codes.
                                default:
                                    break;
                            }
                        }
                        break;
                    }

                    // Health app version as a four-byte little-endian integer: the bytes 10 27 00
                    // 00 give 0x2710, which is 10000. A value above 0x7FFFFFFF throws, and the
                    // outer catch returns null.
                    case 162: {
                        String shealthVersion = read4Bytes(capaByte, position);
                        mModenCapability.shealthVersion = Integer.parseInt(shealthVersion, 16);
                        position = position + 4;
                        break;
                    }

                    // Protocol version: a major byte, then a minor byte, combined by
                    // convertVersionFrom2int, so 01 02 becomes 1.02. A failure here is caught
                    // locally, so the rest of the message still parses and the version keeps its
                    // previous value.
                    case 161: {
                        int protocolVersionMajor = capaByte[position++] & 0xff;
                        int protocolVersionMinor = capaByte[position++] & 0xff;
                        try {
                            mModenCapability.protocolVersion = convertVersionFrom2int(protocolVersionMajor, protocolVersionMinor);
                        } catch (Exception e) {
                            e.printStackTrace();
                            WLOG.e(TAG, "Exception during protocol version parsing: " + e.getMessage());
                        }

                        break;
                    }

                    // Device category is stored as the raw unsigned byte, with no mapping.
                    case 171: {
                        int deviceCategory = capaByte[position++] & 0xff;
                        mModenCapability.deviceCategory = deviceCategory;
                        break;
                    }

                    // Three bytes for major, minor and patch, joined with dots in decimal: 02 01
                    // 0A gives "2.1.10".
                    case 170: {
                        int majorVer = capaByte[position++] & 0xff;
                        int minorVer = capaByte[position++] & 0xff;
                        int patchVer = capaByte[position++] & 0xff;
                        String wearableSupportedHealthVersion = new StringBuilder().append(majorVer)
                                .append(".").append(minorVer).append(".").append(patchVer).toString();
                        mModenCapability.wearableHealthVersion = wearableSupportedHealthVersion;
                        break;
                    }

                    // Six bytes are formatted in reverse order, colon-separated and in lower-case
                    // hex. deviceId gets the upper-case form of that string and bluetoothAddress
                    // the lower-case form.
                    case 166: {
                        String rawBdAddress = read6BytesBDAddress(capaByte, position);
                        position = position + 6;
                        mModenCapability.deviceId = rawBdAddress.toUpperCase();
                        mModenCapability.bluetoothAddress = rawBdAddress;
                        break;
                    }

                    // Device type as a two-byte little-endian value: 34 12 gives 0x1234, which is
                    // 4660.
                    case 167: {
                        String deviceType = read2Byte(capaByte, position);
                        mModenCapability.deviceType = Integer.parseInt(deviceType, 16);
                        position = position + 2;
                        break;
                    }

                    // Length-prefixed strings: a length byte, then that many single-byte
                    // characters. The cursor skips exactly the declared length, so an empty string
                    // (length 0) consumes only the length byte.
                    case 168: {

                        int paramLen = (capaByte[position++] & 0xff);
                        mModenCapability.deviceManufacturer = getParamValue(paramLen, position, capaByte);
                        position = position + paramLen;
                        break;
                    }

                    // Model number uses the same length-prefixed layout as the manufacturer, with
                    // no further change to the text.
                    case 165: {
                        int paramLength = (capaByte[position++] & 0xff);
                        mModenCapability.modelNumber = getParamValue(paramLength, position, capaByte);
                        position = position + paramLength;
                        break;
                    }

                    case 164: {
                        int paramLength = (capaByte[position++] & 0xff);
                        // Every occurrence of a space followed by "e" in the model name is
                        // replaced by one non-ASCII character, which removes the space. The
                        // Bluetooth name below gets the same replacement.
                        mModenCapability.modelName = getParamValue(paramLength, position, capaByte).replace(" e", "\u24d4");
                        position = position + paramLength;
                        break;
                    }

                    case 163: {
                        int paramLength = (capaByte[position++] & 0xff);
                        mModenCapability.bluetoothName = getParamValue(paramLength, position, capaByte).replace(" e", "\u24d4");
                        position = position + paramLength;
                        break;
                    }

                    // Data sync support is true only for the exact value 1; a value of 0, 2 or 255
                    // stores false.
                    case 160: {
                        int isDataSyncSupport = (capaByte[position++] & 0xff);
                        mModenCapability.setDataSyncSupport((isDataSyncSupport == 0x01)
                                ? Boolean.TRUE
                                : Boolean.FALSE);
                        break;
                    }

                    // Wearable message settings: exactly four sub-entries are read, whatever they
                    // contain. Sub-codes 1 and 3 take one flag byte (true only when it is 1), 2
                    // takes a major and a minor version byte, and 4 takes a two-byte size. An
                    // unknown sub-code consumes only itself but still uses up one of the four
                    // slots.
                    case 195: {
                        ModenCapabilityWearableMessage wearMessageData = new ModenCapabilityWearableMessage();
                        /*
                         * Loop for checking all remaining messages params
                         * support.
                         */
                        for (int i = 0; i < 4; i++) {
                            int msgCapaParam = (capaByte[position++] & 0xff);
                            switch (msgCapaParam) {
                                case 1:
                                    boolean isMessageSupport = (capaByte[position++] & 0xff) == 0x01
                                            ? true
                                            : false;
                                    wearMessageData.setMessageSupport(isMessageSupport);
                                    break;
                                case 2:
                                    int majorVersion = (capaByte[position++] & 0xff);
                                    int minorVersion = (capaByte[position++] & 0xff);
                                    try {
                                        wearMessageData.setMessageVersion(convertVersionFrom2int(majorVersion, minorVersion));
                                    } catch (Exception e) {
                                        WLOG.e(TAG, "Exception while parsing MESSAGE_VERSION : " + e.getMessage());
                                        e.printStackTrace();
                                    }

                                    break;
                                case 3:
                                    boolean isMessageCompressed = (capaByte[position++] & 0xff) == 0x01
                                            ? true
                                            : false;
                                    wearMessageData.setIsMessageCompressed(isMessageCompressed);
                                    break;
                                case 4:
                                    // Message size is a two-byte little-endian integer: the bytes
                                    // 00 02 read as 0x0200, which is 512.
                                    int messageSize = Integer.parseInt(read2Byte(capaByte, position), 16);
                                    position = position + 2;
                                    wearMessageData.setMessageSize(messageSize);
                                    break;
                                default:
                                    break;
                            }

                        }

                        mModenCapability.setWearableMessage(wearMessageData);

                        break;
                    }

                    // Tracker features: one skipped byte, a count, then that many feature codes,
                    // each with a payload specific to its code. Codes 18, 19 and 20 share one
                    // BandSettings created on first use, so their flags end up in a single object,
                    // which is stored again after each update.
                    case 179: {
                        /* Param length is not used */
                        position++;
                        int tracker = (capaByte[position++] & 0xff);
                        // A new tracker-feature object replaces any earlier one each time code 179
                        // appears.
                        mModenCapability.modenTrackerFeature = new ModenTrackerFeature();
                        BandSettings mBandSettings = null;
                        for (int j = 0; j < tracker; j++) {
                            int trackerFeature = (capaByte[position++] & 0xff);
                            switch (trackerFeature) {
                                // Frequent support flag: true only when the byte is 1.
                                case 18: {
                                    boolean FresorceSupport = (capaByte[position++] & 0xff) == 0x01;
                                    if (mBandSettings == null) {
                                        mBandSettings = new BandSettings();
                                    }
                                    mBandSettings.setFrequentSupport(FresorceSupport);
                                    mModenCapability.modenTrackerFeature.setBandSettings(mBandSettings);
                                    break;
                                }
                                // Water amount input support: one byte, true only for 1.
                                case 8: {
                                    boolean isWaterInputAmountSupported = (capaByte[position++] & 0xff) == 0x01
                                            ? true
                                            : false;
                                    mModenCapability.modenTrackerFeature.setWaterAmountSupport(isWaterInputAmountSupported);
                                    break;
                                }
                                // Caffeine amount input support: one byte, true only for 1.
                                case 9: {
                                    boolean isCaffeineInputAmountSupported = (capaByte[position++] & 0xff) == 0x01
                                            ? true
                                            : false;
                                    mModenCapability.modenTrackerFeature.setCaffeineAmountSupport(isCaffeineInputAmountSupported);
                                    break;
                                }
                                // Water delete support: one byte, true only for 1.
                                case 2: {
                                    boolean isWaterInputDeleteSupported = (capaByte[position++] & 0xff) == 0x01
                                            ? true
                                            : false;
                                    mModenCapability.modenTrackerFeature.setWaterMinusSupport(isWaterInputDeleteSupported);
                                    break;
                                }
                                // Caffeine delete support: one byte, true only for 1.
                                case 3: {
                                    boolean isCaffeineInputDeleteSupported = (capaByte[position++] & 0xff) == 0x01
                                            ? true
                                            : false;
                                    mModenCapability.modenTrackerFeature.setCaffeineMinusSupport(isCaffeineInputDeleteSupported);
                                    break;
                                }
                                // Goal back-sync always reads four entries, each a type byte and a
                                // two-byte default target, and marks every entry as supporting
                                // back-sync. Types 1 to 4 fill pedometer, floor, water and
                                // caffeine. An unknown type still consumes its three bytes, and
                                // its data object is dropped.
                                case 13: {
                                    GoalBackSync goalBackSync = new GoalBackSync();
                                    for (int indx = 0; indx < 4; indx++) {
                                        int goalbackSyncFeature = (capaByte[position++] & 0xff);
                                        int targetLen = Integer.parseInt(read2Byte(capaByte, position), 16);
                                        BackSyncData data = new BackSyncData();
                                        data.setBackSyncSupport(true);
                                        position = position + 2;
                                        switch (goalbackSyncFeature) {
                                            case 1:
                                                data.setmDefaultTarget(targetLen);
                                                goalBackSync.setPedometer(data);
                                                break;
                                            case 2:
                                                data.setmDefaultTarget(targetLen);
                                                goalBackSync.setFloor(data);
                                                break;
                                            case 3:
                                                data.setmDefaultTarget(targetLen);
                                                goalBackSync.setWater(data);
                                                break;
                                            case 4:
                                                data.setmDefaultTarget(targetLen);
                                                goalBackSync.setCaffeine(data);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    mModenCapability.modenTrackerFeature.setGoalbackSync(goalBackSync);

                                    break;
                                }
                                // Activity recognition is a bitmask. The binary string is
                                // left-padded to five digits, so charAt(4) is bit 0 (running) and
                                // charAt(0) is bit 4 (elliptical). Example: 0x05 gives "101",
                                // padded to "00101", which turns on running and cycling.
                                case 1: {
                                    String binaryString = Integer.toBinaryString((capaByte[position++] & 0xff));
                                    int itrLen = 5 - binaryString.length();
                                    while (itrLen-- > 0) {
                                        binaryString = "0" + binaryString;
                                    }
                                    ActivityRecognitionData activityRecognitionData = new ActivityRecognitionData();
                                    if (binaryString.charAt(4) == '1') {
                                        activityRecognitionData.setRunningSupport(true);
                                    }
                                    if (binaryString.charAt(3) == '1') {
                                        activityRecognitionData.setWalkingSupport(true);
                                    }
                                    if (binaryString.charAt(2) == '1') {
                                        activityRecognitionData.setCyclingSupport(true);
                                    }
                                    if (binaryString.charAt(1) == '1') {
                                        activityRecognitionData.setRowing_machineSupport(true);
                                    }
                                    if (binaryString.charAt(0) == '1') {
                                        activityRecognitionData.setElliptical_machineSupport(true);
                                    }
                                    // What is stored is the JSON string that
                                    // ActivityRecognitionData.toJson produces, not the object
                                    // itself.
                                    mModenCapability.modenTrackerFeature.setActivityRecognition(activityRecognitionData.toJson());
                                    break;
                                }
                                // Sport status sync takes four bytes: a two-byte protocol version,
                                // a policy byte and a tracker-sync byte. Only the value 0 is
                                // mapped for either byte; other values are logged and leave that
                                // field unset.
                                case 6: {
                                    int protocolVersion = Integer.parseInt(read2Byte(capaByte, position), 16);
                                    position = position + 2;
                                    int status_sync_policy = (capaByte[position++] & 0xff);
                                    int support_tracker_sync = (capaByte[position++] & 0xff);

                                    SportStatusSync sportStatusSync = new SportStatusSync();
                                    sportStatusSync.setProtocol_version(protocolVersion);
                                    switch (status_sync_policy) {
                                        case 0:
                                            sportStatusSync.setStatus_sync_policy("ignore");
                                            break;
                                        default:
                                            WLOG.e(TAG, "setStatus_sync_policy " + status_sync_policy);
                                    }
                                    switch (support_tracker_sync) {
                                        case 0:
                                            sportStatusSync.setSupport_tracker_sync(Boolean.FALSE);
                                            break;
                                        default:
                                            WLOG.e(TAG, "setSupport_tracker_sync " + support_tracker_sync);
                                    }
                                    mModenCapability.modenTrackerFeature.setSport_status_sync(sportStatusSync);
                                    break;
                                }
                                // Sleep message version is a two-byte little-endian integer
                                // wrapped in a SleepMessage.
                                case 12: {
                                    int sleepMessageVer = Integer.parseInt(read2Byte(capaByte, position), 16);
                                    SleepMessage sleepMessage = new SleepMessage();
                                    sleepMessage.setSleepMessageVersion(sleepMessageVer);
                                    mModenCapability.modenTrackerFeature.setSleepMessage(sleepMessage);
                                    position = position + 2;
                                    break;
                                }
                                // The pace setter flag joins any frequent or low heart rate flag
                                // already placed in the shared BandSettings.
                                case 20: {
                                    boolean alertsSupport = (capaByte[position++] & 0xff) == 0x01
                                            ? true
                                            : false;

                                    if (mBandSettings == null) {
                                        mBandSettings = new BandSettings();
                                    }
                                    WLOG.e(TAG, "BAND_SETTINGS_PACE_SETTER support : " + alertsSupport + "   position : " + (position - 1));
                                    mBandSettings.setPaceSetterSupport(alertsSupport);
                                    mModenCapability.modenTrackerFeature.setBandSettings(mBandSettings);
                                    break;
                                }
                                // The low heart rate alert flag goes into the same shared
                                // BandSettings as codes 18 and 20.
                                case 19: {
                                    boolean alertsSupport = (capaByte[position++] & 0xff) == 0x01
                                            ? true
                                            : false;
                                    if (mBandSettings == null) {
                                        mBandSettings = new BandSettings();
                                    }
                                    WLOG.e(TAG, "BAND_SETTINGS_LOW_HR_ALERT support : " + alertsSupport + "   position : " + (position - 1));

                                    mBandSettings.setLowHrAlertsSupport(alertsSupport);
                                    mModenCapability.modenTrackerFeature.setBandSettings(mBandSettings);
                                    break;

                                }
                                // An unknown tracker feature consumes only its code byte, so a
                                // payload it carried would be read as the next feature code.
                                default:
                                    WLOG.e(TAG, "unknown tracker feature [" + (position - 1) + "] " + trackerFeature);
                                    break;

                            }
                        }
                        break;
                    }
                    // Request data manifest: one skipped byte, an entry count, then three-byte
                    // entries of a feature code and a two-byte duration. Feature codes use the
                    // same numbering as the 169 groups, for example 18 for water intake and 30 for
                    // calories burned. Unknown codes are logged, and their three bytes are already
                    // consumed, so alignment holds.
                    case 178: {
                        /* Param length is not used */
                        position++;
                        int listLen = (capaByte[position++] & 0xff);
                        mModenCapability.modenRequestDataManifest = new ModenRequestDataManifest();
                        for (; listLen > 0; listLen--) {
                            int reqPermissionFeature = (capaByte[position++] & 0xff);
                            int reqDataDuration = Integer.parseInt(read2Byte(capaByte, position), 16);
                            position = position + 2;
                            // A new RequestDataManifestData is made for each entry, so each setter
                            // gets its own object carrying only that entry's duration.
                            RequestDataManifestData data = new RequestDataManifestData();
                            data.setDuration(reqDataDuration);
                            switch (reqPermissionFeature) {
                                case 43:
                                    mModenCapability.modenRequestDataManifest.setHealthWearableSettings(data);
                                    break;
                                case 16:
                                    mModenCapability.modenRequestDataManifest.setShealthCaffineIntake(data);
                                    break;
                                case 18:
                                    mModenCapability.modenRequestDataManifest.setShealthWaterIntake(data);
                                    break;
                                case 30:
                                    mModenCapability.modenRequestDataManifest.setHealthCaloriesBurned(data);
                                    break;
                                case 33:
                                    mModenCapability.modenRequestDataManifest.setHealthCaloriesBalanceGoal(data);
                                    break;
                                case 31:
                                    mModenCapability.modenRequestDataManifest.setHealthFoodInfo(data);
                                    break;
                                case 32:
                                    mModenCapability.modenRequestDataManifest.setHealthFoodIntake(data);
                                    break;

                                case 12:
                                    mModenCapability.modenRequestDataManifest.setShealthExcersiseProgram(data);
                                    break;
                                case 15:
                                    mModenCapability.modenRequestDataManifest.setShealthExcersisePacesetter(data);
                                    break;
                                case 13:
                                    mModenCapability.modenRequestDataManifest.setShealthExcersiseWeather(data);
                                    break;
                                case 10:
                                    mModenCapability.modenRequestDataManifest.setShealthExcersisePhoto(data);
                                    break;
                                case 11:
                                    mModenCapability.modenRequestDataManifest.setShealthExcersiseProgramSchedule(data);
                                    break;
                                case 28:
                                    mModenCapability.modenRequestDataManifest.setHealthFloorClimbed(data);
                                    break;
                                case 1:
                                    mModenCapability.modenRequestDataManifest.setShealthTrackerPedometerStepCount(data);
                                    break;
                                case 3:
                                    mModenCapability.modenRequestDataManifest.setShealthTrackerPedometerRecommendation(data);
                                    break;
                                case 4:
                                    mModenCapability.modenRequestDataManifest.setShealthReward(data);
                                    break;

                                case 40:
                                    mModenCapability.modenRequestDataManifest.setHealthPrefrences(data);
                                    break;
                                case 5:
                                    mModenCapability.modenRequestDataManifest.setShealthTrackerHeartRate(data);
                                    break;
                                case 2:
                                    mModenCapability.modenRequestDataManifest.setShealthTrackerPedometerEvent(data);
                                    break;
                                case 23:
                                    mModenCapability.modenRequestDataManifest.setHealthUserActivityLevel(data);
                                    break;
                                case 42:
                                    mModenCapability.modenRequestDataManifest.setHealthTrackerPedometerDaySummary(data);
                                    break;
                                case 21:
                                    mModenCapability.modenRequestDataManifest.setHealthUserHeight(data);
                                    break;
                                case 20:
                                    mModenCapability.modenRequestDataManifest.setHealthUserProfile(data);
                                    break;
                                case 22:
                                    mModenCapability.modenRequestDataManifest.setHealthUserWeight(data);
                                    break;
                                case 6:
                                    mModenCapability.modenRequestDataManifest.setShealthSleep(data);
                                    break;
                                case 7:
                                    mModenCapability.modenRequestDataManifest.setShealthSleepStage(data);
                                    break;
                                case 24:
                                    mModenCapability.modenRequestDataManifest.setHealthSocialLeaderboard(data);
                                    break;

                                case 26:
                                    mModenCapability.modenRequestDataManifest.setHealthSocialChallenge(data);
                                    break;
                                case 25:
                                    mModenCapability.modenRequestDataManifest.setHealthSocialServiceStatus(data);
                                    break;
                                case 27:
                                    mModenCapability.modenRequestDataManifest.setHealthSocialPublicChallenge(data);
                                    break;
                                case 34:
                                    mModenCapability.modenRequestDataManifest.setHealthStress(data);
                                    break;
                                case 35:
                                    mModenCapability.modenRequestDataManifest.setHealthStressHistogram(data);
                                    break;
                                case 29:
                                    mModenCapability.modenRequestDataManifest.setHealthFloorGoal(data);
                                    break;
                                case 17:
                                    mModenCapability.modenRequestDataManifest.setShealthFoodGoal(data);
                                    break;
                                case 9:
                                    mModenCapability.modenRequestDataManifest.setShealthSleepGoal(data);
                                    break;
                                case 8:
                                    mModenCapability.modenRequestDataManifest.setShealthSleepData(data);
                                    break;
                                case 36:
                                    mModenCapability.modenRequestDataManifest.setHealthBreathing(data);
                                    break;
                                // The log shows the cursor after the duration bytes. The entry is
                                // dropped, but the next entry still starts in the right place.
                                default:
                                    WLOG.e(TAG, "CAPA_REQUEST_DATA_MANIFEST unknown - param : " + reqPermissionFeature + " ,  position : " + position);
                                    break;
                            }
                        }
                        break;
                    }
                    // Two-way data support: one skipped byte, a count, then two-byte pairs of a
                    // feature code and a support value, stored as the raw int. Unknown codes are
                    // ignored without a log, and both of their bytes are already consumed.
                    case 176: {

                        WLOG.d(TAG, "CAPA_2WAY_DATA: " + position);
                        /* Param length is not used */
                        position++;
                        int noOfTwoWayParamsSupport = (capaByte[position++] & 0xff);
                        mModenCapability.modenTwoWayDataSupport = new ModenTwoWayDataSupport();
                        for (; noOfTwoWayParamsSupport > 0; noOfTwoWayParamsSupport--) {
                            int twoWayDataParam = (capaByte[position++] & 0xff);
                            int twoWaySupport = (capaByte[position++] & 0xff);
                            switch (twoWayDataParam) {
                                case 43:
                                    mModenCapability.modenTwoWayDataSupport.setHealthSetting(twoWaySupport);
                                    break;
                                case 34:
                                    mModenCapability.modenTwoWayDataSupport.setHealthStress(twoWaySupport);
                                    break;
                                case 36:
                                    mModenCapability.modenTwoWayDataSupport.setHealthBreathing(twoWaySupport);
                                    break;
                                case 35:
                                    mModenCapability.modenTwoWayDataSupport.setHealthStressHistogram(twoWaySupport);
                                    break;
                                case 42:
                                    mModenCapability.modenTwoWayDataSupport.setHealthTrackerPedometerDaySummary(twoWaySupport);
                                    break;
                                case 1:
                                    mModenCapability.modenTwoWayDataSupport.setShealthTrackerPedometerStepCount(twoWaySupport);
                                    break;
                                case 4:
                                    mModenCapability.modenTwoWayDataSupport.setShealthReward(twoWaySupport);
                                    break;
                                case 5:
                                    mModenCapability.modenTwoWayDataSupport.setShealthTrackerHeartRate(twoWaySupport);
                                    break;
                                case 20:
                                    mModenCapability.modenTwoWayDataSupport.setHealthUserProfile(twoWaySupport);
                                    break;
                                case 21:
                                    mModenCapability.modenTwoWayDataSupport.setHealthUserHeight(twoWaySupport);
                                    break;
                                case 22:
                                    mModenCapability.modenTwoWayDataSupport.setHealthUserWeight(twoWaySupport);
                                    break;
                                case 23:
                                    mModenCapability.modenTwoWayDataSupport.setHealthUserActivityLevel(twoWaySupport);
                                    break;
                                case 16:
                                    mModenCapability.modenTwoWayDataSupport.setShealthCaffineIntake(twoWaySupport);
                                    break;
                                case 18:
                                    mModenCapability.modenTwoWayDataSupport.setShealthWaterIntake(twoWaySupport);
                                    break;
                                case 12:
                                    mModenCapability.modenTwoWayDataSupport.setShealthExcersiseProgram(twoWaySupport);
                                    break;
                                case 11:
                                    mModenCapability.modenTwoWayDataSupport.setShealthExcersiseProgramSchedule(twoWaySupport);
                                    break;
                                case 10:
                                    mModenCapability.modenTwoWayDataSupport.setShealthExcersisePhoto(twoWaySupport);
                                    break;
                                case 13:
                                    mModenCapability.modenTwoWayDataSupport.setShealthExcersiseWeather(twoWaySupport);
                                    break;
                                case 15:
                                    mModenCapability.modenTwoWayDataSupport.setShealthExcersisePacesetter(twoWaySupport);
                                    break;
                                case 24:
                                    mModenCapability.modenTwoWayDataSupport.setHealthSocialLeaderboard(twoWaySupport);
                                    break;
                                case 25:
                                    mModenCapability.modenTwoWayDataSupport.setHealthSocialServiceStatus(twoWaySupport);
                                    break;
                                case 26:
                                    mModenCapability.modenTwoWayDataSupport.setHealthSocialChallenge(twoWaySupport);
                                    break;
                                case 27:
                                    mModenCapability.modenTwoWayDataSupport.setHealthSocialPublicChallenge(twoWaySupport);
                                    break;
                                case 28:
                                    mModenCapability.modenTwoWayDataSupport.setHealthFloorClimbed(twoWaySupport);
                                    break;
                                case 30:
                                    mModenCapability.modenTwoWayDataSupport.setHealthCaloriesBurned(twoWaySupport);
                                    break;
                                case 31:
                                    mModenCapability.modenTwoWayDataSupport.setHealthFoodInfo(twoWaySupport);
                                    break;
                                case 33:
                                    mModenCapability.modenTwoWayDataSupport.setHealthCaloriesBalanceGoal(twoWaySupport);
                                    break;
                                case 29:
                                    mModenCapability.modenTwoWayDataSupport.setHealthFloorGoal(twoWaySupport);
                                    break;
                                case 32:
                                    mModenCapability.modenTwoWayDataSupport.setHealthFoodIntake(twoWaySupport);
                                    break;
                                case 17:
                                    mModenCapability.modenTwoWayDataSupport.setShealthFoodGoal(twoWaySupport);
                                    break;
                                case 6:
                                    mModenCapability.modenTwoWayDataSupport.setShealthSleep(twoWaySupport);
                                    break;
                                case 7:
                                    mModenCapability.modenTwoWayDataSupport.setShealthSleepStage(twoWaySupport);
                                    break;
                                case 8:
                                    mModenCapability.modenTwoWayDataSupport.setShealthSleepData(twoWaySupport);
                                    break;
                                case 9:
                                    mModenCapability.modenTwoWayDataSupport.setShealthSleepGoal(twoWaySupport);
                                    break;
                                case 2:
                                    mModenCapability.modenTwoWayDataSupport.setShealthTrackerPedometerEvent(twoWaySupport);
                                    break;
                                case 3:
                                    mModenCapability.modenTwoWayDataSupport.setShealthTrackerPedometerRecommendation(twoWaySupport);
                                    break;
                                // An unknown feature code in this list is ignored, and its support
                                // byte has already been read.
                                default:
                                    break;
                            }
                        }

                        break;
                    }
                    // Protocol features: a sync duration byte, then a body-key flag for which any
                    // non-zero value means true.
                    case 175: {

                        int sync_duration = (capaByte[position++] & 0xff);
                        boolean isWmBodyKeySupport = (capaByte[position++] & 0xff) == 0 ? false : true;
                        mModenCapability.modenProtocolFeatures = new ModenProtocolFeatures();
                        mModenCapability.modenProtocolFeatures.setSync_duration(sync_duration);
                        mModenCapability.modenProtocolFeatures.setWm_body_key(isWmBodyKeySupport);
                        break;
                    }
                    case 174: {

                        /* Always two binning entries */
                        mModenCapability.modenBinning = new ModenBinning();
                        // Codes 1 (pedometer) and 3 (sleep) carry one value byte each. Any other
                        // code consumes only itself but still counts as one of the two entries.
                        for (int dataBinningCount = 2; dataBinningCount > 0; dataBinningCount--) {
                            int binningParam = (capaByte[position++] & 0xff);
                            switch (binningParam) {
                                case 1:
                                    int peodmeter = (capaByte[position++] & 0xff);
                                    mModenCapability.modenBinning.setPedometer(peodmeter);
                                    break;
                                case 3:
                                    int sleep = (capaByte[position++] & 0xff);
                                    mModenCapability.modenBinning.setSleep(sleep);
                                    break;

                                default:
                                    break;
                            }
                        }

                        break;
                    }
                    // Config: an OS byte of 1 sets the RTOS name. Any other value leaves the OS
                    // unset, but a config object is attached either way.
                    case 172: {

                        ModenConfig mModenConfig = new ModenConfig();
                        int os = (capaByte[position++] & 0xff);
                        if (os == 1) {
                            mModenConfig.setOs(getOsName(OsType.RTOS));
                        }
                        mModenCapability.config = mModenConfig;
                        break;
                    }
                    // A value of 1 attaches a fixed sync address; any other value attaches nothing
                    // and consumes the byte.
                    case 177: {

                        if ((capaByte[position++] & 0xff) == 1) {
                            SyncAddress mAddress = new SyncAddress("com.samsung.rtosfit.app.shealth.wearable.syncmanager");
                            mModenCapability.mSyncAddress = mAddress;
                        }
                        break;
                    }

                    case 173: {
                        /* Param without payload */
                        break;
                    }

                    case 224: {
                        /* Two payload bytes are skipped */
                        position = position + 2;
                        break;
                    }

                    // An unknown top-level code is logged but its payload is not skipped, so if it
                    // had a payload, every later read in the message is shifted.
                    default: {
                        WLOG.e(TAG, "****** parseCapabilityByte: unknown param data @ Position: " + position);
                        break;
                    }
                }
            }

            return mModenCapability;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseCapabilityByte: Exception occurs: " + e.getMessage() + "@ Position: " + position);
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Reads numberOfRemFields fields of a deletion record: 118 with a one-byte data type (0 water,
     * 1 caffeine), 5 with an update time, and 117 with a 16-byte uuid. Unlike the other
     * field-count parsers, the try sits inside the loop, but the effect is the same: any failure
     * returns null before position.pos is written.
     */
    public static DeletedData parseDeletedData(byte[] deletedDataByte, ConsolidatedSyncDataParser.Position position, int numberOfRemFields) {
        WLOG.d(TAG, "parseDeletedData");

        if (deletedDataByte == null) {
            WLOG.d(TAG, "parseDeletedData :: null deletedDataByte data");
            return null;
        }

        int pos;

        if (numberOfRemFields == 0) {
            WLOG.e(TAG, "numberOfRemFields = 0");
            return null;
        }

        DeletedData deletedData = new DeletedData();

        // The cursor is initialized in the for header, and the count is decremented after each
        // field, so exactly numberOfRemFields tags are read.
        for (pos = position.pos; numberOfRemFields != 0; numberOfRemFields--) {
            try {
                int field = deletedDataByte[pos++] & 0xff;
                switch (field) {
                    case 118:
                        // An unknown type value is logged and leaves the data type unset. The
                        // field still counts as read and the parse goes on.
                        switch (deletedDataByte[pos++] & 0xff) {
                            case 0:
                                deletedData.setDataType("com.samsung.health.water_intake");
                                break;
                            case 1:
                                deletedData.setDataType("com.samsung.health.caffeine_intake");
                                break;
                            default:
                                WLOG.e(TAG, "parseDeletedData type error ~~~!");
                        }
                        break;
                    case 5:
                        deletedData.setUpdateTime(read4BytesTimeLong(deletedDataByte, pos));
                        pos += 4;
                        break;
                    case 117:
                        deletedData.setDatauuid(read16BytesDataUUID(deletedDataByte, pos));
                        pos += 16;
                        break;
                    // An unknown field code ends the record with null, since its size is unknown.
                    default:
                        WLOG.e(TAG, "****** parseDeletedData: unknown params : [" + (pos - 1) + "] " + Integer.toHexString(field));
                        return null;
                }
            } catch (Exception e) {
                WLOG.e(TAG, "****** parseDeletedData: Exception occurs" + e.getMessage() + "@ Position: " + pos);
                e.printStackTrace();
                return null;
            }
        }
        position.pos = pos;
        return deletedData;
    }

    /**
     * Here numberOfBytes bounds the loop: fields are read until the cursor reaches position.pos +
     * numberOfBytes. A field that crosses that end is still read in full, so the cursor may finish
     * past it. position.pos then takes the cursor's final value, not the start plus the count.
     */
    public static DeviceInfo parseDeviceInfoByte(byte[] deviceInfoByte, ConsolidatedSyncDataParser.Position position, int numberOfBytes) {
        WLOG.d(TAG, "parseDeviceInfoByte");

        if (deviceInfoByte == null) {
            WLOG.e(TAG, "parseDeviceInfoByte ::  Null data ");
            return null;
        }

        if (numberOfBytes == 0) {
            WLOG.e(TAG, "numberOfBytes = 0");
            return null;
        }

        // An empty array is rejected separately. A non-empty array that is too short fails inside
        // the loop instead, on its first out-of-range read.
        if (deviceInfoByte.length == 0) {
            WLOG.e(TAG, "Empty DeviceInfoConstants Data");
            return null;
        }

        DeviceInfo deviceInfo = new DeviceInfo();

        int pos = position.pos;
        // endPos is fixed before the loop, and the loop stops as soon as the cursor reaches or
        // passes it.
        for (int endPos = pos + numberOfBytes; endPos > pos; ) {
            try {
                int field = deviceInfoByte[pos++] & 0xff;
                switch (field) {
                    case 2:
                        // Device type goes through Short.parseShort with radix 16, so 0x0000 to
                        // 0x7FFF parse. A higher value throws NumberFormatException and the record
                        // is dropped.
                        String deviceType = read2Byte(deviceInfoByte, pos);
                        pos += 2;
                        deviceInfo.setDeviceType(Short.parseShort(deviceType, 16));
                        break;
                    case 4:
                        deviceInfo.setLastSyncTime(read4BytesTimeLong(deviceInfoByte, pos));
                        pos += 4;
                        break;
                    case 3:
                        // Java evaluates arguments left to right, so the first byte is the major
                        // part and the second the minor: 02 05 gives 2.05.
                        deviceInfo.setVersion(convertVersionFrom2int(deviceInfoByte[pos++] & 0xff, deviceInfoByte[pos++] & 0xff));
                        break;
                    case 7:
                        // Any non-zero byte marks the last chunk; only 0 means more chunks follow.
                        boolean isLastChunk = (deviceInfoByte[pos++] & 0xff) != 0;
                        deviceInfo.setIsLastChunk(isLastChunk);
                        break;
                    case 1:
                        // Device model code; other codes leave the device unset
                        switch (deviceInfoByte[pos++] & 0xff) {
                            case 20:
                                deviceInfo.setDevice("Galaxy Fit");
                                break;
                            case 21:
                                deviceInfo.setDevice("Galaxy Fit\u24d4");
                                break;
                        }
                        break;
                    case 5:
                        deviceInfo.setStartTime(read4BytesTimeLong(deviceInfoByte, pos));
                        pos += 4;
                        break;
                    case 6:
                        deviceInfo.setEndTime(read4BytesTimeLong(deviceInfoByte, pos));
                        pos += 4;
                        break;
                    case 8:
                        deviceInfo.setResetTime(read4BytesTimeLong(deviceInfoByte, pos));
                        pos += 4;
                        break;
                    // An unknown field code ends the parse with null and leaves the caller's
                    // cursor unchanged.
                    default:
                        WLOG.e(TAG, "****** parseDeviceInfoByte: unknown deviceInfoParam : [" + (pos - 1) + "] " + Integer.toHexString(field));
                        return null;
                }
            } catch (Exception e) {
                WLOG.e(TAG, "****** parseDeviceInfoByte: Exception occurs: " + e.getMessage() + "@ Position: " + pos);
                e.printStackTrace();
                return null;
            }
        }

        // Because the last field may run past the declared end, the cursor written back can exceed
        // position.pos + numberOfBytes.
        position.pos = pos;
        return deviceInfo;
    }

    /**
     * Parses one exercise record bounded by numberOfExerciseBytes and tags it with sourceType
     * before reading. Scalar fields are stored only when FunctionUtil.isValidData accepts their
     * bytes, yet the cursor always moves past them. Three tags carry a four-byte length followed
     * by fixed-size records, which are turned into JSON: 59 for live data, 60 and 76 for
     * intervals, and 73 for locations. The caller's cursor moves by exactly numberOfExerciseBytes,
     * whatever the local cursor reached.
     */
    public static Exercise parseExerciseByte(byte[] exerciseByte, ConsolidatedSyncDataParser.Position position, int numberOfExerciseBytes, int sourceType) {
        WLOG.d(TAG, "parseExerciseByte");

        if (exerciseByte == null) {
            WLOG.d(TAG, "parseExerciseByte :: null exercise data");
            return null;
        }

        int pos;
        if (numberOfExerciseBytes == 0) {
            WLOG.e(TAG, "numberOfExerciseBytes = 0");
            return null;
        }


        Exercise exercise = new Exercise();

        pos = position.pos;
        int endPos = pos + numberOfExerciseBytes;
        // The source type is set before any byte is read, so it is present on every exercise this
        // method returns.
        exercise.setSourceType(sourceType);
        while (endPos > pos) {
            try {
                int field = exerciseByte[pos++] & 0xff;
                switch (field) {
                    case 1:
                        // The value is stored only when FunctionUtil.isValidData(exerciseByte,
                        // pos, 4) accepts those four bytes. pos += 4 runs either way, so a
                        // rejected value leaves the field unset without shifting the later tags.
                        if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                            exercise.setStartTime(read4BytesTimeLong(exerciseByte, pos));
                        }
                        pos += 4;
                        break;
                    case 2:
                        if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                            exercise.setEndTime(read4BytesTimeLong(exerciseByte, pos));
                        }
                        pos += 4;
                        break;
                    case 5:
                        if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                            exercise.setUpdateTime(read4BytesTimeLong(exerciseByte, pos));
                        }
                        pos += 4;
                        break;
                    case 51:
                        if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                            // Exercise type is a four-byte little-endian integer parsed from hex.
                            // A value above 0x7FFFFFFF throws, and the catch drops the whole
                            // record.
                            exercise.setExerciseType(Integer.parseInt(read4Bytes(exerciseByte, pos), 16));
                        }
                        pos += 4;
                        break;
                    case 3:
                        if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                            exercise.setTimeOffset(read4BytesTimeOffset(exerciseByte, pos));
                        }
                        pos += 4;
                        break;
                    case 49:
                        if (FunctionUtil.isValidData(exerciseByte, pos, 8)) {
                            // Duration is eight bytes, read as sixteen hex digits and parsed as a
                            // long. A value with the top bit set exceeds Long.MAX_VALUE, throws,
                            // and drops the record.
                            exercise.setDuration(Long.parseLong(read8Bytes(exerciseByte, pos), 16));
                        }
                        pos += 8;
                        break;
                    case 50:
                        if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                            exercise.setDistance(read4BytesAsFloat(exerciseByte, pos));
                        }
                        pos += 4;
                        break;
                    case 48:
                        if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                            exercise.setCalorie(read4BytesAsFloat(exerciseByte, pos));
                        }
                        pos += 4;
                        break;
                    case 53:
                        if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                            exercise.setMeanSpeed(read4BytesAsFloat(exerciseByte, pos));
                        }
                        pos += 4;
                        break;
                    case 52:
                        if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                            exercise.setMaxSpeed(read4BytesAsFloat(exerciseByte, pos));
                        }
                        pos += 4;
                        break;
                    case 55:
                        if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                            exercise.setMeanCadence(read4BytesAsFloat(exerciseByte, pos));
                        }
                        pos += 4;
                        break;
                    case 54:
                        if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                            exercise.setMaxCadence(read4BytesAsFloat(exerciseByte, pos));
                        }
                        pos += 4;
                        break;
                    case 58:
                        if (FunctionUtil.isValidData(exerciseByte, pos, 1)) {
                            // The three heart rate fields are single unsigned bytes, 0 to 255,
                            // each checked for one valid byte.
                            exercise.setMeanHr((exerciseByte[pos]) & 0xff);
                        }
                        pos++;
                        break;
                    case 56:
                        if (FunctionUtil.isValidData(exerciseByte, pos, 1)) {
                            exercise.setMaxHr((exerciseByte[pos]) & 0xff);
                        }
                        pos++;
                        break;
                    case 57:
                        if (FunctionUtil.isValidData(exerciseByte, pos, 1)) {
                            exercise.setMinHr((exerciseByte[pos]) & 0xff);
                        }
                        pos++;
                        break;
                    case 75:
                        if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                            exercise.setMin_altitude(read4BytesAsFloat(exerciseByte, pos));
                        }
                        pos += 4;
                        break;
                    case 74:
                        if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                            exercise.setMax_altitude(read4BytesAsFloat(exerciseByte, pos));
                        }
                        pos += 4;
                        break;
                    case 59:
                        ArrayList<ExerciseLiveData> exerciseLiveData = new ArrayList<>();
                        // The four-byte length counts bytes, not records.
                        int noOfLiveDataBytes = Integer.parseInt(read4Bytes(exerciseByte, pos), 16);
                        pos += 4;

                        // Each live data record: start time (4), speed (4), cadence (4), heart rate (1)
                        int numOflLiveBytes = (Math.min(noOfLiveDataBytes, exerciseByte.length - pos) / 13);
                        WLOG.d(TAG, "parseExerciseByte LIVE_DATA numberOfLiveDataBytes=" + noOfLiveDataBytes + " current[" + pos + "]=" + (exerciseByte[pos] & 0xFF));
                        // The record count is the smaller of the declared length and the bytes
                        // left in the whole array, divided by 13. The limit is the array end, not
                        // this record's byte limit. Example: a length of 39 with enough bytes left
                        // gives 3 records.
                        while (numOflLiveBytes > 0) {
                            ExerciseLiveData liveData = new ExerciseLiveData();
                            if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                                liveData.setStartTime(read4BytesTimeLong(exerciseByte, pos));
                                // Elapsed time is set to the start time just read. If that start
                                // time was rejected, it copies whatever default getStartTime
                                // returns.
                                liveData.setElapsedTime(liveData.getStartTime());
                            }
                            pos += 4;
                            if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                                liveData.setSpeed(read4BytesAsFloat(exerciseByte, pos));
                            }
                            pos += 4;
                            if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                                liveData.setCadence(read4BytesAsFloat(exerciseByte, pos));
                            }
                            pos += 4;
                            if (FunctionUtil.isValidData(exerciseByte, pos, 1)) {
                                liveData.setHr((exerciseByte[pos]) & 0xff);
                            }
                            pos += 1;

                            exerciseLiveData.add(liveData);
                            numOflLiveBytes--;
                        }
                        // The list is serialized even when it is empty, which gives "[]".
                        exercise.setLiveData(new Gson().toJson(exerciseLiveData));
                        break;
                    // Tags 60 and 76 are handled identically, and both write the same
                    // liveDataInterval field, so when both appear the later one wins.
                    case 60:
                    case 76:
                        int numberOfLiveDataBytes = Integer.parseInt(read4Bytes(exerciseByte, pos), 16);
                        pos += 4;
                        // Each interval record: elapsed time (4), segment (2), start time (4)
                        int numOfiveBytes = (Math.min(numberOfLiveDataBytes, exerciseByte.length - pos) / 10);
                        ArrayList<ExerciseLiveDataInternal> exerciseliveDataInternals = new ArrayList<>();
                        // Count example: a declared length of 30 with enough bytes left gives 3
                        // interval records of 10 bytes each.
                        while (numOfiveBytes > 0) {
                            ExerciseLiveDataInternal liveDataInternal = new ExerciseLiveDataInternal();
                            if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                                // Elapsed time uses the signed offset reader, so it keeps its raw
                                // value and is not moved to the epoch the way start times are.
                                liveDataInternal.setElapsedTime(read4BytesTimeOffset(exerciseByte, pos));
                            }
                            pos += 4;
                            if (FunctionUtil.isValidData(exerciseByte, pos, 2)) {
                                liveDataInternal.setSegment(Integer.parseInt(read2Byte(exerciseByte, pos), 16));
                            }
                            pos += 2;
                            if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                                liveDataInternal.setStartTime(read4BytesTimeLong(exerciseByte, pos));
                            }
                            pos += 4;
                            exerciseliveDataInternals.add(liveDataInternal);
                            numOfiveBytes--;
                        }
                        exercise.setLiveDataInterval(new Gson().toJson(exerciseliveDataInternals));
                        break;
                    case 73:
                        // The location list is read only when the four-byte length passes the
                        // validity check. Otherwise the branch consumes nothing after the tag.
                        if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                            int noOfLocationDataBytes = Integer.parseInt(read4Bytes(exerciseByte, pos), 16);
                            pos += 4;
                            ArrayList<LocationData> locationDataList = new ArrayList<>();
                            ArrayList<LocationDataInternal> locationDataInternalList = new ArrayList<>();

                            // Each location record: 21 bytes of location data followed by 6 bytes of internal data
                            int numOflLocationBytes = (Math.min(noOfLocationDataBytes, exerciseByte.length - pos) / 27);
                            WLOG.d(TAG, "parse AUTO ExerciseByte LOCATION_DATA noOfLocationDataBytes=" + noOfLocationDataBytes + " current[" + pos + "]=" + (exerciseByte[pos] & 0xFF));
                            // Example: a length of 54 gives 2 records. Each record feeds two lists
                            // in step: one LocationData, and one LocationDataInternal that copies
                            // its start time.
                            while (numOflLocationBytes > 0) {
                                LocationData locationData = new LocationData();
                                if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                                    locationData.setStartTime(read4BytesTimeLong(exerciseByte, pos));
                                }
                                pos += 4;
                                if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                                    locationData.setLatitude(read4BytesAsFloat(exerciseByte, pos));
                                }
                                pos += 4;
                                if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                                    locationData.setLongitude(read4BytesAsFloat(exerciseByte, pos));
                                }
                                pos += 4;
                                if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                                    locationData.setAltitude(read4BytesAsFloat(exerciseByte, pos));
                                }
                                pos += 4;
                                if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                                    locationData.setAccuracy(read4BytesAsFloat(exerciseByte, pos));
                                }
                                pos += 4;
                                // The version byte is stored without a validity check, as its
                                // unsigned value.
                                locationData.setVersion(exerciseByte[pos] & 0xFF);
                                pos ++;
                                locationDataList.add(locationData);

                                LocationDataInternal locationDataInternal = new LocationDataInternal();
                                if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                                    locationDataInternal.setElapsed_time(read4BytesTimeOffset(exerciseByte, pos));
                                }
                                pos += 4;
                                if (FunctionUtil.isValidData(exerciseByte, pos, 2)) {
                                    locationDataInternal.setSegment(Integer.parseInt(read2Byte(exerciseByte, pos), 16));
                                }
                                pos += 2;
                                // The internal record's start time is taken from the location just
                                // built, so the two lists pair up by index and by start time.
                                locationDataInternal.setStart_time(locationData.getStartTime());
                                locationDataInternalList.add(locationDataInternal);
                                numOflLocationBytes--;
                            }
                            // Both lists become separate JSON strings on the exercise, even when
                            // they are empty.
                            exercise.setLocationData(new Gson().toJson(locationDataList));
                            exercise.setLocationDataInternal(new Gson().toJson(locationDataInternalList));
                        }
                        break;
                    default:
                        // An unknown tag ends the record with null, and the caller's cursor is not
                        // advanced.
                        WLOG.e(TAG, "****** parseExerciseByte: unknown params : [" + (pos - 1) + "] " + Integer.toHexString(field));
                        return null;
                }
            } catch (Exception e) {
                WLOG.e(TAG, "****** parseExerciseByte: exception occurs: " + e.getMessage() + "@ Position: " + pos);
                e.printStackTrace();
                return null;
            }
        }

        // Advancing by the declared count rather than to pos keeps the caller on the record
        // boundary, even if the last field ran past it.
        position.pos += numberOfExerciseBytes;
        return exercise;
    }



    /**
     * Parses a manually recorded exercise bounded by numberOfExerciseBytes. The scalar tags match
     * parseExerciseByte, plus incline and decline distance (69, 70). Live-data tags 60 (full), 61
     * (heart rate only) and 68 (distance) all append to the same two lists, one ExerciseLiveData
     * and one ExerciseLiveDataInternal per block, which are serialized only after the loop. Block
     * counts come from boundedLength, so block reads stay within this record and the array.
     */
    public static Exercise parseExerciseManualByte(byte[] data, ConsolidatedSyncDataParser.Position p, int numberOfExerciseBytes, int source_type) {
        WLOG.d(TAG, "parseExerciseByte");

        if (data == null) {
            WLOG.d(TAG, "parseExerciseByte :: null exercise data");
            return null;
        }
        if (numberOfExerciseBytes == 0) {
            WLOG.e(TAG, "numberOfExerciseBytes = 0");
            return null;
        }
        Exercise exercise = new Exercise();
        // Parsing walks a local cursor; the caller's position is advanced once at the end
        int pos = p.pos;
        int limit = pos + numberOfExerciseBytes;
        int noOfLiveDataBytes;
        int noOfLiveDataHROnlyBytes;
        try {
            exercise.setSourceType(source_type);

            // These lists are shared by tags 60, 61 and 68, so blocks from several tags accumulate
            // in arrival order and end up in one JSON array each.
            ArrayList<ExerciseLiveData> exerciseLiveDataArrayList = new ArrayList<ExerciseLiveData>();
            ArrayList<ExerciseLiveDataInternal> exerciseLiveDataInternalArrayList = new ArrayList<ExerciseLiveDataInternal>();

            while (limit > pos) {

                // The tag byte is consumed first and then read back as data[pos - 1]; the default
                // branch logs the same byte.
                pos++;
                switch (data[pos - 1] & 0xFF) {
                    case 1:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            exercise.setStartTime(read4BytesTimeLong(data, pos));
                        }
                        pos += 4;
                        break;

                    case 2:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            exercise.setEndTime(read4BytesTimeLong(data, pos));
                        }
                        pos += 4;
                        break;

                    case 5:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            exercise.setUpdateTime(read4BytesTimeLong(data, pos));
                        }
                        pos += 4;
                        break;
                    case 3:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            exercise.setTimeOffset(read4BytesTimeOffset(data, pos));
                        }
                        pos += 4;
                        break;

                    case 51:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            exercise.setExerciseType(Integer.parseInt(read4Bytes(data, pos), 16));
                        }
                        pos += 4;
                        break;

                    case 49:
                        if (FunctionUtil.isValidData(data, pos, 8)) {
                            exercise.setDuration(Long.parseLong(read8Bytes(data, pos), 16));
                        }
                        pos += 8;
                        break;

                    case 48:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            exercise.setCalorie(read4BytesAsFloat(data, pos));
                        }
                        pos += 4;
                        break;

                    case 50:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            exercise.setDistance(read4BytesAsFloat(data, pos));
                        }
                        pos += 4;
                        break;

                    // Incline and decline distance are four-byte floats, stored only when valid.
                    case 69:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            exercise.setIncline_distance(read4BytesAsFloat(data, pos));
                        }
                        pos += 4;
                        break;

                    case 70:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            exercise.setDecline_distance(read4BytesAsFloat(data, pos));
                        }
                        pos += 4;
                        break;

                    case 52:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            exercise.setMaxSpeed(read4BytesAsFloat(data, pos));
                        }
                        pos += 4;
                        break;

                    case 53:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            exercise.setMeanSpeed(read4BytesAsFloat(data, pos));
                        }
                        pos += 4;
                        break;

                    case 56:
                        if (FunctionUtil.isValidData(data, pos, 1)) {
                            exercise.setMaxHr(data[pos] & 0xFF);
                        }
                        pos += 1;
                        break;

                    case 57:
                        if (FunctionUtil.isValidData(data, pos, 1)) {
                            exercise.setMinHr(data[pos] & 0xFF);
                        }
                        pos += 1;
                        break;

                    case 58:
                        if (FunctionUtil.isValidData(data, pos, 1)) {
                            exercise.setMeanHr(data[pos] & 0xFF);
                        }
                        pos += 1;
                        break;

                    case 54:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            exercise.setMaxCadence(read4BytesAsFloat(data, pos));
                        }
                        pos += 4;
                        break;

                    case 55:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            exercise.setMeanCadence(read4BytesAsFloat(data, pos));
                        }
                        pos += 4;
                        break;

                    case 74:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            exercise.setMax_altitude(read4BytesAsFloat(data, pos));
                        }
                        pos += 4;
                        break;

                    case 75:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            exercise.setMin_altitude(read4BytesAsFloat(data, pos));
                        }
                        pos += 4;
                        break;

                    // If the length fails the validity check, the branch ends at once, before the
                    // four length bytes are skipped.
                    case 60:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            noOfLiveDataBytes = Integer.parseInt(read4Bytes(data, pos), 16);
                        } else {
                            break;
                        }
                        pos += 4;

                        WLOG.d(TAG, "parseExerciseByte LIVE_DATA_MANUAL" + " noOfLiveDataManualBytes=" + noOfLiveDataBytes + " current" + "[" + pos + "]=" + (data[pos] & 0xFF));

                        // each block: start time, speed, cadence, hr, elapsed time, segment
                        int noOfLiveDataBlocks = boundedLength(data, pos, limit, noOfLiveDataBytes) / 19;
                        // Example: a length of 38 gives 2 blocks of 19 bytes. Each block adds one
                        // live record and one internal record to the shared lists.
                        while (noOfLiveDataBlocks > 0) {
                            ExerciseLiveData exerciseLiveData = new ExerciseLiveData();

                            if (FunctionUtil.isValidData(data, pos, 4)) {
                                exerciseLiveData.setStartTime(read4BytesTimeLong(data, pos));
                            }
                            pos += 4;

                            if (FunctionUtil.isValidData(data, pos, 4)) {
                                exerciseLiveData.setSpeed(read4BytesAsFloat(data, pos));
                            }
                            pos += 4;

                            if (FunctionUtil.isValidData(data, pos, 4)) {
                                exerciseLiveData.setCadence(read4BytesAsFloat(data, pos));
                            }
                            pos += 4;

                            if (FunctionUtil.isValidData(data, pos, 1)) {
                                exerciseLiveData.setHr(data[pos] & 0xFF);
                            }
                            pos += 1;

                            exerciseLiveDataArrayList.add(exerciseLiveData);

                             /* Add internal data */
                            ExerciseLiveDataInternal exerciseLiveDataInternal = new ExerciseLiveDataInternal();

                            if (FunctionUtil.isValidData(data, pos, 4)) {
                                exerciseLiveDataInternal.setElapsedTime(read4BytesTimeOffset(data, pos));
                            }
                            pos += 4;

                            if (FunctionUtil.isValidData(data, pos, 2)) {
                                exerciseLiveDataInternal.setSegment(Integer.parseInt(read2Byte(data, pos), 16));
                            }
                            pos += 2;
                            // The internal record copies the live record's start time rather than
                            // reading one of its own, which keeps the two lists paired.
                            exerciseLiveDataInternal.setStartTime(exerciseLiveData.getStartTime());
                            exerciseLiveDataInternalArrayList.add(exerciseLiveDataInternal);

                            noOfLiveDataBlocks -= 1;
                        }
                        break;

                    // Heart-rate-only blocks are 11 bytes: with a length of 33 and room left,
                    // three blocks are read. Their live records carry only a start time and a
                    // heart rate.
                    case 61:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            noOfLiveDataHROnlyBytes = Integer.parseInt(read4Bytes(data, pos), 16);
                        } else {
                            break;
                        }
                        pos += 4;

                        WLOG.d(TAG, "parseExerciseByte EXERCISE_LIVE_DATA_MANUAL_HR_ONLY" + " noOfLiveDataManualBytes=" + noOfLiveDataHROnlyBytes + " current" + "[" + pos + "]=" + (data[pos] & 0xFF));

                        // each block: start time, hr, elapsed time, segment
                        int noOfHROnlyBlocks = boundedLength(data, pos, limit, noOfLiveDataHROnlyBytes) / 11;
                        while (noOfHROnlyBlocks > 0) {
                            ExerciseLiveData exerciseLiveData = new ExerciseLiveData();
                            if (FunctionUtil.isValidData(data, pos, 4)) {
                                exerciseLiveData.setStartTime(read4BytesTimeLong(data, pos));
                            }
                            pos += 4;

                            if (FunctionUtil.isValidData(data, pos, 1)) {
                                exerciseLiveData.setHr(data[pos] & 0xFF);
                            }
                            pos += 1;

                            exerciseLiveDataArrayList.add(exerciseLiveData);

                             /* Add internal data */
                            ExerciseLiveDataInternal exerciseLiveDataInternal = new ExerciseLiveDataInternal();

                            if (FunctionUtil.isValidData(data, pos, 4)) {
                                exerciseLiveDataInternal.setElapsedTime(read4BytesTimeOffset(data, pos));
                            }
                            pos += 4;

                            if (FunctionUtil.isValidData(data, pos, 2)) {
                                exerciseLiveDataInternal.setSegment(Integer.parseInt(read2Byte(data, pos), 16));
                            }
                            pos += 2;
                            exerciseLiveDataInternal.setStartTime(exerciseLiveData.getStartTime());
                            exerciseLiveDataInternalArrayList.add(exerciseLiveDataInternal);
                            noOfHROnlyBlocks -= 1;
                        }
                        break;

                    // Same 27-byte location block as in parseExerciseByte, but bounded by this
                    // record's limit through boundedLength.
                    case 73:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            int noOfLocationDataBytes = Integer.parseInt(read4Bytes(data, pos), 16);
                            pos += 4;

                            WLOG.d(TAG, "parseExerciseByte LOCATION_DATA" + " noOfLocationDataBytes=" + noOfLocationDataBytes + " current" + "[" + pos + "]=" + (data[pos] & 0xFF));

                            // each block: start time, latitude, longitude, altitude, accuracy, version, elapsed time, segment
                            int noOfLocationBlocks = boundedLength(data, pos, limit, noOfLocationDataBytes) / 27;
                            ArrayList<LocationData> locationDataArrayList = new ArrayList<LocationData>();
                            ArrayList<LocationDataInternal> locationDataInternalArrayList = new ArrayList<LocationDataInternal>();
                            while (noOfLocationBlocks > 0) {
                                LocationData locationData = new LocationData();
                                if (FunctionUtil.isValidData(data, pos, 4)) {
                                    locationData.setStartTime(read4BytesTimeLong(data, pos));
                                }
                                pos += 4;

                                if (FunctionUtil.isValidData(data, pos, 4)) {
                                    locationData.setLatitude(read4BytesAsFloat(data, pos));
                                }
                                pos += 4;

                                if (FunctionUtil.isValidData(data, pos, 4)) {
                                    locationData.setLongitude(read4BytesAsFloat(data, pos));
                                }
                                pos += 4;

                                if (FunctionUtil.isValidData(data, pos, 4)) {
                                    locationData.setAltitude(read4BytesAsFloat(data, pos));
                                }
                                pos += 4;

                                if (FunctionUtil.isValidData(data, pos, 4)) {
                                    locationData.setAccuracy(read4BytesAsFloat(data, pos));
                                }
                                pos += 4;

                                locationData.setVersion(data[pos] & 0xFF);
                                pos += 1;
                                // The block counter is decremented in the middle of the block.
                                // That only affects the next loop test; the reads below still run
                                // for this block.
                                noOfLocationBlocks -= 1;

                                locationDataArrayList.add(locationData);

                                /* Add internal data */
                                LocationDataInternal locationDataInternal = new LocationDataInternal();

                                if (FunctionUtil.isValidData(data, pos, 4)) {
                                    locationDataInternal.setElapsed_time(read4BytesTimeOffset(data, pos));
                                }
                                pos += 4;

                                if (FunctionUtil.isValidData(data, pos, 2)) {
                                    locationDataInternal.setSegment(Integer.parseInt(read2Byte(data, pos), 16));
                                }
                                pos += 2;
                                locationDataInternal.setStart_time(locationData.getStartTime());
                                locationDataInternalArrayList.add(locationDataInternal);
                            }
                            exercise.setLocationData(new Gson().toJson(locationDataArrayList));
                            exercise.setLocationDataInternal(new Gson().toJson(locationDataInternalArrayList));
                        }
                        break;

                    // Distance blocks are 14 bytes: start time, distance float, elapsed time and
                    // segment. A length of 28 gives 2 blocks.
                    case 68:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            int noOfLiveDataManualDistanceBytes = Integer.parseInt(read4Bytes(data, pos), 16);
                            pos += 4;

                            WLOG.d(TAG, "parseExerciseByte LIVE_DATA_MANUAL_DISTANCE" + " noOfLiveDataManualDistanceBytes=" + noOfLiveDataManualDistanceBytes + " current" + "[" + pos + "]=" + (data[pos] & 0xFF));

                            // each block: start time, distance, elapsed time, segment
                            int noOfLiveDistanceDataBlocks = boundedLength(data, pos, limit, noOfLiveDataManualDistanceBytes) / 14;
                            while (noOfLiveDistanceDataBlocks > 0) {
                                ExerciseLiveData exerciseLiveData = new ExerciseLiveData();

                                if (FunctionUtil.isValidData(data, pos, 4)) {
                                    exerciseLiveData.setStartTime(read4BytesTimeLong(data, pos));
                                }
                                pos += 4;

                                if (FunctionUtil.isValidData(data, pos, 4)) {
                                    exerciseLiveData.setDistance(read4BytesAsFloat(data, pos));
                                }
                                pos += 4;

                                exerciseLiveDataArrayList.add(exerciseLiveData);

                                 /* Add internal data */
                                ExerciseLiveDataInternal exerciseLiveDataInternal = new ExerciseLiveDataInternal();

                                if (FunctionUtil.isValidData(data, pos, 4)) {
                                    exerciseLiveDataInternal.setElapsedTime(read4BytesTimeOffset(data, pos));
                                }
                                pos += 4;

                                if (FunctionUtil.isValidData(data, pos, 2)) {
                                    exerciseLiveDataInternal.setSegment(Integer.parseInt(read2Byte(data, pos), 16));
                                }
                                pos += 2;
                                exerciseLiveDataInternal.setStartTime(exerciseLiveData.getStartTime());
                                exerciseLiveDataInternalArrayList.add(exerciseLiveDataInternal);

                                noOfLiveDistanceDataBlocks -= 1;
                            }
                        }
                        break;
                    // Swimming extra has a fixed 10-byte head: total distance (float), total
                    // duration (int), pool length byte and unit byte. One more byte is then
                    // consumed as a tag. Swim lengths are read only if that tag is 72 and a valid
                    // length follows; in every case the extra is serialized with the head values.
                    case 71:
                        WLOG.d(TAG, "parseExerciseByte ADDITIONAL_SWIMMING_EXTRA" + "  current" + "[" + pos + "]=" + (data[pos] & 0xFF));
                        ArrayList<SwimmingLength> swimmingLengthArrayList = new ArrayList<>();
                        SwimmingExtra swimmingExtra = new SwimmingExtra();

                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            swimmingExtra.setTotal_distance(read4BytesAsFloat(data, pos));
                        }
                        pos += 4;

                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            swimmingExtra.setTotal_duration(Integer.parseInt(read4Bytes(data, pos), 16));
                        }
                        pos += 4;

                        // Pool length is a single unsigned byte, stored with no validity check.
                        swimmingExtra.setPool_length(data[pos] & 0xFF);
                        String unit = "";
                        pos++;

                        // Unit 0 is meters and 1 is yards. Other values are logged and leave the
                        // unit unset.
                        switch (data[pos] & 0xFF) {
                            case 0:
                                unit = "meter";
                                swimmingExtra.setPool_length_unit(unit);
                                break;
                            case 1:
                                unit = "yard";
                                swimmingExtra.setPool_length_unit(unit);
                                break;
                            default:
                                WLOG.e(TAG, "Wrong swimming pool unit data !!");
                                break;
                        }
                        pos++;
                        pos += 1; // tag byte of the optional swimming length block

                        // data[pos - 1] is the byte just skipped, tested for tag 72.
                        if ((data[pos - 1] & 0xFF) == 72 && FunctionUtil.isValidData(data, pos, 4)) {
                            int noOfSwimLengthBytes = Integer.parseInt(read4Bytes(data, pos), 16);
                            pos += 4;
                            WLOG.d(TAG,"parseExerciseByte ADDITIONAL_LENGTH" + " noOfSwimLengthBytes=" + noOfSwimLengthBytes + " current" + "[" + pos + "]=" + (data[pos] & 0xFF));

                            // each block: duration, stroke count, interval, stroke type
                            int noOfSwimLengthbyte = boundedLength(data, pos, limit, noOfSwimLengthBytes) / 13;
                            // A length of 26 gives 2 swim-length blocks of 13 bytes.
                            while (noOfSwimLengthbyte > 0) {
                                SwimmingLength swimLength = new SwimmingLength();

                                if (FunctionUtil.isValidData(data, pos, 4)) {
                                    swimLength.setDuration(Integer.parseInt(read4Bytes(data, pos), 16));
                                }
                                pos += 4;

                                if (FunctionUtil.isValidData(data, pos, 4)) {
                                    swimLength.setStroke_count(Integer.parseInt(read4Bytes(data, pos), 16));
                                }
                                pos += 4;

                                if (FunctionUtil.isValidData(data, pos, 4)) {
                                    swimLength.setInterval(Integer.parseInt(read4Bytes(data, pos), 16));
                                }
                                pos += 4;

                                String stroke = "";
                                // Stroke codes 0 to 5 map to fixed names. Other values are logged
                                // and leave the stroke type unset; the byte is consumed either
                                // way.
                                switch (data[pos] & 0xFF) {
                                    case 0:
                                        stroke = "Unknown";
                                        swimLength.setStroke_type(stroke);
                                        break;
                                    case 1:
                                        stroke = "Freestyle";
                                        swimLength.setStroke_type(stroke);
                                        break;
                                    case 2:
                                        stroke = "Backstroke";
                                        swimLength.setStroke_type(stroke);
                                        break;
                                    case 3:
                                        stroke = "Breaststroke";
                                        swimLength.setStroke_type(stroke);
                                        break;
                                    case 4:
                                        stroke = "Butterfly";
                                        swimLength.setStroke_type(stroke);
                                        break;
                                    case 5:
                                        stroke = "Mixed";
                                        swimLength.setStroke_type(stroke);
                                        break;
                                    default:
                                        WLOG.e(TAG, "Wrong swimming pool unit data !!");
                                        break;
                                }
                                pos++;
                                swimmingLengthArrayList.add(swimLength);
                                noOfSwimLengthbyte -= 1;
                            }
                            swimmingExtra.setSwimmingLengthList(swimmingLengthArrayList);
                        }
                        // When no length block followed, setSwimmingLengthList is never called,
                        // and the extra is serialized with only its head fields.
                        exercise.setAdditional(new Gson().toJson(swimmingExtra));
                        break;

                    default:
                        // An unknown tag ends the parse with null, and the caller's cursor stays
                        // where it was.
                        WLOG.e(TAG, "****** parseExerciseByte: unknown params : [" + (pos - 1) + "] " + Integer.toHexString(data[pos - 1] & 0xFF));
                        return null;
                }
            }
            // Advances the caller by the declared record size, not to pos, as parseExerciseByte
            // does.
            p.pos += numberOfExerciseBytes;

            // Live data is attached only when both lists have entries. Each block appends one
            // entry to each list, so the shown branches keep their sizes equal.
            if ((exerciseLiveDataArrayList.size() != 0) && (exerciseLiveDataInternalArrayList.size() != 0)) {
                exercise.setLiveData(new Gson().toJson(exerciseLiveDataArrayList));
                exercise.setLiveDataInterval(new Gson().toJson(exerciseLiveDataInternalArrayList));

                // The sizes are compared only to log; both JSON strings are set either way.
                if (exerciseLiveDataArrayList.size() != exerciseLiveDataInternalArrayList.size()) {
                    WLOG.e(TAG, "****** parseExerciseByte: setLiveData size : " + exerciseLiveDataArrayList.size() + "  exerciseLiveDataInternalArrayList size : " + exerciseLiveDataInternalArrayList.size());
                }
            }

            return exercise;

        } catch (Exception e) {
            // Any exception drops the whole exercise. p.pos is advanced only on the success path
            // above, so the caller's cursor is unchanged.
            WLOG.e(TAG, "****** parseExerciseByte: exception occurs: " + e.getMessage() + "@ Position: " + pos);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns how many of length bytes can be read from pos without passing limit or the array
     * end, and never returns less than 0. Example: data.length 100, limit 80, pos 50 and length 60
     * give min(60, 30) = 30; with pos 90 the room is -10 and the result is 0.
     */
    private static int boundedLength(byte[] data, int pos, int limit, int length) {
        int available = Math.min(limit, data.length) - pos;
        return Math.max(0, Math.min(length, available));
    }


    /**
     * class contains public entry points for the different types of modens data sets.
     */

  /**
   * This method will return ExercisePacesetter object after reading number of byte indices mentioned in
   * second have in it and data set starting index
   *
   * @param data                 - Byte array to be read
   * @param position             - starting index in byte array from where to we have to start the reading.
   * @param numberOfPaceSetterBytes - number of byte to be read from the passed byte array.
   * @return ExercisePacesetter - the parsed object, or null on error
   */
  public static ExercisePacesetter parseExercisePacesetterData(byte[] data,
                                                               ConsolidatedSyncDataParser.Position position,
                                                               int numberOfPaceSetterBytes) {
    WLOG.d(TAG, "parseExercisePacesetterData");
    if (data == null) {
      WLOG.d(TAG, "parseExercisePacesetterData :: null pacesetter data");
      return null;
    }
    if (numberOfPaceSetterBytes == 0) {
      WLOG.e(TAG, "numberOfPaceSetterBytes = 0");
      return null;
    }
    ExercisePacesetter mPaceSetterdata = new ExercisePacesetter();
    PaceElement paceElement;
    int paramName;
    int index = position.pos;
    // The loop is bounded by bytes: fields are read while index is below position.pos +
    // numberOfPaceSetterBytes.
    int size = index + numberOfPaceSetterBytes;
    int phase, deprecated;
    int goalType;
    int paceType;
    int activityType;
    float distance;
    int duration;
    float speed;
    short shortValue;
    String paceSetterDataUUID;
    ArrayList<PaceElement> paceElementsList;
    try {
      // Each entry is a one-byte parameter code followed by its value
      while (index < size) {
        // Codes 64, 65 and 66 take one byte each, 62 and 79 four-byte integers, 63 a two-byte
        // short, 78 a float, and 117 a 16-byte uuid.
        paramName = data[index++] & 0xFF;
        if (paramName == 64) {
          goalType = data[index++] & 0xFF;
          mPaceSetterdata.setPaceGoalType(goalType);
        } else if (paramName == 65) {
          paceType = data[index++] & 0xFF;
          mPaceSetterdata.setPaceType(paceType);
        } else if (paramName == 66) {
          deprecated = data[index++] & 0xFF;
          mPaceSetterdata.setDeprecated(deprecated);
        } else if (paramName == 62) {
          // Pace info id is a four-byte little-endian integer. A value above 0x7FFFFFFF throws and
          // the record is dropped.
          int pace_info_id = Integer.parseInt(read4Bytes(data, index), 16);
          index += 4;
          mPaceSetterdata.setInfoId(pace_info_id);
        } else if (paramName == 63) {
          // Activity type goes through Short.parseShort with radix 16, so a value above 0x7FFF
          // throws and the record is dropped.
          shortValue = Short.parseShort(read2Byte(data, index), 16);
          index += 2;
          mPaceSetterdata.setActivityType(shortValue);
        } else if (paramName == 78) {
          // Distance is a float; NaN or infinity becomes 0.
          distance = read4BytesAsFloat(data, index);
          index += 4;
          mPaceSetterdata.setDistance(distance);
        } else if (paramName == 79) {
          // Duration is a four-byte integer parsed from hex.
          duration = Integer.parseInt(read4Bytes(data, index), 16);
          index += 4;
          mPaceSetterdata.setDuration(duration);
        } else if (paramName == 117) {
          paceSetterDataUUID = read16BytesDataUUID(data, index);
          index += 16;
          mPaceSetterdata.setDatauuid(paceSetterDataUUID);
        } else if (paramName == 67) {
          int noOfBytes = Integer.parseInt(read4Bytes(data, index), 16);
          index += 4;
          // each pace element takes 24 bytes
          int numberOfPaceElements = noOfBytes / 24;
          paceElementsList = new ArrayList();
          // Example: a length of 48 gives 2 elements. Each element holds id 4, info id 4, activity
          // type 2, distance 4, time 4, speed 4, phase 1 and deprecated 1 bytes.
          for (int i = 0; i < numberOfPaceElements; i++) {
            paceElement = new PaceElement();
            int paceElementId = Integer.parseInt(read4Bytes(data, index), 16);
            index += 4;
            paceElement.setId(paceElementId);
            int paceInfoId = Integer.parseInt(read4Bytes(data, index), 16);
            index += 4;
            paceElement.setPaceInfoId(paceInfoId);
            activityType = Integer.parseInt(read2Byte(data, index), 16);
            index += 2;
            paceElement.setActivityType(activityType);
            distance = read4BytesAsFloat(data, index);
            index += 4;
            paceElement.setDistance(distance);
            duration = Integer.parseInt(read4Bytes(data, index), 16);
            index += 4;
            paceElement.setTime(duration);
            speed = read4BytesAsFloat(data, index);
            index += 4;
            paceElement.setSpeed(speed);
            phase = data[index++] & 0xFF;
            paceElement.setPhase(phase);
            deprecated = data[index++] & 0xFF;
            paceElement.setDeprecated(deprecated);
            paceElementsList.add(paceElement);
          }
          // Serialize pace elements
          mPaceSetterdata.setPaceElements(new Gson().toJson(paceElementsList));
        } else {
          // An unknown code stops the parse with null, so none of the fields read so far reach the
          // caller.
          WLOG.e(TAG, "****** parseExcercisePacesetterData: unknown params : ["
            + (index - 1) + "] " + Integer.toHexString(paramName));
          return null;
        }
      }
    } catch (Exception e) {
      WLOG.e(TAG, "****** parseExcercisePacesetterData: Exception occurs"
        + e.getMessage() + "@ Position: " + index);
      e.printStackTrace();
      return null;
    }
    // Advances by the declared count rather than to index, matching the exercise parsers.
    position.pos += numberOfPaceSetterBytes;
    return mPaceSetterdata;
  }

  /**
   * This method will update HealthSettingData list using passed byte array.
   *
   * @param healthSettingList    - The HealthSettingData list, if null will create new list in method.
   * @param data                 - the data array to read.
   * @param position             - The starting index in data array for reading the values.
   * @param numberOfSettingBytes - Number of setting bytes (not used by this method).
   */
  public static void parseHealthSettingByteData(List<HealthSettingData> healthSettingList,
                                                byte[] data, ConsolidatedSyncDataParser.Position position,
                                                int numberOfSettingBytes) {
    WLOG.d(TAG, "parseHealthSettingByteData");
    if (data == null) {
      WLOG.e(TAG, "parseHealthSettingByteData data is null");
      return;
    }
    int paramName;
    // processedDataIndex points at the setting's code byte, and index starts just after it. Every
    // branch reads the eight bytes of create and update time through
    // readRequiredHealthSettingValue before it reads the value.
    int processedDataIndex = position.pos;
    int index = processedDataIndex + 1;
    HealthSettingData healthSetting;
    if (null == healthSettingList) {
      healthSettingList = new ArrayList<>();
    }
    try {
      // Only one setting is parsed per call. Its code byte selects how the value after the times
      // is read.
      paramName = data[processedDataIndex] & 0xFF;
      WLOG.d(TAG, "parseHealthSettingByteData processedDataIndex : " + index
        + " paramName : " + paramName);
      switch (paramName) {
        // four-byte integer value
        case 9:
        case 29:
        case 33:
        case 36:
          // Layout: code, eight time bytes, then a four-byte integer, 13 bytes in all.
          healthSetting = new HealthSettingData();
          readRequiredHealthSettingValue(data, healthSetting, index);
          index += 8;
          Integer value;
          value = Integer.parseInt(read4Bytes(data, index), 16);
          // The key comes from WearableSettingConstants.mValue2KeyMap, looked up by the same code.
          healthSetting.setKey(WearableSettingConstants.mValue2KeyMap.get(paramName));
          healthSetting.setIntValue(value);
          healthSettingList.add(healthSetting);
          index += 4;
          break;
        // one-byte value, -1 when the sign bit is set
        case 10:
        case 11:
        case 12:
        case 14:
          healthSetting = new HealthSettingData();
          readRequiredHealthSettingValue(data, healthSetting, index);
          index += 8;
          healthSetting.setKey(WearableSettingConstants.mValue2KeyMap.get(paramName));
          // The byte is signed, so >> 7 gives -1 for 0x80 to 0xFF and 0 otherwise. Example: 0xFF
          // stores -1 and 0x05 stores 5.
          if ((data[index] >> 7) != 0) {
            healthSetting.setIntValue(-1);
          } else {
            healthSetting.setIntValue(data[index] & 0xFF);
          }
          healthSettingList.add(healthSetting);
          index += 1;
          break;
        // This layout differs from the others: a size byte comes before the times.
        case 15:
          //There can be more than (1) value for the selected exercise type param.
          healthSetting = new HealthSettingData();
          int totalSize = data[index++] & 0xFF;
          readRequiredHealthSettingValue(data, healthSetting, index);
          index += 8;
          List<Integer> exerciseList = new ArrayList();
          // The value count is the size minus 9, and each value takes four bytes. Example: size 11
          // gives 2 exercise types after the eight time bytes. A size of 9 or less reads no
          // values.
          final int numberOfexercices = totalSize - 9;
          String exerciceStr;
          int exercice;
          for (int i = 0; i < numberOfexercices; i++) {
            exerciceStr = read4Bytes(data, index);
            index += 4;
            exercice = Integer.parseInt(exerciceStr, 16);
            exerciseList.add(exercice);
          }
          // This key is a fixed string rather than a map lookup, and the list is stored as a JSON
          // array blob.
          healthSetting.setKey("exercise_selected_type");
          healthSetting.setBlobValue(new Gson().toJson(exerciseList));
          healthSettingList.add(healthSetting);
          break;
        case 20:
          healthSetting = new HealthSettingData();
          int alertDay;
          readRequiredHealthSettingValue(data, healthSetting, index);
          index += 8;

          List<Integer> alertDaysList = new ArrayList();
          // A single byte holds all seven day flags.
          alertDay = data[index++] & 0xFF;
          // bits 7..1 hold one flag per week day
          for (int i = 7; i >= 1; i--) {
            // Example: 0x82 (1000 0010) gives [1, 0, 0, 0, 0, 0, 1]. Bit 0 is never read.
            alertDaysList.add(((alertDay >> i) & 0x1) & 0xff);
          }

          WeekDaysList alertDays = new WeekDaysList();
          alertDays.setWeekDaysList(alertDaysList);

          healthSetting.setKey("inactive_alerts_days");
          healthSetting.setBlobValue(new Gson().toJson(alertDays));
          healthSettingList.add(healthSetting);
          break;
        // hour, minute and second
        case 21:
        case 22:
        case 31:
        case 39:
          healthSetting = new HealthSettingData();
          readRequiredHealthSettingValue(data, healthSetting, index);
          index += 8;

          // Three consecutive bytes for hour, minute and second, stored as a JSON TimeSetting
          // blob.
          int alertHour = data[index++] & 0xFF;
          int alertMinute = data[index++] & 0xFF;
          int alertSecond = data[index++] & 0xFF;
          TimeSetting timeSetting = new TimeSetting(alertHour, alertMinute, alertSecond);

          healthSetting.setKey(WearableSettingConstants.mValue2KeyMap.get(paramName));
          healthSetting.setBlobValue(new Gson().toJson(timeSetting));
          healthSettingList.add(healthSetting);
          break;
        // four-byte float value
        case 32:
        case 38:
          healthSetting = new HealthSettingData();
          float value2;
          readRequiredHealthSettingValue(data, healthSetting, index);
          index += 8;
          // Two setting codes carry a four-byte float; NaN or infinity is stored as 0.
          value2 = read4BytesAsFloat(data, index);
          index += 4;
          healthSetting.setKey(WearableSettingConstants.mValue2KeyMap.get(paramName));
          healthSetting.setFloatValue(value2);
          healthSettingList.add(healthSetting);
          break;

        // Target calorie is a two-byte little-endian integer, so D0 07 gives 0x07D0, which is
        // 2000. The key is a fixed string.
        case 35:
          healthSetting = new HealthSettingData();
          readRequiredHealthSettingValue(data, healthSetting, index);
          index += 8;
          String value1Hex = read2Byte(data, index);
          index += 2;
          healthSetting.setKey("target_calorie");
          healthSetting.setIntValue(Integer.parseInt(value1Hex, 16));
          healthSettingList.add(healthSetting);
          break;

        // one-byte unsigned value
        default:
          // Any other code, unknown ones included, is read as one unsigned byte with a key from
          // the map; no code is rejected here.
          healthSetting = new HealthSettingData();
          readRequiredHealthSettingValue(data, healthSetting, index);
          index  += 8;
          Integer byteValue = data[index++] & 0xFF;
          healthSetting.setKey(WearableSettingConstants.mValue2KeyMap.get(paramName));
          healthSetting.setIntValue(byteValue);
          healthSettingList.add(healthSetting);
          break;
      }
    } catch (Exception e) {
      // An exception skips the add at the end of the branch, so no partial setting enters the
      // list, and position.pos is left alone.
      WLOG.e(TAG, "****** parseHealthSettingByteData: Exception happened: " + e.getMessage()
        + "@ Position: " + index);
      e.printStackTrace();
      return;
    }
    WLOG.d(TAG, "****** parseHealthSettingByteData: position " + position.pos + " processedDataIndex " + index);
    // The cursor ends just after the value; for code 15 that is after the last exercise type.
    position.pos = index;
  }

  /**
   * Parse HeartRateTrackerData and return object HeartRateTrackerData.
   *
   * @param data              : incoming HR tracker data in byte form
   * @param position          : data array index to start reading the data
   * @param numberOfHRBytes : number of bytes beginning from the position to be read.
   * @return HeartRateTrackerData object
   */
  public static HeartRateTrackerData parseHeartRateTrackerByteData(byte[] data,
                                                                   ConsolidatedSyncDataParser.Position position,
                                                                   int numberOfHRBytes) {
    WLOG.d(TAG, "parseHeartRateTrackerByteData");
    if (data == null) {
      WLOG.e(TAG, "parseHeartRateTrackerByteData Null data");
      return null;
    }
    if (numberOfHRBytes == 0) {
      WLOG.e(TAG, "numberOfHRBytes = 0");
      return null;
    }
    // Base time for the binning minute offsets. It stays 0 unless a start-time field came earlier
    // in the record.
    long currBaseTime = 0L;
    int index = position.pos;
    // The loop is bounded by bytes: fields are read while index is below position.pos +
    // numberOfHRBytes.
    int limit = index + numberOfHRBytes;

    HeartRateBinningData[] HRbinningDataObj;
    HeartRateTrackerData hrDataObj;

    int heartRate;
    int tag;
    int mLoop;
    int maxHeartRate;
    int minHeartRate;
    int min;
    int max;
    int heartBeatCount;
    int paramName;
    int numOfBinningData = 0;
    hrDataObj = new HeartRateTrackerData();
    try {
      // Each entry is a one-byte parameter code followed by its value
      while (index < limit) {
        paramName = data[index++] & 0xFF;
        // Codes 1, 2, 3 and 5 are four-byte times or offsets; 32 to 35 are single bytes; 37 is two
        // bytes; 36 is a length-prefixed bin list.
        if (paramName == 1) {
          currBaseTime = read4BytesTimeLong(data, index);
          hrDataObj.setStartTime(currBaseTime);
          index += 4;
        } else if (paramName == 2) {
          hrDataObj.setEndTime(read4BytesTimeLong(data, index));
          index += 4;
        } else if (paramName == 3) {
          hrDataObj.setTimeOffset(read4BytesTimeOffset(data, index));
          index += 4;
        } else if (paramName == 5) {
          hrDataObj.setUpdateTime(read4BytesTimeLong(data, index));
          index += 4;
        } else if (paramName == 37) {
          // The tag is a two-byte little-endian integer, for example 05 00 gives 5.
          tag = Integer.parseInt(read2Byte(data, index), 16);
          index += 2;
          hrDataObj.setTag(tag);
        } else if (paramName == 36) {
          // The four-byte value is a byte count and is checked against 300 before it is divided by
          // 4. Above 300 the method returns the object filled so far, without advancing
          // position.pos.
          numOfBinningData = Integer.parseInt(read4Bytes(data, index), 16);
          if (numOfBinningData > 300) {
            WLOG.e(TAG, "HeartRateTrackerConstants.BINNING_DATA - numOfBinningData error!! : "
              + numOfBinningData + "  index : " + index);
            return hrDataObj;
          }
          index += 4;
          // each binning entry takes 4 bytes
          numOfBinningData = numOfBinningData / 4;
          // Example: 12 bytes give 3 bins. Integer division drops any remainder.
          HRbinningDataObj = new HeartRateBinningData[numOfBinningData];
          for (int i = 0; i < numOfBinningData; i++) {
            HeartRateBinningData binningData = new HeartRateBinningData();

            // minute offset from the start time
            min = (int) data[index++] & 0xFF;
            // Example: base time T and a minute byte of 3 give a bin from T + 180000 ms to T +
            // 239000 ms.
            long binStartTime = min * 60 * 1000L + currBaseTime;
            binningData.setStartTime(binStartTime);
            binningData.setEndTime(binStartTime + 59 * 1000);

            // Heart Rate
            heartRate = (int) data[index++] & 0xFF;
            binningData.setHeartRate(heartRate);

            // MinHeartRate
            minHeartRate = (int) data[index++] & 0xFF;
            binningData.setMinHeartRate(minHeartRate);

            // MaxHeartRate
            maxHeartRate = (int) data[index++] & 0xFF;
            binningData.setMaxHeartRate(maxHeartRate);
            HRbinningDataObj[i] = binningData;
          }
          // Serialize binning data
          hrDataObj.setHeartRateBinningData(new Gson().toJson(HRbinningDataObj));
        } else if (paramName == 33) {
          min = (int) data[index++] & 0xFF;
          hrDataObj.setMin(min);
        } else if (paramName == 34) {
          max = (int) data[index++] & 0xFF;
          hrDataObj.setMax(max);
        } else if (paramName == 32) {
          mLoop = (int) data[index++] & 0xFF;
          // Code 32 is the heart rate itself, a single unsigned byte.
          hrDataObj.setHeartRate(mLoop);
        } else if (paramName == 35) {
          heartBeatCount = (int) data[index++] & 0xFF;
          hrDataObj.setHeartBeatCount(heartBeatCount);
        } else {
          WLOG.e(TAG, "****** parseHeartRateTrackerByteData: unknown params : ["
            + (index - 1) + "] " + Integer.toHexString(paramName));
          return null;
        }
      }
    } catch (Exception e) {
      WLOG.e(TAG, "****** parseHeartRateTrackerByteData: Exception occurs: "
        + e.getMessage() + "@ Position: " + index);
      e.printStackTrace();
      return null;
    }
    // Advances by the declared count rather than to index.
    position.pos += numberOfHRBytes;
    return hrDataObj;
  }


    /**
     * Checks only that the array exists and is not empty. Its contents are never read, and a new
     * default Prefrences object is returned.
     */
    public static Prefrences parsePreferencesData( byte[] byteArray)
    {
        WLOG.d(TAG, "parsePreferenceData");

        if (byteArray == null) {
            WLOG.d(TAG, "parsePreferenceData : Null preference data");
            return null;
        } else if (byteArray.length == 0) {
            WLOG.d(TAG, "parsePreferenceData : preference data Empty");
            return null;
        } else {
            return new Prefrences();
        }

    }

    /**
     * Field-count parser for a sleep record: times (1, 2, 3, 5), an efficiency float (80), a
     * has-sleep-data byte (81), a result type (86) and a 16-byte uuid (117).
     */
    public static SleepTrackerData parseSleepByteData(byte[] data, ConsolidatedSyncDataParser.Position position, int numberOfFields)
    {
        WLOG.d(TAG, "parseSleepByteData");

        if (data == null) {
            WLOG.e(TAG, "parseSleepByteData Null data");
            return null;
        }

        if (numberOfFields == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }

        SleepTrackerData mSleepTracker = new SleepTrackerData();
        // Working cursor; it is copied back to position.pos only after all numberOfFields fields
        // parse.
        int key = position.pos;
        int binaryValue;

        while (numberOfFields != 0) {
            numberOfFields--;

            try {
                binaryValue = data[key++] & 0xff;

                switch (binaryValue) {
                    case 1:
                        Long startTime = read4BytesTimeLong(data, key);
                        key = key + 4;

                        if (startTime != null) {
                            mSleepTracker.setStartTime(startTime);

                        }
                        break;
                    case 2:
                        Long endTime = read4BytesTimeLong(data, key);
                        key = key + 4;

                        if (endTime != null) {
                            mSleepTracker.setEndTime(endTime);

                        }
                        break;
                    case 3:
                        Long timeOffset = read4BytesTimeOffset( data, key);
                        key = key + 4;

                        if (timeOffset != null) {
                            mSleepTracker.setTimeOffset(timeOffset);

                        }
                        break;
                    case 5:
                        Long updateTime = read4BytesTimeLong( data, key);
                        key = key + 4;

                        if (updateTime != null) {
                            mSleepTracker.setUpdateTime(updateTime);

                        }
                        break;
                    case 80:
                        // Efficiency is a four-byte float; NaN or infinity becomes 0.
                        Float mEfficiency = read4BytesAsFloat( data, key);
                        key = key + 4;

                        if (mEfficiency != null)
                        {
                            mSleepTracker.setEfficiency(mEfficiency);

                        }
                        break;
                    case 81:
                        // Has-sleep-data is stored as the raw unsigned byte.
                        int niBinaryVal = data[key++] & 0xff;
                        mSleepTracker.setHasSleepData(niBinaryVal);
                        break;

                    case 86:
                        // Result codes 1 to 4 become fixed names wrapped in a SleepResultType. An
                        // unknown code is logged, and no extra data is set, so any earlier value
                        // stays.
                        int exBinaryVal = data[key++] & 0xff;

                        SleepResultType dd = new SleepResultType();

                        String Sleepextra = null;;
                        switch (exBinaryVal) {
                            case 1:
                                Sleepextra = "STATE";
                                dd.setSleep_result_type(Sleepextra);
                                break;
                            case 2:
                                Sleepextra = "STATE_NOT_ENOUGH_HR";
                                dd.setSleep_result_type(Sleepextra);
                                break;
                            case 3:
                                Sleepextra = "STATE_CONT_HR_OFF";
                                dd.setSleep_result_type(Sleepextra);
                                break;
                            case 4:
                                Sleepextra = "STAGE";
                                dd.setSleep_result_type(Sleepextra);
                                break;
                            default:
                                WLOG.e(TAG, "Sleep extra wrong !! -  [" + (key - 1) + "] " + Integer.toHexString(exBinaryVal));
                                dd = null;
                        }

                        if(dd != null)
                        {
                            // The result type object goes through Gson.toJson, and
                            // the returned string is what the tracker keeps.
                            mSleepTracker.setExtra_data(new Gson().toJson(dd));
                        }
                        break;

                    case 117:
                        // The uuid is logged at info level before it is stored.
                        String uuid = read16BytesDataUUID( data, key);
                        WLOG.i(TAG, "parseSleepTrackerData SLEEP & DATA_UUID : " + uuid);
                        key = key + 16;
                        mSleepTracker.setDatauuid(uuid);
                        break;

                    default:
                        // An unknown code returns null, and the cursor stays at the record start.
                        WLOG.e(TAG, "****** parseSleepByteData: unknown params : [" + (key-1) +"] " + Integer.toHexString(binaryValue));
                        return null;
                }// switch end
            } catch (Exception e) {
                WLOG.e(TAG, "****** parseSleepByteData: Exception  occurs: " + e.getMessage() +"@ Position: "+key);
                e.printStackTrace();
                return null;
            }
        }
        // Written only after the last field is read, so a partial parse never moves the caller.
        position.pos = key;
        return mSleepTracker;
    }


    /**
     * Field-count parser for a height record. Its uuid field (119) is 32 bytes, written as 64 hex
     * digits in reverse byte order with no dashes, unlike the 16-byte uuids elsewhere.
     */
    public static Height parseHeightData(byte[] data, ConsolidatedSyncDataParser.Position position, int numberOfFields)
    {
        WLOG.d(TAG, "parseHeightData");

        if (data == null) {
            WLOG.d(TAG, "parseHeightData :: null height data");
            return null;
        }

        if (numberOfFields == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }

        Height mprofile = new Height();
        int key = position.pos;
        int binaryValue;

        while (numberOfFields != 0) {
            numberOfFields--;

            try {
                binaryValue = data[key++] & 0xff;

                switch (binaryValue) {
                    case 1:
                        Long startTime = read4BytesTimeLong(data, key);
                        key = key + 4;
                        if (startTime != null) {
                            mprofile.setStartTime(startTime);

                        }
                        break;
                    case 3:
                        Long timeOffset = read4BytesTimeOffset( data, key);
                        key = key + 4;
                        if (timeOffset != null) {
                            mprofile.setTimeOffset(timeOffset);

                        }
                        break;

                    case 4:
                        // Create time is a four-byte converted timestamp, so a raw zero stays 0.
                        Long createTime = read4BytesTimeLong( data, key);
                        key = key + 4;

                        if (createTime != null)
                        {

                            mprofile.setCreateTime(createTime);
                        }

                        break;

                    case 5:
                        Long updateTime = read4BytesTimeLong( data, key);
                        key = key + 4;
                        if (updateTime != null) {
                            mprofile.setUpdateTime(updateTime);

                        }
                        break;

                    case 119:
                        // Thirty-two bytes are consumed for the uuid.
                        String uuid = read32Bytes( data, key);
                        key = key + 32;
                        mprofile.setDatauuid(uuid);
                        break;

                    case 163:
                        // Height is a four-byte float; NaN or infinity becomes 0.
                        Float height = read4BytesAsFloat( data, key);
                        key = key + 4;
                        if (height != null) {
                            mprofile.setHeight(height);

                        }
                        break;

                    default:
                        WLOG.e(TAG, "****** parseHeightData: unknown params : [" + (key - 1) + "] " + Integer.toHexString(binaryValue));
                        return null;
                }// switch end
            } catch (Exception e) {
                WLOG.e(TAG, "****** parseHeightData: Exception occurs: " + e.getMessage() + "@ Position: " + key);
                e.printStackTrace();
                return null;
            }
        }
        position.pos = key;

        return mprofile;
    }

    /**
     * Field-count parser for a pedometer event: times (1, 2, 3, 5), healthy steps (22) and an
     * event type (24), each four bytes.
     */
    public static PedometerEventTrackerData parsePedometerEventByteData(byte[] data, ConsolidatedSyncDataParser.Position position, int numberOfFields)
    {

        WLOG.d(TAG, "parsePedometerEventByteData");

        if (data == null) {
            WLOG.e(TAG, "parsePedometerEventByteData Null data");
            return null;
        }

        if (numberOfFields == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }

        PedometerEventTrackerData mPedometerEventTracker = new PedometerEventTrackerData();
        int key = position.pos;
        int binaryValue;
        while (numberOfFields != 0) {
            numberOfFields--;

            try {
                binaryValue = data[key++] & 0xff;

                switch (binaryValue) {
                    case 1:
                        Long startTime = read4BytesTimeLong( data, key);
                        key = key + 4;
                        if (startTime != null)
                        {

                            mPedometerEventTracker.setStartTime(startTime);
                        }
                        break;

                    case 2:
                        Long endTime = read4BytesTimeLong( data, key);
                        key = key + 4;
                        if (endTime != null)
                        {

                            mPedometerEventTracker.setEndTime(endTime);
                        }
                        break;
                    case 5:
                        Long updateTime = read4BytesTimeLong( data, key);
                        key = key + 4;
                        if (updateTime != null)
                        {

                            mPedometerEventTracker.setUpdateTime(updateTime);
                        }
                        break;
                    case 22:
                        // Healthy steps is a four-byte integer parsed from hex, so a value above
                        // 0x7FFFFFFF throws and the record is dropped.
                        String healthySteps = read4Bytes( data, key);
                        key = key + 4;
                        mPedometerEventTracker.setHealthyStep(Integer.parseInt(healthySteps, 16));
                        break;
                    case 3:
                        // The time offset is signed, as in every other parser.
                        Long timeOffset = read4BytesTimeOffset( data, key);
                        key = key + 4;
                        if (timeOffset != null)
                        {

                            mPedometerEventTracker.setTimeOffset(timeOffset);
                        }
                    break;

                    case 24:
                        // Event type is a four-byte integer stored as parsed, with no mapping.
                        String type = read4Bytes( data, key);
                        key = key + 4;
                        mPedometerEventTracker.setType(Integer.parseInt(type, 16));

                        break;

                    default:
                        WLOG.e(TAG, "****** parsePedometerEventByteData: unknown params : [" + (key - 1) + "] " + Integer.toHexString(binaryValue));
                        return null;
                }// switch end
            } catch (Exception e) {
                WLOG.e(TAG, "****** parsePedometerEventByteData: Exception occurs: " + e.getMessage() + "@ Position: " + key);
                e.printStackTrace();
                return null;
            }
        }
        position.pos = key;

        return mPedometerEventTracker;
    }


    /**
     * Field-count parser for a step recommendation: offset (3), update time (5), set time (6) and
     * a value (23).
     */
    public static PedometerRecommendationTrackerData parsePedometerRecommendationByteData(byte[] data, ConsolidatedSyncDataParser.Position position, int numberOfFields)
    {
        WLOG.d(TAG, "parsePedometerRecommendationByteData");

        if (data == null) {
            WLOG.e(TAG, "parsePedometerRecommendationByteData Null data");
            return null;
        }

        if (numberOfFields == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }

        PedometerRecommendationTrackerData mPedometerRecommendTracker = new PedometerRecommendationTrackerData();
        int key = position.pos;
        int binaryValue;
        while (numberOfFields != 0) {
            numberOfFields--;

            try {
                binaryValue = data[key++] & 0xff;

                switch (binaryValue) {


                    case 3:
                        Long timeOffset = read4BytesTimeOffset( data, key);
                        key = key + 4;
                        if (timeOffset != null)
                        {
                            mPedometerRecommendTracker.setTimeOffset(timeOffset);
                        }
                        break;
                    case 5:
                        Long updateTime = read4BytesTimeLong( data, key);
                        key = key + 4;
                        if (updateTime != null) {
                            mPedometerRecommendTracker.setUpdateTime(updateTime);
                        }
                        break;

                    case 6:
                        // Set time is a converted four-byte timestamp.
                        Long setTime = read4BytesTimeLong( data, key);
                        key = key + 4;
                        if (setTime != null) {
                            mPedometerRecommendTracker.setSetTime(setTime);
                        }
                        break;


                    case 23:
                        // The step count arrives as a float and is truncated by intValue: 7500.9
                        // becomes 7500.
                        Float stepcount = read4BytesAsFloat( data, key);
                        key = key + 4;
                        if (stepcount != null) {
                            mPedometerRecommendTracker.setValue((stepcount).intValue());
                        }
                        break;


                    default:
                        WLOG.e(TAG, "****** parsePedometerRecommendationByteData: unknown params : [" + (key - 1) + "] " + Integer.toHexString(binaryValue));
                        return null;
                }// switch end
            } catch (Exception e) {
                WLOG.e(TAG, "****** parsePedometerRecommendationByteData: Exception occurs: " + e.getMessage() + "@ Position: " + key);
                e.printStackTrace();
                return null;
            }
        }
        position.pos = key;

        return mPedometerRecommendTracker;
    }

    /**
     * Field-count parser for a step count record: times, a total count (16), distance (17), speed
     * (18) and calories (19) as floats, plus run steps (20) and walk steps (21) as integers.
     */
    public static PedometerStepCountTrackerData parsePedometerStepCountByteData(byte[] data, ConsolidatedSyncDataParser.Position position, int numberOfFields)
    {
        WLOG.d(TAG, "parsePedometerStepCountByteData");
        if (data == null) {
            WLOG.e(TAG, "parsePedometerStepCountByteData Null data");
            return null;
        }

        if (numberOfFields == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }

        int key = position.pos;
        int binaryValue;

        PedometerStepCountTrackerData mPedometerTracker = new PedometerStepCountTrackerData();

        while( numberOfFields != 0)
        {
            numberOfFields--;

            try{
                binaryValue = data[key++]&0xff;

                switch( binaryValue){
                    case 1:
                        Long startTime = read4BytesTimeLong( data, key);
                        key = key+4;
                        if( startTime != null) {
                            mPedometerTracker.setStartTime(startTime);

                        }
                        break;

                    case 2:
                        Long endTime = read4BytesTimeLong( data, key);
                        key = key+4;
                        if( endTime != null) {
                            mPedometerTracker.setEndTime(endTime);

                        }
                        break;

                    case 3:
                        Long timeOffset = read4BytesTimeOffset( data, key);
                        key = key+4;
                        if( timeOffset != null) {
                            mPedometerTracker.setTimeOffset(timeOffset);

                        }
                        break;

                    case 5:
                        Long updateTime = read4BytesTimeLong( data, key);
                        key = key+4;
                        if( updateTime != null) {
                            mPedometerTracker.setUpdateTime(updateTime);

                        }
                        break;
                    case 16:
                        // The count is a four-byte integer, high digit first as hex.
                        String walkStepValue = read4Bytes( data, key);
                        key = key+4;

                        // The hex string is parsed twice, once for the log and once for the count.
                        WLOG.d(TAG, "Pedometer Step count:: walkStepValue: " + Integer.parseInt(walkStepValue, 16));
                        mPedometerTracker.setCount(Integer.parseInt(walkStepValue,16));
                        break;
                    case 17:
                        Float DistanceValue = read4BytesAsFloat( data, key);
                        key = key+4;
                        if( DistanceValue != null) {
                            mPedometerTracker.setDistance(DistanceValue);

                        }
                        break;
                    case 18:
                        Float walkSpeedValue = read4BytesAsFloat( data, key);
                        key = key+4;
                        if( walkSpeedValue != null) {
                            mPedometerTracker.setSpeed(walkSpeedValue);

                        }
                        break;

                    case 19:
                        Float calorieValue = read4BytesAsFloat( data, key);
                        key = key+4;
                        if( calorieValue!= null) {
                            mPedometerTracker.setCalorie(calorieValue);

                        }
                        break;
                    case 20:
                        // Run and walk steps are separate four-byte integers read the same way as
                        // the total.
                        String runStepValue = read4Bytes( data, key);
                        key = key+4;
                        mPedometerTracker.setRunStep(Integer.parseInt(runStepValue,16));
                        break;
                    case 21:
                        String walkstepValue = read4Bytes( data, key);
                        key = key+4;
                        mPedometerTracker.setWalkStep(Integer.parseInt(walkstepValue,16));
                        break;
                    default:
                        WLOG.e(TAG, "****** PedometerStepCountTrackerData: unknown params : [" + (key-1) +"] " + Integer.toHexString(binaryValue));
                        return null;
                }
            } catch (Exception e) {
                WLOG.e(TAG, "****** PedometerStepCountTrackerData: Exception occurs: " + e.getMessage() +"@ Position: "+key);
                e.printStackTrace();
                return null;
            }

        }	// while loop end
        position.pos = key;
        return mPedometerTracker;
    }


    /**
     * Reads a message-info block, using numberOfFields as a byte span: the loop runs until the
     * cursor reaches position.pos + numberOfFields. msgType is passed to the MessageInfo
     * constructor unchanged.
     */
    public static MessageInfo parseMessageInfoByte(byte[] MessageInfoConstants, ConsolidatedSyncDataParser.Position position, int numberOfFields, String msgType) {
        WLOG.d(TAG, "parseMessageInfoByte");

        if (MessageInfoConstants == null) {
            WLOG.d(TAG, "parseMessageInfoByte ::  Null data ");
            return null;
        }

        if (numberOfFields == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }

        int dataLength = MessageInfoConstants.length;

        if (dataLength == 0) {
            WLOG.d(TAG, "Empty parseMessageInfoByte Data");
            return null;
        }

        // The array must hold at least position.pos + numberOfFields - 1 bytes. Example: pos 10
        // and count 4 need a length of 13 or more; a shorter array returns null before any read.
        if (dataLength < (position.pos + (numberOfFields - 1))) {
            WLOG.e(TAG, "Length of MessageInfoConstants Data mismatch !!!");
            return null;
        }

        MessageInfo messageInfo = new MessageInfo(msgType);
        int key = position.pos;
        int binaryValue;
        // The end is fixed before the loop, and a last field may move the cursor past it.
        int endCondition = key + numberOfFields;

        while (endCondition > key) {

            try {
                binaryValue = MessageInfoConstants[key++] & 0xff;
                switch (binaryValue) {

                    case 2:
                        // carries no value byte
                        break;

                    case 3:
                        int val = MessageInfoConstants[key++] & 0xff;
                        // The byte indexes the enum's values() array and the constant's name is
                        // stored. An index past the last constant throws, and the record is
                        // dropped.
                        messageInfo.setRequestModuleList(ModenParameterConstants.MSG_REQUEST_MODULE_LIST.values()[val].name());
                        break;

                    case 1:
                        int result = MessageInfoConstants[key++] & 0xff;
                        // The result byte indexes ModenParameterConstants.ActionResult.Type the
                        // same way.
                        messageInfo.setResult(ModenParameterConstants.ActionResult.Type.values()[result].name());
                        break;

                    default:
                        WLOG.e(TAG, "****** parseMessageInfoByte: msgInfoParam params : " + binaryValue);
                        return null;

                }
            } catch (Exception e) {
                WLOG.e(TAG, "****** parseMessageInfoByte: Exception occurs: " + e.getMessage() + "@ Position: " + key);
                e.printStackTrace();
                return null;
            }
        }
        // The cursor is written back as its final value, not as the start plus the count.
        position.pos = key;
        WLOG.d(TAG, "MSGINFO : " + messageInfo.toString());
        return messageInfo;
    }


    /**
     * Byte-bounded parser for sleep data: times, a 16-byte sleep uuid (83) and a status list (84).
     * position.pos is advanced by the declared count on success.
     */
    public static SleepDataTrackerData parseSleepDataByteData(byte[] bytes, ConsolidatedSyncDataParser.Position position, int numberOfSleepDataBytes) {
        WLOG.d(TAG, "parseSleepDataByteData position : " + position + " numberOfFields " + numberOfSleepDataBytes);
        if (bytes == null) {
            WLOG.e(TAG, "parseSleepDataByteData Null data");
            return null;
        } else if (numberOfSleepDataBytes == 0) {
            WLOG.e(TAG, "numberOfSleepDataBytes = 0");
            return null;
        } else {
            SleepDataTrackerData sleepDataTrackerData = new SleepDataTrackerData();
            int index = position.pos;
            // The end index is fixed at the start position plus the byte count.
            int endIndex = index + numberOfSleepDataBytes;
            try {
                WLOG.d(TAG, "parseSleepDataByteData processesDataIndex : " + endIndex + " numberOfFieldsToBeProcessed " + endIndex);
                // Each field is a one-byte id followed by its value.
                while (endIndex > index) {
                    int paramName = bytes[index++] & 255;
                    WLOG.d(TAG, "parseSleepDataByteData inloop :: numberOfFieldsToBeProcessed " + endIndex + " paramName " + paramName);
                    if (paramName == 1) {
                        sleepDataTrackerData.setStartTime(read4BytesTimeLong(bytes, index));
                        index += 4;
                    } else if (paramName == 3) {
                        sleepDataTrackerData.setTimeOffset(read4BytesTimeOffset(bytes, index));
                        index += 4;
                    } else if (paramName == 5) {
                        sleepDataTrackerData.setUpdateTime(read4BytesTimeLong(bytes, index));
                        index += 4;
                    } else if (paramName == 83) {
                        String sleepUuid = read16BytesDataUUID(bytes, index);
                        WLOG.i(TAG, "parseSleepDataByteData SLEEP_DATA & SLEEP_UUID : " + sleepUuid);
                        index += 16;
                        sleepDataTrackerData.setSleepUuid(sleepUuid);
                    } else if (paramName == 84) {
                        List arrayList = new ArrayList();
                        String sizeHex = read4Bytes(bytes, index);
                        index += 4;
                        // The list length is a byte count. Each status entry is 8 bytes (a float
                        // status, then a time), so 24 bytes give 3 entries.
                        int statusCount = Integer.parseInt(sizeHex, 16) / 8;
                        WLOG.i(TAG, "parseSleepDataByteData SLEEP_STATUS - numStatusData : " + statusCount);
                        for (int statusIndex = 0; statusIndex < statusCount; statusIndex++) {
                            SleepStatusTrackerData sleepStatusTrackerData = new SleepStatusTrackerData();
                            sleepStatusTrackerData.setStatus(read4BytesAsFloat(bytes, index));
                            index += 4;
                            sleepStatusTrackerData.setStartTime(read4BytesTimeLong(bytes, index));
                            index += 4;
                            arrayList.add(sleepStatusTrackerData);
                        }
                        // The statuses are stored as a JSON array string.
                        sleepDataTrackerData.setSleepStatusTrackerData(new Gson().toJson(arrayList));
                    } else {
                        WLOG.e(TAG, "****** parseSleepDataByteData: unknown params : [" + (index - 1) + "] " + Integer.toHexString(paramName));
                        return null;
                    }
                }
                // Advances by the declared count, not to index, like the exercise and heart-rate
                // parsers.
                position.pos += numberOfSleepDataBytes;
                return sleepDataTrackerData;
            } catch (Exception e) {
                WLOG.e(TAG, "****** parseSleepDataByteData: Exception occurs: " + e.getMessage() + "@ Position: " + index);
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Parses one sleep stage: four time fields, a four-byte stage integer (82) and a 16-byte sleep
     * id (85). The cursor is written back where the last field ended.
     */
    public static SleepStageTrackerData parseSleepStageByteData(byte[] bytes, ConsolidatedSyncDataParser.Position position, int numberOfSleepDataBytes) {
        WLOG.d(TAG, "parseSleepStageByteData position : " + position + " numberOfFields " + numberOfSleepDataBytes);
        if (bytes == null) {
            WLOG.e(TAG, "parseSleepStageByteData Null data");
            return null;
        } else if (numberOfSleepDataBytes == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        } else {
            int fieldsLeft = numberOfSleepDataBytes;
            SleepStageTrackerData sleepStageTrackerData = new SleepStageTrackerData();
            int index = position.pos;
            try {
                WLOG.d(TAG, "parseSleepStageByteData processesDataIndex : " + index + " numberOfFieldsToBeProcessed " + fieldsLeft);
                // Here the count is in fields, not in bytes.
                while (fieldsLeft != 0) {
                    fieldsLeft--;
                    int paramName = bytes[index++] & 255;
                    WLOG.d(TAG, "parseSleepStageByteData inloop :: numberOfFieldsToBeProcessed " + fieldsLeft + " paramName " + paramName);
                    if (paramName == 1) {
                        sleepStageTrackerData.setStartTime(read4BytesTimeLong(bytes, index));
                        index += 4;
                    } else if (paramName == 2) {
                        sleepStageTrackerData.setEndTime(read4BytesTimeLong(bytes, index));
                        index += 4;
                    } else if (paramName == 3) {
                        sleepStageTrackerData.setTimeOffset(read4BytesTimeOffset(bytes, index));
                        index += 4;
                    } else if (paramName == 5) {
                        sleepStageTrackerData.setUpdateTime(read4BytesTimeLong(bytes, index));
                        index += 4;
                    } else if (paramName == 82) {
                        // Stage is a four-byte integer parsed from hex and stored as it is.
                        String stageHex = read4Bytes(bytes, index);
                        index += 4;
                        sleepStageTrackerData.setStage(Integer.parseInt(stageHex, 16));
                    } else if (paramName == 85) {
                        // The sleep id is logged at info level before it is stored.
                        String sleepId = read16BytesDataUUID(bytes, index);
                        WLOG.i(TAG, "SleepStageTrackerData SLEEP_DATA & SLEEP_ID : " + sleepId);
                        index += 16;
                        sleepStageTrackerData.setSleepId(sleepId);
                    } else {
                        WLOG.e(TAG, "****** parseSleepStageByteData: unknown params : [" + (index - 1) + "] " + Integer.toHexString(paramName));
                        return null;
                    }
                }
                // Written only after every field parsed.
                position.pos = index;
                return sleepStageTrackerData;
            } catch (Exception e) {
                WLOG.e(TAG, "****** parseSleepStageByteData: Exception occurs: " + e.getMessage() + "@ Position: " + index);
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Field-count parser for a breathing session: times, plus a four-byte duration (100) and a
     * four-byte cycle count (101).
     */
    public static StressBreathing parseStressBreathing(byte[] bytes, ConsolidatedSyncDataParser.Position position, int numberOfStressBytes) {
        WLOG.d(TAG, "parseStressBreathing");
        if (bytes == null) {
            WLOG.d(TAG, "Null data recieved ");
            return null;
        } else if (numberOfStressBytes == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        } else {
            int fieldsLeft = numberOfStressBytes;
            int index = position.pos;
            StressBreathing stressBreathing = new StressBreathing();
            try {
                while (fieldsLeft != 0) {
                    fieldsLeft--;
                    // Codes are compared as signed bytes. All known codes are below 128; a tag of
                    // 0x80 or more becomes negative and falls to the unknown branch, whose log
                    // prints the sign-extended hex, for example ffffff80.
                    byte paramName = bytes[index++];
                    if (paramName == 1) {
                        stressBreathing.setStartTime(read4BytesTimeLong(bytes, index));
                        index += 4;
                    } else if (paramName == 2) {
                        stressBreathing.setEndTime(read4BytesTimeLong(bytes, index));
                        index += 4;
                    } else if (paramName == 3) {
                        stressBreathing.setTimeOffset(read4BytesTimeOffset(bytes, index));
                        index += 4;
                    } else if (paramName == 5) {
                        stressBreathing.setUpdateTime(read4BytesTimeLong(bytes, index));
                        index += 4;
                    } else if (paramName == 100) {
                        // Duration and cycle are four-byte integers parsed from hex.
                        String durationHex = read4Bytes(bytes, index);
                        index += 4;
                        stressBreathing.setDuration(Integer.parseInt(durationHex, 16));
                    } else if (paramName == 101) {
                        String cycleHex = read4Bytes(bytes, index);
                        index += 4;
                        stressBreathing.setCycle(Integer.parseInt(cycleHex, 16));
                    } else {
                        WLOG.e(TAG, "****** parseStressBreathing: unknown params : [" + (index - 1) + "] " + Integer.toHexString(paramName));
                        return null;
                    }
                }
                position.pos = index;
                return stressBreathing;
            } catch (Exception e) {
                WLOG.e(TAG, "****** parseStressBreathing: Exception occurs: " + e.getMessage() + "@ Position: " + index);
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Byte-bounded parser for a stress record; the algorithm field is set to 1 before any byte is
     * read. Codes 96, 102 and 103 are single bytes, the tag id (97) is a four-byte integer, and 98
     * is a list of six-byte bins. The cursor is written back as its final value, not as the start
     * plus the count.
     */
    public static StressTrackerData parseStressData(byte[] bytes, ConsolidatedSyncDataParser.Position position, int numberOfBytes) {
        if (bytes == null) {
            WLOG.e(TAG, "Null data recieved ");
            return null;
        } else if (numberOfBytes == 0) {
            WLOG.e(TAG, "numberOfBytes = 0");
            return null;
        } else {
            StressTrackerData stressTrackerData = new StressTrackerData();
            // Every stress record returned here carries algorithm 1, whatever the bytes say.
            stressTrackerData.setAlgorithm(1);
            int index = position.pos;
            int endIndex = index + numberOfBytes;
            // Base time for the bins. It stays 0 unless code 1 comes before code 98.
            long startTime = 0;
            try {
                while (endIndex > index) {
                    byte paramName = bytes[index++];
                    if (paramName == 1) {
                        startTime = read4BytesTimeLong(bytes, index);
                        stressTrackerData.setStartTime(startTime);
                        index += 4;
                    } else if (paramName == 2) {
                        stressTrackerData.setEndTime(read4BytesTimeLong(bytes, index));
                        index += 4;
                    } else if (paramName == 3) {
                        stressTrackerData.setTimeOffset(read4BytesTimeOffset(bytes, index));
                        index += 4;
                    } else if (paramName == 5) {
                        stressTrackerData.setUpdateTime(read4BytesTimeLong(bytes, index));
                        index += 4;
                    } else if (paramName == 102) {
                        stressTrackerData.setMin(bytes[index++] & 255);
                    } else if (paramName == 103) {
                        stressTrackerData.setMax(bytes[index++] & 255);
                    } else {
                        // The remaining codes go through a switch on the signed byte; splitting
                        // them between the if chain and the switch does not change the result.
                        switch (paramName) {
                            case 96:
                                stressTrackerData.setScore(bytes[index++] & 255);
                                break;
                            case 97:
                                String tagIdHex = read4Bytes(bytes, index);
                                index += 4;
                                stressTrackerData.setTagId(Integer.parseInt(tagIdHex, 16));
                                break;
                            case 98:
                                // Example: a length of 18 gives 3 bins.
                                int binCount = Integer.parseInt(read4Bytes(bytes, index), 16) / 6;
                                index += 4;
                                StressBinningData[] stressBinningDataArr = new StressBinningData[binCount];
                                // Each bin: minute offset from the start time, score, max, min, flag, level.
                                for (int binIndex = 0; binIndex < binCount; binIndex++) {
                                    stressBinningDataArr[binIndex] = new StressBinningData();
                                    // With start time T, a minute byte of 2 puts a bin at T +
                                    // 120000 ms, ending 59000 ms later.
                                    long binStartTime = (bytes[index++] & 255) * 60000L + startTime;
                                    stressBinningDataArr[binIndex].setStartTime(binStartTime);
                                    stressBinningDataArr[binIndex].setEndTime(59000L + binStartTime);
                                    stressBinningDataArr[binIndex].setScore(bytes[index++] & 255);
                                    stressBinningDataArr[binIndex].setScoreMax(bytes[index++] & 255);
                                    stressBinningDataArr[binIndex].setScoreMin(bytes[index++] & 255);
                                    stressBinningDataArr[binIndex].setFlag(bytes[index++] & 255);
                                    stressBinningDataArr[binIndex].setLevel(bytes[index++] & 255);
                                }
                                String json = new Gson().toJson(stressBinningDataArr);
                                WLOG.d(TAG, "Binning : " + json);
                                stressTrackerData.setStressBinningData(json);
                                break;
                            default:
                                WLOG.e(TAG, "****** parseStressData: unknown params : [" + (index - 1) + "] " + Integer.toHexString(paramName));
                                return null;
                        }
                    }
                }
                // Written back as the final cursor, which may pass the declared end if a last
                // field crossed it.
                position.pos = index;
                return stressTrackerData;
            } catch (Exception e) {
                WLOG.e(TAG, "****** parseStressData: Exception occurs: " + e.getMessage() + "@ Position: " + index);
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Byte-bounded parser for a stress histogram: times, a decay time (8), a histogram (99) and a
     * base heart rate (104).
     */
    public static StressHistogram parseStressHistogram(byte[] bytes, ConsolidatedSyncDataParser.Position position, int numberOfStressBytes) {
        WLOG.d(TAG, "parseStressHistogram");
        if (bytes == null) {
            WLOG.d(TAG, "Null data recieved ");
            return null;
        } else if (numberOfStressBytes == 0) {
            WLOG.e(TAG, "numberOfBytes = 0");
            return null;
        } else {
            StressHistogram stressHistogram = new StressHistogram();
            int index = position.pos;
            int endIndex = numberOfStressBytes + index;
            try {
                while (endIndex > index) {
                    byte paramName = bytes[index++];
                    if (paramName == 1) {
                        stressHistogram.setStartTime(read4BytesTimeLong(bytes, index));
                        index += 4;
                    } else if (paramName == 2) {
                        stressHistogram.setEndTime(read4BytesTimeLong(bytes, index));
                        index += 4;
                    } else if (paramName == 3) {
                        stressHistogram.setTimeOffset(read4BytesTimeOffset(bytes, index));
                        index += 4;
                    } else if (paramName == 5) {
                        stressHistogram.setUpdateTime(read4BytesTimeLong(bytes, index));
                        index += 4;
                    } else if (paramName == 8) {
                        // Decay time goes through the timestamp conversion and is then divided by
                        // 1000. A raw zero gives 0, and any other raw value r gives (r * 1000 +
                        // 631152000000) / 1000, that is r + 631152000.
                        stressHistogram.setDecayTime(read4BytesTimeLong(bytes, index) / 1000L);
                        index += 4;
                    } else if (paramName == 99) {
                        StressHistogramHistogram stressHistogramHistogram = new StressHistogramHistogram();
                        // Histogram: a version byte, a four-byte byte count, then count / 4
                        // little-endian integers.
                        stressHistogramHistogram.setVersion(bytes[index++] & 255);
                        int parseInt = Integer.parseInt(read4Bytes(bytes, index), 16);
                        index += 4;
                        // Example: a count of 16 gives 4 values.
                        int valueCount = parseInt / 4;
                        ArrayList<Integer> values = new ArrayList<>();
                        for (int valueIndex = 0; valueIndex < valueCount; valueIndex++) {
                            values.add(Integer.valueOf(Integer.parseInt(read4Bytes(bytes, index), 16)));
                            index += 4;
                        }
                        stressHistogramHistogram.setValues(values);
                        stressHistogram.setHistogram(new Gson().toJson(stressHistogramHistogram));
                    } else if (paramName == 104) {
                        // Base heart rate is a four-byte integer.
                        stressHistogram.setBaseHr(Integer.parseInt(read4Bytes(bytes, index), 16));
                        index += 4;
                    } else {
                        WLOG.e(TAG, "****** parseStressHistogram: unknown params : [" + (index - 1) + "] " + Integer.toHexString(paramName));
                        return null;
                    }
                }
                position.pos = index;
                return stressHistogram;
            } catch (Exception e) {
                WLOG.e(TAG, "****** parseStressHistogram: Exception occurs: " + e.getMessage() + "@ Position: " + index);
                e.printStackTrace();
                return null;
            }
        }
    }

    // Parses stress preferences and user profile records from raw device bytes.

    public static StressPreferences parseStressPreferences(byte[] data, ConsolidatedSyncDataParser.Position pos, int numberOfFields) {
        // Field-count parser that fills a StressPreferences with times and gathers inhale (0x69),
        // exhale (0x6a) and target cycle (0x6b) into a breath-settings object, which is stored as
        // a JSON blob only after every field parses. The time offset code 3 is not accepted. Null
        // data or a zero count are logged and return null.
        int position = 0;
        byte paramName = 0;
        WLOG.d(TAG, "parseStressPreferences");
        StressPreferences mStressPreferences = null;
        if (data != null) {
            if (numberOfFields != 0) {
                mStressPreferences = new StressPreferences();
                position = pos.pos;

                // prepare blob
                StressPreferencesBreathSettings stressPreferencesBreathSettings = new StressPreferencesBreathSettings();

                try {
                    while (numberOfFields-- != 0) {
                        // The signed byte is widened to int for the switch; all known codes are
                        // below 0x80.
                        paramName = data[position++];
                        switch ((int) paramName) {
                            case 0x01:  {
                                mStressPreferences.setStartTime(read4BytesTimeLong(data, position));
                                position += 4;
                                break;
                            }

                            case 0x02:  {
                                mStressPreferences.setEndTime(read4BytesTimeLong(data, position));
                                position += 4;
                                break;
                            }

                            case 0x05: {
                                mStressPreferences.setUpdateTime(read4BytesTimeLong(data, position));
                                position += 4;
                                break;
                            }

                            // stresspreferencesbreathsettings
                            case 0x69: {
                                // The three breath values are four-byte integers parsed from hex.
                                stressPreferencesBreathSettings.setInhaleSec(Integer.parseInt(read4Bytes(data, position), 16));
                                position += 4;
                                break;
                            }

                            case 0x6a: {
                                stressPreferencesBreathSettings.setExhaleSec(Integer.parseInt(read4Bytes(data, position), 16));
                                position += 4;
                                break;
                            }

                            case 0x6b: {
                                stressPreferencesBreathSettings.setTargetCycle(Integer.parseInt(read4Bytes(data, position), 16));
                                position += 4;
                                break;
                            }

                            default:
                                WLOG.e(TAG, "****** parseStressPreferences: unknown params : " + "[" + (position - 1) + "] " + Integer.toHexString(paramName));
                                return null;
                        }
                    }
                } catch (Exception e) {
                    WLOG.e(TAG, "****** parseStressPreferences: Exception occurs: " + e.getMessage() + "@ Position: " + position);
                    e.printStackTrace();
                    return null;
                }

                // The cursor is written back before the blob is built; all reading is done by
                // then.
                pos.pos = position;

                Gson widgetBackupHelper = new Gson();
                String jsonData = widgetBackupHelper.toJson(stressPreferencesBreathSettings);
                // The blob is always set on success, even when no breath field was present.
                mStressPreferences.setBlob_value(jsonData);
            } else {
                WLOG.e(TAG, "numberOfFields = 0");
            }
        } else {
            WLOG.d(TAG, "Null data recieved ");
        }
        return mStressPreferences;
    }

    /**
     * Adds user profile entries to the caller's list. A 0x05 field sets an update timestamp
     * applied to every entry parsed after it. A 0xA1 field opens a block whose length byte divided
     * by 5 gives the item count, each item being a key byte and four value bytes. Any failure,
     * unknown code, or null or zero input clears the list, removing entries added before the call
     * too.
     */
    public static void parseUserProfileByte(List<UserProfile> userProfileList, byte[] data, ConsolidatedSyncDataParser.Position pos, int numberOfFields, int numberofFieldBytes) {
        WLOG.d(TAG, "parseUserProfileByte");
        if (data == null) {
            WLOG.d(TAG, "parseUserProfileByte ::  Null data ");
            if (userProfileList != null) {
                userProfileList.clear();
            }
            return;
        }

        // numberofFieldBytes is only checked for zero; it does not bound the loop.
        if (numberOfFields == 0 || numberofFieldBytes == 0) {
            WLOG.e(TAG, "numberOfFields or numberofFieldBytes = 0");
            if (userProfileList != null) {
                userProfileList.clear();
            }
            return;
        }

        if (userProfileList == null) {
            userProfileList = new ArrayList<>();
        }

        byte paramName = 0;
        int paramVal = 0;
        int position = pos.pos;
        int itemSize = 0;
        // Zero unless a 0x05 field came first, so entries parsed before any 0x05 field get update
        // and create time 0.
        long updateTimestamp = 0;

        try {
            while (numberOfFields-- != 0) {
                paramName = data[position++];

                // The comparisons are on signed bytes, which is why 0xA1 is cast to byte before
                // comparing.
                if (paramName == (byte) 0x05) {
                    updateTimestamp = read4BytesTimeLong(data, position);
                    position += 4;
                    continue;
                } else if (paramName != (byte) 0xA1) {
                    WLOG.e(TAG, "****** parseUserProfileByte: unknown paramVal : " + "[" +  (position - 1) + "] " + Integer.toHexString(paramName & 0xff));
                    userProfileList.clear();
                    return;
                }

                // The block length byte counts bytes.
                paramVal = data[position++] & 0xff;

                // each item takes 5 bytes
                itemSize = paramVal / 5;
                // Example: a length byte of 15 gives 3 items. A remainder under 5 is ignored by
                // this loop.
                for (int itemCount = 0; itemCount < itemSize; itemCount++) {
                    UserProfile profile = null;
                    int readValue;
                    int keyName = data[position++];
                    // For the unit keys, a value of 2 stores the second option and any other value
                    // the first; for example, a weight unit of 2 gives "lb" and anything else
                    // "kg". Numeric keys store the integer as a string through setFloatValue.
                    // Create time always copies the update time.
                    switch (keyName) {
                        case 0x01: // GENDER
                            readValue = Integer.parseInt(read4Bytes(data, position), 16);
                            profile = new UserProfile();
                            profile.setKey(HealthUserProfileConstant.Property.GENDER.getKey());
                            profile.setDatauuid(HealthUserProfileConstant.Property.GENDER.getUuid());
                            // Gender 2 stores "F"; any other value, 0 included, stores "M".
                            if (readValue == 2) {
                                profile.setTextValue("F");
                            } else {
                                profile.setTextValue("M");
                            }
                            userProfileList.add(profile);
                            position += 4;
                            profile.setUpdateTime(updateTimestamp);
                            profile.setCreateTime(profile.getUpdateTime());
                            break;
                        case 0x02: // WEIGHT
                            readValue = Integer.parseInt(read4Bytes(data, position), 16);
                            profile = new UserProfile();
                            profile.setKey(HealthUserProfileConstant.Property.WEIGHT.getKey());
                            profile.setDatauuid(HealthUserProfileConstant.Property.WEIGHT.getUuid());
                            // Weight is stored as the decimal text of the four-byte integer, for
                            // example 70 becomes "70".
                            profile.setFloatValue(String.valueOf(readValue));
                            userProfileList.add(profile);
                            position += 4;
                            profile.setUpdateTime(updateTimestamp);
                            profile.setCreateTime(profile.getUpdateTime());
                            break;
                        case 0x03: // WEIGHT UNIT
                            readValue = Integer.parseInt(read4Bytes(data, position), 16);
                            profile = new UserProfile();
                            profile.setKey(HealthUserProfileConstant.Property.WEIGHT_UNIT.getKey());
                            profile.setDatauuid(HealthUserProfileConstant.Property.WEIGHT_UNIT.getUuid());
                            profile.setTextValue(readValue == 2 ? "lb" : "kg");
                            userProfileList.add(profile);
                            position += 4;
                            profile.setUpdateTime(updateTimestamp);
                            profile.setCreateTime(profile.getUpdateTime());
                            break;
                        case 0x04: // HEIGHT
                            readValue = Integer.parseInt(read4Bytes(data, position), 16);
                            profile = new UserProfile();
                            profile.setKey(HealthUserProfileConstant.Property.HEIGHT.getKey());
                            profile.setDatauuid(HealthUserProfileConstant.Property.HEIGHT.getUuid());
                            profile.setFloatValue(String.valueOf(readValue));
                            userProfileList.add(profile);
                            position += 4;
                            profile.setUpdateTime(updateTimestamp);
                            profile.setCreateTime(profile.getUpdateTime());
                            break;
                        case 0x05: // HEIGHT UNIT
                            readValue = Integer.parseInt(read4Bytes(data, position), 16);
                            profile = new UserProfile();
                            profile.setKey(HealthUserProfileConstant.Property.HEIGHT_UNIT.getKey());
                            profile.setDatauuid(HealthUserProfileConstant.Property.HEIGHT_UNIT.getUuid());
                            profile.setTextValue(readValue == 2 ? "in" : "cm");
                            userProfileList.add(profile);
                            position += 4;
                            profile.setUpdateTime(updateTimestamp);
                            profile.setCreateTime(profile.getUpdateTime());
                            break;
                        case 0x06: // BIRTHDAY
                            // The birthday uses its four bytes differently: a day byte, a month
                            // byte, then a two-byte little-endian year.
                            int day = data[position++] & 0xff;
                            int month = data[position++] & 0xff;
                            int year = Integer.parseInt(read2Byte(data, position), 16);
                            position += 2;
                            // The date text is year, then month, then day, with month and day
                            // zero-padded to two digits. The year uses %4d, which pads with
                            // spaces, not zeros, when it is under 1000.
                            String birthDay = String.format(Locale.getDefault(),"%4d", year) + String.format(Locale.getDefault(),"%02d", month) + String.format(Locale.getDefault(),"%02d", day);
                            profile = new UserProfile();
                            profile.setKey(HealthUserProfileConstant.Property.BIRTH_DATE.getKey());
                            profile.setDatauuid(HealthUserProfileConstant.Property.BIRTH_DATE.getUuid());
                            profile.setTextValue(birthDay);
                            userProfileList.add(profile);
                            profile.setUpdateTime(updateTimestamp);
                            profile.setCreateTime(profile.getUpdateTime());
                            break;
                        case 0x07: // DISTANCE UNIT
                            readValue = Integer.parseInt(read4Bytes(data, position), 16);
                            profile = new UserProfile();
                            profile.setKey(HealthUserProfileConstant.Property.DISTANCE_UNIT.getKey());
                            profile.setDatauuid(HealthUserProfileConstant.Property.DISTANCE_UNIT.getUuid());
                            profile.setTextValue(readValue == 2 ? "mi" : "km");
                            userProfileList.add(profile);
                            position += 4;
                            profile.setUpdateTime(updateTimestamp);
                            profile.setCreateTime(profile.getUpdateTime());
                            break;
                        case 0x08: // TEMPERATURE UNIT
                            readValue = Integer.parseInt(read4Bytes(data, position), 16);
                            profile = new UserProfile();
                            profile.setKey(HealthUserProfileConstant.Property.TEMPERATURE_UNIT.getKey());
                            profile.setDatauuid(HealthUserProfileConstant.Property.TEMPERATURE_UNIT.getUuid());
                            if (readValue == 2) {
                                profile.setTextValue("F");
                            } else {
                                profile.setTextValue("C");
                            }
                            userProfileList.add(profile);
                            position += 4;
                            profile.setUpdateTime(updateTimestamp);
                            profile.setCreateTime(profile.getUpdateTime());
                            break;
                        case 0x09: // WATER UNIT
                            readValue = Integer.parseInt(read4Bytes(data, position), 16);
                            profile = new UserProfile();
                            profile.setKey(HealthUserProfileConstant.Property.WATER_UNIT.getKey());
                            profile.setDatauuid(HealthUserProfileConstant.Property.WATER_UNIT.getUuid());
                            profile.setTextValue(readValue == 2 ? "fl. oz." : "ml");
                            userProfileList.add(profile);
                            position += 4;
                            profile.setUpdateTime(updateTimestamp);
                            profile.setCreateTime(profile.getUpdateTime());
                            break;
                        case 0x0a: // BLOOD PRESSURE UNIT
                            readValue = Integer.parseInt(read4Bytes(data, position), 16);
                            profile = new UserProfile();
                            profile.setKey(HealthUserProfileConstant.Property.BLOOD_PRESSURE_UNIT.getKey());
                            profile.setDatauuid(HealthUserProfileConstant.Property.BLOOD_PRESSURE_UNIT.getUuid());
                            profile.setTextValue(readValue == 2 ? "mmHg" : "kPa");
                            userProfileList.add(profile);
                            position += 4;
                            profile.setUpdateTime(updateTimestamp);
                            profile.setCreateTime(profile.getUpdateTime());
                            break;
                        case 0x0b: // STRESS AVERAGE
                            readValue = Integer.parseInt(read4Bytes(data, position), 16);
                            profile = new UserProfile();
                            profile.setKey(HealthUserProfileConstant.Property.STRESS_AVERAGE.getKey());
                            profile.setDatauuid(HealthUserProfileConstant.Property.STRESS_AVERAGE.getUuid());
                            profile.setFloatValue(String.valueOf(readValue));
                            userProfileList.add(profile);
                            position += 4;
                            profile.setUpdateTime(updateTimestamp);
                            profile.setCreateTime(profile.getUpdateTime());
                            break;
                        // An unknown key has no known size, so the whole list is cleared and
                        // parsing stops.
                        default:
                            WLOG.e(TAG, "****** parseUserProfileByte: unknown keyName : " + keyName);
                            userProfileList.clear();
                            return;
                    }
                }
            }

        } catch (Exception e) {
            // On an exception the list is emptied as well, so the caller never sees a partial
            // profile.
            WLOG.e(TAG, "****** parseUserProfileByte: Exception occurs: " + e.getMessage() + "@ Position: " + position);
            e.printStackTrace();
            userProfileList.clear();
            return;
        }
        // The cursor is written back only when every field parsed.
        pos.pos = position;
    }

    // Parses raw byte payloads from wearable devices into data objects: water intake, wearable
    // message and weight parsing, plus the byte-reading helpers those parsers use.
    /**
     * @param value          byte array (except Header)
     * @param position       current byte position
     * @param numberOfFields the number of field to read in "value"
     * @return the water intake data
     */
    public static WaterIntakeTrackerData parseWaterIntakeByte(byte[] value, ConsolidatedSyncDataParser.Position position, int numberOfFields) {
        WLOG.d(TAG, "parseWaterIntakeByte");

        if (value == null) {
            WLOG.e(TAG, "parseWaterIntakeByte: Null water data");
            return null;
        }
        if (numberOfFields == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }
        // Same tag set and value sizes as the caffeine parser, written as literal codes instead of
        // constants.
        int pos = position.pos;
        WaterIntakeTrackerData waterData = new WaterIntakeTrackerData();

        String error_pos_msg = "@ Position: ";
        try {
            while ((numberOfFields--) != 0) {
                // The tag is masked so 161 and 162 compare as positive ints.
                int nextParamID = (value[pos++] & 0xFF);

                switch (nextParamID) {

                    case 117: // data uuid
                        String dataUUID = read16BytesDataUUID(value, pos);
                        pos += 16;
                        waterData.setDatauuid(dataUUID);
                        break;
                    case 161: // amount
                        Float amount = read4BytesAsFloat(value, pos);
                        pos += 4;
                        waterData.setAmount(amount);
                        break;
                    case 1: // start time
                        waterData.setStartTime(read4BytesTimeLong(value, pos));
                        pos += 4;
                        break;
                    case 2: // end time
                        waterData.setEndTime(read4BytesTimeLong(value, pos));
                        pos += 4;
                        break;
                    case 3: // time offset
                        Long offset = read4BytesTimeOffset(value, pos);
                        pos += 4;
                        waterData.setTimeOffset(offset);
                        break;
                    case 5: // update time
                        waterData.setUpdateTime(read4BytesTimeLong(value, pos));
                        pos += 4;
                        break;
                    case 162: // unit amount
                        Float unitamount = read4BytesAsFloat(value, pos);
                        pos += 4;
                        waterData.setUnitAmount(unitamount);
                        break;

                    default:
                        WLOG.e(TAG, "****** parseWaterIntakeByte: unknown params : [" + (pos - 1) + "] " + Integer.toHexString(nextParamID));
                        return null;
                }
            }
            // The cursor is written back only after all numberOfFields fields parse.
            position.pos = pos;

        } catch (Exception e) {
            WLOG.e(TAG, "****** parseWaterIntakeByte: Exception occurs: " + e.getMessage() + error_pos_msg + pos);
            e.printStackTrace();
            return null;
        }
        return waterData;
    }


    /*
     * Parse Wearable message
     */
    public static WearableMessageHeader parseWearableMsgByte(ModenMessageHeader options, byte[] value) {
        // Decodes a whole wearable message into a WearableMessageHeader whose body is a JSON
        // string. Byte 0 is skipped; then, until the array ends, it reads section codes: 25 for a
        // three-field header, 26 for a length-prefixed body and 224 for a sequence number. It
        // keeps its own cursor, so no caller Position moves. An unknown section or sub-field code
        // returns null.
        int nextParamID;

        // A local Position is used only as a mutable cursor; it never leaves this method.
        ConsolidatedSyncDataParser.Position pos1 = new ConsolidatedSyncDataParser.Position();
        WearableMessageHeader wearableMessageHeader = new WearableMessageHeader();
        WearableMessageBody wearableMessageBody = new WearableMessageBody();
        WearableMessageBodyParams params = null;

        // messageType 0 means REQUEST; any other value, 1 for a header built by
        // getTheModenMessageHeader, means RESPONSE.
        wearableMessageHeader.setMessage((options.messageType == 0) ? "REQUEST" : "RESPONSE");
        wearableMessageHeader.setType("MESSAGE");


        try {
            String message;
            pos1.pos = 1; // skip first byte

            // Sections are read until the array ends, not until a length runs out, so any trailing
            // byte is taken as another section code.
            while (pos1.pos < value.length) {
                nextParamID = value[pos1.pos++] & 0xFF;

                switch (nextParamID) {
                    case 25: // header partition: always three fields
                        for (int field = 0; field < 3; field++) {
                            nextParamID = value[pos1.pos++] & 0xFF;

                            switch (nextParamID) {
                                // The receiver code picks a fixed sender and receiver pair.
                                case 133: // receiver
                                    int receiver = value[pos1.pos++] & 0xFF;
                                    switch (receiver) {
                                        case 1:
                                            wearableMessageHeader.setSender("com.samsung.wearable.app.shealth.sleep");
                                            wearableMessageHeader.setReceiver("com.samsung.mobile.app.shealth.sleep");
                                            break;

                                        case 2:
                                            wearableMessageHeader.setSender("com.samsung.rtosfit.app.shealth.wearable.syncmanager");
                                            wearableMessageHeader.setReceiver("com.samsung.android.app.shealth.wearable.launch");
                                            // Only receiver code 2 creates the params object, so
                                            // view and source values are kept only in that case.
                                            params = new WearableMessageBodyParams();
                                            break;
                                        case 3:
                                            wearableMessageHeader.setSender("com.samsung.rtosfit.app.shealth.sport");
                                            wearableMessageHeader.setReceiver("com.samsung.mobile.app.shealth.sport");
                                            break;

                                        default:
                                            WLOG.e(TAG, "****** Wrong data : WEARABLE_MSG_HEADER_RECEIVER");
                                            return null;
                                    }

                                    break;
                                // The version bytes come minor first, then major, which is the
                                // reverse of the capability parser: 05 02 gives 2.05.
                                case 3: // version
                                    int ver_minor = value[pos1.pos++] & 0xFF;
                                    int ver_major = value[pos1.pos++] & 0xFF;
                                    float version = convertVersionFrom2int(ver_major, ver_minor);
                                    wearableMessageHeader.setVersion(version);

                                    break;
                                case 2: // device
                                    // The device is a two-byte little-endian integer turned into a
                                    // decimal string, so 34 12 gives "4660".
                                    String sDevice = String.valueOf(Integer.parseInt(read2Byte(value, pos1.pos), 16));
                                    pos1.pos += 2;
                                    wearableMessageHeader.setDevice(sDevice);

                                    break;
                                default:
                                    WLOG.e(TAG, "****** Wrong data : WEARABLE_MSG_HEADER_RECEIVER");
                                    return null;
                            }
                        }

                        break;
                    case 26: // body partition
                        // The body length is one byte, so a body spans at most 255 bytes after it.
                        int bodyLength = value[pos1.pos++] & 0xFF;

                        int loopEnd;
                        // loopEnd is fixed when the body starts. Sub-fields are read until the
                        // cursor reaches or passes it, and a last field may run past it.
                        for (loopEnd = bodyLength + pos1.pos; loopEnd > pos1.pos; ) {
                            int subparam = value[pos1.pos++] & 0xFF;

                            switch (subparam) {
                                case 129: // action
                                    // Inside this loop, continue skips the setter and moves to the
                                    // next sub-field. The value byte is already consumed, so
                                    // alignment holds.
                                    int action = value[pos1.pos++] & 0xFF;
                                    switch (action) {
                                        case 1:
                                            message = "awake";
                                            break;
                                        case 2:
                                            message = "notify_status";
                                            break;
                                        case 3:
                                            message = "view";
                                            break;
                                        case 4:
                                            message = "start";
                                            break;
                                        case 5:
                                            message = "end";
                                            break;

                                        default:
                                            WLOG.e(TAG, "parseWearableMsgByte - WEARABLE_MSG_BODY_ACTION wrong data : " + action);
                                            continue;
                                    }
                                    wearableMessageBody.setAction(message);
                                    break;

                                case 131: // result
                                    // An unknown result value stores null instead of being
                                    // skipped.
                                    int result = value[pos1.pos++] & 0xFF;
                                    switch (result) {
                                        case 0:
                                            message = "SUCCESS";
                                            break;
                                        case 1:
                                            message = "ERROR";
                                            break;
                                        case 2:
                                            message = "ILLEGAL_ARGUMENT";
                                            break;
                                        case 3:
                                            message = "ILLEGAL_STATE";
                                            break;

                                        default:
                                            message = null;
                                            break;
                                    }
                                    wearableMessageBody.setResult(message);
                                    break;
                                case 136: // service id
                                    // An unknown service id is skipped with continue and no log;
                                    // only 1 is mapped.
                                    int servideID = value[pos1.pos++] & 0xFF;

                                    switch (servideID) {
                                        case 1:
                                            message = "app.main";
                                            break;

                                        default:
                                            continue;
                                    }
                                    wearableMessageBody.setServiceID(message);
                                    break;
                                case 132: // status
                                    int status = value[pos1.pos++] & 0xFF;

                                    switch (status) {
                                        case 0:
                                            message = "start";
                                            break;
                                        case 1:
                                            message = "stop";
                                            break;

                                        default:
                                            WLOG.e(TAG, "parseWearableMsgByte - WEARABLE_MSG_BODY_STATUS wrong status : " + status);
                                            continue;
                                    }
                                    wearableMessageBody.setStatus(message);

                                    break;
                                // Exercise status writes the same status field as code 132, so
                                // whichever appears last wins.
                                case 147: // exercise status
                                    int exerciseStatus = value[pos1.pos++] & 0xFF;

                                    switch (exerciseStatus) {
                                        case 0:
                                            message = "running";
                                            break;
                                        case 1:
                                            message = "stopped";
                                            break;

                                        default:
                                            WLOG.e(TAG, "parseWearableMsgByte - WEARABLE_MSG_BODY_STATUS wrong status : " + exerciseStatus);
                                            continue;
                                    }
                                    wearableMessageBody.setStatus(message);

                                    break;
                                case 128: // message
                                    int type = value[pos1.pos++] & 0xFF;

                                    switch (type) {
                                        case 1:
                                            message = "sleep_request";
                                            break;
                                        case 2:
                                            message = "sleep_response";
                                            break;
                                        case 3:
                                            message = "Exercising_Status";
                                            break;
                                        case 4:
                                            message = "Action";
                                            break;

                                        default:
                                            WLOG.e(TAG, "parseWearableMsgByte - WEARABLE_MSG_BODY_MESSAGE wrong data : " + type);
                                            continue;
                                    }
                                    wearableMessageBody.setMessage(message);

                                    break;
                                case 135: // version
                                    // Body version is a two-byte little-endian integer, boxed by
                                    // Integer.valueOf and then unboxed.
                                    int version = Integer.valueOf(read2Byte(value, pos1.pos), 16);
                                    pos1.pos += 2;
                                    wearableMessageBody.setVersion(version);

                                    break;
                                case 144: // device id
                                    // The device id is six bytes, formatted like the capability
                                    // Bluetooth address.
                                    String deviceID = read6BytesBDAddress(value, pos1.pos);
                                    pos1.pos += 6;
                                    wearableMessageBody.setDeviceID(deviceID);

                                    break;
                                case 137: // target id
                                    int targetID = value[pos1.pos++] & 0xFF;

                                    switch (targetID) {
                                        case 1:
                                            message = "settings.band";
                                            break;

                                        default:
                                            continue;
                                    }
                                    wearableMessageBody.setTargetID(message);
                                    break;
                                case 145: // view type
                                    int viewtype = value[pos1.pos++] & 0xFF;
                                    String viewtypetag = null;
                                    switch (viewtype) {
                                        case 1:
                                            viewtypetag = "manage_exercises";
                                            break;

                                        default:
                                            continue;
                                    }
                                    // View and source are dropped unless a header with receiver
                                    // code 2 came earlier in this message.
                                    if (params != null) {
                                        params.setView(viewtypetag);
                                    }
                                    break;
                                case 146: // source
                                    String value1 = String.valueOf(Integer.parseInt(read2Byte(value, pos1.pos), 16));
                                    pos1.pos += 2;
                                    if (params != null) {
                                        params.setSource(value1);
                                    }
                                    break;
                                case 134: // has sleep
                                    // The has-sleep and was-sleeping flags are stored as raw
                                    // unsigned bytes.
                                    wearableMessageBody.setHasSleep(value[pos1.pos++] & 0xFF);
                                    break;
                                case 130: // was sleeping
                                    wearableMessageBody.setWasSleeping(value[pos1.pos++] & 0xFF);
                                    break;

                                default:
                                    WLOG.e(TAG, "parseWearableMsgByte - wrong subParam : " + subparam);
                                    return null;
                            }
                        }
                        break;
                    case 224: { // sequence number
                        // The sequence number is read by FunctionUtil.readTwoByte and parsed as
                        // hex. A value of zero or less ends the whole parse with null.
                        int sequence = Integer.parseInt(FunctionUtil.readTwoByte(value, pos1.pos), 16);
                        if (sequence <= 0) {
                            WLOG.e(TAG, "****** The received Sequence number from Moden is wrong");
                            WLOG.e(TAG, "****** We can't proceed further");
                            return null;
                        }
                        wearableMessageHeader.setSequence_num(sequence);
                        // A valid number is pushed to the shared HealthDataManager instance at
                        // once, so it stays recorded even if a later section makes this method
                        // return null.
                        HealthDataManager.getInstance(DataSyncManager.getContext()).setCurrentSequenceNumber(sequence);
                        pos1.pos += 2;
                    }
                    break;

                    default: {
                        WLOG.e(TAG, "parseWearableMsgByte - wrong dataTypeFeature : " + nextParamID);
                        return null;
                    }
                }
            }

        } catch (Exception e) {
            WLOG.e(TAG, "****** parseWearableMsgByte: Exception happened: " + e.getMessage() + "@ Position: " + pos1.pos);
            e.printStackTrace();
            return null;
        }

        // Params are attached only if receiver code 2 created them.
        if (params != null) {
            wearableMessageBody.setParams(params);
        }

        Gson gson = new Gson();
        // The body is stored as a JSON string inside the header.
        wearableMessageHeader.setBody(gson.toJson(wearableMessageBody));

        return wearableMessageHeader;
    }

    /**
     * @param value          byte array (except Header)
     * @param position       current byte position
     * @param numberOfFields the number of field to read in "value"
     * @return a Weight data
     */
    public static Weight parseWeightData(byte[] value, ConsolidatedSyncDataParser.Position position, int numberOfFields) {
        // Field-count parser for a weight record: a 32-byte uuid (119), a float read by code 164
        // into setHeight, and start, offset, update and create times.
        WLOG.d(TAG, "parseWeightData");

        if (value == null) {
            WLOG.d(TAG, "parseWeightData :: null height data");
            return null;
        }

        if (numberOfFields == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }

        Weight weight = new Weight();
        int pos = position.pos;
        String error_pos_msg = "@ Position: ";

        try {
            while ((numberOfFields--) != 0) {
                int nextParamID = (value[pos++] & 0xFF);

                switch (nextParamID) {

                    case 119: // data uuid
                        // The 32-byte uuid is formatted as 64 hex digits in reverse byte order,
                        // the same as in parseHeightData.
                        String dataUUID = read32Bytes(value, pos);
                        pos += 32;
                        weight.setDatauuid(dataUUID);
                        break;
                    // The float is stored through setHeight as it stands; NaN or infinity becomes
                    // 0.
                    case 164: // height
                        weight.setHeight(read4BytesAsFloat(value, pos));
                        pos += 4;
                        break;
                    case 1: // start time
                        weight.setStartTime(read4BytesTimeLong(value, pos));
                        pos += 4;
                        break;
                    case 3: // time offset
                        // The boxed signed offset is unboxed into a primitive long.
                        long offset = read4BytesTimeOffset(value, pos);
                        weight.setTimeOffset(offset);
                        pos += 4;
                        break;
                    case 5: // update time
                        weight.setUpdateTime(read4BytesTimeLong(value, pos));
                        pos += 4;
                        break;
                    case 4: // create time
                        weight.setCreateTime(read4BytesTimeLong(value, pos));
                        pos += 4;
                        break;
                    default:
                        WLOG.e(TAG, "****** parseWeightData: unknown params : [" + (pos - 1) + "] " + Integer.toHexString(nextParamID));
                        return null;
                }
            }
            // The cursor is written back only after all numberOfFields fields parse.
            position.pos = pos;

        } catch (Exception e) {
            WLOG.e(TAG, "****** parseWeightData: Exception occurs: " + e.getMessage() + error_pos_msg + pos);
            e.printStackTrace();
            return null;
        }

        return weight;
    }

    /*
     * Parsing method
     */
    private static String read16BytesDataUUID(byte[] body, int startAt) {
        // Formats the 16 bytes in reverse order, last byte first, as 32 lower-case hex digits,
        // then inserts dashes. Each insert index counts the dashes already added, so the groups
        // come out 8-4-4-4-12, a 36-character string.
        StringBuilder byteValue = new StringBuilder();
        for (int i = 15; i >= 0; i--) {
            String strByte = String.format("%02x", (body[startAt + i] & 0xFF));
            byteValue.append(strByte);
        }

        // Make 16bytes DataUUID from Hex to String
        byteValue.insert(8, "-");
        // After the first dash, index 13 is twelve original digits plus one dash, so each later
        // index sits four digits after the previous dash.
        byteValue.insert(13, "-");
        byteValue.insert(18, "-");
        byteValue.insert(23, "-");

        return byteValue.toString();
    }

    /**
     * Returns four hex digits, high byte first: body[startAt] = 0x34 and body[startAt + 1] = 0x12
     * give "1234". Callers parse the result with radix 16 to get the little-endian value, 4660
     * here.
     */
    private static String read2Byte(byte[] body, int startAt) {
        String byteValue1 = String.format("%02x", (body[startAt + 1] & 0xFF));

        String byteValue2 = String.format("%02x", (body[startAt] & 0xFF));

        return new StringBuilder().append(byteValue1).append(byteValue2).toString();
    }

    /**
     * Reads the same 16-bit little-endian value as read2Byte and returns Float.intBitsToFloat of
     * it, so the two bytes fill only the low 16 bits of the float's bit pattern. Unlike
     * read4BytesAsFloat, it does no NaN or infinity check.
     */
    public static float read2BytesAsFloat(byte[] body, int startAt) {
        String byteValue1 = String.format("%02x", (body[startAt + 1] & 0xFF));

        String byteValue2 = String.format("%02x", (body[startAt] & 0xFF));
        String result = new StringBuilder().append(byteValue1).append(byteValue2).toString();

        long hexValue = Long.parseLong(result, 16);
        return Float.intBitsToFloat(((Long) hexValue).intValue());
    }

    /**
     * Sixty-four hex digits, last byte first, with no dashes; used for the 32-byte uuids of height
     * and weight.
     */
    private static String read32Bytes(byte[] body, int startAt) {
        StringBuilder byteValue = new StringBuilder();
        for (int i = 31; i >= 0; i--) {
            String strByte = String.format("%02x", (body[startAt + i] & 0xFF));
            byteValue.append(strByte);
        }

        return byteValue.toString();
    }

    /**
     * Eight hex digits of a little-endian 32-bit value, high byte first: the bytes 10 27 00 00
     * give "00002710". Callers that use Integer.parseInt with radix 16 accept values only up to
     * 7fffffff.
     */
    private static String read4Bytes(byte[] body, int startAt) {

        StringBuilder byteValue = new StringBuilder();
        for (int i = 3; i >= 0; i--) {
            String strByte = String.format("%02x", (body[startAt + i] & 0xFF));
            byteValue.append(strByte);
        }

        return byteValue.toString();
    }

    /**
     * Builds the same eight hex digits as read4Bytes, but reads body[startAt + 3] down to
     * body[startAt] by absolute index.
     */
    public static float read4BytesAsFloat(byte[] body, int startAt) {
        StringBuilder byteValue = new StringBuilder();
        for (int i = (startAt + 3); i >= startAt; i--) {
            String strByte = String.format("%02x", (body[i] & 0xFF));
            byteValue.append(strByte);
        }

        // Parsing as a long means a top bit set cannot overflow; intValue then keeps the low 32
        // bits as the float's bit pattern. Example: 00 00 80 3F gives 0x3F800000, which is 1.0f.
        long hexValue = Long.parseLong(byteValue.toString(), 16);
        float result = Float.intBitsToFloat(((Long) hexValue).intValue());
        // NaN and infinity become 0, so neither one reaches the model objects.
        if (Float.isNaN(result) || Float.isInfinite(result))
            result = 0;

        return result;
    }

    /**
     * Reads an unsigned 32-bit count of device seconds as eight hex digits, high byte first, and
     * parses it as a long so values above 0x7FFFFFFF stay positive.
     */
    private static long read4BytesTimeLong(byte[] body, int startAt) {
        StringBuilder byteValue = new StringBuilder();
        for (int i = 3; i >= 0; i--) {
            String strByte = String.format("%02x", (body[startAt + i] & 0xFF));
            byteValue.append(strByte);
        }

        long result = Long.parseLong(byteValue.toString(), 16);

        // Zero means unset and is returned as 0. Any other value becomes epoch milliseconds: a raw
        // value of 1 gives 631152001000.
        if (result != 0) {
            result = result * 1000L + 631152000000L; // The Moden sends seconds from 1990-01-01 So convert to milli from 1970-01-01
        }

        return result;
    }

    /**
     * Parsing as a long and then casting to int reinterprets the top bit: ffffffff gives -1 and
     * 00007e90 gives 32400. The result is returned boxed, with no conversion to milliseconds.
     */
    static private Long read4BytesTimeOffset(byte[] body, int startAt) {

        StringBuilder byteValue = new StringBuilder();
        for (int i = 3; i >= 0; i--) {
            String strByte = String.format("%02x", (body[startAt + i] & 0xFF));
            byteValue.append(strByte);
        }

        // The offset is a signed 32-bit value
        return (long) (int) Long.parseLong(byteValue.toString(), 16);
    }

    /**
     * Prints bytes 5 down to 1, each followed by a colon, then byte 0, giving a reversed
     * colon-separated address: 01 02 03 04 05 06 becomes 06:05:04:03:02:01, in lower case.
     */
    static private String read6BytesBDAddress(byte[] body, int startAt) {

        StringBuilder byteValue = new StringBuilder();
        for (int i = 5; i > 0; i--) {
            String strByte = String.format("%02x", (body[startAt + i] & 0xFF));

            byteValue.append(strByte);
            byteValue.append(":");
        }

        // The first byte is appended last and without a colon, so the string ends in two hex
        // digits.
        String strFirst = String.format("%02x", (body[startAt] & 0xFF));
        byteValue.append(strFirst);

        return byteValue.toString();
    }

    /**
     * Sixteen hex digits, last byte first. Long.parseLong with radix 16 accepts these only up to
     * 7fffffffffffffff.
     */
    private static String read8Bytes(byte[] body, int startAt) {

        StringBuilder byteValue = new StringBuilder();
        for (int i = 7; i >= 0; i--) {
            String strByte = String.format("%02x", (body[startAt + i] & 0xFF));
            byteValue.append(strByte);
        }

        return byteValue.toString();
    }

    /**
     * Reads the two four-byte timestamps that come before each setting value: create time at
     * startAt and update time at startAt + 4. It does not move any cursor; every caller adds 8
     * itself afterward.
     */
    private static void readRequiredHealthSettingValue(byte[] body, HealthSettingData gsonData, int startAt) {
        gsonData.setCreateTime(read4BytesTimeLong(body, startAt));

        gsonData.setUpdateTime(read4BytesTimeLong(body, startAt + 4));
    }
}
