package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ActivityRecognitionData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.BackSyncData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.BandSettings;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.GoalBackSync;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenBinning;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenCapability;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenCapabilityWearableMessage;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenConfig;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenDeviceFeatures;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenProtocolFeatures;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenRequestDataManifest;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenTrackerFeature;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenTwoWayDataSupport;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.RequestDataManifestData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepMessage;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SportStatusSync;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SyncAddress;

public class ModenByteToJsonDataParser {

    private static final String TAG;

    /**
     * Passed to getOsName to choose the OS name stored in ModenConfig.
     */
    enum OsType {
        ANDROID,
        RTOS,
        TIZEN
    }

    /**
     * Plain holder for the three header values; all fields are public and mutable.
     */
    public static class ModenMessageHeader {
        public ModenMessageHeader(int messageType, int frameType, int messageId) {
            this.messageType = messageType;
            this.frameType = frameType;
            this.messageId = messageId;
        }
        public int messageType;
        public int frameType;
        public int messageId;
    }

    /**
     * Parses a capability message into a ModenCapability. Byte 1 holds the number of parameters.
     * Each parameter is a one-byte tag followed by a payload whose size and layout depend on the
     * tag, so the tags must be read strictly in sequence. Byte 0 is never read here. The method
     * returns null if any read or conversion throws, for example on a truncated array. A count of
     * zero returns an object with nothing set. A tag that appears twice overwrites what its first
     * occurrence set.
     */
    public static ModenCapability parseCapabilityByte(byte[] capaByte, ModenMessageHeader msgHeader) {
        WLOG.d(TAG, "parseCapabilityByte");

        // capaByte must not be null. This read sits outside the try, so a null array throws to the
        // caller instead of producing a null result.
        int capaByteLength = capaByte.length;
        /*
         * position always points to the next byte to be read
         */
        int position = 1;
        try {
            // Fields are filled only by the tags present; a tag that is absent leaves its fields
            // at their defaults.
            ModenCapability mModenCapability = new ModenCapability();
            /*
             * Logic to parse capability param bytes
             */
            int noOfParam = (capaByte[position++] & 0xff);

            /*
             * Loop for checking all remaining params
             */
            for (; noOfParam != 0; noOfParam--) {

                // Logs how many parameters remain after this one and the index of the tag byte
                // about to be read.
                WLOG.d(TAG, "noOfParam processed: " + (noOfParam - 1) + "  position : " + position);
                // The mask maps the signed byte to 0..255. Without it, tags from 128 up, such as
                // 193, would read as negative and match no case. Every masked read below relies on
                // the same conversion.
                int capaParam = capaByte[position++] & 0xff;
                switch (capaParam) {

                    case 193: {
                        // Values other than 0..2 leave the sender unset, but the byte is still
                        // consumed.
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

                    case 194: {
                        // Values other than 0..2 leave the receiver unset, but the byte is still
                        // consumed.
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

                    case 192: {
                        int capabilityType = capaByte[position++] & 0xff;
                        // Values other than 1 and 2 leave the capability type unset.
                        if (capabilityType == 1) {
                            mModenCapability.setCapabilityType("com.samsung.shealth.REQUEST_CAPABILITY");
                        } else if (capabilityType == 2) {
                            mModenCapability.setCapabilityType("com.samsung.shealth.RESPONSE_CAPABILITY");
                        }
                        break;
                    }

                    case 169: {
                        /* Param Length is not required */
                        position++;
                        // The skipped length byte means this parameter's size is never checked;
                        // its end is found only by walking the sub-parameters. Despite its name,
                        // paramLength is the number of sub-parameters, not a byte count.
                        int paramLength = capaByte[position++] & 0xff;
                        // A new object replaces any device features set by an earlier 169
                        // parameter.
                        mModenCapability.modenDeviceFeatures = new ModenDeviceFeatures();
                        for (; paramLength > 0; paramLength--) {
                            // Each sub-parameter is an id byte (1..12 select the feature group), a
                            // count byte, then that many one-byte feature codes.
                            int subParam = capaByte[position++] & 0xff;

                            switch (subParam) {
                                case 1: {
                                    // Number of one-byte feature codes that follow. A count of
                                    // zero stores an empty string for the group.
                                    int subParamLength = capaByte[position++] & 0xff;
                                    StringBuilder pedometerSupport = new StringBuilder();
                                    for (int i = 0; i < subParamLength; i++) {
                                        int pedometerFeaturePosition = (capaByte[position++] & 0xff);
                                        switch (pedometerFeaturePosition) {
                                            case 1:
                                                pedometerSupport.append("com.samsung.shealth.tracker.pedometer_step_count");
                                                // The separator is placed by index, so codes come
                                                // out comma-separated in received order. For
                                                // example, codes 1 then 2 give
                                                // "com.samsung.shealth.tracker.pedometer_step_count,com.samsung.shealth.tracker.pedometer_event".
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
                                            default:
                                                // An unrecognised code is logged and skipped. It has
                                                // still consumed its one byte, so the loop stays
                                                // aligned with the count.
                                                WLOG.e(TAG, "ModenParameterConstants.DeviceFeatureConstants.FEATURE_PEDOMETER : " + (capaByte[position - 1] & 0xff));
                                                break;
                                        }
                                    }
                                    mModenCapability.modenDeviceFeatures.setPedometer(pedometerSupport.toString());
                                    break;
                                }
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
                                case 11: {
                                    int subParamLength = capaByte[position++] & 0xff;
                                    StringBuilder stressSupport = new StringBuilder();
                                    for (int i = 0; i < subParamLength; i++) {
                                        int stressFeaturePosition = (capaByte[position++] & 0xff);
                                        switch (stressFeaturePosition) {
                                            // Code 20 yields the same string as in the profile
                                            // group. Feature codes share one numbering across
                                            // groups, and the manifest (178) and two-way (176)
                                            // parameters below use the same numbers.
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
                                // For an unknown sub-parameter id, only the id byte is consumed.
                                // Its count and codes are then read as further sub-parameter ids.
                                default:
                                    break;
                            }
                        }
                        break;
                    }

                    case 162: {
                        // read4Bytes receives position by value, so position is moved past the
                        // four bytes separately after the call.
                        String shealthVersion = read4Bytes(capaByte, position);
                        // The returned string is parsed as base 16. A hex string above 7fffffff
                        // makes parseInt throw, which reaches the outer catch and fails the whole
                        // message.
                        mModenCapability.shealthVersion = Integer.parseInt(shealthVersion, 16);
                        position = position + 4;
                        break;
                    }

                    case 161: {
                        int protocolVersionMajor = capaByte[position++] & 0xff;
                        int protocolVersionMinor = capaByte[position++] & 0xff;
                        try {
                            // A failed conversion is caught here rather than aborting the whole
                            // message. Both version bytes have already been consumed, so the next
                            // tag is still read from the right place.
                            mModenCapability.protocolVersion = convertVersionFrom2int(protocolVersionMajor, protocolVersionMinor);
                        } catch (Exception e) {
                            e.printStackTrace();
                            WLOG.e(TAG, "Exception during protocol version parsing: " + e.getMessage());
                        }

                        break;
                    }

                    case 171: {
                        // The raw byte value 0..255 is stored unmapped.
                        int deviceCategory = capaByte[position++] & 0xff;
                        mModenCapability.deviceCategory = deviceCategory;
                        break;
                    }

                    case 170: {
                        int majorVer = capaByte[position++] & 0xff;
                        int minorVer = capaByte[position++] & 0xff;
                        int patchVer = capaByte[position++] & 0xff;
                        // Each part is written in decimal without padding. For example, bytes 2,
                        // 3, 10 give "2.3.10".
                        String wearableSupportedHealthVersion = new StringBuilder().append(majorVer)
                                .append(".").append(minorVer).append(".").append(patchVer).toString();
                        mModenCapability.wearableHealthVersion = wearableSupportedHealthVersion;
                        break;
                    }

                    case 166: {
                        // Six bytes are read. deviceId gets the upper-cased form while
                        // bluetoothAddress keeps the string exactly as returned. position is
                        // advanced after the call because the helper cannot move it.
                        String rawBdAddress = read6BytesBDAddress(capaByte, position);
                        position = position + 6;
                        mModenCapability.deviceId = rawBdAddress.toUpperCase();
                        mModenCapability.bluetoothAddress = rawBdAddress;
                        break;
                    }

                    case 167: {
                        String deviceType = read2Byte(capaByte, position);
                        // Two bytes, parsed as base 16.
                        mModenCapability.deviceType = Integer.parseInt(deviceType, 16);
                        position = position + 2;
                        break;
                    }

                    case 168: {

                        // Length-prefixed text: one length byte, then that many bytes. position
                        // moves past the text only after getParamValue has read it. A length of
                        // zero consumes just the length byte.
                        int paramLen = (capaByte[position++] & 0xff);
                        mModenCapability.deviceManufacturer = getParamValue(paramLen, position, capaByte);
                        position = position + paramLen;
                        break;
                    }

                    case 165: {
                        int paramLength = (capaByte[position++] & 0xff);
                        mModenCapability.modelNumber = getParamValue(paramLength, position, capaByte);
                        position = position + paramLength;
                        break;
                    }

                    case 164: {
                        int paramLength = (capaByte[position++] & 0xff);
                        mModenCapability.modelName = getParamValue(paramLength, position, capaByte).replace(" e", "\u24d4");
                        position = position + paramLength;
                        break;
                    }

                    case 163: {
                        int paramLength = (capaByte[position++] & 0xff);
                        // Same replacement as for the model name, applied to the Bluetooth name.
                        mModenCapability.bluetoothName = getParamValue(paramLength, position, capaByte).replace(" e", "\u24d4");
                        position = position + paramLength;
                        break;
                    }

                    case 160: {
                        int isDataSyncSupport = (capaByte[position++] & 0xff);
                        // Only exactly 0x01 gives TRUE; every other value, including 0x02, gives
                        // FALSE.
                        mModenCapability.setDataSyncSupport((isDataSyncSupport == 0x01)
                                ? Boolean.TRUE
                                : Boolean.FALSE);
                        break;
                    }

                    case 195: {
                        // Exactly four sub-entries follow, with no count byte. Payloads are 1 byte
                        // for ids 1 and 3 and 2 bytes for ids 2 and 4. An unknown id consumes only
                        // its id byte, so whatever follows is read as the next id.
                        ModenCapabilityWearableMessage wearMessageData = new ModenCapabilityWearableMessage();
                        /*
                         * Loop for checking all remaining messages params
                         * support.
                         */
                        for (int i = 0; i < 4; i++) {
                            int msgCapaParam = (capaByte[position++] & 0xff);
                            switch (msgCapaParam) {
                                case 1:
                                    // Only exactly 0x01 counts as supported; any other value gives
                                    // false.
                                    boolean isMessageSupport = (capaByte[position++] & 0xff) == 0x01
                                            ? true
                                            : false;
                                    wearMessageData.setMessageSupport(isMessageSupport);
                                    break;
                                case 2:
                                    int majorVersion = (capaByte[position++] & 0xff);
                                    int minorVersion = (capaByte[position++] & 0xff);
                                    try {
                                        // A failed conversion is caught here so the remaining
                                        // sub-entries are still parsed. Both version bytes are
                                        // already consumed, so position stays aligned.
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
                                    // The two bytes are parsed as base 16, and position is
                                    // advanced after the call because read2Byte gets position by
                                    // value.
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

                    case 179: {
                        /* Param length is not used */
                        position++;
                        int tracker = (capaByte[position++] & 0xff);
                        // A new tracker feature object replaces any set by an earlier 179
                        // parameter.
                        mModenCapability.modenTrackerFeature = new ModenTrackerFeature();
                        // One BandSettings is shared by features 18, 19 and 20 within this
                        // parameter, created by whichever of them comes first. Their flags
                        // therefore accumulate in a single object, and setBandSettings is called
                        // again each time with that same instance. The variable is local, so a
                        // second 179 parameter starts from a fresh object.
                        BandSettings mBandSettings = null;
                        for (int j = 0; j < tracker; j++) {
                            int trackerFeature = (capaByte[position++] & 0xff);
                            switch (trackerFeature) {
                                case 18: {
                                    // Only exactly 0x01 counts as supported, as for the other
                                    // one-byte flags in this parameter.
                                    boolean FresorceSupport = (capaByte[position++] & 0xff) == 0x01;
                                    if (mBandSettings == null) {
                                        mBandSettings = new BandSettings();
                                    }
                                    mBandSettings.setFrequentSupport(FresorceSupport);
                                    mModenCapability.modenTrackerFeature.setBandSettings(mBandSettings);
                                    break;
                                }
                                case 8: {
                                    boolean isWaterInputAmountSupported = (capaByte[position++] & 0xff) == 0x01
                                            ? true
                                            : false;
                                    mModenCapability.modenTrackerFeature.setWaterAmountSupport(isWaterInputAmountSupported);
                                    break;
                                }
                                case 9: {
                                    boolean isCaffeineInputAmountSupported = (capaByte[position++] & 0xff) == 0x01
                                            ? true
                                            : false;
                                    mModenCapability.modenTrackerFeature.setCaffeineAmountSupport(isCaffeineInputAmountSupported);
                                    break;
                                }
                                case 2: {
                                    boolean isWaterInputDeleteSupported = (capaByte[position++] & 0xff) == 0x01
                                            ? true
                                            : false;
                                    mModenCapability.modenTrackerFeature.setWaterMinusSupport(isWaterInputDeleteSupported);
                                    break;
                                }
                                case 3: {
                                    boolean isCaffeineInputDeleteSupported = (capaByte[position++] & 0xff) == 0x01
                                            ? true
                                            : false;
                                    mModenCapability.modenTrackerFeature.setCaffeineMinusSupport(isCaffeineInputDeleteSupported);
                                    break;
                                }
                                case 13: {
                                    GoalBackSync goalBackSync = new GoalBackSync();
                                    // Exactly four goal entries follow, with no count byte. Each
                                    // is an id byte plus a two-byte target, so the block is 3
                                    // bytes per entry and 12 in total. An unknown id still
                                    // consumes all three bytes, because the target is read before
                                    // the switch.
                                    for (int indx = 0; indx < 4; indx++) {
                                        int goalbackSyncFeature = (capaByte[position++] & 0xff);
                                        // The two target bytes are parsed as base 16 from the
                                        // string read2Byte returns. position moves separately
                                        // below, since read2Byte receives a copy of position and
                                        // cannot advance it.
                                        int targetLen = Integer.parseInt(read2Byte(capaByte, position), 16);
                                        BackSyncData data = new BackSyncData();
                                        // Entries with a known id are stored marked as supporting
                                        // back sync. A repeated id replaces the earlier entry for
                                        // that goal.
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
                                case 1: {
                                    // One byte of flags, one per activity, turned into a binary
                                    // string with no leading zeros.
                                    String binaryString = Integer.toBinaryString((capaByte[position++] & 0xff));
                                    // Left-pads the string to five characters so that index 4 is
                                    // bit 0 and index 0 is bit 4. When the string already has five
                                    // or more characters, itrLen is zero or less and nothing is
                                    // added.
                                    int itrLen = 5 - binaryString.length();
                                    while (itrLen-- > 0) {
                                        binaryString = "0" + binaryString;
                                    }
                                    ActivityRecognitionData activityRecognitionData = new ActivityRecognitionData();
                                    // Example: 0x05 gives "101", padded to "00101", so running
                                    // (index 4) and cycling (index 2) are set. The string is never
                                    // shortened, so this mapping holds only for values 0..31. From
                                    // 32 up the string is longer and index 4 no longer reads bit
                                    // 0.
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
                                    mModenCapability.modenTrackerFeature.setActivityRecognition(activityRecognitionData.toJson());
                                    break;
                                }
                                case 6: {
                                    // Layout is a two-byte version (base 16), a policy byte, then
                                    // a tracker-sync byte, 4 bytes in all.
                                    int protocolVersion = Integer.parseInt(read2Byte(capaByte, position), 16);
                                    position = position + 2;
                                    int status_sync_policy = (capaByte[position++] & 0xff);
                                    int support_tracker_sync = (capaByte[position++] & 0xff);

                                    SportStatusSync sportStatusSync = new SportStatusSync();
                                    sportStatusSync.setProtocol_version(protocolVersion);
                                    // Only policy 0 is mapped. Other values are logged and leave
                                    // the policy unset.
                                    switch (status_sync_policy) {
                                        case 0:
                                            sportStatusSync.setStatus_sync_policy("ignore");
                                            break;
                                        default:
                                            WLOG.e(TAG, "setStatus_sync_policy " + status_sync_policy);
                                    }
                                    // Only 0 is mapped, to FALSE. Other values are logged and
                                    // leave the field unset.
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
                                case 12: {
                                    // Two-byte version parsed as base 16; position is advanced
                                    // after the call.
                                    int sleepMessageVer = Integer.parseInt(read2Byte(capaByte, position), 16);
                                    SleepMessage sleepMessage = new SleepMessage();
                                    sleepMessage.setSleepMessageVersion(sleepMessageVer);
                                    mModenCapability.modenTrackerFeature.setSleepMessage(sleepMessage);
                                    position = position + 2;
                                    break;
                                }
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
                                default:
                                    // An unknown tracker feature consumes only its id byte. The
                                    // logged index is that byte's position.
                                    WLOG.e(TAG, "unknown tracker feature [" + (position - 1) + "] " + trackerFeature);
                                    break;

                            }
                        }
                        break;
                    }
                    case 178: {
                        /* Param length is not used */
                        position++;
                        // Each manifest entry is 3 bytes: a feature code, then a two-byte
                        // duration. An unknown code still consumes all three bytes, because the
                        // duration is read before the switch.
                        int listLen = (capaByte[position++] & 0xff);
                        // A new manifest replaces any set by an earlier 178 parameter; a repeated
                        // code within one list replaces the earlier entry.
                        mModenCapability.modenRequestDataManifest = new ModenRequestDataManifest();
                        for (; listLen > 0; listLen--) {
                            int reqPermissionFeature = (capaByte[position++] & 0xff);
                            // The duration is parsed as base 16 from the two bytes.
                            int reqDataDuration = Integer.parseInt(read2Byte(capaByte, position), 16);
                            position = position + 2;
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
                                default:
                                    // position here already points past this entry's duration, not
                                    // at its code.
                                    WLOG.e(TAG, "CAPA_REQUEST_DATA_MANIFEST unknown - param : " + reqPermissionFeature + " ,  position : " + position);
                                    break;
                            }
                        }
                        break;
                    }
                    case 176: {

                        WLOG.d(TAG, "CAPA_2WAY_DATA: " + position);
                        /* Param length is not used */
                        position++;
                        // Each entry is two bytes: a feature code and a support value. The value
                        // is stored as the raw 0..255 number, not reduced to a boolean. Unknown
                        // codes still consume both bytes.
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
                                default:
                                    break;
                            }
                        }

                        break;
                    }
                    case 175: {

                        // Exactly two payload bytes follow. sync_duration is kept as the raw
                        // 0..255 value.
                        int sync_duration = (capaByte[position++] & 0xff);
                        // Any non-zero value counts as supported. This differs from the 160 and
                        // 195 flags, which require exactly 0x01.
                        boolean isWmBodyKeySupport = (capaByte[position++] & 0xff) == 0 ? false : true;
                        mModenCapability.modenProtocolFeatures = new ModenProtocolFeatures();
                        mModenCapability.modenProtocolFeatures.setSync_duration(sync_duration);
                        mModenCapability.modenProtocolFeatures.setWm_body_key(isWmBodyKeySupport);
                        break;
                    }
                    case 174: {

                        /* Always two binning entries */
                        mModenCapability.modenBinning = new ModenBinning();
                        // Exactly two entries follow, with no count byte. Each is an id byte plus
                        // one value byte for ids 1 and 3. An unknown id consumes only its id byte.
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
                    case 172: {

                        ModenConfig mModenConfig = new ModenConfig();
                        // Only value 1 sets an OS. Any other value still stores a config, just
                        // without an OS.
                        int os = (capaByte[position++] & 0xff);
                        if (os == 1) {
                            mModenConfig.setOs(getOsName(OsType.RTOS));
                        }
                        mModenCapability.config = mModenConfig;
                        break;
                    }
                    case 177: {

                        // One payload byte. Only 1 stores a sync address; otherwise mSyncAddress
                        // is left untouched.
                        if ((capaByte[position++] & 0xff) == 1) {
                            SyncAddress mAddress = new SyncAddress("com.samsung.rtosfit.app.shealth.wearable.syncmanager");
                            mModenCapability.mSyncAddress = mAddress;
                        }
                        break;
                    }

                    // Consumes nothing beyond the tag byte.
                    case 173: {
                        /* Param without payload */
                        break;
                    }

                    case 224: {
                        /* Two payload bytes are skipped */
                        position = position + 2;
                        break;
                    }

                    // An unknown tag consumes only its own byte and no payload, so the byte after
                    // it is read as the next tag. Adding a tag means adding a case that advances
                    // position by exactly that tag's payload size.
                    default: {
                        WLOG.e(TAG, "****** parseCapabilityByte: unknown param data @ Position: " + position);
                        break;
                    }
                }
            }

            // Reached once all announced parameters are read. Any bytes after them are ignored.
            return mModenCapability;
        } catch (Exception e) {
            // Any exception lands here and discards everything parsed so far. That includes an
            // ArrayIndexOutOfBoundsException from a count or length that runs past the end of the
            // array, and a NumberFormatException from a base-16 parse.
            WLOG.e(TAG, "****** parseCapabilityByte: Exception occurs: " + e.getMessage() + "@ Position: " + position);
            e.printStackTrace();
        }
        return null;
    }
}
