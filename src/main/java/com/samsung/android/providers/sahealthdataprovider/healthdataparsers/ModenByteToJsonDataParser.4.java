package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Exercise;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExerciseLiveData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExerciseLiveDataInternal;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.LocationData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.LocationDataInternal;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SwimmingExtra;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SwimmingLength;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

import java.util.ArrayList;

import json.WidgetBackupHelper;

public class ModenByteToJsonDataParser {
    private static final String TAG;

    /**
     * Reads numberOfExerciseBytes bytes starting at p.pos as a run of tag-prefixed fields and
     * builds one Exercise from them. Tags 60, 61, 68 and 73 carry a 4-byte length followed by
     * fixed-size blocks, and tag 71 carries a swimming head plus an optional length list. Returns
     * null for null data, a zero length, an unknown tag or any exception. Only on success does it
     * advance p.pos.
     */
    public static Exercise parseExerciseManualByte(byte[] data, ConsolidatedSyncDataParser.Position p, int numberOfExerciseBytes, int source_type) {
        WLOG.d(TAG, "parseExerciseByte");

        if (data == null) {
            WLOG.d(TAG, "parseExerciseByte :: null exercise data");
            return null;
        }
        // A zero-length region gives null rather than an empty exercise, and the caller's position
        // is not moved.
        if (numberOfExerciseBytes == 0) {
            WLOG.e(TAG, "numberOfExerciseBytes = 0");
            return null;
        }
        Exercise exercise = new Exercise();
        // Parsing walks a local cursor; the caller's position is advanced once at the end
        int pos = p.pos;
        // This is the exclusive end of this exercise's region in data.
        int limit = pos + numberOfExerciseBytes;
        int noOfLiveDataBytes;
        int noOfLiveDataHROnlyBytes;
        try {
            exercise.setSourceType(source_type);

            ArrayList<ExerciseLiveData> exerciseLiveDataArrayList = new ArrayList<ExerciseLiveData>();
            ArrayList<ExerciseLiveDataInternal> exerciseLiveDataInternalArrayList = new ArrayList<ExerciseLiveDataInternal>();

            // Each tag byte is followed by a payload of fixed width, so pos can step past limit on
            // the last field, and the loop then ends. An unknown tag aborts the whole parse
            // because the width of its payload cannot be known.
            while (limit > pos) {

                pos++;
                // The tag is the byte just stepped over. Masking with 0xFF keeps tags above 127
                // from turning negative and missing their case.
                switch (data[pos - 1] & 0xFF) {
                    case 1:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            exercise.setStartTime(read4BytesTimeLong(data, pos));
                        }
                        // pos advances by the field width even when the value is not stored, which
                        // keeps the next tag aligned. The same holds for every fixed field below.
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
                            // The string from read4Bytes is parsed in base 16 as a signed int. A
                            // value above 7FFFFFFF makes parseInt throw, and the catch below turns
                            // that into a null result.
                            exercise.setExerciseType(Integer.parseInt(read4Bytes(data, pos), 16));
                        }
                        pos += 4;
                        break;

                    case 49:
                        if (FunctionUtil.isValidData(data, pos, 8)) {
                            // Eight bytes are parsed in base 16 as a signed long, so the same
                            // overflow rule applies above 7FFFFFFFFFFFFFFF.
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
                            // Heart rate fields are one unsigned byte, 0 to 255.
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

                    case 60:
                        if (FunctionUtil.isValidData(data, pos, 4)) {
                            // This value is a byte count for the blocks that follow, not a block
                            // count.
                            noOfLiveDataBytes = Integer.parseInt(read4Bytes(data, pos), 16);
                        } else {
                            break;
                        }
                        pos += 4;

                        WLOG.d(TAG, "parseExerciseByte LIVE_DATA_MANUAL" + " noOfLiveDataManualBytes=" + noOfLiveDataBytes + " current" + "[" + pos + "]=" + (data[pos] & 0xFF));

                        // each block: start time, speed, cadence, hr, elapsed time, segment
                        int noOfLiveDataBlocks = boundedLength(data, pos, limit, noOfLiveDataBytes) / 19;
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
                            // Copying the start time pairs each internal entry with the entry just
                            // added to the public list. If the start time was not read, both carry
                            // the same unset value.
                            exerciseLiveDataInternal.setStartTime(exerciseLiveData.getStartTime());
                            exerciseLiveDataInternalArrayList.add(exerciseLiveDataInternal);

                            noOfLiveDataBlocks -= 1;
                        }
                        break;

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
                            // Each tag 73 builds fresh lists and calls the setters again with only
                            // its own blocks.
                            exercise.setLocationData(new WidgetBackupHelper().wrap(locationDataArrayList));
                            exercise.setLocationDataInternal(new WidgetBackupHelper().wrap(locationDataInternalArrayList));
                        }
                        break;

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
                    case 71:
                        // The swimming extra has a fixed 10-byte head: total distance 4, total
                        // duration 4, pool length 1 and unit 1. After it comes one byte that opens
                        // the length list only when it is 72.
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

                        // This is one unsigned byte, so the pool length is 0 to 255 in the unit
                        // that follows.
                        swimmingExtra.setPool_length(data[pos] & 0xFF);
                        String unit = "";
                        pos++;

                        // Only 0 and 1 map to a unit. Any other value leaves the unit unset and
                        // only logs, and the byte is consumed either way.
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

                        // Without tag 72 or a readable length, the swimming extra is still stored,
                        // but with no length list.
                        if ((data[pos - 1] & 0xFF) == 72 && FunctionUtil.isValidData(data, pos, 4)) {
                            int noOfSwimLengthBytes = Integer.parseInt(read4Bytes(data, pos), 16);
                            pos += 4;
                            WLOG.d(TAG,"parseExerciseByte ADDITIONAL_LENGTH" + " noOfSwimLengthBytes=" + noOfSwimLengthBytes + " current" + "[" + pos + "]=" + (data[pos] & 0xFF));

                            // each block: duration, stroke count, interval, stroke type
                            int noOfSwimLengthbyte = boundedLength(data, pos, limit, noOfSwimLengthBytes) / 13;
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
                                // Codes 0 to 5 map to stroke names. Any other code leaves the
                                // stroke type unset, and the byte is still consumed.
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
                        exercise.setAdditional(new WidgetBackupHelper().wrap(swimmingExtra));
                        break;

                    default:
                        WLOG.e(TAG, "****** parseExerciseByte: unknown params : [" + (pos - 1) + "] " + Integer.toHexString(data[pos - 1] & 0xFF));
                        return null;
                }
            }
            // The caller's position moves by the declared byte count, not by how far pos got. This
            // way the next record starts at the declared boundary even if the last field ran past
            // limit. Every null return happens before this line, so a failed parse leaves p.pos
            // where it was.
            p.pos += numberOfExerciseBytes;

            // Tags 60, 61 and 68 all fill the same two live lists, which are wrapped once here.
            // Every block adds one entry to each list, so their sizes match and the check below
            // only logs.
            if ((exerciseLiveDataArrayList.size() != 0) && (exerciseLiveDataInternalArrayList.size() != 0)) {
                exercise.setLiveData(new WidgetBackupHelper().wrap(exerciseLiveDataArrayList));
                exercise.setLiveDataInterval(new WidgetBackupHelper().wrap(exerciseLiveDataInternalArrayList));

                if (exerciseLiveDataArrayList.size() != exerciseLiveDataInternalArrayList.size()) {
                    WLOG.e(TAG, "****** parseExerciseByte: setLiveData size : " + exerciseLiveDataArrayList.size() + "  exerciseLiveDataInternalArrayList size : " + exerciseLiveDataInternalArrayList.size());
                }
            }

            return exercise;

        } catch (Exception e) {
            // Any exception ends here, including a read past the array end. p.pos stays unchanged
            // and the method returns null.
            WLOG.e(TAG, "****** parseExerciseByte: exception occurs: " + e.getMessage() + "@ Position: " + pos);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Clamps a declared block-area length to what is left before limit and before the array end,
     * and never returns less than zero. For example, limit 100, data.length 80, pos 60 and length
     * 50 give min(50, 80 - 60) = 20. If pos is already past both ends the result is 0, so no
     * blocks are read.
     */
    private static int boundedLength(byte[] data, int pos, int limit, int length) {
        int available = Math.min(limit, data.length) - pos;
        return Math.max(0, Math.min(length, available));
    }

}
