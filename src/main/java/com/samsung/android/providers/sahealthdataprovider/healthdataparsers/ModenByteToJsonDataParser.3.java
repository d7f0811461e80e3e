package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.DeletedData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Exercise;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExerciseLiveData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExerciseLiveDataInternal;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.LocationData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.LocationDataInternal;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.DeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

import java.util.ArrayList;

import json.WidgetBackupHelper;

/**
 * Parses tag-prefixed binary records. Each field starts with one unsigned tag byte followed by a
 * payload whose width is fixed by that tag. An unknown tag aborts the parse with null, because its
 * width, and so the next tag's position, cannot be known.
 */
public class ModenByteToJsonDataParser {

    private static final String TAG;

    public static DeletedData parseDeletedData(byte[] deletedDataByte, ConsolidatedSyncDataParser.Position position, int numberOfRemFields) {
        WLOG.d(TAG, "parseDeletedData");

        if (deletedDataByte == null) {
            WLOG.d(TAG, "parseDeletedData :: null deletedDataByte data");
            return null;
        }

        int pos;

        // Zero fields gives null, not an empty DeletedData.
        if (numberOfRemFields == 0) {
            WLOG.e(TAG, "numberOfRemFields = 0");
            return null;
        }

        DeletedData deletedData = new DeletedData();

        // Here the limit counts fields, not bytes. Each pass reads exactly one tag and its
        // payload.
        for (pos = position.pos; numberOfRemFields != 0; numberOfRemFields--) {
            try {
                // The mask turns the signed Java byte into a tag from 0 to 255.
                int field = deletedDataByte[pos++] & 0xff;
                switch (field) {
                    case 118:
                        // An unrecognised sub-type byte is still consumed and only logged. Parsing
                        // continues and the data type stays unset.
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
                    default:
                        WLOG.e(TAG, "****** parseDeletedData: unknown params : [" + (pos - 1) + "] " + Integer.toHexString(field));
                        // The method returns before position.pos is updated, so on failure the
                        // caller's cursor stays where it was.
                        return null;
                }
            } catch (Exception e) {
                // A payload that runs off the end of the array throws here. The whole record is
                // then dropped as null and the cursor is left unchanged.
                WLOG.e(TAG, "****** parseDeletedData: Exception occurs" + e.getMessage() + "@ Position: " + pos);
                e.printStackTrace();
                return null;
            }
        }
        position.pos = pos;
        return deletedData;
    }

    public static DeviceInfo parseDeviceInfoByte(byte[] deviceInfoByte, ConsolidatedSyncDataParser.Position position, int numberOfBytes) {
        WLOG.d(TAG, "parseDeviceInfoByte");

        if (deviceInfoByte == null) {
            WLOG.e(TAG, "parseDeviceInfoByte ::  Null data ");
            return null;
        }

        // A zero byte count gives null, not an empty DeviceInfo.
        if (numberOfBytes == 0) {
            WLOG.e(TAG, "numberOfBytes = 0");
            return null;
        }

        if (deviceInfoByte.length == 0) {
            WLOG.e(TAG, "Empty DeviceInfoConstants Data");
            return null;
        }

        DeviceInfo deviceInfo = new DeviceInfo();

        int pos = position.pos;
        // The loop runs until pos reaches or passes endPos. A field is only started while pos is
        // below endPos, but its payload may reach beyond it.
        for (int endPos = pos + numberOfBytes; endPos > pos; ) {
            try {
                int field = deviceInfoByte[pos++] & 0xff;
                switch (field) {
                    case 2:
                        String deviceType = read2Byte(deviceInfoByte, pos);
                        pos += 2;
                        deviceInfo.setDeviceType(Short.parseShort(deviceType, 16));
                        break;
                    case 4:
                        deviceInfo.setLastSyncTime(read4BytesTimeLong(deviceInfoByte, pos));
                        pos += 4;
                        break;
                    case 3:
                        // Java evaluates arguments left to right, so the first payload byte is
                        // always the first argument.
                        deviceInfo.setVersion(convertVersionFrom2int(deviceInfoByte[pos++] & 0xff, deviceInfoByte[pos++] & 0xff));
                        break;
                    case 7:
                        // Any non-zero byte means true.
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
                    default:
                        WLOG.e(TAG, "****** parseDeviceInfoByte: unknown deviceInfoParam : [" + (pos - 1) + "] " + Integer.toHexString(field));
                        // An unknown tag returns null without moving position.pos.
                        return null;
                }
            } catch (Exception e) {
                WLOG.e(TAG, "****** parseDeviceInfoByte: Exception occurs: " + e.getMessage() + "@ Position: " + pos);
                e.printStackTrace();
                return null;
            }
        }

        // Unlike parseExerciseByte, the cursor is set to where parsing actually stopped. If the
        // last field's payload crosses the declared end, the cursor lands past it.
        position.pos = pos;
        return deviceInfo;
    }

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
        // The source type is set before parsing so that it is present whatever the payload holds.
        exercise.setSourceType(sourceType);
        while (endPos > pos) {
            try {
                int field = exerciseByte[pos++] & 0xff;
                switch (field) {
                    case 1:
                        // Every field skips its fixed payload width whether or not the value is
                        // stored. This keeps pos aligned on the next tag when isValidData rejects
                        // the bytes.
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
                            // Heart-rate values are single unsigned bytes, from 0 to 255.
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
                        // The four bytes after the tag give the byte length of the live-data block
                        // that follows, not a record count.
                        int noOfLiveDataBytes = Integer.parseInt(read4Bytes(exerciseByte, pos), 16);
                        pos += 4;

                        // Each live data record: start time (4), speed (4), cadence (4), heart rate (1)
                        int numOflLiveBytes = (Math.min(noOfLiveDataBytes, exerciseByte.length - pos) / 13);
                        WLOG.d(TAG, "parseExerciseByte LIVE_DATA numberOfLiveDataBytes=" + noOfLiveDataBytes + " current[" + pos + "]=" + (exerciseByte[pos] & 0xFF));
                        while (numOflLiveBytes > 0) {
                            ExerciseLiveData liveData = new ExerciseLiveData();
                            if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                                liveData.setStartTime(read4BytesTimeLong(exerciseByte, pos));
                                // Elapsed time is given the same value as the start time.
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
                        // All records are collected first and stored on the exercise in one call,
                        // so a block with zero whole records still stores an empty list.
                        exercise.setLiveData(new WidgetBackupHelper().toJson(exerciseLiveData));
                        break;
                    case 60:
                    // Tags 60 and 76 share one layout and both write the same interval setter, so
                    // if both appear, the later one wins.
                    case 76:
                        int numberOfLiveDataBytes = Integer.parseInt(read4Bytes(exerciseByte, pos), 16);
                        pos += 4;
                        // Each interval record: elapsed time (4), segment (2), start time (4)
                        int numOfiveBytes = (Math.min(numberOfLiveDataBytes, exerciseByte.length - pos) / 10);
                        ArrayList<ExerciseLiveDataInternal> exerciseliveDataInternals = new ArrayList<>();
                        while (numOfiveBytes > 0) {
                            ExerciseLiveDataInternal liveDataInternal = new ExerciseLiveDataInternal();
                            if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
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
                        exercise.setLiveDataInterval(new WidgetBackupHelper().toJson(exerciseliveDataInternals));
                        break;
                    case 73:
                        if (FunctionUtil.isValidData(exerciseByte, pos, 4)) {
                            // The block length is read only when its four bytes pass isValidData.
                            // Otherwise nothing in the block is read, and pos stays just after the
                            // tag.
                            int noOfLocationDataBytes = Integer.parseInt(read4Bytes(exerciseByte, pos), 16);
                            pos += 4;
                            ArrayList<LocationData> locationDataList = new ArrayList<>();
                            ArrayList<LocationDataInternal> locationDataInternalList = new ArrayList<>();

                            // Each location record: 21 bytes of location data followed by 6 bytes of internal data
                            int numOflLocationBytes = (Math.min(noOfLocationDataBytes, exerciseByte.length - pos) / 27);
                            WLOG.d(TAG, "parse AUTO ExerciseByte LOCATION_DATA noOfLocationDataBytes=" + noOfLocationDataBytes + " current[" + pos + "]=" + (exerciseByte[pos] & 0xFF));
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
                                // The version byte is read without the isValidData check applied
                                // to the other values in the record.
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
                                // The internal record reuses the start time just read for the
                                // matching location record, rather than reading its own. It stays
                                // null-free only if that start time was set.
                                locationDataInternal.setStart_time(locationData.getStartTime());
                                locationDataInternalList.add(locationDataInternal);
                                numOflLocationBytes--;
                            }
                            exercise.setLocationData(new WidgetBackupHelper().toJson(locationDataList));
                            exercise.setLocationDataInternal(new WidgetBackupHelper().toJson(locationDataInternalList));
                        }
                        break;
                    default:
                        WLOG.e(TAG, "****** parseExerciseByte: unknown params : [" + (pos - 1) + "] " + Integer.toHexString(field));
                        return null;
                }
            } catch (Exception e) {
                WLOG.e(TAG, "****** parseExerciseByte: exception occurs: " + e.getMessage() + "@ Position: " + pos);
                e.printStackTrace();
                // Any exception drops the whole exercise. position.pos is not advanced, so the
                // caller sees no consumed bytes.
                return null;
            }
        }

        // The caller's cursor moves by the declared length, not by where parsing stopped, so the
        // next record starts at the declared boundary even if the last field ran short of it or
        // past it.
        position.pos += numberOfExerciseBytes;
        return exercise;
    }

}
