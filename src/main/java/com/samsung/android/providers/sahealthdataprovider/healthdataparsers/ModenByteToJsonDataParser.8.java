package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.constant.HealthUserProfileConstant;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressPreferences;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressPreferencesBreathSettings;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.UserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import json.WidgetBackupHelper;

// Parses stress preferences and user profile records from raw device bytes.
public class ModenByteToJsonDataParser {
    private static final String TAG;

    /**
     * Reads numberOfFields tag-value pairs starting at pos.pos. Each tag is one byte followed by a
     * 4-byte value. Returns null when data is null, when numberOfFields is 0, on an unknown tag,
     * or when reading fails. pos.pos moves past the consumed bytes only on success; on any failure
     * it is left unchanged.
     */
    public static StressPreferences parseStressPreferences(byte[] data, ConsolidatedSyncDataParser.Position pos, int numberOfFields) {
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

                // Truncated data (index out of range) and values that do not parse as hex both end
                // in the catch block below and return null.
                try {
                    while (numberOfFields-- != 0) {
                        // The tag is a signed byte, so tags above 0x7F compare as negative ints
                        // and fall into default.
                        paramName = data[position++];
                        switch ((int) paramName) {
                            case (int) 0x01:  {
                                mStressPreferences.setStartTime(read4BytesTimeLong(data, position));
                                position += 4;
                                break;
                            }

                            case (int) 0x02:  {
                                mStressPreferences.setEndTime(read4BytesTimeLong(data, position));
                                position += 4;
                                break;
                            }

                            case (int) 0x05: {
                                mStressPreferences.setUpdateTime(read4BytesTimeLong(data, position));
                                position += 4;
                                break;
                            }

                            // stresspreferencesbreathsettings
                            case (int) 0x69: {
                                // The 4-byte value is read as a string and parsed in radix 16.
                                // Every case advances position by exactly 4 so the next tag lines
                                // up.
                                stressPreferencesBreathSettings.setInhaleSec(Integer.parseInt(read4Bytes(data, position), 16));
                                position += 4;
                                break;
                            }

                            case (int) 0x6a: {
                                stressPreferencesBreathSettings.setExhaleSec(Integer.parseInt(read4Bytes(data, position), 16));
                                position += 4;
                                break;
                            }

                            case (int) 0x6b: {
                                stressPreferencesBreathSettings.setTargetCycle(Integer.parseInt(read4Bytes(data, position), 16));
                                position += 4;
                                break;
                            }

                            default:
                                WLOG.e(TAG, "****** parseStressPreferences: unknown params : " + "[" + (position - 1) + "] " + Integer.toHexString(paramName));
                                // An unknown tag has no known length, so the rest of the stream
                                // cannot be aligned and the whole record is dropped.
                                return null;
                        }
                    }
                } catch (Exception e) {
                    WLOG.e(TAG, "****** parseStressPreferences: Exception occurs: " + e.getMessage() + "@ Position: " + position);
                    e.printStackTrace();
                    return null;
                }

                // Written back only after every field parsed, so the caller resumes right after
                // this record.
                pos.pos = position;

                // The breath settings are serialized into the blob even when none of tags 0x69 to
                // 0x6b appeared.
                WidgetBackupHelper widgetBackupHelper = new WidgetBackupHelper();
                String jsonData = widgetBackupHelper.serialize(stressPreferencesBreathSettings);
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
     * Parses user profile fields into userProfileList and advances pos.pos on success. A null data
     * argument, a zero count, an unknown tag or key, or a read failure clears the list, including
     * entries it held before the call, and leaves pos.pos unchanged.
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

        if (numberOfFields == 0 || numberofFieldBytes == 0) {
            WLOG.e(TAG, "numberOfFields or numberofFieldBytes = 0");
            if (userProfileList != null) {
                userProfileList.clear();
            }
            return;
        }

        // A list created here is local to this call.
        if (userProfileList == null) {
            userProfileList = new ArrayList<>();
        }

        byte paramName = 0;
        int paramVal = 0;
        int position = pos.pos;
        int itemSize = 0;
        long updateTimestamp = 0;

        try {
            // numberOfFields counts top-level tags. A 0xA1 block counts as one field no matter how
            // many items it holds.
            while (numberOfFields-- != 0) {
                paramName = data[position++];

                // The 0x05 timestamp is applied only to items parsed after it. Items in an 0xA1
                // block that comes before any 0x05 tag get an update time of 0.
                if (paramName == (byte) 0x05) {
                    updateTimestamp = read4BytesTimeLong(data, position);
                    position += 4;
                    continue;
                } else if (paramName != (byte) 0xA1) {
                    WLOG.e(TAG, "****** parseUserProfileByte: unknown paramVal : " + "[" +  (position - 1) + "] " + Integer.toHexString(paramName & 0xff));
                    userProfileList.clear();
                    return;
                }

                // The length byte that follows 0xA1, taken as unsigned (0 to 255).
                paramVal = data[position++] & 0xff;

                // each item takes 5 bytes
                itemSize = paramVal / 5;
                // Every item is 5 bytes: one key byte and 4 value bytes. For example, a length of
                // 15 gives 3 items.
                for (int itemCount = 0; itemCount < itemSize; itemCount++) {
                    UserProfile profile = null;
                    int readValue;
                    // A key above 0x7F is sign-extended to a negative int and falls into default.
                    int keyName = data[position++];
                    switch (keyName) {
                        case (int) 0x01: // GENDER
                            readValue = Integer.parseInt(read4Bytes(data, position), 16);
                            profile = new UserProfile();
                            profile.setKey(HealthUserProfileConstant.Property.GENDER.getKey());
                            profile.setDatauuid(HealthUserProfileConstant.Property.GENDER.getUuid());
                            // Only the value 2 maps to "F". Every other value, including 0, maps
                            // to "M". The unit cases below follow the same rule: 2 selects the
                            // second unit and anything else selects the first.
                            if (readValue == 2) {
                                profile.setTextValue("F");
                            } else {
                                profile.setTextValue("M");
                            }
                            // The list holds a reference to the profile, so setting the times
                            // after adding it still takes effect.
                            userProfileList.add(profile);
                            position += 4;
                            profile.setUpdateTime(updateTimestamp);
                            profile.setCreateTime(profile.getUpdateTime());
                            break;
                        case (int) 0x02: // WEIGHT
                            readValue = Integer.parseInt(read4Bytes(data, position), 16);
                            profile = new UserProfile();
                            profile.setKey(HealthUserProfileConstant.Property.WEIGHT.getKey());
                            profile.setDatauuid(HealthUserProfileConstant.Property.WEIGHT.getUuid());
                            // The integer is stored as a decimal string with no scaling applied.
                            profile.setFloatValue(String.valueOf(readValue));
                            userProfileList.add(profile);
                            position += 4;
                            profile.setUpdateTime(updateTimestamp);
                            profile.setCreateTime(profile.getUpdateTime());
                            break;
                        case (int) 0x03: // WEIGHT UNIT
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
                        case (int) 0x04: // HEIGHT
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
                        case (int) 0x05: // HEIGHT UNIT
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
                        case (int) 0x06: // BIRTHDAY
                            // Birthday uses the same 4 value bytes as the other keys, laid out as
                            // 1 byte day, 1 byte month, then a 2-byte hex year.
                            int day = data[position++] & 0xff;
                            int month = data[position++] & 0xff;
                            int year = Integer.parseInt(read2Byte(data, position), 16);
                            position += 2;
                            // Builds yyyyMMdd. For example, year 1990, month 3, day 7 gives
                            // "19900307". "%4d" pads years below 1000 with spaces rather than
                            // zeros.
                            String birthDay = String.format(Locale.getDefault(),"%4d", year) + String.format(Locale.getDefault(),"%02d", month) + String.format(Locale.getDefault(),"%02d", day);
                            profile = new UserProfile();
                            profile.setKey(HealthUserProfileConstant.Property.BIRTH_DATE.getKey());
                            profile.setDatauuid(HealthUserProfileConstant.Property.BIRTH_DATE.getUuid());
                            profile.setTextValue(birthDay);
                            userProfileList.add(profile);
                            profile.setUpdateTime(updateTimestamp);
                            profile.setCreateTime(profile.getUpdateTime());
                            break;
                        case (int) 0x07: // DISTANCE UNIT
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
                        case (int) 0x08: // TEMPERATURE UNIT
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
                        case (int) 0x09: // WATER UNIT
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
                        case (int) 0x0a: // BLOOD PRESSURE UNIT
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
                        case (int) 0x0b: // STRESS AVERAGE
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
                        default:
                            WLOG.e(TAG, "****** parseUserProfileByte: unknown keyName : " + keyName);
                            userProfileList.clear();
                            // An unknown key leaves the remaining items unaligned, so the whole
                            // profile set is discarded.
                            return;
                    }
                }
            }

        } catch (Exception e) {
            WLOG.e(TAG, "****** parseUserProfileByte: Exception occurs: " + e.getMessage() + "@ Position: " + position);
            e.printStackTrace();
            userProfileList.clear();
            return;
        }
        // Reached only after all fields parsed, so the caller continues after this record.
        pos.pos = position;
    }
}
