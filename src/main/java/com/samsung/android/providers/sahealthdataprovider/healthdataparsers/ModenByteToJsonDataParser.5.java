package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.constant.WearableSettingConstants;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExercisePacesetter;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HealthSettingData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HeartRateBinningData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HeartRateTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PaceElement;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.TimeSetting;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WeekDaysList;

import json.WidgetBackupHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * class contains public entry points for the different types of modens data sets.
 */
public class ModenByteToJsonDataParser {
  private static final String TAG;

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
    // A zero length yields null rather than an empty object.
    if (numberOfPaceSetterBytes == 0) {
      WLOG.e(TAG, "numberOfPaceSetterBytes = 0");
      return null;
    }
    ExercisePacesetter mPaceSetterdata = new ExercisePacesetter();
    PaceElement paceElement;
    int paramName;
    int index = position.pos;
    // This is the exclusive end of this record within the array.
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
        // Masking gives the code as 0..255 instead of a negative byte.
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
          // The value arrives as a hex string. One above 7fffffff makes parseInt throw, and the
          // catch below turns that into a null result.
          int pace_info_id = Integer.parseInt(read4Bytes(data, index), 16);
          index += 4;
          mPaceSetterdata.setInfoId(pace_info_id);
        } else if (paramName == 63) {
          // Short.parseShort throws for a hex value above 7fff, which also ends in a null result.
          shortValue = Short.parseShort(read2Byte(data, index), 16);
          index += 2;
          mPaceSetterdata.setActivityType(shortValue);
        } else if (paramName == 78) {
          distance = read4BytesAsFloat(data, index);
          index += 4;
          mPaceSetterdata.setDistance(distance);
        } else if (paramName == 79) {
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
          mPaceSetterdata.setPaceElements(new WidgetBackupHelper().toJson(paceElementsList));
        } else {
          WLOG.e(TAG, "****** parseExcercisePacesetterData: unknown params : ["
            + (index - 1) + "] " + Integer.toHexString(paramName));
          // An unknown code has no known value length, so the rest of the record cannot be walked
          // and the whole record is dropped.
          return null;
        }
      }
    } catch (Exception e) {
      WLOG.e(TAG, "****** parseExcercisePacesetterData: Exception occurs"
        + e.getMessage() + "@ Position: " + index);
      e.printStackTrace();
      return null;
    }
    // The caller's position moves by the declared byte count, not by the bytes actually read.
    // Every null return above leaves position.pos where it was.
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
    int processedDataIndex = position.pos;
    // Reading starts one byte after the parameter code. numberOfSettingBytes is ignored, because
    // each case knows its own value size.
    int index = processedDataIndex + 1;
    HealthSettingData healthSetting;
    // A list created here is a local object, so entries added to it are not returned to the
    // caller.
    if (null == healthSettingList) {
      healthSettingList = new ArrayList<>();
    }
    try {
      paramName = data[processedDataIndex] & 0xFF;
      WLOG.d(TAG, "parseHealthSettingByteData processedDataIndex : " + index
        + " paramName : " + paramName);
      switch (paramName) {
        // four-byte integer value
        case 9:
        case 29:
        case 33:
        case 36:
          healthSetting = new HealthSettingData();
          // The 8 bytes after the code are consumed by readRequiredHealthSettingValue, so the
          // value starts at index + 8. Every case below keeps this layout.
          readRequiredHealthSettingValue(data, healthSetting, index);
          index += 8;
          Integer value;
          value = Integer.parseInt(read4Bytes(data, index), 16);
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
          // On a signed byte, >> 7 is nonzero exactly when the byte is 0x80..0xFF. So 0x7F stores
          // 127, while both 0x80 and 0xFF store -1.
          if ((data[index] >> 7) != 0) {
            healthSetting.setIntValue(-1);
          } else {
            healthSetting.setIntValue(data[index] & 0xFF);
          }
          healthSettingList.add(healthSetting);
          index += 1;
          break;
        case 15:
          //There can be more than (1) value for the selected exercise type param.
          healthSetting = new HealthSettingData();
          // This code carries its own length byte ahead of the 8 common bytes. The exercise count
          // is that length minus 9, and each exercise takes 4 bytes. A length of 11 gives 2
          // exercises and 8 value bytes.
          int totalSize = data[index++] & 0xFF;
          readRequiredHealthSettingValue(data, healthSetting, index);
          index += 8;
          List<Integer> exerciseList = new ArrayList();
          final int numberOfexercices = totalSize - 9;
          String exerciceStr;
          int exercice;
          for (int i = 0; i < numberOfexercices; i++) {
            exerciceStr = read4Bytes(data, index);
            index += 4;
            exercice = Integer.parseInt(exerciceStr, 16);
            exerciseList.add(exercice);
          }
          healthSetting.setKey("exercise_selected_type");
          healthSetting.setBlobValue(new WidgetBackupHelper().toJson(exerciseList));
          break;
        case 20:
          healthSetting = new HealthSettingData();
          int alertDay;
          readRequiredHealthSettingValue(data, healthSetting, index);
          index += 8;

          List<Integer> alertDaysList = new ArrayList();
          alertDay = data[index++] & 0xFF;
          // bits 7..1 hold one flag per week day
          for (int i = 7; i >= 1; i--) {
            // Bit 7 comes first and bit 0 is never read. For example, 0x82 gives [1, 0, 0, 0, 0,
            // 0, 1].
            alertDaysList.add(((alertDay >> i) & 0x1) & 0xff);
          }

          WeekDaysList alertDays = new WeekDaysList();
          alertDays.setWeekDaysList(alertDaysList);

          healthSetting.setKey("inactive_alerts_days");
          healthSetting.setBlobValue(new WidgetBackupHelper().toJson(alertDays));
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

          int alertHour = data[index++] & 0xFF;
          int alertMinute = data[index++] & 0xFF;
          int alertSecond = data[index++] & 0xFF;
          TimeSetting timeSetting = new TimeSetting(alertHour, alertMinute, alertSecond);

          healthSetting.setKey(WearableSettingConstants.mValue2KeyMap.get(paramName));
          healthSetting.setBlobValue(new WidgetBackupHelper().toJson(timeSetting));
          healthSettingList.add(healthSetting);
          break;
        // four-byte float value
        case 32:
        case 38:
          healthSetting = new HealthSettingData();
          float value2;
          readRequiredHealthSettingValue(data, healthSetting, index);
          index += 8;
          value2 = read4BytesAsFloat(data, index);
          index += 4;
          healthSetting.setKey(WearableSettingConstants.mValue2KeyMap.get(paramName));
          healthSetting.setFloatValue(value2);
          healthSettingList.add(healthSetting);
          break;

        case 35:
          healthSetting = new HealthSettingData();
          readRequiredHealthSettingValue(data, healthSetting, index);
          index += 8;
          // target_calorie is a two-byte unsigned value read as hex.
          String value1Hex = read2Byte(data, index);
          index += 2;
          healthSetting.setKey("target_calorie");
          healthSetting.setIntValue(Integer.parseInt(value1Hex, 16));
          healthSettingList.add(healthSetting);
          break;

        // one-byte unsigned value
        default:
          healthSetting = new HealthSettingData();
          readRequiredHealthSettingValue(data, healthSetting, index);
          index  += 8;
          // Any code not listed above is taken as an 8-byte header plus one unsigned byte.
          Integer byteValue = data[index++] & 0xFF;
          healthSetting.setKey(WearableSettingConstants.mValue2KeyMap.get(paramName));
          healthSetting.setIntValue(byteValue);
          healthSettingList.add(healthSetting);
          break;
      }
    } catch (Exception e) {
      WLOG.e(TAG, "****** parseHealthSettingByteData: Exception happened: " + e.getMessage()
        + "@ Position: " + index);
      e.printStackTrace();
      return;
    }
    WLOG.d(TAG, "****** parseHealthSettingByteData: position " + position.pos + " processedDataIndex " + index);
    // The position ends just after the bytes this one setting consumed. On an exception it stays
    // unchanged.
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
    long currBaseTime = 0L;
    int index = position.pos;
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
        // Codes 1, 2, 3 and 5 are 4-byte time fields, 37 is a 2-byte tag, 36 is the binning block,
        // and 32 to 35 are single unsigned bytes.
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
          tag = Integer.parseInt(read2Byte(data, index), 16);
          index += 2;
          hrDataObj.setTag(tag);
        } else if (paramName == 36) {
          numOfBinningData = Integer.parseInt(read4Bytes(data, index), 16);
          // The limit applies to the byte count before division, so at most 75 bins are read. This
          // early return hands back the fields parsed so far rather than null, and it does not
          // advance position.pos.
          if (numOfBinningData > 300) {
            WLOG.e(TAG, "HeartRateTrackerConstants.BINNING_DATA - numOfBinningData error!! : "
              + numOfBinningData + "  index : " + index);
            return hrDataObj;
          }
          index += 4;
          // each binning entry takes 4 bytes
          numOfBinningData = numOfBinningData / 4;
          HRbinningDataObj = new HeartRateBinningData[numOfBinningData];
          for (int i = 0; i < numOfBinningData; i++) {
            HeartRateBinningData binningData = new HeartRateBinningData();

            // minute offset from the start time
            min = (int) data[index++] & 0xFF;
            // The bin time is relative to the start time set by code 1. If code 1 has not appeared
            // yet, the base is 0. The long literal keeps the product in long arithmetic. For
            // example, an offset of 5 on base T gives T + 300000.
            long binStartTime = min * 60 * 1000L + currBaseTime;
            binningData.setStartTime(binStartTime);
            // A bin ends 59 seconds after its start, so T + 300000 ends at T + 359000 and does not
            // reach the next minute's start.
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
          hrDataObj.setHeartRateBinningData(new WidgetBackupHelper().toJson(HRbinningDataObj));
        } else if (paramName == 33) {
          min = (int) data[index++] & 0xFF;
          hrDataObj.setMin(min);
        } else if (paramName == 34) {
          max = (int) data[index++] & 0xFF;
          hrDataObj.setMax(max);
        } else if (paramName == 32) {
          mLoop = (int) data[index++] & 0xFF;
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
    // As with the pace setter, position moves by the declared length, and only on success.
    position.pos += numberOfHRBytes;
    return hrDataObj;
  }
}
