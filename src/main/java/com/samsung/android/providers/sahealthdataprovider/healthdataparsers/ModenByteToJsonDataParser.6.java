package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.constant.ModenParameterConstants;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Height;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerEventTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerRecommendationTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerStepCountTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Prefrences;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepResultType;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.MessageInfo;

import json.WidgetBackupHelper;

public class ModenByteToJsonDataParser {
    private static final String TAG;

    /**
     * Null and zero-length input both give null. Any other array yields a new Prefrences, and its
     * bytes are not read here.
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
     * Decodes a sleep record as a run of fields starting at position.pos. Each field is one tag
     * byte followed by a value whose size is fixed by the tag: 4 bytes for times and floats, 1 for
     * tags 81 and 86, 16 for the UUID. Exactly numberOfFields fields are read. On success
     * position.pos is moved past the last field, so the caller can go on with the next record. On
     * any failure null is returned and position.pos is left unchanged.
     */
    public static SleepTrackerData parseSleepByteData(byte[] data, ConsolidatedSyncDataParser.Position position, int numberOfFields)
    {
        WLOG.d(TAG, "parseSleepByteData");

        if (data == null) {
            WLOG.e(TAG, "parseSleepByteData Null data");
            return null;
        }

        // A zero count returns null rather than an empty tracker and does not move position.pos.
        // The other record parsers follow the same rule.
        if (numberOfFields == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }

        SleepTrackerData mSleepTracker = new SleepTrackerData();
        int key = position.pos;
        int binaryValue;

        // A negative count never reaches zero, so the loop keeps reading until the array ends, and
        // the catch then returns null.
        while (numberOfFields != 0) {
            numberOfFields--;

            try {
                // The mask reads the tag as 0 to 255 rather than as a signed byte.
                binaryValue = data[key++] & 0xff;

                switch (binaryValue) {
                    case 1:
                        Long startTime = read4BytesTimeLong(data, key);
                        // The offset advances by 4 even when the reader returns null, so the next
                        // tag stays aligned and this field is just left unset.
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
                        Float mEfficiency = read4BytesAsFloat( data, key);
                        key = key + 4;

                        if (mEfficiency != null)
                        {
                            mSleepTracker.setEfficiency(mEfficiency);

                        }
                        break;
                    case 81:
                        int niBinaryVal = data[key++] & 0xff;
                        mSleepTracker.setHasSleepData(niBinaryVal);
                        break;

                    case 86:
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
                                // key - 1 is the offset of the value byte just read.
                                WLOG.e(TAG, "Sleep extra wrong !! -  [" + (key - 1) + "] " + Integer.toHexString(exBinaryVal));
                                // An unknown result type drops only the extra data, and the rest
                                // of the sleep record is still parsed. key was already moved past
                                // the value byte.
                                dd = null;
                        }

                        if(dd != null)
                        {
                            // The result type object goes through WidgetBackupHelper.toJson, and
                            // the returned string is what the tracker keeps.
                            mSleepTracker.setExtra_data(new WidgetBackupHelper().toJson(dd));
                        }
                        break;

                    case 117:
                        String uuid = read16BytesDataUUID( data, key);
                        WLOG.i(TAG, "parseSleepTrackerData SLEEP & DATA_UUID : " + uuid);
                        // The sleep UUID takes 16 bytes after tag 117. The height record uses tag
                        // 119 with 32 bytes, so the two layouts are not interchangeable.
                        key = key + 16;
                        mSleepTracker.setDatauuid(uuid);
                        break;

                    default:
                        // Field sizes are known only per tag, so after an unknown tag the rest of
                        // the record cannot be located, and the whole record is dropped.
                        WLOG.e(TAG, "****** parseSleepByteData: unknown params : [" + (key-1) +"] " + Integer.toHexString(binaryValue));
                        return null;
                }// switch end
            } catch (Exception e) {
                WLOG.e(TAG, "****** parseSleepByteData: Exception  occurs: " + e.getMessage() +"@ Position: "+key);
                e.printStackTrace();
                return null;
            }
        }
        // Written back only after every field has been parsed, so each early return leaves the
        // caller's position where it was.
        position.pos = key;
        return mSleepTracker;
    }


    /**
     * Same field layout and failure rules as the sleep parser, with the height tag set. Tag 119
     * carries a 32-byte UUID read by read32Bytes.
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
                // Tag 163 is above 127, so this unsigned mask is what lets it match its case.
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
                        String uuid = read32Bytes( data, key);
                        key = key + 32;
                        mprofile.setDatauuid(uuid);
                        break;

                    case 163:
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
     * Pedometer event record in the same tag layout. Tags 22 and 24 are integers read through
     * read4Bytes as hex text.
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
                        String healthySteps = read4Bytes( data, key);
                        key = key + 4;
                        // The four bytes come back as hex text. Integer.parseInt with radix 16
                        // throws NumberFormatException for a value above 7fffffff, and the catch
                        // then returns null for the record.
                        mPedometerEventTracker.setHealthyStep(Integer.parseInt(healthySteps, 16));
                        break;
                    case 3:
                        Long timeOffset = read4BytesTimeOffset( data, key);
                        key = key + 4;
                        if (timeOffset != null)
                        {

                            mPedometerEventTracker.setTimeOffset(timeOffset);
                        }
                    break;

                    case 24:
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
     * Recommendation record in the same tag layout: time fields plus the tag 23 value.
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
                        Long setTime = read4BytesTimeLong( data, key);
                        key = key + 4;
                        if (setTime != null) {
                            mPedometerRecommendTracker.setSetTime(setTime);
                        }
                        break;


                    case 23:
                        Float stepcount = read4BytesAsFloat( data, key);
                        key = key + 4;
                        if (stepcount != null) {
                            // The float is truncated toward zero before it is stored, so 9999.7
                            // becomes 9999.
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
     * Step count record. The integer counts (tags 16, 20 and 21) arrive as hex text, and distance,
     * speed and calorie (tags 17 to 19) arrive as floats. All of them use 4 bytes.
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
                        String walkStepValue = read4Bytes( data, key);
                        key = key+4;

                        WLOG.d(TAG, "Pedometer Step count:: walkStepValue: " + Integer.parseInt(walkStepValue, 16));
                        // Same hex parse as the log line above, so a value out of int range fails
                        // there first and drops the record.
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
     * Decodes a message info record for msgType from position.pos. Unlike the other parsers, the
     * count given here is a span of bytes, not a number of fields.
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

        // This rejects a buffer that ends before the declared span. Any later read past the end of
        // the array is still caught below and returns null.
        if (dataLength < (position.pos + (numberOfFields - 1))) {
            WLOG.e(TAG, "Length of MessageInfoConstants Data mismatch !!!");
            return null;
        }

        MessageInfo messageInfo = new MessageInfo(msgType);
        int key = position.pos;
        int binaryValue;
        // Here numberOfFields counts bytes, not fields. The loop stops once key reaches
        // position.pos + numberOfFields, and tag 2 takes one byte while tags 1 and 3 take two. For
        // example, pos 10 and count 4 cover bytes 10 to 13 (tag 1, its value, tag 3, its value)
        // and leave key at 14.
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
                        // The byte is an ordinal into the enum, and the constant's name is stored,
                        // not the number. A value at or beyond values().length throws, and the
                        // catch then returns null for the whole record.
                        messageInfo.setRequestModuleList(ModenParameterConstants.MSG_REQUEST_MODULE_LIST.values()[val].name());
                        break;

                    case 1:
                        int result = MessageInfoConstants[key++] & 0xff;
                        // Same ordinal rule as tag 3: an out-of-range byte ends the parse with
                        // null.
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
        position.pos = key;
        WLOG.d(TAG, "MSGINFO : " + messageInfo.toString());
        return messageInfo;
    }
}
