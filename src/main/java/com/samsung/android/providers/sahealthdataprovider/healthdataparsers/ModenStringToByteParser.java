/*
 * Turns health data model objects into the byte payloads exchanged with a connected wearable, with
 * one public builder per kind of data. Every builder returns a List<Byte> except
 * parseCapaStringToByte, which returns a byte[]. Each builder writes a leading type byte, then
 * records made of a marker byte followed by a value, using the private add* helpers that append
 * integers, floats, times and UUIDs. Several builders empty the list they are given by removing
 * element 0 in a loop, and the profile and deleted-data builders also drop unsupported entries
 * from the caller's list in place. Length fields are patched in after the body is known, by
 * inserting at a fixed or remembered index, and the only shared state is the static profile key
 * set filled once when the class loads.
 */
package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.constant.HealthUserProfileConstant;
import com.samsung.android.providers.sahealthdataprovider.model.constant.ModenParameterConstants;
import com.samsung.android.providers.sahealthdataprovider.model.constant.WearableSettingConstants;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaffeineIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaloriesBurned;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.DeletedData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExercisePacesetter;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExercisePacesetterElement;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExerciseTypeList;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.GoalBackSync;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HealthSettingData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Height;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenCapability;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenCapabilityWearableMessage;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerRecommendationTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepMessage;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressHistogram;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressHistogramHistogram;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressPreferences;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressPreferencesBreathSettings;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.TimeSetting;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.UserProfile;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WaterIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WearableMessageBody;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WeekDaysList;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Weight;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.DeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.MessageInfo;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Holds only static members, so every builder works from the data it is passed plus the static key
 * set; nothing is kept between calls.
 */
public class ModenStringToByteParser {
    private static final String TAG = "ModenStringToByteParser";
    /**
     * Profile keys that createUserProfileByte can encode; removeUseLessData drops any UserProfile
     * whose key is not in this set before encoding. A key added here without a matching branch in
     * createUserProfileByte would keep its entry but write nothing for it.
     */
    private static Set<String> mProfileKeySet;

    static {
        // Filled once when the class loads with the nine keys that createUserProfileByte has a
        // branch for, from gender through stress average.
        Set<String> set = new HashSet();
        mProfileKeySet = set;
        set.add(HealthUserProfileConstant.Property.GENDER.getKey());
        mProfileKeySet.add(HealthUserProfileConstant.Property.WEIGHT_UNIT.getKey());
        mProfileKeySet.add(HealthUserProfileConstant.Property.HEIGHT_UNIT.getKey());
        mProfileKeySet.add(HealthUserProfileConstant.Property.BIRTH_DATE.getKey());
        mProfileKeySet.add(HealthUserProfileConstant.Property.DISTANCE_UNIT.getKey());
        mProfileKeySet.add(HealthUserProfileConstant.Property.TEMPERATURE_UNIT.getKey());
        mProfileKeySet.add(HealthUserProfileConstant.Property.WATER_UNIT.getKey());
        mProfileKeySet.add(HealthUserProfileConstant.Property.BLOOD_PRESSURE_UNIT.getKey());
        mProfileKeySet.add(HealthUserProfileConstant.Property.STRESS_AVERAGE.getKey());
    }

    /**
     * Appends 16 bytes for a UUID string: hyphens are stripped, the remaining 32 hex digits are
     * read two at a time, and the resulting bytes are appended last-first. For
     * "00112233-4455-6677-8899-aabbccddeeff" the output starts 0xff, 0xee and ends 0x11, 0x00. A
     * null UUID, or one that is not 32 characters after stripping, still yields 16 bytes, all
     * 0xFF, so the record keeps its size. A non-hex character at the right length makes
     * Integer.parseInt throw, and this method does not catch it.
     */
    private static void add16ByteStringFromStringUUID(List<Byte> data, String uuid) {
        if (uuid != null) {
            String hexUuid = uuid.replaceAll("-", "");
            if (hexUuid.length() == 32) {
                byte[] uuidBytes = new byte[16];
                for (int i = 0; i < 16; i++) {
                    int offset = i * 2;
                    uuidBytes[i] = (byte) (Integer.parseInt(hexUuid.substring(offset, offset + 2), 16) & 0xff);
                }
                for (int i = 15; i >= 0; i--) {
                    data.add(Byte.valueOf(uuidBytes[i]));
                }
                return;
            }
            WLOG.e(TAG, "add16ByteStringFromStringUUID size : " + hexUuid.length() + "   error !!!!!!!");
        }
        for (int i = 0; i < 16; i++) {
            data.add(Byte.valueOf((byte) -1));
        }
    }

    /**
     * Appends the low 16 bits of value, low byte first; higher bits are dropped. Example: 1985 is
     * 0x07C1 and is written as 0xC1 then 0x07, while 70000 (0x11170) comes out as 0x70, 0x11
     * because the 0x10000 bit is lost.
     */
    private static void add2BytesFromInt(List<Byte> data, int value) {
        data.add(Byte.valueOf((byte) (value & 0xff)));
        data.add(Byte.valueOf((byte) ((value & 0xff00) >> 8)));
    }

    /**
     * Appends one byte per character of the hyphen-stripped string, last character first, each
     * byte being the character code rather than a parsed hex value. A 36-character UUID therefore
     * gives 32 bytes, and a trailing 'f' becomes 0x66 at the front. Calling replaceAll on a null
     * uuid throws.
     */
    private static void add32ByteFromStringUUID(List<Byte> data, String uuid) {
        String hexUuid = uuid.replaceAll("-", "");
        for (int i = hexUuid.length() - 1; i >= 0; i--) {
            data.add(Byte.valueOf((byte) (hexUuid.charAt(i) & 0xff)));
        }
    }

    // Writes the seconds elapsed since 1990-01-01 UTC as 4 little-endian bytes.
    private static void add4ByteFromTime(List<Byte> data, Long time) {
        // Unboxing time means a null Long throws here, which is why callers pass 0L in place of
        // missing values. A zero time, a time at or before the offset, and a result wider than
        // eight hex digits all leave hexTime as "00000000"; the last case also logs an error.
        long timeValue = time;
        String hexTime = "00000000";
        if (timeValue != 0L) {
            Long elapsed = time - 631152000000L;
            String hexElapsed;
            if (elapsed > 0L) {
                // Integer division by 1000 drops the milliseconds, so two times within the same
                // second give the same bytes. Example: 631152256000 ms is 256 s past the offset,
                // giving hex "100".
                hexElapsed = Long.toHexString(Long.valueOf(elapsed.longValue() / 1000L));
            } else {
                hexElapsed = "00000000";
            }
            if (hexElapsed.length() < 8) {
                hexTime = hexElapsed;
                // Left-pads with '0' to eight digits, so "100" becomes "00000100" and "1a2b"
                // becomes "00001a2b".
                for (int length = hexElapsed.length(); length < 8; length++) {
                    hexTime = "0" + hexTime;
                }
            } else if (hexElapsed.length() > 8) {
                WLOG.e(TAG, "add4ByteFromTime  size !!!!!");
            } else {
                hexTime = hexElapsed;
            }
        }
        byte[] timeBytes = FunctionUtil.hexStringToByteArray(hexTime);
        // Reading the converted array from index 3 down to 0 appends its four bytes in reverse
        // order; the array must hold at least four entries, which an eight-digit string provides.
        for (int i = 3; i >= 0; i--) {
            data.add(Byte.valueOf(timeBytes[i]));
        }
    }

    /**
     * Appends the IEEE 754 bits of value by slicing the hex string of Float.floatToIntBits into
     * pairs from the right, so the lowest byte goes first. Example: 1.0f has bits 0x3F800000, hex
     * "3f800000", written as 0x00, 0x00, 0x80, 0x3F. Both 0.0f and -0.0f compare equal to 0.0F and
     * take the early path of four zero bytes. The charAt(0) to charAt(7) reads need an eight-digit
     * hex string, which toHexString gives when the top four bits are nonzero, as for 1.0f or any
     * negative value; a null value throws on unboxing.
     */
    private static void add4BytesFromFloat(List<Byte> data, Float value) {
        float floatValue = value;
        Byte zero = (byte) 0;
        if (floatValue == 0.0F) {
            data.add(zero);
            data.add(zero);
            data.add(zero);
            data.add(zero);
            return;
        }
        String hexBits = Integer.toHexString(Float.floatToIntBits(value));
        int byte0 = Integer.parseInt("" + hexBits.charAt(6) + hexBits.charAt(7), 16);
        int byte1 = Integer.parseInt("" + hexBits.charAt(4) + hexBits.charAt(5), 16);
        int byte2 = Integer.parseInt("" + hexBits.charAt(2) + hexBits.charAt(3), 16);
        int byte3 = Integer.parseInt("" + hexBits.charAt(0) + hexBits.charAt(1), 16);
        data.add(Byte.valueOf((byte) (byte0 & 0xff)));
        data.add(Byte.valueOf((byte) (byte1 & 0xff)));
        data.add(Byte.valueOf((byte) (byte2 & 0xff)));
        data.add(Byte.valueOf((byte) (byte3 & 0xff)));
    }

    /**
     * Appends all 32 bits of value low byte first, shifting right eight bits each round; the
     * sign-extending shift does not matter because only four bytes are taken. Example: 0x12345678
     * becomes 0x78, 0x56, 0x34, 0x12, and -1 becomes four 0xFF bytes. A null Integer throws on
     * unboxing, so callers substitute 0 for missing fields.
     */
    private static void add4BytesFromInteger(List<Byte> data, Integer value) {
        int remaining = value;
        for (int i = 0; i < 4; i++) {
            int lowByte = remaining & 0xff;
            remaining = remaining >> 8;
            data.add(Byte.valueOf((byte) lowByte));
        }
    }

    /**
     * Same byte order as the appending overload, but inserts the four bytes starting at index,
     * moving the elements at and after index four places right. Example: inserting 300 (0x12C) at
     * index 1 of [A, B] gives [A, 0x2C, 0x01, 0x00, 0x00, B]. index may equal data.size(); any
     * larger index makes List.add throw.
     */
    private static void add4BytesFromInteger(List<Byte> data, Integer value, int index) {
        int remaining = value;
        for (int i = 0; i < 4; i++) {
            int lowByte = remaining & 0xff;
            remaining = remaining >> 8;
            data.add(index, Byte.valueOf((byte) lowByte));
            index++;
        }
    }

    /**
     * Appends only the low 32 bits of the long, low byte first; anything above bit 31 is dropped,
     * so 0x1_0000_0001L is written as 0x01, 0x00, 0x00, 0x00.
     */
    private static void add4BytesFromLong(List<Byte> data, Long value) {
        long remaining = value;
        for (int i = 0; i < 4; i++) {
            int lowByte = (int) (remaining & 0xffL);
            remaining = remaining >> 8;
            data.add(Byte.valueOf((byte) lowByte));
        }
    }

    /**
     * Gives the same result as the inserting overload above, computing each position as index + i
     * instead of advancing index. createStressHistogramByte uses it to place a record's length in
     * front of that record after the record has been written.
     */
    private static void add4BytesIndexFromInteger(List<Byte> data, Integer value, int index) {
        int remaining = value;
        for (int i = 0; i < 4; i++) {
            int lowByte = remaining & 0xff;
            remaining = remaining >> 8;
            data.add(index + i, Byte.valueOf((byte) lowByte));
        }
    }

    /**
     * Appends all 64 bits of value low byte first; 1L becomes 0x01 followed by seven zero bytes.
     */
    private static void add8ByteFromLong(List<Byte> data, Long value) {
        long remaining = value;
        for (int i = 0; i < 8; i++) {
            int lowByte = (int) (remaining & 0xffL);
            remaining = remaining >> 8;
            data.add(Byte.valueOf((byte) lowByte));
        }
    }

    /**
     * Removes, through the iterator so the walk stays valid, every profile entry whose key is not
     * in mProfileKeySet. The caller's list is changed, and an entry with a null key is dropped as
     * well because the set holds no null.
     */
    private static void removeUseLessData(List<UserProfile> userProfileList) {
        Iterator<UserProfile> it = userProfileList.iterator();
        while (it.hasNext()) {
            UserProfile data = it.next();
            String key = data.getKey();
            if (!mProfileKeySet.contains(key)) {
                it.remove();
            }
        }
    }

    /**
     * Builds the profile payload: a leading 11, a total length, an optional update time, an
     * optional 0xA1 marker, a body length, then one marker-and-value pair per supported key.
     * Returns an empty list for null input or when no entry survives the key filter. Each unit key
     * writes 1 unless its text equals the one alternative that gives 2, so any other text, such as
     * "kg" or "", gives 1. A null text value throws.
     */
    public static List<Byte> createUserProfileByte(List<UserProfile> userProfileData) {
        ArrayList<Byte> data = new ArrayList<>();
        if (userProfileData == null) {
            WLOG.d(TAG, "null data");
            return data;
        }
        // Filtering runs before the size check, so a list holding only unsupported keys is emptied
        // and produces an empty payload.
        removeUseLessData(userProfileData);
        int totalLength = 0;
        int bodyLength = 0;
        if (userProfileData.size() <= 0) {
            WLOG.e(TAG, "createUserProfileByte no user profile data");
            return data;
        }
        WLOG.d(TAG, "createUserProfileByte");
        data.add((byte) 11);
        // Header parts come from the params of the first entry only; the params of later entries
        // are never read. With 5 present, the update time takes a marker plus four time bytes,
        // counted as 5 in totalLength.
        ArrayList<Integer> paramKeyList = userProfileData.get(0).getParams();
        if (paramKeyList.contains(5)) {
            data.add((byte) 5);
            add4ByteFromTime(data, userProfileData.get(0).getUpdateTime());
            totalLength = 5;
        }
        if (paramKeyList.contains(161)) {
            // -95 is 161 as a signed byte, the same value the params check above looks for.
            data.add((byte) -95);
            totalLength++;
        }
        // Entries are encoded in list order. Because removeUseLessData already ran, every
        // remaining key has one of the branches below.
        for (UserProfile tempUserProfileData : userProfileData) {
            String key = tempUserProfileData.getKey();
            if (key.equals(HealthUserProfileConstant.Property.GENDER.getKey())) {
                data.add((byte) 1);
                Byte b = (byte) 1;
                if (tempUserProfileData.getTextValue().equals("F")) {
                    b = (byte) 2;
                }
                data.add(b);
                bodyLength += 2;
            } else if (key.equals(HealthUserProfileConstant.Property.WEIGHT_UNIT.getKey())) {
                data.add((byte) 3);
                Byte b2 = (byte) 1;
                if (tempUserProfileData.getTextValue().equals("lb")) {
                    b2 = (byte) 2;
                }
                data.add(b2);
                bodyLength += 2;
            } else if (key.equals(HealthUserProfileConstant.Property.HEIGHT_UNIT.getKey())) {
                data.add((byte) 5);
                Byte b3 = (byte) 1;
                if (tempUserProfileData.getTextValue().equals("in")) {
                    b3 = (byte) 2;
                }
                data.add(b3);
                bodyLength += 2;
            } else if (key.equals(HealthUserProfileConstant.Property.DISTANCE_UNIT.getKey())) {
                data.add((byte) 7);
                Byte b4 = (byte) 1;
                if (tempUserProfileData.getTextValue().equals("mi")) {
                    b4 = (byte) 2;
                }
                data.add(b4);
                bodyLength += 2;
            } else if (key.equals(HealthUserProfileConstant.Property.TEMPERATURE_UNIT.getKey())) {
                data.add((byte) 8);
                Byte b5 = (byte) 1;
                if (tempUserProfileData.getTextValue().equals("F")) {
                    b5 = (byte) 2;
                }
                data.add(b5);
                bodyLength += 2;
            } else if (key.equals(HealthUserProfileConstant.Property.WATER_UNIT.getKey())) {
                data.add((byte) 9);
                Byte b6 = (byte) 1;
                if (tempUserProfileData.getTextValue().equals("fl. oz.")) {
                    b6 = (byte) 2;
                }
                data.add(b6);
                bodyLength += 2;
            } else if (key.equals(HealthUserProfileConstant.Property.BLOOD_PRESSURE_UNIT.getKey())) {
                data.add((byte) 10);
                Byte b7 = (byte) 1;
                if (tempUserProfileData.getTextValue().equals("kPa")) {
                    b7 = (byte) 2;
                }
                data.add(b7);
                bodyLength += 2;
            } else if (key.equals(HealthUserProfileConstant.Property.STRESS_AVERAGE.getKey())) {
                data.add((byte) 11);
                // The float value is stored as text and parsed here, so a non-numeric value throws
                // NumberFormatException out of this method. The marker plus four float bytes adds
                // 5 to bodyLength.
                add4BytesFromFloat(data, Float.valueOf(Float.parseFloat(tempUserProfileData.getFloatValue())));
                bodyLength += 5;
            } else if (key.equals(HealthUserProfileConstant.Property.BIRTH_DATE.getKey())) {
                data.add((byte) 6);
                String value = tempUserProfileData.getTextValue();
                // Birth date text must be eight characters in year, month, day order: "19850412"
                // writes day 12, month 4, then 1985 as 0xC1, 0x07. Any other length logs an error,
                // keeps the 6 already written and adds nothing to bodyLength. Non-digit characters
                // make parseInt throw.
                if (value != null && value.length() == 8) {
                    String year = value.substring(0, 4);
                    String month = value.substring(4, 6);
                    String day = value.substring(6, 8);
                    data.add(Byte.valueOf((byte) (Integer.parseInt(day) & 255)));
                    data.add(Byte.valueOf((byte) (Integer.parseInt(month) & 255)));
                    add2BytesFromInt(data, Integer.parseInt(year));
                    bodyLength += 5;
                } else {
                    WLOG.e(TAG, "Error :" + value);
                }
            }
        }
        // Length fields are inserted once the body size is known.
        data.add(1, Byte.valueOf((byte) ((totalLength + bodyLength + 1) & 255)));
        // The first insert shifts everything right by one. When both header parts were written,
        // index 8 then falls just after the leading 11, the total length, the 5 marker, four time
        // bytes and the 0xA1 marker, right before the body. Example: both header parts plus gender
        // and weight unit give totalLength 6 and bodyLength 4, so the total length byte is 6 + 4 +
        // 1 = 11 and 4 is inserted at index 8.
        data.add(8, Byte.valueOf((byte) (255 & bodyLength)));
        return data;
    }

    /**
     * Builds the device info payload and empties the input list. It writes a leading 5, then for
     * each DeviceInfo a placeholder 0 and the fixed bytes 1, 0, 2, 0, 0, 3, then the version as
     * two bytes when it is positive. After these come markers 4, 5 and 6, each followed by four
     * time bytes, and marker 7 with a last-chunk byte. Null or empty input returns an empty list.
     */
    public static List<Byte> createDeviceInfoByte(List<DeviceInfo> deviceInfoList) {
        List<Byte> data = new ArrayList<>();
        if (deviceInfoList == null || deviceInfoList.isEmpty()) {
            WLOG.e(TAG, "deviceInfoList is null or empty");
            return data;
        }
        WLOG.d(TAG, "****** createDeviceInfoByte");
        data.add((byte) 5);
        int totalLength = 0;
        // Each record adds 23 to totalLength, or 25 when a positive version writes its two bytes;
        // only the low eight bits of the sum survive the byte cast at the end.
        while (deviceInfoList.size() > 0) {
            data.add((byte) 0);
            DeviceInfo info = deviceInfoList.remove(0);
            data.add((byte) 1);
            totalLength++;
            data.add((byte) 0);
            data.add((byte) 2);
            data.add((byte) 0);
            data.add((byte) 0);
            data.add((byte) 3);
            totalLength += 5;
            double tempData = info.getVersion();
            if (tempData > 0.0d) {
                try {
                    // The version double is split on its text form: 1.5 prints as "1.5" and gives
                    // major 1, minor 5, while 1.10 prints as "1.1" and also gives minor 1. A value
                    // printed in exponent form, such as 1.0E10, leaves a part that parseInt
                    // rejects, so the catch writes two zero bytes instead. Text that does not
                    // split into exactly two parts, such as "Infinity", also gives two zero bytes.
                    String[] tempVersion = String.valueOf(tempData).split("\\.");
                    if (tempVersion.length == 2) {
                        int major = Integer.parseInt(tempVersion[0]);
                        int minor = Integer.parseInt(tempVersion[1]);
                        data.add(Byte.valueOf((byte) (major & 255)));
                        totalLength++;
                        data.add(Byte.valueOf((byte) (minor & 255)));
                    } else {
                        data.add(Byte.valueOf((byte) 0));
                        totalLength++;
                        data.add(Byte.valueOf((byte) 0));
                    }
                    totalLength++;
                } catch (Exception e) {
                    WLOG.e(TAG, "NumberFormat exception occurs here: " + e.getMessage());
                    data.add(Byte.valueOf((byte) 0));
                    data.add(Byte.valueOf((byte) 0));
                    totalLength += 2;
                }
            }
            data.add((byte) 4);
            add4ByteFromTime(data, info.getLastSyncTime());
            data.add((byte) 5);
            add4ByteFromTime(data, info.getStartTime());
            data.add((byte) 6);
            add4ByteFromTime(data, info.getEndTime());
            data.add((byte) 7);
            totalLength += 16;
            // A last-chunk flag of true writes 1 after marker 7 and false writes 0.
            if (!info.isIsLastChunk()) {
                data.add((byte) 0);
            } else {
                data.add((byte) 1);
            }
            totalLength++;
        }
        // Only index 1, the placeholder from the first record, receives the total; the
        // placeholders of later records keep their 0.
        data.set(1, (byte) totalLength);
        return data;
    }

    /**
     * Builds the pacesetter payload. It writes a leading 13, then for each pacesetter a flag that
     * is 1 while more follow and 0 for the last, a four-byte record length and the record bytes.
     * Each scalar field is written as a marker plus value only when it is non-null, so record
     * length varies. Returns null, not an empty list, for null or empty input, and reads the input
     * by index without changing it.
     */
    public static List<Byte> createExercisePacesetterToByte(List<ExercisePacesetter> exercisePacesetterList) {
        if (exercisePacesetterList == null || exercisePacesetterList.isEmpty()) {
            WLOG.d(TAG, "Exercise pacesettterList :: null data");
            return null;
        }
        WLOG.d(TAG, "createExercisePacesetterToByte");
        int countExercisePacesetter = exercisePacesetterList.size();
        List<Byte> data = new ArrayList<>();
        // One scratch list is reused for every pacesetter and cleared at the top of each round;
        // its size is taken before its contents are copied into data.
        List<Byte> exercisePacesetterDataByte = new ArrayList<>();
        data.add((byte) 13);
        for (int i = 0; i < countExercisePacesetter; i++) {
            // With three pacesetters the flags written are 1, 1, 0.
            int nextParam = i < countExercisePacesetter - 1 ? 1 : 0;
            WLOG.d(TAG, "nextParam : " + nextParam);
            data.add((byte) nextParam);
            ExercisePacesetter exercisePacesetter = exercisePacesetterList.get(i);
            exercisePacesetterDataByte.clear();
            // A null field logs an error and is left out together with its marker, not padded,
            // which is why the record length is measured rather than fixed.
            if (exercisePacesetter.getDatauuid() != null) {
                exercisePacesetterDataByte.add((byte) 117);
                add16ByteStringFromStringUUID(exercisePacesetterDataByte, exercisePacesetter.getDatauuid());
            } else {
                WLOG.e(TAG, "pacesetter json to byte uuid null");
            }
            if (exercisePacesetter.getInfoId() != null) {
                exercisePacesetterDataByte.add((byte) 62);
                add4BytesFromInteger(exercisePacesetterDataByte, exercisePacesetter.getInfoId());
            } else {
                WLOG.e(TAG, "pacesetter json to byte infoID null");
            }
            if (exercisePacesetter.getActivityType() != null) {
                exercisePacesetterDataByte.add((byte) 63);
                add2BytesFromInt(exercisePacesetterDataByte, exercisePacesetter.getActivityType().intValue());
            } else {
                WLOG.e(TAG, "pacesetter json to byte activity type null");
            }
            if (exercisePacesetter.getPaceGoalType() != null) {
                exercisePacesetterDataByte.add((byte) 64);
                exercisePacesetterDataByte.add(Byte.valueOf((byte) (exercisePacesetter.getPaceGoalType().intValue() & 255)));
            } else {
                WLOG.e(TAG, "pacesetter json to byte goal type null");
            }
            if (exercisePacesetter.getPaceType() != null) {
                exercisePacesetterDataByte.add((byte) 65);
                exercisePacesetterDataByte.add(Byte.valueOf((byte) (exercisePacesetter.getPaceType().intValue() & 255)));
            } else {
                WLOG.e(TAG, "pacesetter json to byte type null");
            }
            if (exercisePacesetter.getDistance() != null) {
                exercisePacesetterDataByte.add((byte) 78);
                add4BytesFromFloat(exercisePacesetterDataByte, exercisePacesetter.getDistance());
            } else {
                WLOG.e(TAG, "pacesetter json to byte distance null");
            }
            if (exercisePacesetter.getDuration() != null) {
                exercisePacesetterDataByte.add((byte) 79);
                add4BytesFromInteger(exercisePacesetterDataByte, exercisePacesetter.getDuration());
            } else {
                WLOG.e(TAG, "pacesetter json to byte duration null");
            }
            if (exercisePacesetter.getDeprecated() != null) {
                exercisePacesetterDataByte.add((byte) 66);
                exercisePacesetterDataByte.add(Byte.valueOf((byte) (exercisePacesetter.getDeprecated().intValue() & 255)));
            } else {
                WLOG.e(TAG, "pacesetter json to byte deprecated null");
            }
            // The anonymous TypeToken subclass carries the generic type
            // ArrayList<ExercisePacesetterElement>, so Gson builds typed element objects rather
            // than maps.
            Type pacesetterElementType = new TypeToken<ArrayList<ExercisePacesetterElement>>() {
            }.getType();
            String temp = exercisePacesetter.getPaceElements();
            // The pace elements arrive as JSON array text; null text makes Gson return null and
            // takes the no-elements branch, while malformed JSON throws out of this method.
            List<ExercisePacesetterElement> paceElementList = (List) new Gson().fromJson(temp, pacesetterElementType);
            if (paceElementList != null && !paceElementList.isEmpty()) {
                int countElement = paceElementList.size();
                List<Byte> exercisePacesetterElement = new ArrayList<>();
                exercisePacesetterElement.add((byte) 67);
                // Each element takes 24 bytes: id 4, pace info id 4, activity type 2, distance 4,
                // time 4, speed 4, phase 1 and deprecated 1. Two elements therefore give a length
                // of 48 after the 67 marker. A null field in an element throws on unboxing.
                add4BytesFromInteger(exercisePacesetterElement, Integer.valueOf(countElement * 24));
                for (int element_index = 0; element_index < countElement; element_index++) {
                    ExercisePacesetterElement elementObj = paceElementList.get(element_index);
                    WLOG.d(TAG, "PACE_ELEMENT : " + element_index + " " + elementObj.toString());
                    add4BytesFromInteger(exercisePacesetterElement, elementObj.getId());
                    add4BytesFromInteger(exercisePacesetterElement, elementObj.getPaceInfoId());
                    add2BytesFromInt(exercisePacesetterElement, elementObj.getActivityType().shortValue());
                    add4BytesFromFloat(exercisePacesetterElement, elementObj.getDistance());
                    add4BytesFromInteger(exercisePacesetterElement, elementObj.getTime());
                    add4BytesFromFloat(exercisePacesetterElement, elementObj.getSpeed());
                    exercisePacesetterElement.add(Byte.valueOf((byte) (elementObj.getPhase().intValue() & 255)));
                    exercisePacesetterElement.add(Byte.valueOf((byte) (elementObj.getDeprecated().intValue() & 255)));
                }
                exercisePacesetterDataByte.addAll(exercisePacesetterElement);
            } else {
                WLOG.e(TAG, "No elements");
                // Without elements, four zero bytes are written with no 67 marker in front of
                // them.
                add4BytesFromInteger(exercisePacesetterDataByte, 0);
            }
            // The record length counts only the record bytes, not the flag or these four length
            // bytes. Example: all eight scalar fields plus two elements give 17 + 5 + 3 + 2 + 2 +
            // 5 + 5 + 2 = 41, then 1 + 4 + 48 = 53 more, so 94.
            add4BytesFromInteger(data, Integer.valueOf(exercisePacesetterDataByte.size()));
            data.addAll(exercisePacesetterDataByte);
            FunctionUtil.printByteArrayToHexString(TAG, exercisePacesetterDataByte);
        }
        FunctionUtil.printByteArrayToHexString(TAG, data);
        return data;
    }

    /**
     * Encodes only the most recently updated weight: a leading 29, marker 5 with four time bytes,
     * then marker -92 with the weight as four float bytes. Returns null for null or empty input,
     * and a null weight throws on unboxing.
     */
    public static List<Byte> createWeightByte(List<Weight> weightData) {
        if (weightData == null || weightData.isEmpty()) {
            WLOG.d(TAG, "null data");
            return null;
        }
        ArrayList<Byte> data = new ArrayList<>();
        long lastUpdateTime = 0;
        int index = 0;
        int count = weightData.size();
        if (count <= 0) {
            WLOG.e(TAG, "weigthData has no data");
            return data;
        }
        WLOG.d(TAG, "createWeightByte");
        // Strict greater-than keeps the earliest index on ties, and when no update time is above 0
        // the first entry, index 0, is used.
        for (int i = 0; i < count; i++) {
            if (weightData.get(i).getUpdateTime() > lastUpdateTime) {
                lastUpdateTime = weightData.get(i).getUpdateTime();
                index = i;
            }
        }
        data.add((byte) 29);
        data.add((byte) 5);
        add4ByteFromTime(data, weightData.get(index).getUpdateTime());
        data.add((byte) -92);
        add4BytesFromFloat(data, weightData.get(index).getWeight());
        return data;
    }

    /**
     * Writes two four-byte values only when both arguments are non-negative; otherwise nothing is
     * appended, and timezone_offset takes part only in that check. The first value is the profile
     * time in seconds past the same 631152000000 ms offset used by add4ByteFromTime, truncated to
     * int.
     */
    private static void addHealthSettingRequiredParams(Long profile_update_time, Long timezone_offset, ArrayList<Byte> parsedData) {
        if (profile_update_time.longValue() >= 0 && timezone_offset.longValue() >= 0) {
            Long activeTime = Long.valueOf((profile_update_time.longValue() - 631152000000L) / 1000);
            add4BytesFromInteger(parsedData, Integer.valueOf(activeTime.intValue()));
            add4BytesFromInteger(parsedData, Integer.valueOf((int) ((activeTime.longValue() - 631152000000L) / 1000)));
        }
    }

    /**
     * Builds the wearable settings payload: a leading 64, then each supported setting preceded by
     * 1 while more remain and 0 for the last. A written record is a four-byte length, a key byte,
     * an optional two-byte transaction id and the value. A setting counts as supported when its
     * base key is in the lite map, or also in the full map when the connected device type is
     * 10047. Returns an empty list when none is supported, and a null list throws on size().
     */
    public static List<Byte> createHealthSettingByte(List<HealthSettingData> HealthSettingData) {
        int count = HealthSettingData.size();
        WLOG.d(TAG, "createHealthSettingByte count = " + count);
        ArrayList<Byte> parsedData = new ArrayList<>();
        if (count <= 0) {
            WLOG.d(TAG, "null data");
            return parsedData;
        }
        ArrayList<HealthSettingData> supportedCapaList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            HealthSettingData healthSettingData = HealthSettingData.get(i);
            WLOG.d(TAG, "healthSettingData[" + i + "] key=" + healthSettingData.getKey() + ", text=" + healthSettingData.getTextValue() + ", blob=" + healthSettingData.getBlobValue() + ", int=" + healthSettingData.getIntValue() + ", float=" + healthSettingData.getFloatValue() + ", long=" + healthSettingData.getLongValue());
            // A key may carry a transaction id after a dot: "target_pace.3" has base key
            // "target_pace" and id 3. A key without a dot is used whole.
            String[] keyArr = healthSettingData.getKey().split("\\.");
            String key = keyArr.length > 1 ? keyArr[0] : healthSettingData.getKey();
            Integer valueLite = WearableSettingConstants.mKey2ValueMapLite.get(key);
            Integer value = null;
            // The connected device is looked up once per setting here and again per record below;
            // the full map is consulted only for device type 10047.
            if (FunctionUtil.getConnectedDeviceInfo().getDeviceType() == 10047) {
                value = WearableSettingConstants.mKey2ValueMap.get(key);
            }
            if (valueLite != null || value != null) {
                supportedCapaList.add(healthSettingData);
            }
        }
        if (supportedCapaList.size() <= 0) {
            WLOG.d(TAG, "null data");
            return parsedData;
        }
        parsedData.add((byte) 64);
        while (true) {
            // recordWritten is cleared whenever the first switch writes no record. Only then, and only on
            // device type 10047, does the second switch try the full key map.
            int recordWritten = 1;
            if (supportedCapaList.size() <= 0) {
                break;
            }
            // size() is read before remove(0), so the flag is 1 while more supported settings
            // remain and 0 for the last one.
            Byte infoType = (byte) 1;
            if (supportedCapaList.size() == 1) {
                infoType = (byte) 0;
            }
            parsedData.add(infoType);
            HealthSettingData healthSettingData2 = supportedCapaList.remove(0);
            String[] keyArr2 = healthSettingData2.getKey().split("\\.");
            String key2 = keyArr2.length > 1 ? keyArr2[0] : healthSettingData2.getKey();
            int transactionId = -1;
            // The part after the dot goes to parseInt unguarded, so "target_pace.x" throws out of
            // this method.
            if (keyArr2.length > 1) {
                transactionId = Integer.parseInt(keyArr2[1]);
                WLOG.d(TAG, "key : " + key2 + "   id : " + transactionId);
            }
            // keyIndex stays 65535 for every key except the three inactive_alerts keys, which sends those
            // keys to the default case.
            char keyIndex = 65535;
            switch (key2) {
                case "inactive_alerts_end":
                    keyIndex = 0;
                    break;
                case "inactive_alerts_days":
                    keyIndex = 1;
                    break;
                case "inactive_alerts_start":
                    keyIndex = 2;
                    break;
            }
            switch (keyIndex) {
                case 0:
                case 2:
                    // Start and end times arrive as JSON in the blob and are written as length 4,
                    // the lite-map key byte, then hour, minute and second, one byte each. A null
                    // or empty blob makes Gson return null, which marks the record as not written.
                    TimeSetting timeSetting = new Gson().fromJson(healthSettingData2.getBlobValue(), TimeSetting.class);
                    if (timeSetting != null) {
                        int mValueLite = WearableSettingConstants.mKey2ValueMapLite.get(key2).intValue();
                        add4BytesFromInteger(parsedData, 4);
                        parsedData.add(Byte.valueOf((byte) mValueLite));
                        parsedData.add(Byte.valueOf((byte) (timeSetting.getHour() & 255)));
                        parsedData.add(Byte.valueOf((byte) (timeSetting.getMin() & 255)));
                        parsedData.add(Byte.valueOf((byte) (timeSetting.getSec() & 255)));
                        break;
                    } else {
                        recordWritten = 0;
                        break;
                    }
                case 1:
                    WLOG.d(TAG, "INACTIVE_ALERTS_DAYS");
                    WeekDaysList weekDaysList = new Gson().fromJson(healthSettingData2.getBlobValue(), WeekDaysList.class);
                    WLOG.d(TAG, "INACTIVE_ALERTS_DAYS : WeekDaysList - " + weekDaysList.getWeekDaysList());
                    if (weekDaysList.getWeekDaysList() != null && weekDaysList.getWeekDaysList().size() == 7) {
                        // The seven day flags are joined into a bit string and a 0 is appended:
                        // [1,0,1,0,1,0,0] becomes "10101000", which parses in base 2 to 168 and is
                        // sent with length 2 and key byte 20. A list of any other size marks the
                        // record as not written.
                        String bitDays = Arrays.toString(weekDaysList.getWeekDaysList().toArray(new Integer[weekDaysList.getWeekDaysList().size()])).replace("[", "").replace("]", "").replaceAll(", ", "") + "0";
                        add4BytesFromInteger(parsedData, 2);
                        parsedData.add((byte) 20);
                        parsedData.add(Byte.valueOf((byte) (Integer.parseInt(bitDays, 2) & 255)));
                        break;
                    } else {
                        recordWritten = 0;
                        break;
                    }
                default:
                    try {
                        WLOG.d(TAG, "createHealthSettingByte default key : " + key2 + " id : " + transactionId + " data : " + healthSettingData2.toString());
                        // Generic keys write length 2 (key byte and one value byte) or, with a
                        // transaction id, length 4 (key byte, two id bytes, one value byte); the
                        // value is the low byte of the int value. A key missing from the lite map,
                        // or any exception such as a null int value, marks the record as not
                        // written.
                        Integer mValueLite2 = WearableSettingConstants.mKey2ValueMapLite.get(key2);
                        if (mValueLite2 != null) {
                            if (transactionId != -1) {
                                add4BytesFromInteger(parsedData, 4);
                                parsedData.add(Byte.valueOf((byte) mValueLite2.intValue()));
                                add2BytesFromInt(parsedData, transactionId);
                            } else {
                                add4BytesFromInteger(parsedData, 2);
                                parsedData.add(Byte.valueOf((byte) mValueLite2.intValue()));
                            }
                            parsedData.add(Byte.valueOf((byte) (healthSettingData2.getIntValue().intValue() & 255)));
                            break;
                        } else {
                            WLOG.e(TAG, "createHealthSettingByte key " + key2 + " has not proper value in mapLite.");
                            recordWritten = 0;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        recordWritten = 0;
                        break;
                    }
            }
            // Reached only for records the first switch did not write. In each case the length
            // covers the key byte, two id bytes when a transaction id is present, and the value:
            // target_pace sends 7 = 1 + 2 + 4 with an id and 5 = 1 + 4 without.
            if (FunctionUtil.getConnectedDeviceInfo().getDeviceType() == 10047 && recordWritten == 0) {
                switch (key2) {
                    case "target_pace":
                        String txTarget = healthSettingData2.getTextValue();
                        if (transactionId != -1) {
                            add4BytesFromInteger(parsedData, 7);
                            Byte txKey = (byte) 33;
                            parsedData.add(txKey);
                            add2BytesFromInt(parsedData, transactionId);
                        } else {
                            add4BytesFromInteger(parsedData, 5);
                            Byte txKey2 = (byte) 33;
                            parsedData.add(txKey2);
                        }
                        // target_pace is held as text and parsed to an int; non-numeric text
                        // throws NumberFormatException here, outside any catch.
                        add4BytesFromInteger(parsedData, Integer.valueOf(Integer.parseInt(txTarget)));
                        break;
                    case "guide_freq_time":
                        // Uses the same three time bytes as the inactive-alert times, with key
                        // byte 39 and length 6 with an id or 4 without.
                        TimeSetting timeSetting2 = new Gson().fromJson(healthSettingData2.getBlobValue(), TimeSetting.class);
                        if (timeSetting2 != null) {
                            if (transactionId != -1) {
                                add4BytesFromInteger(parsedData, 6);
                                parsedData.add((byte) 39);
                                add2BytesFromInt(parsedData, transactionId);
                            } else {
                                add4BytesFromInteger(parsedData, 4);
                                parsedData.add((byte) 39);
                            }
                            parsedData.add(Byte.valueOf((byte) (timeSetting2.getHour() & 255)));
                            parsedData.add(Byte.valueOf((byte) (timeSetting2.getMin() & 255)));
                            parsedData.add(Byte.valueOf((byte) (timeSetting2.getSec() & 255)));
                        }
                        break;
                    case "guide_freq_type":
                    case "exercise_type":
                    case "target_exercise_type":
                        Integer txValue2 = WearableSettingConstants.mKey2ValueMap.get(key2);
                        if (txValue2 != null) {
                            if (transactionId != -1) {
                                add4BytesFromInteger(parsedData, 7);
                                parsedData.add(Byte.valueOf((byte) txValue2.intValue()));
                                add2BytesFromInt(parsedData, transactionId);
                            } else {
                                add4BytesFromInteger(parsedData, 5);
                                parsedData.add(Byte.valueOf((byte) txValue2.intValue()));
                            }
                            // These three keys carry a full four-byte int, so their length is 7 or
                            // 5 rather than the generic 4 or 2.
                            add4BytesFromInteger(parsedData, healthSettingData2.getIntValue());
                            break;
                        } else {
                            WLOG.e(TAG, "createHealthSettingByte key " + key2 + " has not proper value.");
                            break;
                        }
                    case "target_duration":
                        TimeSetting timeSettingTarget = new Gson().fromJson(healthSettingData2.getBlobValue(), TimeSetting.class);
                        if (timeSettingTarget != null) {
                            if (transactionId != -1) {
                                add4BytesFromInteger(parsedData, 6);
                                Byte txKey3 = (byte) 31;
                                parsedData.add(txKey3);
                                add2BytesFromInt(parsedData, transactionId);
                            } else {
                                add4BytesFromInteger(parsedData, 4);
                                Byte txKey4 = (byte) 31;
                                parsedData.add(txKey4);
                            }
                            parsedData.add(Byte.valueOf((byte) (timeSettingTarget.getHour() & 255)));
                            parsedData.add(Byte.valueOf((byte) (timeSettingTarget.getMin() & 255)));
                            parsedData.add(Byte.valueOf((byte) (timeSettingTarget.getSec() & 255)));
                            break;
                        } else {
                            break;
                        }
                    case "exercise_selected_type":
                        ExerciseTypeList exerciseTypeList = new Gson().fromJson(healthSettingData2.getBlobValue(), ExerciseTypeList.class);
                        if (exerciseTypeList.getExerciseTypeList() != null && exerciseTypeList.getExerciseTypeList().size() > 0) {
                            // Each exercise type takes two bytes, so three types give dataLen 6
                            // and a record length of 8: key byte 15, the dataLen byte, then six
                            // bytes. No transaction id is written for this key, and a missing or
                            // empty list writes no record.
                            int dataLen = exerciseTypeList.getExerciseTypeList().size() * 2;
                            add4BytesFromInteger(parsedData, Integer.valueOf(dataLen + 2));
                            parsedData.add((byte) 15);
                            parsedData.add(Byte.valueOf((byte) (dataLen & 255)));
                            for (Integer value2 : exerciseTypeList.getExerciseTypeList()) {
                                add2BytesFromInt(parsedData, value2.intValue());
                            }
                        }
                        break;
                    case "target_distance":
                    case "guide_freq_distance":
                        Integer txValue4 = WearableSettingConstants.mKey2ValueMap.get(key2);
                        if (txValue4 != null) {
                            if (transactionId != -1) {
                                add4BytesFromInteger(parsedData, 7);
                                parsedData.add(Byte.valueOf((byte) txValue4.intValue()));
                                add2BytesFromInt(parsedData, transactionId);
                            } else {
                                add4BytesFromInteger(parsedData, 5);
                                parsedData.add(Byte.valueOf((byte) txValue4.intValue()));
                            }
                            // The two distance keys send a four-byte float, so they use the same 7
                            // or 5 length as the int keys.
                            add4BytesFromFloat(parsedData, healthSettingData2.getFloatValue());
                            break;
                        } else {
                            WLOG.e(TAG, "createHealthSettingByte key " + key2 + " has not proper value.");
                            break;
                        }
                    case "target_calorie":
                        // Calorie targets go out as two bytes, so values above 65535 lose their
                        // high bits; the length is 5 with an id or 3 without.
                        int txTarget2 = healthSettingData2.getIntValue().intValue();
                        if (transactionId != -1) {
                            add4BytesFromInteger(parsedData, 5);
                            Byte txKey5 = (byte) 35;
                            parsedData.add(txKey5);
                            add2BytesFromInt(parsedData, transactionId);
                        } else {
                            add4BytesFromInteger(parsedData, 3);
                            Byte txKey6 = (byte) 35;
                            parsedData.add(txKey6);
                        }
                        add2BytesFromInt(parsedData, txTarget2);
                        break;
                    // Same layout as the lite-map default above, but with the key byte taken from
                    // the full map; a key in neither map logs an error and writes nothing.
                    default:
                        try {
                            WLOG.d(TAG, "createHealthSettingByte default key : " + key2 + " id : " + transactionId + " int : " + healthSettingData2.toString());
                            Integer txValue6 = WearableSettingConstants.mKey2ValueMap.get(key2);
                            if (txValue6 != null) {
                                if (transactionId != -1) {
                                    add4BytesFromInteger(parsedData, 4);
                                    parsedData.add(Byte.valueOf((byte) txValue6.intValue()));
                                    add2BytesFromInt(parsedData, transactionId);
                                } else {
                                    add4BytesFromInteger(parsedData, 2);
                                    parsedData.add(Byte.valueOf((byte) txValue6.intValue()));
                                }
                                parsedData.add(Byte.valueOf((byte) (healthSettingData2.getIntValue().intValue() & 255)));
                                break;
                            } else {
                                WLOG.e(TAG, "createHealthSettingByte key " + key2 + " has not proper value in map.");
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                }
            }
        }
        WLOG.d(TAG, " Health Setting bytes -----------------------------------");
        FunctionUtil.printByteArrayToHexString(TAG, parsedData);
        return parsedData;
    }

    /**
     * Mirrors createWeightByte for height: the latest update time wins, then a leading 28, marker
     * 5 with time bytes, and marker -93 with the height float.
     */
    public static List<Byte> createHeightByte(List<Height> heightData) {
        if (heightData == null || heightData.isEmpty()) {
            WLOG.d(TAG, "null data");
            return null;
        }
        ArrayList<Byte> data = new ArrayList<>();
        long lastUpdateTime = 0;
        int index = 0;
        int count = heightData.size();
        if (count <= 0) {
            WLOG.e(TAG, "heigthData has no data");
            return data;
        }
        WLOG.d(TAG, "createHeightByte");
        for (int i = 0; i < count; i++) {
            if (heightData.get(i).getUpdateTime() > lastUpdateTime) {
                lastUpdateTime = heightData.get(i).getUpdateTime();
                index = i;
            }
        }
        data.add((byte) 28);
        data.add((byte) 5);
        add4ByteFromTime(data, heightData.get(index).getUpdateTime());
        data.add((byte) -93);
        add4BytesFromFloat(data, heightData.get(index).getHeight());
        return data;
    }

    /**
     * Builds the water intake payload and empties the input list. It writes a leading 14, then per
     * entry a more-follows flag and fields each led by a marker byte: 117 uuid, 1 start, 5 update,
     * 2 end, 3 time offset, -95 amount, -94 unit amount. Null fields are written as zeros, and
     * null or empty input returns null.
     */
    public static List<Byte> createWaterIntakeByte(List<WaterIntakeTrackerData> waterIntakeTrackerData) {
        if (waterIntakeTrackerData == null || waterIntakeTrackerData.isEmpty()) {
            WLOG.d(TAG, " createWaterIntakeByte: Null data ");
            return null;
        }
        WLOG.d(TAG, "createWaterIntakeByte");
        List<Byte> data = new ArrayList<>();
        data.add((byte) 14);
        // size() is read before remove(0), so the flag is 0 only for the last entry.
        while (waterIntakeTrackerData.size() > 0) {
            data.add(waterIntakeTrackerData.size() == 1 ? (byte) 0 : (byte) 1);
            WaterIntakeTrackerData waterData = waterIntakeTrackerData.remove(0);
            data.add((byte) 117);
            // A missing uuid writes four zero bytes through add4ByteFromTime(0L) instead of
            // sixteen bytes, so that record is 36 bytes including the flag instead of 48.
            if (waterData.getDatauuid() != null) {
                add16ByteStringFromStringUUID(data, waterData.getDatauuid());
            } else {
                add4ByteFromTime(data, 0L);
            }
            data.add((byte) 1);
            add4ByteFromTime(data, waterData.getStartTime() != null ? waterData.getStartTime().longValue() : 0L);
            data.add((byte) 5);
            add4ByteFromTime(data, waterData.getUpdateTime() != null ? waterData.getUpdateTime().longValue() : 0L);
            data.add((byte) 2);
            add4ByteFromTime(data, waterData.getEndTime() != null ? waterData.getEndTime().longValue() : 0L);
            data.add((byte) 3);
            // Only the low 32 bits of the time offset are sent.
            add4BytesFromLong(data, waterData.getTimeOffset() != null ? waterData.getTimeOffset().longValue() : 0L);
            data.add((byte) -95);
            add4BytesFromFloat(data, waterData.getAmount() != null ? Float.valueOf(waterData.getAmount().floatValue()) : Float.valueOf(0.0f));
            data.add((byte) -94);
            add4BytesFromFloat(data, waterData.getUnitAmount() != null ? Float.valueOf(waterData.getUnitAmount().floatValue()) : Float.valueOf(0.0f));
        }
        return data;
    }

    /**
     * Same layout as createWaterIntakeByte with a leading 15, except that marker 2 carries the
     * create time instead of an end time.
     */
    public static List<Byte> createCaffeineIntakeByte(List<CaffeineIntakeTrackerData> caffeineIntakeTrackerData) {
        if (caffeineIntakeTrackerData == null || caffeineIntakeTrackerData.isEmpty()) {
            WLOG.d(TAG, " CaffeineIntakeStringToByte: Null data ");
            return null;
        }
        WLOG.d(TAG, "CaffeineIntakeStringToByte");
        List<Byte> data = new ArrayList<>();
        data.add((byte) 15);
        while (caffeineIntakeTrackerData.size() > 0) {
            data.add(caffeineIntakeTrackerData.size() == 1 ? (byte) 0 : (byte) 1);
            CaffeineIntakeTrackerData caffeineizeData = caffeineIntakeTrackerData.remove(0);
            data.add((byte) 117);
            if (caffeineizeData.getDatauuid() != null) {
                add16ByteStringFromStringUUID(data, caffeineizeData.getDatauuid());
            } else {
                add4ByteFromTime(data, 0L);
            }
            data.add((byte) 1);
            add4ByteFromTime(data, caffeineizeData.getStartTime() != null ? caffeineizeData.getStartTime().longValue() : 0L);
            data.add((byte) 5);
            add4ByteFromTime(data, caffeineizeData.getUpdateTime() != null ? caffeineizeData.getUpdateTime().longValue() : 0L);
            data.add((byte) 2);
            add4ByteFromTime(data, caffeineizeData.getCreateTime() != null ? caffeineizeData.getCreateTime().longValue() : 0L);
            data.add((byte) 3);
            add4BytesFromLong(data, caffeineizeData.getTimeOffset() != null ? caffeineizeData.getTimeOffset().longValue() : 0L);
            data.add((byte) -95);
            add4BytesFromFloat(data, caffeineizeData.getAmount() != null ? Float.valueOf(caffeineizeData.getAmount().floatValue()) : Float.valueOf(0.0f));
            data.add((byte) -94);
            add4BytesFromFloat(data, caffeineizeData.getUnitAmount() != null ? Float.valueOf(caffeineizeData.getUnitAmount().floatValue()) : Float.valueOf(0.0f));
        }
        return data;
    }

    /**
     * Builds the calories payload and empties the input. It writes a leading 23, then per day a
     * more-follows flag and markers 112 to 116 holding the day time, the active, rest and
     * getTefCalorie values as floats, and active time as a four-byte int. Every record is 26 bytes
     * including the flag, missing values become zeros, and null or empty input returns null.
     */
    public static List<Byte> createCaloriesBurnedByteData(List<CaloriesBurned> caloriesBurnedData) {
        if (caloriesBurnedData == null || caloriesBurnedData.isEmpty()) {
            WLOG.e(TAG, "createCaloriesBurnedByteData data null");
            return null;
        }
        WLOG.d(TAG, "createCaloriesBurnedByteData");
        List<Byte> data = new ArrayList<>();
        data.add((byte) 23);
        while (caloriesBurnedData.size() > 0) {
            data.add(caloriesBurnedData.size() == 1 ? (byte) 0 : (byte) 1);
            CaloriesBurned calorieData = caloriesBurnedData.remove(0);
            data.add((byte) 112);
            add4ByteFromTime(data, calorieData.getDayTime() != null ? calorieData.getDayTime().longValue() : 0L);
            data.add((byte) 113);
            add4BytesFromFloat(data, calorieData.getActiveCalorie() != null ? Float.valueOf(calorieData.getActiveCalorie().floatValue()) : Float.valueOf(0.0f));
            data.add((byte) 114);
            add4BytesFromFloat(data, calorieData.getRestCalorie() != null ? Float.valueOf(calorieData.getRestCalorie().floatValue()) : Float.valueOf(0.0f));
            data.add((byte) 115);
            add4BytesFromFloat(data, calorieData.getTefCalorie() != null ? Float.valueOf(calorieData.getTefCalorie().floatValue()) : Float.valueOf(0.0f));
            data.add((byte) 116);
            add4BytesFromInteger(data, calorieData.getActiveTime() != null ? calorieData.getActiveTime() : 0);
        }
        return data;
    }

    /**
     * Keeps only deleted entries whose type matches one of three data type strings, ignoring case,
     * and encodes each after a leading 24. A record is a more-follows flag, marker 117 with 16
     * uuid bytes, marker 118 with a type code, and marker 5 with the update time. The input list
     * is filtered in place and then emptied; null input, or nothing left after filtering, returns
     * null.
     */
    public static List<Byte> createDeletedByte(List<DeletedData> deletedDateList) {
        if (deletedDateList == null) {
            WLOG.d(TAG, " createDeletedByte: Null data ");
            return null;
        }
        // Walking from the last index down means remove(count) never shifts an entry still waiting
        // to be checked; entries with a null type are dropped too.
        int count = deletedDateList.size() - 1;
        while (count >= 0) {
            if (deletedDateList.get(count).getDataType() == null || (!deletedDateList.get(count).getDataType().equalsIgnoreCase("com.samsung.health.water_intake") && !deletedDateList.get(count).getDataType().equalsIgnoreCase("com.samsung.health.caffeine_intake") && !deletedDateList.get(count).getDataType().equalsIgnoreCase("com.samsung.shealth.exercise.pacesetter"))) {
                WLOG.d(TAG, "remove unused deleted data type : " + deletedDateList.get(count).getDataType());
                deletedDateList.remove(count);
            }
            count--;
        }
        if (deletedDateList.isEmpty()) {
            return null;
        }
        WLOG.d(TAG, "createDeletedByte");
        List<Byte> data = new ArrayList<>();
        data.add((byte) 24);
        while (deletedDateList.size() > 0) {
            data.add(deletedDateList.size() == 1 ? (byte) 0 : (byte) 1);
            DeletedData dateList = deletedDateList.remove(0);
            data.add((byte) 117);
            if (dateList.getDatauuid() != null) {
                add16ByteStringFromStringUUID(data, dateList.getDatauuid());
            } else {
                // A null uuid becomes 16 bytes of 0xFF, so every record keeps the same length.
                add16ByteStringFromStringUUID(data, null);
            }
            data.add((byte) 118);
            // Type codes follow the order of the filter above: water intake 0, caffeine intake 1,
            // pacesetter 2.
            if (dateList.getDataType().equalsIgnoreCase("com.samsung.health.water_intake")) {
                data.add((byte) 0);
            } else if (dateList.getDataType().equalsIgnoreCase("com.samsung.health.caffeine_intake")) {
                data.add((byte) 1);
            } else if (dateList.getDataType().equalsIgnoreCase("com.samsung.shealth.exercise.pacesetter")) {
                data.add((byte) 2);
            } else {
                WLOG.e(TAG, "Wrong data for deleted data");
                return null;
            }
            data.add((byte) 5);
            add4ByteFromTime(data, dateList.getUpdateTime() != null ? dateList.getUpdateTime().longValue() : 0L);
        }
        return data;
    }

    /**
     * Encodes a wearable message: -32, the sequence through FunctionUtil.addTwoBytes, 26, then
     * optional marker-and-code pairs for message, action, status and result. An unrecognised
     * string still writes its marker but no code byte. A null body returns an empty list.
     */
    public static List<Byte> createWearableMessageBodyByte(int sequence, WearableMessageBody wearableMessageBody) {
        List<Byte> data = new ArrayList<>();
        if (wearableMessageBody == null) {
            FunctionUtil.printByteArrayToHexString(TAG, data);
            return data;
        }
        data.add((byte) -32);
        FunctionUtil.addTwoBytes(data, sequence);
        data.add((byte) 26);
        if (wearableMessageBody.getMessage() != null) {
            data.add((byte) -128);
            // Message codes are sleep_request 1, sleep_response 2, Exercising_Status 3 and Action
            // 4; matching is case-sensitive.
            if ("sleep_request".equals(wearableMessageBody.getMessage())) {
                data.add((byte) 1);
            } else if ("sleep_response".equals(wearableMessageBody.getMessage())) {
                data.add((byte) 2);
            } else if ("Exercising_Status".equals(wearableMessageBody.getMessage())) {
                data.add((byte) 3);
            } else if ("Action".equals(wearableMessageBody.getMessage())) {
                data.add((byte) 4);
            } else {
                WLOG.e(TAG, "WEARABLE_MSG_BODY : " + wearableMessageBody.getMessage());
            }
        }
        if (wearableMessageBody.getAction() != null) {
            data.add((byte) -127);
            // Action codes are awake 1, notify_status 2, start 4 and end 5.
            if ("awake".equals(wearableMessageBody.getAction())) {
                data.add((byte) 1);
            } else if ("notify_status".equals(wearableMessageBody.getAction())) {
                data.add((byte) 2);
            } else if ("start".equals(wearableMessageBody.getAction())) {
                data.add((byte) 4);
            } else if ("end".equals(wearableMessageBody.getAction())) {
                data.add((byte) 5);
            } else {
                WLOG.e(TAG, "WEARABLE_MSG_BODY_ACTION : " + wearableMessageBody.getAction());
            }
        }
        if (wearableMessageBody.getStatus() != null) {
            data.add((byte) -109);
            if ("running".equals(wearableMessageBody.getStatus())) {
                data.add((byte) 0);
            } else if ("stopped".equals(wearableMessageBody.getStatus())) {
                data.add((byte) 1);
            } else {
                WLOG.e(TAG, "WEARABLE_MSG_BODY_STATUS : " + wearableMessageBody.getStatus());
            }
        }
        if (wearableMessageBody.getResult() != null) {
            data.add((byte) -125);
            if ("SUCCESS".equals(wearableMessageBody.getResult())) {
                data.add((byte) 0);
            } else if ("ERROR".equals(wearableMessageBody.getResult())) {
                data.add((byte) 1);
            } else if ("ILLEGAL_ARGUMENT".equals(wearableMessageBody.getResult())) {
                data.add((byte) 2);
            } else if ("ILLEGAL_STATE".equals(wearableMessageBody.getResult())) {
                data.add((byte) 3);
            } else {
                WLOG.e(TAG, "WEARABLE_MSG_BODY_STATUS : " + wearableMessageBody.getStatus());
            }
        }
        FunctionUtil.printByteArrayToHexString(TAG, data);
        return data;
    }

    /**
     * Builds the pedometer recommendation payload and empties the input. It writes a leading 9,
     * then per entry a more-follows flag, marker 6 with the set time, marker 23 with the value as
     * four bytes, and marker 3 with the low 32 bits of the time offset. Null or empty input
     * returns null.
     */
    public static List<Byte> createPedometerRecommendationByte(List<PedometerRecommendationTrackerData> pedometerRecommendationTrackerData) {
        if (pedometerRecommendationTrackerData == null || pedometerRecommendationTrackerData.isEmpty()) {
            WLOG.d(TAG, "null data or empty");
            return null;
        }
        WLOG.d(TAG, "createPedometerRecommendationByte");
        List<Byte> data = new ArrayList<>();
        data.add((byte) 9);
        while (pedometerRecommendationTrackerData.size() > 0) {
            data.add(pedometerRecommendationTrackerData.size() == 1 ? (byte) 0 : (byte) 1);
            PedometerRecommendationTrackerData pedometerData = pedometerRecommendationTrackerData.remove(0);
            data.add((byte) 6);
            add4ByteFromTime(data, pedometerData.getSetTime() != null ? pedometerData.getSetTime().longValue() : 0L);
            data.add((byte) 23);
            // The value and offset are read only when the set time is present; with no set time
            // both go out as zero, whatever they hold.
            add4BytesFromInteger(data, pedometerData.getSetTime() != null ? pedometerData.getValue() : 0);
            data.add((byte) 3);
            add4BytesFromLong(data, pedometerData.getSetTime() != null ? pedometerData.getTimeOffset() : 0L);
        }
        return data;
    }

    /**
     * Trims lists of more than ten entries to ten, then emits a leading 20 and, per entry, a
     * more-follows flag, a four-byte length and the fields. The caller's list is rewritten and
     * finally emptied. Null input and an empty list return null. Any exception during selection or
     * encoding, such as a null uuid, is logged and also returns null.
     */
    public static List<Byte> createStressHistogramByte(List<StressHistogram> stressHistogramList) {
        if (stressHistogramList == null) {
            WLOG.d(TAG, " createStressHistogramByte: Null data ");
            return null;
        }
        List<Byte> data = new ArrayList<>();
        try {
            // Lists of ten or fewer are sent whole and in their given order; only larger lists are
            // trimmed.
            if (stressHistogramList.size() > 10) {
                List<StressHistogram> histogramList = new ArrayList<>();
                List<Integer> index = new ArrayList<>();
                for (int i = 0; i < stressHistogramList.size(); i++) {
                    // Entries whose uuid equals the connected device's Bluetooth address, ignoring
                    // case, are taken first and removed from the list; their indexes are removed
                    // from highest to lowest so the earlier ones stay valid.
                    if (stressHistogramList.get(i).getDatauuid().equalsIgnoreCase(FunctionUtil.getConnectedDeviceInfo().getBtAddress())) {
                        histogramList.add(stressHistogramList.get(i));
                        index.add(Integer.valueOf(i));
                    }
                }
                if (!index.isEmpty()) {
                    for (int i = index.size() - 1; i >= 0; i--) {
                        stressHistogramList.remove(index.get(i).intValue());
                    }
                    index.clear();
                }
                // When ten or fewer entries match, the rest are sorted newest update first and
                // used to fill up to ten. Example: 15 entries with 3 matching send those 3 in
                // their original order, then the 7 newest others. The loop stops early if the
                // others run out.
                if (histogramList.size() <= 10) {
                    Collections.sort(stressHistogramList, new Comparator<StressHistogram>() {
                        @Override
                        public int compare(StressHistogram histogram1, StressHistogram histogram2) {
                            return Long.compare(histogram2.getUpdateTime(), histogram1.getUpdateTime());
                        }
                    });
                    for (int i = histogramList.size(); i < 10; i++) {
                        histogramList.add(stressHistogramList.remove(0));
                        if (stressHistogramList.isEmpty()) {
                            break;
                        }
                    }
                } else {
                    // With more than ten matches, only the ten newest of them are kept, and no
                    // other entries are sent.
                    Collections.sort(histogramList, new Comparator<StressHistogram>() {
                        @Override
                        public int compare(StressHistogram histogram1, StressHistogram histogram2) {
                            return Long.compare(histogram2.getUpdateTime(), histogram1.getUpdateTime());
                        }
                    });
                    while (histogramList.size() > 10) {
                        histogramList.remove(10);
                    }
                }
                stressHistogramList.clear();
                stressHistogramList.addAll(histogramList);
            }
            if (stressHistogramList.isEmpty()) {
                WLOG.d(TAG, " stressHistogramList.isEmpty ");
                return null;
            }
            WLOG.d(TAG, "createStressHistogramByte");
            data.add((byte) 20);
            while (stressHistogramList.size() > 0) {
                data.add(stressHistogramList.size() == 1 ? (byte) 0 : (byte) 1);
                StressHistogram histogramData = stressHistogramList.remove(0);
                WLOG.d(TAG, "selected Histogram : " + histogramData.getHistogram() + "  " + histogramData.getDatauuid() + "  " + histogramData.getHistogram() + "  " + histogramData.getDecayTime() + "  " + histogramData.getBaseHr() + "  " + histogramData.getUpdateTime());
                // Remembers where the record starts so that its length can be inserted in front of
                // it once the fields are written.
                int length_index = data.size();
                data.add((byte) 5);
                add4ByteFromTime(data, histogramData.getUpdateTime() != null ? histogramData.getUpdateTime().longValue() : 0L);
                data.add((byte) 1);
                add4ByteFromTime(data, histogramData.getStartTime() != null ? histogramData.getStartTime().longValue() : 0L);
                data.add((byte) 2);
                add4ByteFromTime(data, histogramData.getEndTime() != null ? histogramData.getEndTime().longValue() : 0L);
                data.add((byte) 104);
                add4BytesFromInteger(data, histogramData.getBaseHr() != null ? histogramData.getBaseHr() : 0);
                data.add((byte) 8);
                // Decay times above 1e12 are taken as already in milliseconds, and smaller ones
                // are multiplied by 1000 first: 1600000000 becomes 1600000000000 before
                // conversion.
                add4ByteFromTime(data, histogramData.getDecayTime() != null ? histogramData.getDecayTime().longValue() > 1000000000000L ? histogramData.getDecayTime() : Long.valueOf(histogramData.getDecayTime().longValue() * 1000) : 0L);
                // 25 covers five marker bytes and five four-byte values. A parsed histogram adds
                // marker 99 and a version byte (27), its value count adds four (31), and each
                // value four more, so three values give 43. The length excludes the flag and the
                // four length bytes.
                int totalLength = 25;
                StressHistogramHistogram histogramObj = new Gson().fromJson(histogramData.getHistogram(), StressHistogramHistogram.class);
                if (histogramObj != null) {
                    data.add((byte) 99);
                    data.add(histogramObj.getVersion() != null ? (byte) histogramObj.getVersion().intValue() : (byte) 0);
                    totalLength = 27;
                    List<Integer> valueList = histogramObj.getValues();
                    if (valueList != null) {
                        add4BytesFromInteger(data, Integer.valueOf(valueList.size()));
                        totalLength = 31;
                        for (int list = 0; list < valueList.size(); list++) {
                            add4BytesFromInteger(data, valueList.get(list));
                            totalLength += 4;
                        }
                    }
                }
                add4BytesIndexFromInteger(data, totalLength, length_index);
            }
            FunctionUtil.printByteArrayToHexString(TAG, data);
            return data;
        } catch (Exception e) {
            WLOG.e(TAG, " createStressHistogramByte: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes a leading 22 for each entry whose uuid is "stress.breath_settings", ignoring case.
     * When the blob parses, markers 105, 106 and 107 follow, with inhale seconds, exhale seconds
     * and target cycle as four-byte ints. Other entries are removed and ignored, so the input ends
     * empty; with no match the result is an empty list, not null.
     */
    public static List<Byte> createStressPreferenceByte(List<StressPreferences> stressPreferencesList) {
        if (stressPreferencesList == null || stressPreferencesList.isEmpty()) {
            WLOG.d(TAG, " createStressPreferenceByte: Null data ");
            return null;
        }
        List<Byte> data = new ArrayList<>();
        while (stressPreferencesList.size() > 0) {
            StressPreferences stressPreferenceData = stressPreferencesList.remove(0);
            if ("stress.breath_settings".equalsIgnoreCase(stressPreferenceData.getDatauuid())) {
                WLOG.d(TAG, "createStressPreferenceByte");
                data.add((byte) 22);
                StressPreferencesBreathSettings stressPreferencesBreathSettings = new Gson().fromJson(stressPreferenceData.getBlob_value(), StressPreferencesBreathSettings.class);
                if (stressPreferencesBreathSettings != null) {
                    data.add((byte) 105);
                    add4BytesFromInteger(data, stressPreferencesBreathSettings.getInhaleSec() != null ? stressPreferencesBreathSettings.getInhaleSec().intValue() : 0);
                    data.add((byte) 106);
                    add4BytesFromInteger(data, stressPreferencesBreathSettings.getExhaleSec() != null ? stressPreferencesBreathSettings.getExhaleSec().intValue() : 0);
                    data.add((byte) 107);
                    add4BytesFromInteger(data, stressPreferencesBreathSettings.getTargetCycle() != null ? stressPreferencesBreathSettings.getTargetCycle() : 0);
                }
            }
        }
        FunctionUtil.printByteArrayToHexString(TAG, data);
        return data;
    }

    /**
     * Encodes one MessageInfo action as a code byte chosen by type. "RESPONSE" gives 65, 67 or 66,
     * and any other type, including null, gives 1, 3 or -126; 65 and 67 are 1 and 3 with 0x40
     * added. A non-error action may add marker 4 with the ordinal of the result in
     * ModenParameterConstants.ActionResult.Type. Null info, an empty action or an unknown action
     * returns an empty list.
     */
    public static List<Byte> createMessageInfobyte(MessageInfo msgInfo, String type) {
        List<Byte> data = new ArrayList<>();
        if (msgInfo == null) {
            WLOG.e(TAG, "messageInfo is null");
            return data;
        }
        String action = msgInfo.getAction();
        if (TextUtils.isEmpty(action)) {
            WLOG.e(TAG, "action is null or empty");
            return data;
        }
        switch (action) {
            case "CHECK_STATUS":
                data.add(Byte.valueOf("RESPONSE".equals(type) ? (byte) 65 : (byte) 1));
                break;
            case "REQUEST_DATA":
                data.add(Byte.valueOf("RESPONSE".equals(type) ? (byte) 67 : (byte) 3));
                break;
            case "SYNC_DATA":
                data.add(Byte.valueOf("RESPONSE".equals(type) ? (byte) 66 : (byte) -126));
                break;
            // ERROR uses the same code as REQUEST_DATA and ends with marker 4 and -2 (0xFE)
            // without reading the result.
            case "ERROR":
                data.add(Byte.valueOf("RESPONSE".equals(type) ? (byte) 67 : (byte) 3));
                data.add((byte) 4);
                data.add((byte) -2);
                return data;
            default:
                return data;
        }
        String result = msgInfo.getResult();
        if (!TextUtils.isEmpty(result)) {
            data.add((byte) 4);
            // Type.valueOf throws IllegalArgumentException for a name that is not an enum
            // constant, and nothing here catches it.
            data.add(Byte.valueOf((byte) (ModenParameterConstants.ActionResult.Type.valueOf(result).ordinal() & 255)));
        }
        return data;
    }

    /**
     * Builds the message info list payload and empties the input. It writes a leading 4, then per
     * entry a placeholder 0, a 1 and the result code taken from mResultMap. The total of two per
     * entry is written into index 1, the first entry's placeholder. Null or empty input returns an
     * empty list.
     */
    public static List<Byte> createMessageInfoByte(List<MessageInfo> messageInfoList) {
        List<Byte> data = new ArrayList<>();
        if (messageInfoList == null || messageInfoList.isEmpty()) {
            WLOG.e(TAG, "messageInfoList is null or empty");
            return data;
        }
        WLOG.d(TAG, "****** createDeviceInfoByte");
        data.add((byte) 4);
        int totalLength = 0;
        while (messageInfoList.size() > 0) {
            data.add((byte) 0);
            MessageInfo msgInfo = messageInfoList.remove(0);
            data.add((byte) 1);
            totalLength++;
            int resultData = -999;
            try {
                // An unmapped result makes get return null and intValue throw; the catch keeps
                // -999, whose low byte is 0x19 (25), and that byte is sent.
                resultData = ModenParameterConstants.ActionResult.mResultMap.get(msgInfo.getResult()).intValue();
                WLOG.d(TAG, "createMessageInfoByte msgInfo.getResult() : " + msgInfo.getResult() + " resultData : " + resultData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(Byte.valueOf((byte) (resultData & 255)));
            totalLength++;
            if (!TextUtils.isEmpty(msgInfo.getRequestModuleList())) {
                WLOG.e(TAG, "getRequestModuleList : " + msgInfo.getRequestModuleList());
            }
        }
        data.set(1, (byte) totalLength);
        return data;
    }

    /**
     * Builds the capability message as a byte array: a first byte of -32 when mode is true and -95
     * otherwise, then one section per non-null part of modenCapability, each led by its own marker
     * byte. The section count is inserted at index 1 at the end. Sections with sub-entries carry a
     * one-byte length inserted after their entries are written. Any exception, such as a null
     * sub-object or a version without a dot, is logged and makes the method return null.
     */
    public static byte[] parseCapaStringToByte(boolean mode, ModenCapability modenCapability) {
        WLOG.d(TAG, "****** parseCapaStringToByte:: isResponse: " + mode);
        ArrayList<Byte> data = new ArrayList<>();
        byte[] byteData = null;
        int headerLength = 0;
        try {
            data.add(Byte.valueOf(mode ? (byte) -32 : (byte) -95));
            // A protocolVersion whose text is "2.1" is sent as two bytes, 2 then 1. This is the
            // first possible section, so setting headerLength to 1 gives the same count as
            // incrementing it.
            if (modenCapability.protocolVersion != null) {
                data.add((byte) -95);
                String[] tempVersion = String.valueOf(modenCapability.protocolVersion.toString()).split("\\.");
                data.add(Byte.valueOf((byte) Integer.parseInt(tempVersion[0])));
                data.add(Byte.valueOf((byte) Integer.parseInt(tempVersion[1])));
                headerLength = 1;
            }
            if (modenCapability.getCapabilityType() != null) {
                headerLength++;
                data.add((byte) -64);
                // Only the exact REQUEST_CAPABILITY type string gives 1; any other type gives 2.
                data.add(modenCapability.getCapabilityType().equals("com.samsung.shealth.REQUEST_CAPABILITY") ? (byte) 1 : (byte) 2);
            }
            if (modenCapability.getSender() != null) {
                headerLength++;
                data.add((byte) -63);
                String sender = modenCapability.getSender();
                char senderIndex = 65535;
                // The case constants are the String.hashCode values of "wearable",
                // "wearable_manager" and "shealth". The equals check inside each case guards
                // against hash collisions. Renaming a literal means updating its hash constant as
                // well. Any other sender string leaves senderIndex at 65535 and matches no case.
                switch (sender.hashCode()) {
                    case -730112679:
                        if (sender.equals("wearable")) {
                            senderIndex = 1;
                            break;
                        }
                        break;
                    case 1341237959:
                        if (sender.equals("wearable_manager")) {
                            senderIndex = 2;
                            break;
                        }
                        break;
                    case 2057412751:
                        if (sender.equals("shealth")) {
                            senderIndex = 0;
                            break;
                        }
                        break;
                }
                // Output codes differ from senderIndex: shealth 0, wearable_manager 1, wearable 2.
                // Any other sender writes the -63 marker with no code after it.
                switch (senderIndex) {
                    case 0:
                        data.add((byte) 0);
                        break;
                    case 1:
                        data.add((byte) 2);
                        break;
                    case 2:
                        data.add((byte) 1);
                        break;
                }
            }
            if (modenCapability.isDataSyncSupport() != null) {
                headerLength++;
                data.add((byte) -96);
                data.add(modenCapability.isDataSyncSupport().booleanValue() ? (byte) 1 : (byte) 0);
            }
            if (modenCapability.getReceiver() != null) {
                headerLength++;
                data.add((byte) -62);
                String receiver = modenCapability.getReceiver();
                char receiverIndex = 65535;
                // Receivers map to the same codes as senders, through the same hash-then-equals
                // dispatch.
                switch (receiver.hashCode()) {
                    case -730112679:
                        if (receiver.equals("wearable")) {
                            receiverIndex = 1;
                            break;
                        }
                        break;
                    case 1341237959:
                        if (receiver.equals("wearable_manager")) {
                            receiverIndex = 2;
                            break;
                        }
                        break;
                    case 2057412751:
                        if (receiver.equals("shealth")) {
                            receiverIndex = 0;
                            break;
                        }
                        break;
                }
                switch (receiverIndex) {
                    case 0:
                        data.add((byte) 0);
                        break;
                    case 1:
                        data.add((byte) 2);
                        break;
                    case 2:
                        data.add((byte) 1);
                        break;
                }
            }
            if (modenCapability.shealthVersion != null) {
                headerLength++;
                data.add((byte) -94);
                add4BytesFromInteger(data, modenCapability.shealthVersion);
            }
            // Strings are sent as a length byte followed by one byte per char, keeping only the
            // low 8 bits of each char, so "abc" goes out as 3, 0x61, 0x62, 0x63. A length over 255
            // keeps only its low byte.
            if (modenCapability.deviceManufacturer != null) {
                headerLength++;
                data.add((byte) -88);
                String tempManufacturer = modenCapability.deviceManufacturer;
                int byteLength = tempManufacturer.length();
                data.add(Byte.valueOf((byte) (byteLength & 255)));
                for (int k = 0; byteLength > k; k++) {
                    data.add(Byte.valueOf((byte) tempManufacturer.charAt(k)));
                }
            }
            if (modenCapability.wearableHealthVersion != null) {
                headerLength++;
                data.add((byte) -86);
                // Unlike the other string sections, the wearable health version has no length byte
                // before its characters.
                String tempVersion2 = modenCapability.wearableHealthVersion;
                for (int k2 = 0; tempVersion2.length() > k2; k2++) {
                    data.add(Byte.valueOf((byte) tempVersion2.charAt(k2)));
                }
            }
            if (modenCapability.deviceCategory != null) {
                headerLength++;
                data.add((byte) -85);
                data.add(Byte.valueOf((byte) modenCapability.deviceCategory.intValue()));
            }
            if (modenCapability.bluetoothName != null) {
                headerLength++;
                data.add((byte) -93);
                int byteLength2 = modenCapability.bluetoothName.length();
                data.add(Byte.valueOf((byte) byteLength2));
                for (int k3 = 0; byteLength2 > k3; k3++) {
                    data.add(Byte.valueOf((byte) modenCapability.bluetoothName.charAt(k3)));
                }
            }
            if (modenCapability.modelNumber != null) {
                headerLength++;
                data.add((byte) -91);
                String tempModelNumber = modenCapability.modelNumber;
                int byteLength3 = tempModelNumber.length();
                data.add(Byte.valueOf((byte) byteLength3));
                for (int k4 = 0; byteLength3 > k4; k4++) {
                    data.add(Byte.valueOf((byte) tempModelNumber.charAt(k4)));
                }
            }
            if (modenCapability.modelName != null) {
                headerLength++;
                data.add((byte) -92);
                String tempModalName = modenCapability.modelName;
                int byteLength4 = tempModalName.length();
                data.add(Byte.valueOf((byte) byteLength4));
                for (int k5 = 0; byteLength4 > k5; k5++) {
                    data.add(Byte.valueOf((byte) tempModalName.charAt(k5)));
                }
            }
            // Only the presence of a common sync address is sent, as the pair -79, 1; the address
            // itself is not.
            if (modenCapability.mSyncAddress != null && modenCapability.mSyncAddress.getCommonSync() != null) {
                headerLength++;
                data.add((byte) -79);
                data.add((byte) 1);
            }
            // Each binning value present adds a sub-id and its low byte, 1 for pedometer and 3 for
            // sleep; with neither, only the -82 marker is written.
            if (modenCapability.modenBinning != null) {
                headerLength++;
                data.add((byte) -82);
                if (modenCapability.modenBinning.getPedometer() != null) {
                    data.add((byte) 1);
                    data.add(Byte.valueOf((byte) (modenCapability.modenBinning.getPedometer().intValue() & 255)));
                }
                if (modenCapability.modenBinning.getSleep() != null) {
                    data.add((byte) 3);
                    data.add(Byte.valueOf((byte) (modenCapability.modenBinning.getSleep().intValue() & 255)));
                }
            }
            // OS names compare ignoring case: RTOS gives 1, TIZEN 2, and any other non-null value,
            // including "", gives 3. A null OS writes only the marker.
            if (modenCapability.config != null) {
                headerLength++;
                data.add((byte) -84);
                if (modenCapability.config.getOs() != null) {
                    String os = modenCapability.config.getOs();
                    if (os.length() != 0 && os.equalsIgnoreCase("RTOS")) {
                        data.add((byte) 1);
                    } else if (os.length() != 0 && os.equalsIgnoreCase("TIZEN")) {
                        data.add((byte) 2);
                    } else {
                        data.add((byte) 3);
                    }
                }
            }
            if (modenCapability.modenLaunchSupport != null) {
                WLOG.d(TAG, "modenCapability.modenLaunchSupport");
                headerLength++;
                data.add((byte) -83);
                // Launch counts as supported when the capability says so or
                // FunctionUtil.isSupportHealthVersionForModen() is true. Supported writes 2, then
                // 1 when the comma-separated target list contains settings.band.manage_exercises
                // (trimmed, ignoring case) and 0 otherwise; unsupported writes 1, 0. A null target
                // list throws, so the whole result becomes null.
                boolean launchFlag = modenCapability.modenLaunchSupport.isSupport() || FunctionUtil.isSupportHealthVersionForModen();
                if (launchFlag) {
                    data.add((byte) 2);
                    String[] tempModuleArray = modenCapability.modenLaunchSupport.getTargetList().split(",");
                    int supportFlag = 0;
                    int length = tempModuleArray.length;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            break;
                        } else if (!"settings.band.manage_exercises".equalsIgnoreCase(tempModuleArray[i].trim())) {
                            i++;
                        } else {
                            supportFlag = 1;
                            break;
                        }
                    }
                    data.add(Byte.valueOf((byte) supportFlag));
                } else {
                    data.add((byte) 1);
                    data.add((byte) 0);
                }
            }
            // The support pair (1) and compression pair (3) are always written, with 0 standing
            // for false or null; the version (2, major, minor) and the size (4, two bytes) are
            // written only when present.
            if (modenCapability.getWearableMessage() != null) {
                headerLength++;
                data.add((byte) -61);
                ModenCapabilityWearableMessage wearableMessage = modenCapability.getWearableMessage();
                if (wearableMessage.getMessageSupport() != null && wearableMessage.getMessageSupport().booleanValue()) {
                    data.add((byte) 1);
                    data.add((byte) 1);
                } else {
                    data.add((byte) 1);
                    data.add((byte) 0);
                }
                if (wearableMessage.getIsMessageCompressed() != null && wearableMessage.getIsMessageCompressed().booleanValue()) {
                    data.add((byte) 3);
                    data.add((byte) 1);
                } else {
                    data.add((byte) 3);
                    data.add((byte) 0);
                }
                if (wearableMessage.getMessageVersion() != null) {
                    data.add((byte) 2);
                    String[] tempVersion3 = wearableMessage.getMessageVersion().toString().split("\\.");
                    data.add(Byte.valueOf((byte) Integer.parseInt(tempVersion3[0])));
                    data.add(Byte.valueOf((byte) Integer.parseInt(tempVersion3[1])));
                }
                if (wearableMessage.getMessageSize() != null) {
                    data.add((byte) 4);
                    add2BytesFromInt(data, wearableMessage.getMessageSize());
                }
            }
            // Two plain bytes with no sub-ids: the low byte of the sync duration, then 1 or 0 for
            // the body-key flag, each only when present.
            if (modenCapability.modenProtocolFeatures != null) {
                headerLength++;
                data.add((byte) -81);
                if (modenCapability.modenProtocolFeatures.getSync_duration() != null) {
                    data.add(Byte.valueOf((byte) (modenCapability.modenProtocolFeatures.getSync_duration().intValue() & 255)));
                }
                if (modenCapability.modenProtocolFeatures.getWm_body_key() != null) {
                    data.add(Byte.valueOf((byte) ((modenCapability.modenProtocolFeatures.isWm_body_key().booleanValue() ? 1 : 0) & 255)));
                }
            }
            // Device feature section: the marker, a count of requested groups, then for each known
            // group its id, a count of comma-separated names and one code per recognised name. The
            // length inserted at deviceSubSetLengthIndex counts from the group count to the end,
            // not itself: groups [12] write 1, 12, 1, 43 and get length 4.
            if (modenCapability.modenDeviceFeatures != null) {
                headerLength++;
                data.add((byte) -87);
                int deviceSubSetLengthIndex = data.size();
                ArrayList<Integer> subSetVariablesList = modenCapability.modenDeviceFeatures.getSetVariables();
                // The group count is the size of the requested list, so unknown group ids are
                // counted even though their case writes nothing.
                data.add(Byte.valueOf((byte) subSetVariablesList.size()));
                for (int i = 0; i < subSetVariablesList.size(); i++) {
                    switch (subSetVariablesList.get(i).intValue()) {
                        case 1:
                            data.add((byte) 1);
                            String[] tempModuleArray2 = modenCapability.modenDeviceFeatures.getPedometer().split(",");
                            // The item count is the number of comma-separated names, while only
                            // the names listed below add a code byte, so an unrecognised name is
                            // counted without a code.
                            data.add(Byte.valueOf((byte) tempModuleArray2.length));
                            for (String tempStr : tempModuleArray2) {
                                String tempStr1 = tempStr.trim();
                                switch (tempStr1) {
                                    case "com.samsung.shealth.tracker.pedometer_step_count":
                                        data.add((byte) 1);
                                        break;
                                    case "com.samsung.shealth.tracker.pedometer_event":
                                        data.add((byte) 2);
                                        break;
                                    case "com.samsung.shealth.tracker.pedometer_recommendation":
                                        data.add((byte) 3);
                                        break;
                                    case "com.samsung.shealth.rewards":
                                        data.add((byte) 4);
                                        break;
                                }
                            }
                            break;
                        case 2:
                            data.add((byte) 2);
                            // The HRM group always sends a single code 5 after its item count,
                            // whatever the items are.
                            data.add(Byte.valueOf((byte) modenCapability.modenDeviceFeatures.getHrm().split(",").length));
                            data.add((byte) 5);
                            break;
                        case 3:
                            data.add((byte) 3);
                            String[] tempModuleArray3 = modenCapability.modenDeviceFeatures.getSleep().split(",");
                            data.add(Byte.valueOf((byte) tempModuleArray3.length));
                            for (String tempStr2 : tempModuleArray3) {
                                String tempStr12 = tempStr2.trim();
                                switch (tempStr12) {
                                    case "com.samsung.shealth.sleep":
                                        data.add((byte) 6);
                                        break;
                                    case "com.samsung.health.sleep_stage":
                                        data.add((byte) 7);
                                        break;
                                    case "com.samsung.shealth.sleep_data":
                                        data.add((byte) 8);
                                        break;
                                    case "com.samsung.shealth.sleep_goal":
                                        data.add((byte) 9);
                                        break;
                                }
                            }
                            break;
                        case 4:
                            data.add((byte) 4);
                            String[] tempModuleArray4 = modenCapability.modenDeviceFeatures.getExercise().split(",");
                            data.add(Byte.valueOf((byte) tempModuleArray4.length));
                            for (String tempStr3 : tempModuleArray4) {
                                String tempStr13 = tempStr3.trim();
                                switch (tempStr13) {
                                    case "com.samsung.shealth.exercise.photo":
                                        data.add((byte) 10);
                                        break;
                                    case "com.samsung.shealth.exercise.program_schedule":
                                        data.add((byte) 11);
                                        break;
                                    case "com.samsung.shealth.excersise.program":
                                        data.add((byte) 12);
                                        break;
                                    case "com.samsung.shealth.exercise.weather":
                                        data.add((byte) 13);
                                        break;
                                    case "com.samsung.shealth.excersise":
                                        data.add((byte) 14);
                                        break;
                                    case "com.samsung.shealth.rewards":
                                        // Rewards maps to code 4 in both the pedometer and
                                        // exercise groups.
                                        data.add((byte) 4);
                                        break;
                                }
                            }
                            break;
                        case 5:
                            data.add((byte) 5);
                            String[] tempModuleArray5 = modenCapability.modenDeviceFeatures.getCaffeine().split(",");
                            data.add(Byte.valueOf((byte) tempModuleArray5.length));
                            for (String tempStr4 : tempModuleArray5) {
                                String tempStr14 = tempStr4.trim();
                                switch (tempStr14) {
                                    case "com.samsung.health.caffeine_intake":
                                        data.add((byte) 16);
                                        break;
                                    case "com.samsung.shealth.food_goal":
                                        data.add((byte) 17);
                                        break;
                                }
                            }
                            break;
                        case 6:
                            data.add((byte) 6);
                            String[] tempModuleArray6 = modenCapability.modenDeviceFeatures.getWater().split(",");
                            data.add(Byte.valueOf((byte) tempModuleArray6.length));
                            for (String tempStr5 : tempModuleArray6) {
                                String tempStr15 = tempStr5.trim();
                                switch (tempStr15) {
                                    case "com.samsung.health.water_intake":
                                        data.add((byte) 18);
                                        break;
                                    case "com.samsung.shealth.food_goal":
                                        data.add((byte) 17);
                                        break;
                                }
                            }
                            break;
                        case 7:
                            data.add((byte) 7);
                            String[] tempModuleArray7 = modenCapability.modenDeviceFeatures.getProfile().split(",");
                            data.add(Byte.valueOf((byte) tempModuleArray7.length));
                            for (String tempStr6 : tempModuleArray7) {
                                String tempStr16 = tempStr6.trim();
                                switch (tempStr16) {
                                    case "com.samsung.health.user_profile":
                                        data.add((byte) 20);
                                        break;
                                    case "com.samsung.health.height":
                                        data.add((byte) 21);
                                        break;
                                    case "com.samsung.health.weight":
                                        data.add((byte) 22);
                                        break;
                                    case "com.samsung.shealth.activity_level":
                                        data.add((byte) 23);
                                        break;
                                }
                            }
                            break;
                        case 8:
                            data.add((byte) 8);
                            String[] tempModuleArray8 = modenCapability.modenDeviceFeatures.getSocial().split(",");
                            data.add(Byte.valueOf((byte) tempModuleArray8.length));
                            for (String tempStr7 : tempModuleArray8) {
                                String tempStr17 = tempStr7.trim();
                                switch (tempStr17) {
                                    case "com.samsung.shealth.social.leaderboard":
                                        data.add((byte) 24);
                                        break;
                                    case "com.samsung.shealth.social.service_status":
                                        data.add((byte) 25);
                                        break;
                                    case "com.samsung.shealth.social.challenge":
                                        data.add((byte) 26);
                                        break;
                                    case "com.samsung.shealth.social.public_challenge.extra":
                                        data.add((byte) 27);
                                        break;
                                }
                            }
                            break;
                        case 9:
                            data.add((byte) 9);
                            String[] tempModuleArray9 = modenCapability.modenDeviceFeatures.getFloor().split(",");
                            data.add(Byte.valueOf((byte) tempModuleArray9.length));
                            for (String tempStr8 : tempModuleArray9) {
                                String tempStr18 = tempStr8.trim();
                                switch (tempStr18) {
                                    case "com.samsung.health.floors_climbed":
                                        data.add((byte) 28);
                                        break;
                                    case "com.samsung.shealth.floor_goal":
                                        data.add((byte) 29);
                                        break;
                                }
                            }
                            break;
                        case 10:
                            data.add((byte) 10);
                            String[] tempModuleArray10 = modenCapability.modenDeviceFeatures.getWeightManagement().split(",");
                            data.add(Byte.valueOf((byte) tempModuleArray10.length));
                            for (String tempStr9 : tempModuleArray10) {
                                String tempStr19 = tempStr9.trim();
                                switch (tempStr19) {
                                    case "com.samsung.shealth.calories_burned":
                                        data.add((byte) 30);
                                        break;
                                    case "com.samsung.health.food_info":
                                        data.add((byte) 31);
                                        break;
                                    case "com.samsung.health.food_intake":
                                        data.add((byte) 32);
                                        break;
                                    case "com.samsung.shealth.caloric_balance_goal":
                                        data.add((byte) 33);
                                        break;
                                }
                            }
                            break;
                        case 11:
                            data.add((byte) 11);
                            String[] tempModuleArray11 = modenCapability.modenDeviceFeatures.getStress().split(",");
                            data.add(Byte.valueOf((byte) tempModuleArray11.length));
                            for (String tempStr10 : tempModuleArray11) {
                                String tempStr110 = tempStr10.trim();
                                switch (tempStr110) {
                                    case "com.samsung.shealth.stress":
                                        data.add((byte) 34);
                                        break;
                                    case "com.samsung.shealth.stress.histogram":
                                        data.add((byte) 35);
                                        break;
                                    case "com.samsung.shealth.breathing":
                                        data.add((byte) 36);
                                        break;
                                    case "com.samsung.shealth.preferences":
                                        data.add((byte) 40);
                                        break;
                                }
                            }
                            break;
                        case 12:
                            // Group 12 is fixed at one item, code 43.
                            data.add((byte) 12);
                            data.add((byte) 1);
                            data.add((byte) 43);
                            break;
                    }
                }
                // Inserting at the remembered index puts the length right after the -87 marker.
                data.add(deviceSubSetLengthIndex, Byte.valueOf((byte) (data.size() - deviceSubSetLengthIndex)));
            }
            // Tracker feature section, laid out like the device feature section: a count byte,
            // id-and-value pairs, and a length inserted at trackerSubSetLengthIndex afterwards.
            if (modenCapability.modenTrackerFeature != null) {
                int headerLength4 = headerLength + 1;
                data.add((byte) -77);
                int trackerSubSetLengthIndex = data.size();
                ArrayList<Integer> subSetVariablesList2 = modenCapability.modenTrackerFeature.getSetParams();
                data.add(Byte.valueOf((byte) subSetVariablesList2.size()));
                for (int i = 0; i < subSetVariablesList2.size(); i++) {
                    switch (subSetVariablesList2.get(i).intValue()) {
                        case 1:
                            data.add((byte) 1);
                            JsonObject supportedParams = modenCapability.modenTrackerFeature.getActivityRecognition();
                            // Activity flags form a bit mask: running 1, walking 2, cycling 4,
                            // rowing machine 8, elliptical machine 16, so running plus cycling
                            // gives 5. A key missing from the JsonObject makes get return null and
                            // the call throw, so the whole result becomes null.
                            int supportedParams2 = 0 | (supportedParams.get("running").getAsBoolean() ? 1 : 0) | (supportedParams.get("walking").getAsBoolean() ? 2 : 0) | (supportedParams.get("cycling").getAsBoolean() ? 4 : 0) | (supportedParams.get("rowing_machine").getAsBoolean() ? 8 : 0);
                            if (supportedParams.get("elliptical_machine").getAsBoolean()) {
                                supportedParams2 |= 16;
                            }
                            data.add(Byte.valueOf((byte) supportedParams2));
                            break;
                        case 2:
                            boolean support = modenCapability.modenTrackerFeature.getWaterMinusSupport();
                            data.add((byte) 2);
                            data.add(support ? (byte) 1 : (byte) 0);
                            break;
                        case 3:
                            boolean support2 = modenCapability.modenTrackerFeature.getCaffeineMinusSupport();
                            data.add((byte) 3);
                            data.add(support2 ? (byte) 1 : (byte) 0);
                            break;
                        case 8:
                            data.add((byte) 8);
                            data.add(modenCapability.modenTrackerFeature.getWaterAmountSupport() ? (byte) 1 : (byte) 0);
                            break;
                        case 9:
                            boolean support3 = modenCapability.modenTrackerFeature.getCaffeineAmountSupport();
                            data.add((byte) 9);
                            data.add(support3 ? (byte) 1 : (byte) 0);
                            break;
                        case 12:
                            // Sub-id 12 is written only when a sleep message object exists,
                            // followed by its version as two bytes when set.
                            SleepMessage sleep = modenCapability.modenTrackerFeature.getSleepMessage();
                            if (sleep != null) {
                                data.add((byte) 12);
                                if (sleep.getSleepMessageVersion() != null) {
                                    add2BytesFromInt(data, sleep.getSleepMessageVersion().intValue());
                                }
                            }
                            break;
                        case 13:
                            // Each goal with a default target adds its id (pedometer 1, floor 2,
                            // water 3, caffeine 4) and the target as two bytes, so a pedometer
                            // target of 6000 (0x1770) gives 1, 0x70, 0x17. A null goal sync object
                            // throws.
                            GoalBackSync goalSyncOptions = modenCapability.modenTrackerFeature.getGoalbackSync();
                            data.add((byte) 13);
                            if (goalSyncOptions.getPedometer() != null && goalSyncOptions.getPedometer().getDefaultTarget() != null) {
                                data.add((byte) 1);
                                add2BytesFromInt(data, goalSyncOptions.getPedometer().getDefaultTarget().intValue());
                            }
                            if (goalSyncOptions.getFloor() != null && goalSyncOptions.getFloor().getDefaultTarget() != null) {
                                data.add((byte) 2);
                                add2BytesFromInt(data, goalSyncOptions.getFloor().getDefaultTarget().intValue());
                            }
                            if (goalSyncOptions.getWater() != null && goalSyncOptions.getWater().getDefaultTarget() != null) {
                                data.add((byte) 3);
                                add2BytesFromInt(data, goalSyncOptions.getWater().getDefaultTarget().intValue());
                            }
                            if (goalSyncOptions.getCaffeine() != null && goalSyncOptions.getCaffeine().getDefaultTarget() != null) {
                                data.add((byte) 4);
                                add2BytesFromInt(data, goalSyncOptions.getCaffeine().getDefaultTarget().intValue());
                            }
                            break;
                    }
                }
                data.add(trackerSubSetLengthIndex, Byte.valueOf((byte) (data.size() - trackerSubSetLengthIndex)));
                headerLength = headerLength4;
            }
            // Two-way data support: a count byte, then for each known data id the id and the low
            // byte of that data's value, followed by the inserted length. Ids not listed, such as
            // 9 or 19, write nothing but are still counted. A listed getter that returns null
            // throws and ends the whole method with null.
            if (modenCapability.modenTwoWayDataSupport != null) {
                headerLength++;
                data.add((byte) -80);
                int requestSubSetLengthIndex = data.size();
                List<Integer> setElementsArray = modenCapability.modenTwoWayDataSupport.getSetElements();
                data.add(Byte.valueOf((byte) setElementsArray.size()));
                int len = setElementsArray.size();
                for (int i = 0; i < len; i++) {
                    switch (setElementsArray.get(i).intValue()) {
                        case 1:
                            data.add((byte) 1);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getShealthTrackerPedometerStepCount().intValue()));
                            break;
                        case 2:
                            data.add((byte) 2);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getShealthTrackerPedometerEvent().intValue()));
                            break;
                        case 3:
                            data.add((byte) 3);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getShealthTrackerPedometerRecommendation().intValue()));
                            break;
                        case 4:
                            data.add((byte) 4);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getShealthReward().intValue()));
                            break;
                        case 5:
                            data.add((byte) 5);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getShealthTrackerHeartRate().intValue()));
                            break;
                        case 6:
                            data.add((byte) 6);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getShealthSleep().intValue()));
                            break;
                        case 7:
                            data.add((byte) 7);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getShealthSleepStage().intValue()));
                            break;
                        case 8:
                            data.add((byte) 8);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getShealthSleepData().intValue()));
                            break;
                        case 10:
                            data.add((byte) 10);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getShealthExcersisePhoto().intValue()));
                            break;
                        case 11:
                            data.add((byte) 11);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getShealthExcersiseProgramSchedule().intValue()));
                            break;
                        case 12:
                            data.add((byte) 12);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getShealthExcersiseProgram().intValue()));
                            break;
                        case 13:
                            data.add((byte) 13);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getShealthExcersiseWeather().intValue()));
                            break;
                        case 14:
                            data.add((byte) 14);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getShealthExcersise().intValue()));
                            break;
                        case 15:
                            data.add((byte) 15);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getShealthExcersisePacesetter().intValue()));
                            break;
                        case 16:
                            data.add((byte) 16);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getShealthCaffineIntake().intValue()));
                            break;
                        case 17:
                            data.add((byte) 17);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getShealthFoodGoal().intValue()));
                            break;
                        case 18:
                            data.add((byte) 18);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getShealthWaterIntake().intValue()));
                            break;
                        case 20:
                            data.add((byte) 20);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthUserProfile().intValue()));
                            break;
                        case 21:
                            data.add((byte) 21);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthUserHeight().intValue()));
                            break;
                        case 22:
                            data.add((byte) 22);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthUserWeight().intValue()));
                            break;
                        case 23:
                            data.add((byte) 23);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthUserActivityLevel().intValue()));
                            break;
                        case 24:
                            data.add((byte) 24);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthSocialLeaderboard().intValue()));
                            break;
                        case 25:
                            data.add((byte) 25);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthSocialServiceStatus().intValue()));
                            break;
                        case 26:
                            data.add((byte) 26);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthSocialChallenge().intValue()));
                            break;
                        case 27:
                            data.add((byte) 27);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthSocialPublicChallenge().intValue()));
                            break;
                        case 28:
                            data.add((byte) 28);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthFloorClimbed().intValue()));
                            break;
                        case 29:
                            data.add((byte) 29);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthFloorGoal().intValue()));
                            break;
                        case 30:
                            data.add((byte) 30);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthCaloriesBurned().intValue()));
                            break;
                        case 31:
                            data.add((byte) 31);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthFoodInfo().intValue()));
                            break;
                        case 32:
                            data.add((byte) 32);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthFoodIntake().intValue()));
                            break;
                        case 33:
                            data.add((byte) 33);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthCaloriesBalanceGoal().intValue()));
                            break;
                        case 34:
                            data.add((byte) 34);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthStress().intValue()));
                            break;
                        case 35:
                            data.add((byte) 35);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthStressHistogram().intValue()));
                            break;
                        case 36:
                            data.add((byte) 36);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthBreathing().intValue()));
                            break;
                        case 40:
                            data.add((byte) 40);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthPrefrences().intValue()));
                            break;
                        case 42:
                            data.add((byte) 42);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthTrackerPedometerDaySummary().intValue()));
                            break;
                        case 43:
                            data.add((byte) 43);
                            data.add(Byte.valueOf((byte) modenCapability.modenTwoWayDataSupport.getHealthSetting().intValue()));
                            break;
                    }
                }
                data.add(requestSubSetLengthIndex, Byte.valueOf((byte) (data.size() - requestSubSetLengthIndex)));
            }
            // Request data manifest: same layout as two-way support, but each id is followed by
            // that data's duration as two bytes.
            if (modenCapability.modenRequestDataManifest != null) {
                headerLength++;
                data.add((byte) -78);
                int requestSubSetLengthIndex2 = data.size();
                List<Integer> setElementsArray2 = modenCapability.modenRequestDataManifest.getSetElements();
                data.add(Byte.valueOf((byte) setElementsArray2.size()));
                for (int i = 0; i < setElementsArray2.size(); i++) {
                    switch (setElementsArray2.get(i).intValue()) {
                        case 1:
                            data.add((byte) 1);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getShealthTrackerPedometerStepCount().getDuration());
                            break;
                        case 2:
                            data.add((byte) 2);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getShealthTrackerPedometerEvent().getDuration());
                            break;
                        case 3:
                            data.add((byte) 3);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getShealthTrackerPedometerRecommendation().getDuration());
                            break;
                        case 4:
                            data.add((byte) 4);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getShealthReward().getDuration());
                            break;
                        case 5:
                            data.add((byte) 5);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getShealthTrackerHeartRate().getDuration());
                            break;
                        case 6:
                            data.add((byte) 6);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getShealthSleep().getDuration());
                            break;
                        case 7:
                            data.add((byte) 7);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getShealthSleepStage().getDuration());
                            break;
                        case 8:
                            data.add((byte) 8);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getShealthSleepData().getDuration());
                            break;
                        case 10:
                            data.add((byte) 10);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getShealthExcersisePhoto().getDuration());
                            break;
                        case 11:
                            data.add((byte) 11);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getShealthExcersiseProgramSchedule().getDuration());
                            break;
                        case 12:
                            data.add((byte) 12);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getShealthExcersiseProgram().getDuration());
                            break;
                        case 13:
                            data.add((byte) 13);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getShealthExcersiseWeather().getDuration());
                            break;
                        case 14:
                            data.add((byte) 14);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getShealthExcersise().getDuration());
                            break;
                        case 15:
                            data.add((byte) 15);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getShealthExcersisePacesetter().getDuration());
                            break;
                        case 16:
                            data.add((byte) 16);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getShealthCaffineIntake().getDuration());
                            break;
                        case 17:
                            data.add((byte) 17);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getShealthFoodGoal().getDuration());
                            break;
                        case 18:
                            data.add((byte) 18);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getShealthWaterIntake().getDuration());
                            break;
                        case 20:
                            data.add((byte) 20);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getHealthUserProfile().getDuration());
                            break;
                        case 21:
                            data.add((byte) 21);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getHealthUserHeight().getDuration());
                            break;
                        case 22:
                            data.add((byte) 22);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getHealthUserWeight().getDuration());
                            break;
                        case 23:
                            data.add((byte) 23);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getHealthUserActivityLevel().getDuration());
                            break;
                        case 24:
                            data.add((byte) 24);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getHealthSocialLeaderboard().getDuration());
                            break;
                        case 25:
                            data.add((byte) 25);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getHealthSocialServiceStatus().getDuration());
                            break;
                        case 26:
                            data.add((byte) 26);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getHealthSocialChallenge().getDuration());
                            break;
                        case 27:
                            data.add((byte) 27);
                            // Id 27 alone writes its duration as a single byte rather than two.
                            data.add(Byte.valueOf((byte) modenCapability.modenRequestDataManifest.getHealthSocialPublicChallenge().getDuration().intValue()));
                            break;
                        case 28:
                            data.add((byte) 28);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getHealthFloorClimbed().getDuration());
                            break;
                        case 29:
                            data.add((byte) 29);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getHealthFloorGoal().getDuration());
                            break;
                        case 30:
                            data.add((byte) 30);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getHealthCaloriesBurned().getDuration());
                            break;
                        case 31:
                            data.add((byte) 31);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getHealthFoodInfo().getDuration());
                            break;
                        case 32:
                            data.add((byte) 32);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getHealthFoodIntake().getDuration());
                            break;
                        case 33:
                            data.add((byte) 33);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getHealthCaloriesBalanceGoal().getDuration());
                            break;
                        case 34:
                            data.add((byte) 34);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getHealthStress().getDuration());
                            break;
                        case 35:
                            data.add((byte) 35);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getHealthStressHistogram().getDuration());
                            break;
                        case 36:
                            data.add((byte) 36);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getHealthBreathing().getDuration());
                            break;
                        case 40:
                            data.add((byte) 40);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getHealthPrefrences().getDuration());
                            break;
                        case 42:
                            data.add((byte) 42);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getHealthTrackerPedometerDaySummary().getDuration());
                            break;
                        case 43:
                            data.add((byte) 43);
                            add2BytesFromInt(data, modenCapability.modenRequestDataManifest.getHealthWearableSettings().getDuration());
                            break;
                    }
                }
                data.add(requestSubSetLengthIndex2, Byte.valueOf((byte) (data.size() - requestSubSetLengthIndex2)));
            }
            // Inserted last, right after the first byte, so the count covers every section added
            // above.
            data.add(1, Byte.valueOf((byte) (headerLength & 255)));
            // The array is filled only after every section has been built; an exception before
            // this point leaves byteData null.
            byteData = new byte[data.size()];
            for (int byteCount = 0; byteCount < data.size(); byteCount++) {
                byteData[byteCount] = data.get(byteCount).byteValue();
            }
        } catch (Exception e) {
            WLOG.e(TAG, "Exception occurs here: " + e.getMessage());
            e.printStackTrace();
        }
        return byteData;
    }
}
