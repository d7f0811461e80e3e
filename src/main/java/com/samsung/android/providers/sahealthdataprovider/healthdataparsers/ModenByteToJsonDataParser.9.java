package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.samsung.android.providers.sahealthdataprovider.HealthDataManager;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HealthSettingData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WaterIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WearableMessageBody;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WearableMessageBodyParams;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Weight;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;
import com.samsung.android.providers.sahealthdataprovider.wearablemessage.WearableMessageHeader;

import app.resources3.DataSyncManager;

import json.WidgetBackupHelper;

// Parses raw byte payloads from wearable devices into data objects: water intake, wearable
// message and weight parsing, plus the byte-reading helpers those parsers use.
public class ModenByteToJsonDataParser {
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
        // Zero fields gives null, not an empty record.
        if (numberOfFields == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }
        int pos = position.pos;
        WaterIntakeTrackerData waterData = new WaterIntakeTrackerData();

        String error_pos_msg = "@ Position: ";
        try {
            // Exactly numberOfFields tags are read, in any order. Reading past the array end
            // throws, and the catch below turns that into a null result.
            while ((numberOfFields--) != 0) {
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

                    // Each tag fixes its payload width, so an unknown tag leaves no way to find
                    // the next field and the whole record is dropped.
                    default:
                        WLOG.e(TAG, "****** parseWaterIntakeByte: unknown params : [" + (pos - 1) + "] " + Integer.toHexString(nextParamID));
                        return null;
                }
            }
            // The caller's position moves only after every field has parsed, so on any null return
            // it still points at the start of this record.
            position.pos = pos;

        } catch (Exception e) {
            WLOG.e(TAG, "****** parseWaterIntakeByte: Exception occurs: " + e.getMessage() + error_pos_msg + pos);
            e.printStackTrace();
            return null;
        }
        return waterData;
    }

    private static final String TAG = ModenByteToJsonDataParser.class.getSimpleName();

    enum OsType {
        ANDROID, RTOS, TIZEN;
    }

    public static class ModenMessageHeader {

        // for Header with Wearable Message
        public int messageType;
        public int frameType;
        public int messageId;

        public ModenMessageHeader(int messageType, int frameType, int messageId) {
            this.messageType = messageType;
            this.frameType = frameType;
            this.messageId = messageId;
        }
    }

    /*
     * Parse Wearable message
     */
    public static WearableMessageHeader parseWearableMsgByte(ModenMessageHeader options, byte[] value) {
        int nextParamID;

        ConsolidatedSyncDataParser.Position pos1 = new ConsolidatedSyncDataParser.Position();
        WearableMessageHeader wearableMessageHeader = new WearableMessageHeader();
        WearableMessageBody wearableMessageBody = new WearableMessageBody();
        WearableMessageBodyParams params = null;

        // Type 0 is a request; any other value is a response.
        wearableMessageHeader.setMessage((options.messageType == 0) ? "REQUEST" : "RESPONSE");
        wearableMessageHeader.setType("MESSAGE");


        try {
            String message;
            // Fields start at index 1. A null array throws inside the try and gives a null result.
            pos1.pos = 1; // skip first byte

            while (pos1.pos < value.length) {
                nextParamID = value[pos1.pos++] & 0xFF;

                switch (nextParamID) {
                    // The three header fields may come in any order, but any tag other than
                    // receiver, version or device rejects the whole message.
                    case 25: // header partition: always three fields
                        for (int field = 0; field < 3; field++) {
                            nextParamID = value[pos1.pos++] & 0xFF;

                            switch (nextParamID) {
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
                                case 3: // version
                                    // The minor byte comes before the major byte on the wire.
                                    int ver_minor = value[pos1.pos++] & 0xFF;
                                    int ver_major = value[pos1.pos++] & 0xFF;
                                    float version = convertVersionFrom2int(ver_minor, ver_major);
                                    wearableMessageHeader.setVersion(version);

                                    break;
                                case 2: // device
                                    // Two little-endian bytes read as hex, then stored as decimal
                                    // text; for example, bytes 34 12 give "4660".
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
                        // The length counts the bytes after this length byte, and the whole body
                        // shares one length byte, so it covers at most 255 bytes.
                        int bodyLength = value[pos1.pos++] & 0xFF;

                        int loopEnd;
                        // The loop ends when pos reaches or passes bodyLength bytes past the
                        // length byte. A field whose payload runs beyond that end is still read in
                        // full, and the loop then stops.
                        for (loopEnd = bodyLength + pos1.pos; loopEnd > pos1.pos; ) {
                            int subparam = value[pos1.pos++] & 0xFF;

                            switch (subparam) {
                                case 129: // action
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
                                            // Inside the switch, continue moves on to the next
                                            // body field. The action byte has already been
                                            // consumed, so an unknown value only skips the setter
                                            // and parsing goes on.
                                            continue;
                                    }
                                    wearableMessageBody.setAction(message);
                                    break;

                                case 131: // result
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
                                            // An unknown result code is stored as null, not
                                            // skipped, so it overwrites any result already set.
                                            message = null;
                                            break;
                                    }
                                    wearableMessageBody.setResult(message);
                                    break;
                                case 136: // service id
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
                                    // Status and exercise status both write the same status field,
                                    // so whichever comes later in the body wins.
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
                                    // Two little-endian bytes; for example, bytes 02 01 give
                                    // version 258.
                                    int version = Integer.valueOf(read2Byte(value, pos1.pos), 16);
                                    pos1.pos += 2;
                                    wearableMessageBody.setVersion(version);

                                    break;
                                case 144: // device id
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
                                    // Without receiver code 2 there is no params object, and the
                                    // view type is dropped.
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
                        int sequence = Integer.parseInt(FunctionUtil.readTwoByte(value, pos1.pos), 16);
                        // A sequence of 0 rejects the message before any header value is set.
                        if (sequence <= 0) {
                            WLOG.e(TAG, "****** The received Sequence number from Moden is wrong");
                            WLOG.e(TAG, "****** We can't proceed further");
                            return null;
                        }
                        wearableMessageHeader.setSequence_num(sequence);
                        // The shared current sequence number is set here before the rest of the
                        // message is parsed, so it stays changed even if a later field makes this
                        // method return null.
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

        // Params exist only when receiver code 2 was read, so view and source values are kept only
        // if the header partition comes before the body partition.
        if (params != null) {
            wearableMessageBody.setParams(params);
        }

        WidgetBackupHelper gson = new WidgetBackupHelper();
        // The body is stored in the header as text encoded from the body object, after params have
        // been attached.
        wearableMessageHeader.setBody(gson.encode(wearableMessageBody));

        return wearableMessageHeader;
    }

    /**
     * @param value          byte array (except Header)
     * @param position       current byte position
     * @param numberOfFields the number of field to read in "value"
     * @return a Weight data
     */
    public static Weight parseWeightData(byte[] value, ConsolidatedSyncDataParser.Position position, int numberOfFields) {
        WLOG.d(TAG, "parseWeightData");

        if (value == null) {
            WLOG.d(TAG, "parseWeightData :: null height data");
            return null;
        }

        // Zero fields gives null rather than an empty Weight.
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
                        // Unlike the water record, the weight uuid is 32 bytes shown as 64 hex
                        // digits without dashes, in reversed byte order.
                        String dataUUID = read32Bytes(value, pos);
                        pos += 32;
                        weight.setDatauuid(dataUUID);
                        break;
                    case 164: // height
                        weight.setHeight(read4BytesAsFloat(value, pos));
                        pos += 4;
                        break;
                    case 1: // start time
                        weight.setStartTime(read4BytesTimeLong(value, pos));
                        pos += 4;
                        break;
                    case 3: // time offset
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
        StringBuilder byteValue = new StringBuilder();
        // Bytes are read in reverse, so the last byte supplies the first two hex digits. Needs 16
        // bytes from startAt.
        for (int i = 15; i >= 0; i--) {
            String strByte = String.format("%02x", (body[startAt + i] & 0xFF));
            byteValue.append(strByte);
        }

        // Make 16bytes DataUUID from Hex to String
        byteValue.insert(8, "-");
        byteValue.insert(13, "-");
        byteValue.insert(18, "-");
        byteValue.insert(23, "-");

        return byteValue.toString();
    }

    private static String read2Byte(byte[] body, int startAt) {
        String byteValue1 = String.format("%02x", (body[startAt + 1] & 0xFF));

        String byteValue2 = String.format("%02x", (body[startAt] & 0xFF));

        // Little-endian hex text; for example, bytes 34 12 give "1234", which callers parse in
        // base 16 to 4660.
        return new StringBuilder().append(byteValue1).append(byteValue2).toString();
    }

    public static float read2BytesAsFloat(byte[] body, int startAt) {
        String byteValue1 = String.format("%02x", (body[startAt + 1] & 0xFF));

        String byteValue2 = String.format("%02x", (body[startAt] & 0xFF));
        String result = new StringBuilder().append(byteValue1).append(byteValue2).toString();

        long hexValue = Long.parseLong(result, 16);
        // The two bytes fill only the low 16 bits of the float's bit pattern; the upper 16 bits
        // are zero.
        return Float.intBitsToFloat(((Long) hexValue).intValue());
    }

    private static String read32Bytes(byte[] body, int startAt) {
        StringBuilder byteValue = new StringBuilder();
        for (int i = 31; i >= 0; i--) {
            String strByte = String.format("%02x", (body[startAt + i] & 0xFF));
            byteValue.append(strByte);
        }

        return byteValue.toString();
    }

    private static String read4Bytes(byte[] body, int startAt) {

        StringBuilder byteValue = new StringBuilder();
        for (int i = 3; i >= 0; i--) {
            String strByte = String.format("%02x", (body[startAt + i] & 0xFF));
            byteValue.append(strByte);
        }

        return byteValue.toString();
    }

    public static float read4BytesAsFloat(byte[] body, int startAt) {
        StringBuilder byteValue = new StringBuilder();
        // Little-endian IEEE 754 bits; for example, bytes 00 00 80 3F give 0x3F800000, which is
        // 1.0f.
        for (int i = (startAt + 3); i >= startAt; i--) {
            String strByte = String.format("%02x", (body[i] & 0xFF));
            byteValue.append(strByte);
        }

        long hexValue = Long.parseLong(byteValue.toString(), 16);
        float result = Float.intBitsToFloat(((Long) hexValue).intValue());
        // NaN and infinity are stored as 0, so a corrupt field cannot push a non-finite value into
        // the data.
        if (Float.isNaN(result) || Float.isInfinite(result))
            result = 0;

        return result;
    }

    private static long read4BytesTimeLong(byte[] body, int startAt) {
        StringBuilder byteValue = new StringBuilder();
        for (int i = 3; i >= 0; i--) {
            String strByte = String.format("%02x", (body[startAt + i] & 0xFF));
            byteValue.append(strByte);
        }

        long result = Long.parseLong(byteValue.toString(), 16);

        if (result != 0) {
            // Raw 0 stays 0 rather than being shifted, so an absent time still reads as 0.
            // Otherwise the result is seconds times 1000 plus 631152000000; for example, raw 1
            // becomes 631152001000 ms. The four bytes are little-endian and unsigned, so the raw
            // value runs from 0 to 4294967295 seconds.
            result = result * 1000L + 631152000000L; // The Moden sends seconds from 1990-01-01 So convert to milli from 1970-01-01
        }

        return result;
    }

    static private Long read4BytesTimeOffset(byte[] body, int startAt) {

        StringBuilder byteValue = new StringBuilder();
        for (int i = 3; i >= 0; i--) {
            String strByte = String.format("%02x", (body[startAt + i] & 0xFF));
            byteValue.append(strByte);
        }

        // The offset is a signed 32-bit value
        return (long) (int) Long.parseLong(byteValue.toString(), 16);
    }

    static private String read6BytesBDAddress(byte[] body, int startAt) {

        StringBuilder byteValue = new StringBuilder();
        // The loop stops before index 0 so the first byte is appended without a trailing colon;
        // for example, bytes 01 02 03 04 05 06 give "06:05:04:03:02:01".
        for (int i = 5; i > 0; i--) {
            String strByte = String.format("%02x", (body[startAt + i] & 0xFF));

            byteValue.append(strByte);
            byteValue.append(":");
        }

        String strFirst = String.format("%02x", (body[startAt] & 0xFF));
        byteValue.append(strFirst);

        return byteValue.toString();
    }

    private static String read8Bytes(byte[] body, int startAt) {

        StringBuilder byteValue = new StringBuilder();
        for (int i = 7; i >= 0; i--) {
            String strByte = String.format("%02x", (body[startAt + i] & 0xFF));
            byteValue.append(strByte);
        }

        return byteValue.toString();
    }

    private static void readRequiredHealthSettingValue(byte[] body, HealthSettingData gsonData, int startAt) {
        // Create time takes bytes startAt to startAt+3 and update time the next four. The caller
        // must advance its position by 8.
        gsonData.setCreateTime(read4BytesTimeLong(body, startAt));

        gsonData.setUpdateTime(read4BytesTimeLong(body, startAt + 4));
    }
}
