/*
 * Turns one binary sync packet from a connected wearable into a ConsolidatedSyncData object of
 * typed health records. The packet is read as a run of frames. Each frame starts with a one-byte
 * type code, and a switch sends it to the ModenByteToJsonDataParser routine for that type. Every
 * routine shares one Position cursor, so each frame's bytes are consumed in order. Device-info
 * frames store the connected device type in FunctionUtil, and later sleep and stress-histogram
 * frames read it back, so frame order matters. Once every frame is read, the lists are wrapped and
 * added to the result according to the sync type, request type and reported device name.
 */
package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.samsung.android.providers.sahealthdataprovider.HealthDataManager;
import com.samsung.android.providers.sahealthdataprovider.logs.DebugPacketConstant;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaffeineIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaloriesBurned;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CommonTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.DeletedData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Exercise;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExercisePacesetter;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HealthSettingData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HeartRateTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Height;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerEventTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerRecommendationTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerStepCountTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepDataTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepStageTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressBreathing;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressHistogram;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressPreferences;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.UserProfile;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WaterIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Weight;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.DeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.MessageInfo;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.syncdata.ConsolidateDataSyncBody;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.syncdata.ConsolidatedSyncData;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

import java.util.ArrayList;
import java.util.List;

import app.resources3.DataSyncManager;

/**
 * Enum singleton with no mutable instance state. Each parse keeps its cursor and record lists in
 * locals, so concurrent calls share only the static state that FunctionUtil and HealthDataManager
 * hold.
 */
public enum ConsolidatedSyncDataParser {
    INSTANCE;
    private static final String TAG = ConsolidatedSyncDataParser.class.getSimpleName();

    /**
     * Mutable byte offset into the packet, passed by reference so the per-frame parsers and this
     * class all move the same cursor. A plain int argument could not carry the new offset back to
     * the caller.
     */
    static class Position {
        int pos = 0;
    }

    /**
     * Field counts handed to the ModenByteToJsonDataParser routines for frames with a fixed layout
     * and no length prefix. Changing a value changes how many fields those routines read for that
     * frame type, and so where the next frame appears to start.
     */
    public enum FrameFieldCount {
        DEVICE_INFO(6),
        CALORIE_BURNED(5),
        PEDO_STEP_COUNT(10),
        PEDO_STEP_EVENT(6),
        PEDO_RECOMMENDATION(3),
        WATER_INTAKE(7),
        CAFFEINE_INTAKE(7),
        SLEEP(7),
        SLEEP_STAGE(6),
        STRESS_BREATHING(6),
        DELETED_DATA(3),
        WEARABLE_MSG_BODY(3),
        STRESS_HISTOGRAM(6),
        STRESS_PREFERENCES(6),
        USER_PROFILE(2),
        USER_PROFILE_HEIGHT(2),
        USER_PROFILE_WEIGHT(2);

        private int mNumberOfFields = 0;

        FrameFieldCount(int n) {
            mNumberOfFields = n;
        }

        public int getNumberOfFields() {
            return mNumberOfFields;
        }
    }

    /**
     * Reads four bytes at the cursor as an unsigned little-endian integer and moves the cursor
     * past them. The bytes are walked from highest address to lowest and each is written as two
     * hex digits, so the last byte becomes the most significant. Example: bytes 10 00 00 00 at the
     * cursor give "00000010", which is 16.
     */
    private int readFourBytesAsInt(byte[] b, Position syncPos) {
        StringBuilder syncDataBuilder = new StringBuilder();
        int start = syncPos.pos;
        // The b[i] & 0xff mask keeps a negative byte such as 0xF0 from printing as a sign-extended
        // value; %02x then always yields exactly two digits.
        for (int i = start + 3; i >= start; i--) {
            String fraction = String.format("%02x", b[i] & 0xff);
            syncDataBuilder.append(fraction);
        }
        // The cursor moves only after all four reads succeed. If the buffer holds fewer than four
        // bytes from the cursor, an ArrayIndexOutOfBoundsException is thrown first and the
        // caller's catch returns null.
        syncPos.pos += 4;
        // A value of 0x80000000 or more is beyond int range, so parseInt throws
        // NumberFormatException. The caller catches it and the whole parse returns null.
        return Integer.parseInt(syncDataBuilder.toString(), 16);
    }

    /**
     * Fills in derived fields every record needs before it is wrapped. A null record is logged and
     * skipped, not thrown. The type argument is the frame's type code, so records of different
     * frame types get distinct data UUIDs even when their start times match.
     */
    private void setOtherRequiredFields(int type, CommonTrackerData ctData) {
        if (ctData == null) {
            WLOG.e(TAG, "common Tracker data is null");
            return;
        }

        // Creation time is copied from end time, so a record with no end time gets a null creation
        // time.
        ctData.setCreateTime(ctData.getEndTime());

        // Sleep, water-intake and caffeine-intake records keep whatever data UUID their parser
        // set. Every other record type gets one built here.
        if (!(ctData instanceof SleepTrackerData)
                && !(ctData instanceof WaterIntakeTrackerData)
                && !(ctData instanceof CaffeineIntakeTrackerData)) {
            if (ctData.getStartTime() != null) {
                // The UUID input is the frame type code in lowercase hex plus the start time. For
                // example, a heart-rate frame (type 10) passes "a".
                String dataUUID = FunctionUtil.generateDataUuid(Integer.toHexString(type), ctData.getStartTime());
                ctData.setDatauuid(dataUUID);
            } else {
                WLOG.e(TAG, "setOtherRequiredFields : make dataUUID start time null !!!!!    - type : " + type);
            }
        }
    }

    /**
     * Returns null when the packet is too short, when a sequence-number frame holds zero or less,
     * when any per-record parser returns null, or when a read runs past the buffer or a hex parse
     * fails. Otherwise it returns a result that always contains a message-info wrapper. syncType
     * is compared case-insensitively with "REQUEST_DATA" but case-sensitively with "SYNC_DATA".
     */
    public ConsolidatedSyncData parseAndUpdateSyncDataForHealth(byte[] syncData, String requestType, String syncType) {
        WLOG.e(TAG, "parseAndUpdateSyncDataForHealth " + requestType + " " + syncType);

        // At least three bytes are needed: byte 0 is never read, byte 1 holds the frame count in
        // the normal layout, and frames start at byte 2.
        if (syncData == null || syncData.length <= 2) {
            WLOG.e(TAG, "syncdata is null or length is not for parsing, So returning");
            return null;
        }

        int lNoOfTotalParam;

        // The envelope gets fixed identifier strings and a fixed version. Only requestType comes
        // from the caller; the device field may be replaced later by a device-info frame.
        ConsolidatedSyncData consolidatedSyncData = new ConsolidatedSyncData(requestType, "com.samsung.rtosfit.app.shealth.wearable.syncmanager",
                "com.samsung.android.app.shealth.wearable.syncmanager", "10048", "DATA");
        consolidatedSyncData.setVersion(5.03);
        final List<MessageInfo> messageInfoList = new ArrayList<>();
        final List<DeviceInfo> deviceInfoList = new ArrayList<>();
        final List<HeartRateTrackerData> heartRateTrackerDataList = new ArrayList<>();
        final List<PedometerStepCountTrackerData> pedometerStepCountTrackerDataList = new ArrayList<>();
        final List<WaterIntakeTrackerData> waterIntakeTrackerDataList = new ArrayList<>();
        final List<SleepTrackerData> sleepTrackerDataList = new ArrayList<>();
        final List<SleepStageTrackerData> sleepStageTrackerDataList = new ArrayList<>();
        final List<SleepDataTrackerData> sleepDataTrackerDataList = new ArrayList<>();
        final List<CaloriesBurned> caloriesBurnedTrackerDataList = new ArrayList<>();
        final List<CaffeineIntakeTrackerData> caffeineIntakeTrackerDataList = new ArrayList<>();
        final List<PedometerEventTrackerData> pedometerEventTrackerDataList = new ArrayList<>();
        final List<PedometerRecommendationTrackerData> pedometerRecommendationTrackerDataList = new ArrayList<>();
        final List<UserProfile> userProfileTrackerDataList = new ArrayList<>();
        final List<ExercisePacesetter> exercisePacesetterList = new ArrayList<>();
        final List<StressTrackerData> stressTrackerDataList = new ArrayList<>();
        final List<Exercise> exerciseList = new ArrayList<>();
        final List<StressBreathing> stressBreathingList = new ArrayList<>();
        final List<StressHistogram> stressHistogramDataList = new ArrayList<>();
        final List<StressPreferences> stressPreferencesDataList = new ArrayList<>();
        // One list per record type. Each list fills as its frames are parsed, and lists for frame
        // types absent from the packet stay empty. Whether an empty list still reaches the result
        // depends on the branch taken at the end.
        ArrayList<HealthSettingData> healthSettingDataList = new ArrayList<>();
        final List<DeletedData> deletedDataList = new ArrayList<>();
        final List<Height> userProfileHeightTrackerDataList = new ArrayList<>();
        final List<Weight> userProfileWeightTrackerDataList = new ArrayList<>();

        // Set only by a health-settings frame. It makes the message info ask for the
        // wearable-settings module.
        boolean hasWearableSettings = false;
        int lFrameSnNo;
        // The cursor is created here and passed to each frame parser, so it reflects every byte
        // consumed so far.
        Position index = new Position();
        // A request-data packet has no count byte: exactly three frames are expected, starting at
        // byte 1. Any other sync type reads the count from byte 1 as unsigned (0 to 255) and
        // starts at byte 2. For example, a packet beginning xx 02 E0 … holds two frames, the first
        // of type 224.
        if ("REQUEST_DATA".equalsIgnoreCase(syncType)) {
            lNoOfTotalParam = 3;
            index.pos = 1;
            WLOG.d(TAG, "fixed NumberOfTotalParams: " + lNoOfTotalParam);
        } else {
            lNoOfTotalParam = syncData[1] & 0xff;
            index.pos = 2;
            WLOG.d(TAG, "NumberOfTotalParams: " + lNoOfTotalParam);
        }
        MessageInfo msgInfo = null;
        DeviceInfo deviceInfo = null;

        try {
            // Counts down the declared frames. A count of 0 parses nothing and still yields a
            // result holding only the default message info.
            while (lNoOfTotalParam-- != 0) {
                // Stops early if the packet ends before the declared count is used up, so a short
                // packet gives a partial result instead of an exception at the frame boundary.
                if (index.pos >= syncData.length) {
                    break;
                }
                // The type byte is masked to 0 to 255 so codes such as 224 and 64 match their case
                // labels.
                lFrameSnNo = syncData[index.pos++] & 0xff;

                WLOG.d(TAG, "parseAndUpdateSyncDataForHealth : [" + (index.pos - 1) + "]"
                        + DebugPacketConstant.getFeatureDataTypeString(lFrameSnNo));

                // Dispatch on the frame data type
                switch (lFrameSnNo) {
                    case 4: // message info
                        // The byte after the type is read and the cursor is advanced before the
                        // parser runs, so the parser starts at the frame body. If several
                        // message-info frames appear, the last one wins.
                        msgInfo = ModenByteToJsonDataParser.parseMessageInfoByte(syncData, index, syncData[index.pos++] & 0xff, syncType);
                        break;
                    case 5: // device info
                        // Number of Device Info bytes
                        int numOfDeviceInfoBytes = syncData[index.pos++] & 0xff;
                        // The parsed device info is added to the list even when it is null. A
                        // later device-info frame replaces the deviceInfo local that the
                        // device-name check at the end uses.
                        deviceInfo = ModenByteToJsonDataParser.parseDeviceInfoByte(syncData, index, numOfDeviceInfoBytes);
                        deviceInfoList.add(deviceInfo);
                        WLOG.i(TAG, "Position here DEVICE_INFO parse completed index=" + index.pos);
                        // Device type 0 is treated as unset: the envelope device field and the
                        // shared connected-device type keep their previous values. Sleep frames
                        // that come after this point read the type stored here.
                        if (null != deviceInfo && deviceInfo.getDeviceType() != 0) {
                            consolidatedSyncData.setDevice(String.valueOf(deviceInfo.getDeviceType()));
                            FunctionUtil.setConnectedDeviceInfo(deviceInfo.getDeviceType());
                        }
                        break;
                    case 224: // sequence number
                        // The two bytes at the cursor are read through FunctionUtil as a hex
                        // string and parsed as a number. The cursor is not moved by the read
                        // itself.
                        int sn = Integer.parseInt(FunctionUtil.readTwoByte(syncData, index.pos), 16);
                        if (sn > 0) {
                            consolidatedSyncData.setSequenceNumber(sn);
                            // Stores the sequence number in shared state as well as in the result,
                            // so it takes effect before the rest of the packet is parsed or the
                            // result is returned.
                            HealthDataManager.getInstance(DataSyncManager.getContext()).setCurrentSequenceNumber(sn);
                            // The cursor passes the two sequence bytes only on the success path. A
                            // zero or negative value returns null and abandons the whole packet.
                            index.pos += 2;
                        } else {
                            WLOG.e(TAG, "****** The received Sequence number from Moden is wrong");
                            WLOG.e(TAG, "****** We can't proceed further");
                            return null;

                        }
                        break;
                    case 10: // heart rate
                        int hasNextHrData;
                        do {
                            // Each heart-rate record starts with a continuation flag: nonzero
                            // means another heart-rate record follows right after this one in the
                            // same frame.
                            hasNextHrData = syncData[index.pos++] & 0xff;
                            // Heart-rate records have variable length, so a four-byte
                            // little-endian byte count precedes the body and is passed to the
                            // parser.
                            int numberOfHrBytes = readFourBytesAsInt(syncData, index);
                            WLOG.i(TAG, "Number of HR bytes: " + numberOfHrBytes);
                            HeartRateTrackerData heartRateTrackerData = ModenByteToJsonDataParser.parseHeartRateTrackerByteData(syncData, index, numberOfHrBytes);
                            // One bad record discards the whole packet, including records already
                            // parsed from earlier frames.
                            if (null == heartRateTrackerData) {
                                return null;
                            }
                            // Derived fields are set before the record is added, so the list only
                            // holds records with a creation time and, when a start time exists, a
                            // data UUID.
                            setOtherRequiredFields(lFrameSnNo, heartRateTrackerData);
                            heartRateTrackerDataList.add(heartRateTrackerData);
                            WLOG.i(TAG, "Position here HEART_RATE parse completed index=" + index.pos + " hasNextData=" + hasNextHrData);
                        } while (hasNextHrData != 0);
                        break;
                    case 7: // pedometer step count
                        do {
                            // Step-count records have no length prefix. Their size comes from the
                            // fixed PEDO_STEP_COUNT field count, and the loop runs until a
                            // record's leading flag is 0.
                            int hasNextStepCountData = syncData[index.pos++] & 0xff;
                            PedometerStepCountTrackerData pedometerStepCountTrackerData = ModenByteToJsonDataParser.parsePedometerStepCountByteData(syncData, index, FrameFieldCount.PEDO_STEP_COUNT.getNumberOfFields());
                            if (null == pedometerStepCountTrackerData) {
                                return null;
                            }
                            setOtherRequiredFields(lFrameSnNo, pedometerStepCountTrackerData);
                            pedometerStepCountTrackerDataList.add(pedometerStepCountTrackerData);
                            // The next byte is peeked only when it lies inside the buffer; -1 is
                            // logged at the end of the packet so this log line cannot throw.
                            WLOG.i(TAG, "Position here PEDO_STEP_COUNT: " + index.pos + " , Value next>> " + (index.pos < syncData.length ? (syncData[index.pos] & 0xff) : -1));
                            WLOG.dw(TAG, "step : " +  pedometerStepCountTrackerData.getCount() + "  uuid : " +  pedometerStepCountTrackerData.getDatauuid() + "   time : " +  pedometerStepCountTrackerData.getStartTime());
                            if (hasNextStepCountData == 0)
                                break;
                        } while (true);
                        break;
                    case 8: // pedometer event
                        do {
                            // Same flag-then-fixed-fields layout as step counts, using the
                            // PEDO_STEP_EVENT count.
                            int hasNextPedoEventData = syncData[index.pos++] & 0xff;
                            PedometerEventTrackerData pedometerEventTrackerData = ModenByteToJsonDataParser.parsePedometerEventByteData(syncData, index, FrameFieldCount.PEDO_STEP_EVENT.getNumberOfFields());
                            if (null == pedometerEventTrackerData) {
                                return null;
                            }
                            setOtherRequiredFields(lFrameSnNo, pedometerEventTrackerData);
                            pedometerEventTrackerDataList.add(pedometerEventTrackerData);
                            WLOG.i(TAG, "Position here PEDO_EVENT parse completed index=" + index.pos + " hasNextData=" + hasNextPedoEventData);
                            if (hasNextPedoEventData == 0)
                                break;
                        } while (true);
                        break;
                    case 9: // pedometer recommendation
                        do {
                            // Same layout again, using the PEDO_RECOMMENDATION count. These
                            // records reach the result only on the device-name branch at the end.
                            int hasNextPedoRecoData = syncData[index.pos++] & 0xff;
                            PedometerRecommendationTrackerData pedometerRecommendationTrackerData = ModenByteToJsonDataParser.parsePedometerRecommendationByteData(syncData, index, FrameFieldCount.PEDO_RECOMMENDATION.getNumberOfFields());
                            if (null == pedometerRecommendationTrackerData) {
                                return null;
                            }
                            setOtherRequiredFields(lFrameSnNo, pedometerRecommendationTrackerData);
                            pedometerRecommendationTrackerDataList.add(pedometerRecommendationTrackerData);
                            WLOG.i(TAG, "Position here PEDO_RECOMMENDATION parse completed index=" + index.pos + " hasNextData=" + hasNextPedoRecoData);
                            if (hasNextPedoRecoData == 0)
                                break;
                        } while (true);
                        break;
                    case 11: // user profile
                        // One length byte follows the type. The parser receives both this byte
                        // count and the fixed USER_PROFILE field count, and adds its records
                        // straight into the shared list.
                        int numUserProfilbeByte = syncData[index.pos++] & 0xff;
                        ModenByteToJsonDataParser.parseUserProfileByte(userProfileTrackerDataList, syncData, index, FrameFieldCount.USER_PROFILE.getNumberOfFields(), numUserProfilbeByte);
                        // Success is judged by the list not being empty. Because the list is
                        // shared across frames, a second user-profile frame that adds nothing
                        // still passes if an earlier frame filled it.
                        if (userProfileTrackerDataList.isEmpty()) {
                            return null;
                        }
                        WLOG.i(TAG, "Position here USER_PROFILE parse completed index=" + index.pos);
                        break;
                    case 14: // water intake
                        do {
                            // Water-intake records use the fixed WATER_INTAKE count.
                            // setOtherRequiredFields gives them a creation time but leaves their
                            // data UUID as the parser set it.
                            int hasNextWaterIntakeData = syncData[index.pos++] & 0xff;
                            WaterIntakeTrackerData waterIntakeTrackerData = ModenByteToJsonDataParser.parseWaterIntakeByte(syncData, index, FrameFieldCount.WATER_INTAKE.getNumberOfFields());
                            if (null == waterIntakeTrackerData) {
                                return null;
                            }
                            setOtherRequiredFields(lFrameSnNo, waterIntakeTrackerData);
                            waterIntakeTrackerDataList.add(waterIntakeTrackerData);
                            WLOG.i(TAG, "Position here WATER_INTAKE parse completed index=" + index.pos + " hasNextData=" + hasNextWaterIntakeData);
                            if (hasNextWaterIntakeData == 0)
                                break;
                        } while (true);
                        break;
                    case 15: // caffeine intake
                        do {
                            // Caffeine records follow the water-intake pattern with the
                            // CAFFEINE_INTAKE count and also keep their parser-set data UUID.
                            int hasNextCaffeineIntakeData = syncData[index.pos++] & 0xff;
                            CaffeineIntakeTrackerData caffeineIntakeTrackerData = ModenByteToJsonDataParser.parseCaffeineIntakeByte(syncData, index, FrameFieldCount.CAFFEINE_INTAKE.getNumberOfFields());
                            if (null == caffeineIntakeTrackerData) {
                                return null;
                            }
                            setOtherRequiredFields(lFrameSnNo, caffeineIntakeTrackerData);
                            caffeineIntakeTrackerDataList.add(caffeineIntakeTrackerData);
                            WLOG.i(TAG, "Position here CAFFEINE_INTAKE parse completed index=" + index.pos + " hasNextData=" + hasNextCaffeineIntakeData);
                            if (hasNextCaffeineIntakeData == 0)
                                break;
                        } while (true);
                        break;
                    case 16: // sleep
                        do {
                            int hasNextSleepData = syncData[index.pos++] & 0xff;
                            // The field count is recomputed for each record from the shared
                            // connected-device info. So it depends on the last nonzero device type
                            // stored, whether from this packet or from earlier state.
                            int numberOfDataFields = FrameFieldCount.SLEEP.getNumberOfFields();
                            // device type 10047 sends one extra sleep field
                            if (FunctionUtil.getConnectedDeviceInfo().getDeviceType() == 10047) {
                                numberOfDataFields += 1;
                            }
                            // With the base count of 7, the parser reads 8 fields when the extra
                            // sleep field applies.
                            SleepTrackerData sleepTrackerData = ModenByteToJsonDataParser.parseSleepByteData(syncData, index, numberOfDataFields);
                            if (null == sleepTrackerData) {
                                return null;
                            }
                            sleepTrackerDataList.add(sleepTrackerData);
                            // The record is added before its fields are filled, but the list holds
                            // the same object, so the final wrapper still sees the creation time
                            // that was set.
                            setOtherRequiredFields(lFrameSnNo, sleepTrackerData);
                            WLOG.i(TAG, "Position here SLEEP parse completed index=" + index.pos + " hasNextData=" + hasNextSleepData);
                            if (hasNextSleepData == 0)
                                break;
                        } while (true);
                        break;
                    case 17: // sleep stage
                        do {
                            // Sleep-stage records use the fixed SLEEP_STAGE count and reach the
                            // result only on the device-name branch.
                            int hasNextSleepStageData = syncData[index.pos++] & 0xff;
                            SleepStageTrackerData sleepStageTrackerData = ModenByteToJsonDataParser.parseSleepStageByteData(syncData, index, FrameFieldCount.SLEEP_STAGE.getNumberOfFields());
                            if (null == sleepStageTrackerData) {
                                return null;
                            }
                            setOtherRequiredFields(lFrameSnNo, sleepStageTrackerData);
                            sleepStageTrackerDataList.add(sleepStageTrackerData);
                            WLOG.i(TAG, "Position here SLEEP_STAGE parse completed index=" + index.pos + " hasNextData=" + hasNextSleepStageData);
                            if (hasNextSleepStageData == 0)
                                break;
                        } while (true);
                        break;
                    case 18: // sleep data
                        do {
                            int hasNextSleepTrackerData = syncData[index.pos++] & 0xff;
                            // Sleep-data records are length-prefixed like heart rate: flag byte,
                            // four-byte little-endian length, then the body.
                            int numberOfSleepTrackerBytes = readFourBytesAsInt(syncData, index);
                            WLOG.i(TAG, "Number of Sleep data bytes: " + numberOfSleepTrackerBytes);
                            SleepDataTrackerData sleepDataTrackerData = ModenByteToJsonDataParser.parseSleepDataByteData(syncData, index, numberOfSleepTrackerBytes);
                            if (null == sleepDataTrackerData) {
                                return null;
                            }
                            setOtherRequiredFields(lFrameSnNo, sleepDataTrackerData);
                            sleepDataTrackerDataList.add(sleepDataTrackerData);
                            WLOG.i(TAG, "Position here SLEEP_DATA parse completed index=" + index.pos + " hasNextData=" + hasNextSleepTrackerData);
                            if (hasNextSleepTrackerData == 0)
                                break;
                        } while (true);
                        break;
                    case 27: // manual exercise
                        do {
                            int hasNextManualExercise = syncData[index.pos++] & 0xff;
                            // Manual and automatic exercise frames both use a flag and a four-byte
                            // length, and both feed the same exerciseList. They call different
                            // parser methods and pass different trailing constants, 1 here and 4
                            // for the automatic frame.
                            int manualexerciseNumberOfBytes = readFourBytesAsInt(syncData, index);
                            WLOG.i(TAG, "Number of EXERCISE_MANUAL bytes: " + manualexerciseNumberOfBytes);
                            Exercise exercise = ModenByteToJsonDataParser.parseExerciseManualByte(syncData, index, manualexerciseNumberOfBytes, 1);
                            if (exercise == null) return null;
                            setOtherRequiredFields(lFrameSnNo, exercise);
                            exerciseList.add(exercise);
                            WLOG.i(TAG, "Position here EXERCISE_MANUAL parse completed index=" + index.pos + " hasNextData=" + hasNextManualExercise);
                            if (hasNextManualExercise == 0) break;
                        } while (true);
                        break;
                    case 12: // auto exercise
                        do {
                            int hasNextAutoExercise = syncData[index.pos++] & 0xff;
                            int numberOfDataBytes = readFourBytesAsInt(syncData, index);
                            WLOG.i(TAG, "Number of EXERCISE_AUTO bytes: " + numberOfDataBytes);
                            Exercise exercise = ModenByteToJsonDataParser.parseExerciseByte(syncData, index, numberOfDataBytes, 4);
                            if (exercise == null) return null;
                            setOtherRequiredFields(lFrameSnNo, exercise);
                            exerciseList.add(exercise);
                            WLOG.i(TAG, "Position here EXERCISE_AUTO parse completed index=" + index.pos + " hasNextData=" + hasNextAutoExercise);
                            if (hasNextAutoExercise == 0) break;
                        } while (true);
                        break;
                    case 13: // exercise pacesetter
                        do {
                            int hasNextPaceSetterData = syncData[index.pos++] & 0xff;
                            // Pacesetter records are length-prefixed and reach the result only on
                            // the device-name branch.
                            int numberOfPaceSetterDataBytes = readFourBytesAsInt(syncData, index);
                            WLOG.i(TAG, "numberOfPaceSetterDataBytes: " + numberOfPaceSetterDataBytes);
                            ExercisePacesetter exercisePacesetter = ModenByteToJsonDataParser.parseExercisePacesetterData(syncData, index, numberOfPaceSetterDataBytes);
                            if (null == exercisePacesetter) return null;
                            setOtherRequiredFields(lFrameSnNo, exercisePacesetter);
                            exercisePacesetterList.add(exercisePacesetter);
                            WLOG.i(TAG, "Position here EXERCISE_PACESETTER parse completed index=" + index.pos + " hasNextData=" + hasNextPaceSetterData);
                            if (hasNextPaceSetterData == 0) break;
                        } while (true);
                        break;
                    case 19: // stress
                        do {
                            int hasNextStressData = syncData[index.pos++] & 0xff;
                            // Stress records are length-prefixed. Their list is wrapped only on
                            // the device-name branch.
                            int stressNumberOfBytes = readFourBytesAsInt(syncData, index);
                            StressTrackerData stressTrackerData = ModenByteToJsonDataParser.parseStressData(syncData, index, stressNumberOfBytes);
                            if (null == stressTrackerData) return null;
                            setOtherRequiredFields(lFrameSnNo, stressTrackerData);
                            stressTrackerDataList.add(stressTrackerData);
                            WLOG.i(TAG, "Position here STRESS parse completed index=" + index.pos + " hasNextData=" + hasNextStressData);
                            if (hasNextStressData == 0) break;
                        } while (true);
                        break;
                    case 21: // stress breathing
                        do {
                            int hasNextStressBreathingData = syncData[index.pos++] & 0xff;
                            // Breathing records have no length prefix and use the fixed
                            // STRESS_BREATHING count.
                            StressBreathing sb = ModenByteToJsonDataParser.parseStressBreathing(syncData, index, FrameFieldCount.STRESS_BREATHING.getNumberOfFields());
                            if (sb == null) return null;
                            setOtherRequiredFields(lFrameSnNo, sb);
                            stressBreathingList.add(sb);
                            WLOG.i(TAG, "Position here STRESS_BREATHING parse completed index=" + index.pos + " hasNextData=" + hasNextStressBreathingData);
                            if (hasNextStressBreathingData == 0) break;
                        } while (true);
                        break;
                    case 20: // stress histogram
                        do {
                            int hasNextStressHistogramData = syncData[index.pos++] & 0xff;
                            // Histogram records are length-prefixed. They skip
                            // setOtherRequiredFields: creation time is copied from end time here
                            // and the data UUID is set by hand just below.
                            int stressNumberOfBytes = readFourBytesAsInt(syncData, index);
                            StressHistogram stressTrackerData = ModenByteToJsonDataParser.parseStressHistogram(syncData,
                                    index, stressNumberOfBytes);
                            if (null == stressTrackerData) return null;
                            stressTrackerData.setCreateTime(stressTrackerData.getEndTime());
                            // The address comes from shared connected-device state, so every
                            // histogram record in the packet gets the same data UUID.
                            stressTrackerData.setDatauuid(FunctionUtil.getConnectedDeviceInfo().getBtAddress()); /* connected device's bt address as data UUID */
                            stressHistogramDataList.add(stressTrackerData);
                            WLOG.i(TAG, "Position here STRESS_HISTOGRAM parse completed index=" + index.pos + " hasNextData=" + hasNextStressHistogramData);
                            if (hasNextStressHistogramData == 0) break;
                        } while (true);
                        break;
                    case 22: // stress preferences
                        // Preferences form a single record with no continuation flag and no length
                        // prefix, using the fixed STRESS_PREFERENCES count.
                        StressPreferences sp = ModenByteToJsonDataParser.parseStressPreferences(syncData, index, FrameFieldCount.STRESS_PREFERENCES.getNumberOfFields());
                        if (sp == null) return null;
                        setOtherRequiredFields(lFrameSnNo, sp);
                        // Overwrites the type-and-start-time UUID just set, so every preferences
                        // record uses the same fixed key.
                        sp.setDatauuid("stress.breath_settings");
                        stressPreferencesDataList.add(sp);
                        WLOG.i(TAG, "Position here STRESS_HISTOGRAM parse completed index=" + index.pos);
                        break;
                    case 23: // calories burned
                        do {
                            int hasNextCaloriesBurnedData = syncData[index.pos++] & 0xff;
                            CaloriesBurned caloriesBurned = ModenByteToJsonDataParser.parseCaloriesBurnedData(syncData, index, FrameFieldCount.CALORIE_BURNED.getNumberOfFields());
                            if (caloriesBurned == null) return null;
                            setOtherRequiredFields(lFrameSnNo, caloriesBurned);
                            caloriesBurnedTrackerDataList.add(caloriesBurned);
                            WLOG.i(TAG, "Position here CALORIES_BURNED parse completed index=" + index.pos + " hasNextData=" + hasNextCaloriesBurnedData);
                            if (hasNextCaloriesBurnedData == 0) break;
                        } while (true);
                        break;
                    case 24: // deleted data
                        do {
                            int hasNextDeletedData = syncData[index.pos++] & 0xff;
                            // Deleted-data records use the fixed DELETED_DATA count and skip
                            // setOtherRequiredFields, so their fields stay as parsed.
                            DeletedData deletedData = ModenByteToJsonDataParser.parseDeletedData(syncData, index, FrameFieldCount.DELETED_DATA.getNumberOfFields());
                            if (null == deletedData) return null;
                            deletedDataList.add(deletedData);
                            WLOG.i(TAG, "Position here DELETED_DATA parse completed index=" + index.pos + " hasNextData=" + hasNextDeletedData);
                            if (hasNextDeletedData == 0) break;
                        } while (true);
                        break;
                    case 28: // user profile height
                        // Height and weight frames hold one record each with no flag or length
                        // prefix, and skip setOtherRequiredFields. A null result discards the
                        // whole packet.
                        final Height userProfileHeightData = ModenByteToJsonDataParser.parseHeightData(syncData, index, FrameFieldCount.USER_PROFILE_HEIGHT.getNumberOfFields());
                        if (userProfileHeightData != null) {
                            userProfileHeightTrackerDataList.add(userProfileHeightData);
                            WLOG.i(TAG, "Position here USER_PROFILE_HEIGHT Completed : " + index.pos);
                        } else {
                            return null;
                        }
                        break;
                    case 29: // user profile weight
                        final Weight userProfileWeightData = ModenByteToJsonDataParser.parseWeightData(syncData, index, FrameFieldCount.USER_PROFILE_WEIGHT.getNumberOfFields());
                        if (userProfileWeightData != null) {
                            userProfileWeightTrackerDataList.add(userProfileWeightData);
                            WLOG.i(TAG, "Position here USER_PROFILE_WEIGHT Completed : " + index.pos);
                        } else {
                            return null;
                        }
                        break;
                    case 64: // health settings
                        boolean hasNextData;
                        do {
                            // Health settings use the flag and four-byte length layout. The parser
                            // appends its entries straight to healthSettingDataList.
                            int hasNextHSData = syncData[index.pos++] & 0xff;
                            WLOG.i(TAG, "Position here HEALTH_SETTINGS hasNextdata : " + hasNextHSData);
                            int lengthOfHealthSettings = readFourBytesAsInt(syncData, index);
                            WLOG.i(TAG, "Position here HEALTH_SETTINGS length : " + lengthOfHealthSettings);
                            ModenByteToJsonDataParser.parseHealthSettingByteData(healthSettingDataList, syncData, index, lengthOfHealthSettings);
                            hasNextData = (hasNextHSData != 0);
                            WLOG.i(TAG, "Position here HEALTH_SETTINGS: " + index.pos);
                        } while (hasNextData && index.pos < syncData.length);
                        // Set only after every health-settings record has been read without an
                        // exception.
                        hasWearableSettings = true;
                        break;
                    // An unknown type code consumes only its own type byte and still counts toward
                    // the frame total, so the next byte is read as the following frame's type.
                    default:
                        break;
                }
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException ex) {
            // Reads past the end of the buffer, whether from a flag, a length or inside a parser,
            // and malformed hex both end here and yield null. Partial lists are discarded.
            WLOG.e(TAG, "parseAndUpdateSyncDataForHealth: Exception occurs: " + ex.getMessage() + "@ Position: " + index.pos);
            ex.printStackTrace();
            return null;
        }

        // Without a message-info frame, a default one is built from syncType, so the result always
        // carries message info.
        if (msgInfo == null) {
            msgInfo = new MessageInfo(syncType);
        }

        // The wearable-settings request is added to whichever message info is in use, parsed or
        // default.
        if (hasWearableSettings) {
            msgInfo.setRequestModuleList("WEARABLE_SETTINGS");
        }

        messageInfoList.add(msgInfo);

        // messageInfoList was just given one entry, so this wrapper is always added.
        if (!messageInfoList.isEmpty()) {
            WLOG.d(TAG, "Add messageInfoList");
            consolidatedSyncData.addFields(new ConsolidateDataSyncBody.MessageInfoWrapper(messageInfoList));
        }

        // The device-info wrapper is added only if at least one device-info frame was parsed, and
        // it may contain null entries.
        if (!deviceInfoList.isEmpty()) {
            WLOG.d(TAG, "Add deviceInfoList");
            consolidatedSyncData.addFields(new ConsolidateDataSyncBody.DeviceInfoWrapper(deviceInfoList));
        }

        // Both string matches are case-sensitive. For any other combination, only message and
        // device info reach the result and every parsed tracker list is dropped.
        if ("SYNC_DATA".equals(syncType) && "REQUEST".equals(requestType)) {
            // These ten wrappers are added on every sync-data request, even when their lists are
            // empty. Heart rate, steps, step events, user profile, height, weight, sleep, sleep
            // data, exercise and health settings belong to this group.
            ConsolidateDataSyncBody.HeartRateDataInfoWrapper hrInfo = new ConsolidateDataSyncBody.HeartRateDataInfoWrapper(heartRateTrackerDataList);
            ConsolidateDataSyncBody.PedometerStepTrackerDataWrapper steoInfo = new ConsolidateDataSyncBody.PedometerStepTrackerDataWrapper(pedometerStepCountTrackerDataList);
            ConsolidateDataSyncBody.PedometerEventTrackerDataWrapper evnInfo = new ConsolidateDataSyncBody.PedometerEventTrackerDataWrapper(pedometerEventTrackerDataList);
            ConsolidateDataSyncBody.UserInfoTrackerWrapper userProfileInfo = new ConsolidateDataSyncBody.UserInfoTrackerWrapper(userProfileTrackerDataList);
            ConsolidateDataSyncBody.UserIProfileHeightTrackerWrapper userProfileHeightInfo = new ConsolidateDataSyncBody.UserIProfileHeightTrackerWrapper(userProfileHeightTrackerDataList);
            ConsolidateDataSyncBody.UserIProfileWeightTrackerWrapper userProfileWeightInfo = new ConsolidateDataSyncBody.UserIProfileWeightTrackerWrapper(userProfileWeightTrackerDataList);
            ConsolidateDataSyncBody.SleepTrackerWrapper sleepInfo = new ConsolidateDataSyncBody.SleepTrackerWrapper(sleepTrackerDataList);
            ConsolidateDataSyncBody.SleepDataWrapper sleepDataInfo = new ConsolidateDataSyncBody.SleepDataWrapper(sleepDataTrackerDataList);
            ConsolidateDataSyncBody.ExerciseDataWrapper exercise = new ConsolidateDataSyncBody.ExerciseDataWrapper(exerciseList);
            ConsolidateDataSyncBody.HealthSettingWrapper healthSettingInfo = new ConsolidateDataSyncBody.HealthSettingWrapper(healthSettingDataList);


            // Wrappers go into the result in the order of these addFields calls.
            consolidatedSyncData.addFields(hrInfo);
            consolidatedSyncData.addFields(steoInfo);
            consolidatedSyncData.addFields(evnInfo);
            consolidatedSyncData.addFields(userProfileInfo);
            consolidatedSyncData.addFields(userProfileHeightInfo);
            consolidatedSyncData.addFields(userProfileWeightInfo);
            consolidatedSyncData.addFields(sleepInfo);
            consolidatedSyncData.addFields(sleepDataInfo);
            consolidatedSyncData.addFields(exercise);
            consolidatedSyncData.addFields(healthSettingInfo);

            // Uses only the last parsed device-info frame. With no device-info frame or a null
            // device name, the check fails and the second group of wrappers is skipped.
            boolean isModen = deviceInfo != null && deviceInfo.getDevice() != null && deviceInfo.getDevice().equals("Galaxy Fit");

            // Water, caffeine, stress, sleep-stage, calories-burned, recommendation, pacesetter and
            // deleted records reach the result only on this path.
            if (isModen) {
                ConsolidateDataSyncBody.ExercisePaceSetterWrapper exercisePace = new ConsolidateDataSyncBody.ExercisePaceSetterWrapper(exercisePacesetterList);
                ConsolidateDataSyncBody.StressDataWrapper stressInfo = new ConsolidateDataSyncBody.StressDataWrapper(stressTrackerDataList);
                ConsolidateDataSyncBody.StressBreathingWrapper sbInfo = new ConsolidateDataSyncBody.StressBreathingWrapper(stressBreathingList);
                ConsolidateDataSyncBody.StressHistogramWrapper shInfo = new ConsolidateDataSyncBody.StressHistogramWrapper(stressHistogramDataList);
                ConsolidateDataSyncBody.StressPreferencesWrapper spInfo = new ConsolidateDataSyncBody.StressPreferencesWrapper(stressPreferencesDataList);
                ConsolidateDataSyncBody.SleepStageWrapper sleepStageInfo = new ConsolidateDataSyncBody.SleepStageWrapper(sleepStageTrackerDataList);
                ConsolidateDataSyncBody.CalorieBurnedWrapper calorieBurn = new ConsolidateDataSyncBody.CalorieBurnedWrapper(caloriesBurnedTrackerDataList);
                ConsolidateDataSyncBody.PedometerRecommendationDataWrapper preInfo = new ConsolidateDataSyncBody.PedometerRecommendationDataWrapper(pedometerRecommendationTrackerDataList);
                ConsolidateDataSyncBody.WaterTrackerDataWrapper waterTrackInfo = new ConsolidateDataSyncBody.WaterTrackerDataWrapper(waterIntakeTrackerDataList);
                ConsolidateDataSyncBody.CaffeineTrackerDataWrapper catTrackerInfo = new ConsolidateDataSyncBody.CaffeineTrackerDataWrapper(caffeineIntakeTrackerDataList);
                ConsolidateDataSyncBody.DeletedDataWrapper deleteInfo = new ConsolidateDataSyncBody.DeletedDataWrapper(deletedDataList);

                consolidatedSyncData.addFields(preInfo);
                consolidatedSyncData.addFields(waterTrackInfo);
                consolidatedSyncData.addFields(catTrackerInfo);
                consolidatedSyncData.addFields(sbInfo);
                consolidatedSyncData.addFields(shInfo);
                consolidatedSyncData.addFields(spInfo);
                consolidatedSyncData.addFields(sleepStageInfo);
                consolidatedSyncData.addFields(calorieBurn);
                consolidatedSyncData.addFields(exercisePace);
                consolidatedSyncData.addFields(stressInfo);
                consolidatedSyncData.addFields(deleteInfo);

            } else {
                WLOG.d(TAG, "The moden-lite does not using to above value");
            }
        }

        // The same object built at the start, now holding every wrapper chosen above.
        return consolidatedSyncData;
    }

}
