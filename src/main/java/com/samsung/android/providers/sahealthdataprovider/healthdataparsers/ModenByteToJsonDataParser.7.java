package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepDataTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepStageTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepStatusTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressBinningData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressBreathing;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressHistogram;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressHistogramHistogram;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressTrackerData;

import java.util.ArrayList;
import java.util.List;

import json.WidgetBackupHelper;

/**
 * Decodes tagged binary records into tracker models. Each method reads from position.pos and moves
 * that shared cursor forward only when the whole record parses. On null input, zero length, an
 * unknown field id or any exception, it returns null and leaves the cursor where it was.
 */
public class ModenByteToJsonDataParser {
    private static final String TAG;

    /**
     * numberOfSleepDataBytes is a length in bytes, not a field count. Parsing stops once the
     * cursor reaches position.pos plus that length.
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
                        // The size is in bytes, and each status entry takes 8 of them (a 4-byte
                        // status and a 4-byte start time). For example, a size of 0x18 (24) gives
                        // 3 entries. The remainder of an uneven size is dropped from the count and
                        // is not skipped.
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
                        // The status list is stored as a JSON string, not as objects.
                        sleepDataTrackerData.setSleepStatusTrackerData(new WidgetBackupHelper().toJson(arrayList));
                    } else {
                        WLOG.e(TAG, "****** parseSleepDataByteData: unknown params : [" + (index - 1) + "] " + Integer.toHexString(paramName));
                        // Rejects the whole record, because the length of an unknown field's value
                        // can't be known, so there is no way to skip it.
                        return null;
                    }
                }
                // The cursor moves by the declared byte length, not to index. Callers therefore
                // land on the next record even if the last field ended short of or past endIndex.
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
     * Unlike the sleep data parser, numberOfSleepDataBytes here counts fields. The cursor ends
     * wherever the last field ended.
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
                        String stageHex = read4Bytes(bytes, index);
                        index += 4;
                        // The stage is sent as 4 bytes and read as a radix-16 number.
                        sleepStageTrackerData.setStage(Integer.parseInt(stageHex, 16));
                    } else if (paramName == 85) {
                        String sleepId = read16BytesDataUUID(bytes, index);
                        WLOG.i(TAG, "SleepStageTrackerData SLEEP_DATA & SLEEP_ID : " + sleepId);
                        index += 16;
                        sleepStageTrackerData.setSleepId(sleepId);
                    } else {
                        WLOG.e(TAG, "****** parseSleepStageByteData: unknown params : [" + (index - 1) + "] " + Integer.toHexString(paramName));
                        return null;
                    }
                }
                // The cursor is set to the actual end of the parsed fields, because the byte
                // length is never given.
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
     * numberOfStressBytes counts fields, not bytes, the same as the sleep stage parser.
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
                    // The id is a signed byte and is not masked. All ids matched here are below
                    // 128, so the sign does not change a match. An id of 128 or above shows up as
                    // a negative value in the log.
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
     * numberOfBytes is a length in bytes. The cursor ends at the true end of the last field, which
     * can differ from position.pos + numberOfBytes.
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
            // The algorithm is always set to 1 here. It is not read from the data.
            stressTrackerData.setAlgorithm(1);
            int index = position.pos;
            int endIndex = index + numberOfBytes;
            // Starts at 0 so that bins still get a time if field 1 is missing. In that case the
            // bin times are only minute offsets from zero.
            long startTime = 0;
            try {
                while (endIndex > index) {
                    byte paramName = bytes[index++];
                    if (paramName == 1) {
                        // The binning field (98) uses this value. So it must arrive after field 1,
                        // or its bins are placed relative to 0.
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
                        // The min, max and score fields are one unsigned byte each (0–255), unlike
                        // the 4-byte fields.
                        stressTrackerData.setMin(bytes[index++] & 255);
                    } else if (paramName == 103) {
                        stressTrackerData.setMax(bytes[index++] & 255);
                    } else {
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
                                // The size is in bytes, and each bin is 6 bytes long. For example,
                                // a size of 0x12 (18) gives 3 bins.
                                int binCount = Integer.parseInt(read4Bytes(bytes, index), 16) / 6;
                                index += 4;
                                StressBinningData[] stressBinningDataArr = new StressBinningData[binCount];
                                // Each bin: minute offset from the start time, score, max, min, flag, level.
                                for (int binIndex = 0; binIndex < binCount; binIndex++) {
                                    stressBinningDataArr[binIndex] = new StressBinningData();
                                    // The first byte is a whole-minute offset from the record's
                                    // start time. For example, offset 5 puts the bin at startTime
                                    // + 300000 ms.
                                    long binStartTime = (bytes[index++] & 255) * 60000L + startTime;
                                    stressBinningDataArr[binIndex].setStartTime(binStartTime);
                                    // Each bin covers 59 s after its start. In the example, it
                                    // ends at startTime + 359000 ms.
                                    stressBinningDataArr[binIndex].setEndTime(59000L + binStartTime);
                                    stressBinningDataArr[binIndex].setScore(bytes[index++] & 255);
                                    stressBinningDataArr[binIndex].setScoreMax(bytes[index++] & 255);
                                    stressBinningDataArr[binIndex].setScoreMin(bytes[index++] & 255);
                                    stressBinningDataArr[binIndex].setFlag(bytes[index++] & 255);
                                    stressBinningDataArr[binIndex].setLevel(bytes[index++] & 255);
                                }
                                String json = new WidgetBackupHelper().toJson(stressBinningDataArr);
                                WLOG.d(TAG, "Binning : " + json);
                                // The bins are stored as a JSON array string.
                                stressTrackerData.setStressBinningData(json);
                                break;
                            default:
                                WLOG.e(TAG, "****** parseStressData: unknown params : [" + (index - 1) + "] " + Integer.toHexString(paramName));
                                return null;
                        }
                    }
                }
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
     * numberOfStressBytes is a length in bytes, checked before each field id.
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
                        // The read value is divided by 1000 before it is stored, so the stored
                        // decay time is in units 1000 times coarser than the wire value.
                        stressHistogram.setDecayTime(read4BytesTimeLong(bytes, index) / 1000L);
                        index += 4;
                    } else if (paramName == 99) {
                        StressHistogramHistogram stressHistogramHistogram = new StressHistogramHistogram();
                        // A one-byte version comes before the length of the histogram values.
                        stressHistogramHistogram.setVersion(bytes[index++] & 255);
                        int parseInt = Integer.parseInt(read4Bytes(bytes, index), 16);
                        index += 4;
                        // The length is in bytes, and each value is 4 bytes. For example, a length
                        // of 0x28 (40) gives 10 values. The version byte is not part of this
                        // length.
                        int valueCount = parseInt / 4;
                        ArrayList<Integer> arrayList = new ArrayList<>();
                        for (int valueIndex = 0; valueIndex < valueCount; valueIndex++) {
                            arrayList.add(Integer.valueOf(Integer.parseInt(read4Bytes(bytes, index), 16)));
                            index += 4;
                        }
                        stressHistogramHistogram.setValues(arrayList);
                        // Only the last histogram field in a record is kept, because each one
                        // replaces the stored JSON.
                        stressHistogram.setHistogram(new WidgetBackupHelper().toJson(stressHistogramHistogram));
                    } else if (paramName == 104) {
                        // The base heart rate is 4 bytes, read as a radix-16 number.
                        stressHistogram.setBaseHr(Integer.parseInt(read4Bytes(bytes, index), 16));
                        index += 4;
                    } else {
                        WLOG.e(TAG, "****** parseStressHistogram: unknown params : [" + (index - 1) + "] " + Integer.toHexString(paramName));
                        return null;
                    }
                }
                // The cursor ends at the last field read. This is at or past endIndex, because the
                // loop only stops once index reaches it.
                position.pos = index;
                return stressHistogram;
            } catch (Exception e) {
                WLOG.e(TAG, "****** parseStressHistogram: Exception occurs: " + e.getMessage() + "@ Position: " + index);
                e.printStackTrace();
                return null;
            }
        }
    }
}
