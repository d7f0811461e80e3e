package messaging;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * <h1>Message Structure Definition and Packet Data Object.</h1>
 *
 * <h2>Header(1 byte)</h2>
 *
 * <div><b>bit 7</b>:&nbsp; MSG_FORMAT</div>
 * <div><b>bit 6</b>:&nbsp; MSG_TYPE</div>
 * <div><b>bit 0,1,2,3,4,5</b>: MSG_ID. Identifies the messageId</div>
 * <h2>No of parameter (1 byte) [optional]</h2>
 * <div>present only if one or more param exists</div>
 * <h2>Params</h2>
 * <div>1. Param Id , 1 byte</div>
 * <div>2. Param length, optional and only exist for value type that have variable length</div>
 * <div>3. Param Value, number of bytes as specified in param length field</div>
 * <br>
 * Refer below documentation on how to create a {@link PacketInfoProvider}.
 * <h2>REQUIREMENT for application developer</h2>
 * <h4>The packet info of a message is a 2 dimensional array representing the below
 * information</h4>
 * <div><b>FirstDimension</b>&rArr; Information on 1 param, in packet order.</div>
 * <div><b>SecondDimension</b>&rArr; Param property. 0th index is always the param kind.</div>
 * <h4>Please see below table for the param property format</h4>
 * <h5>Param property details</h5>
 * 
 * <table border="1">
 * <thead>
 * <tr>
 * <th align="left">ID</th>
 * <th>&nbsp;ParamData&nbsp;</th>
 * <th>First element</th>
 * <th>Second element</th>
 * <th>Third element</th>
 * </tr>
 * </thead> <tbody>
 * <tr>
 * <td align="left">0</td>
 * <td>HEADER</td>
 * <td>(0x00)</td>
 * <td>MSG_ID</td>
 * <td></td>
 * </tr>
 * <tr>
 * <td align="left">1</td>
 * <td>NO_OF_PARAM</td>
 * <td>(0x01)</td>
 * <td></td>
 * <td></td>
 * </tr>
 * <tr>
 * <td align="left">2</td>
 * <td>KEYED_PARAM, sized by its data type</td>
 * <td>(0x02)</td>
 * <td>DATA_TYPE</td>
 * <td>size (String and CustomFormat only)</td>
 * </tr>
 * <tr>
 * <td align="left">3</td>
 * <td>KEYED_LENGTH_PREFIXED_PARAM</td>
 * <td>(0x03)</td>
 * <td>DATA_TYPE (optional)</td>
 * <td>length field size: 0x0b -&gt; 2 bytes, 0x0c -&gt; 4 bytes, else 1 byte (optional)</td>
 * </tr>
 * <tr>
 * <td align="left">4</td>
 * <td>UNKEYED_PARAM, sized by its data type</td>
 * <td>(0x04)</td>
 * <td>DATA_TYPE</td>
 * <td>size (String and CustomFormat only)</td>
 * </tr>
 * <tr>
 * <td align="left">5</td>
 * <td>KEYED_BYTE_SIZED_PARAM_LIST</td>
 * <td>(0x05)</td>
 * <td>DATA_TYPE (optional)</td>
 * <td></td>
 * </tr>
 * </tbody>
 * </table>
 * <br>
 * 
 * DATA_TYPES (CustomFormat if not given)<br>
 * BOOLEAN: 0, BYTE: 1, SHORT: 2, INT: 3, LONG: 4, String: 5, CustomFormat: 6
 */
public class MessageData {

    private static String TAG = "e";
    /**
     * Every multi-byte value, read or written, is little-endian. The builder and the parser must
     * use the same order.
     */
    private static final ByteOrder BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;
    private byte type = 0;
    private byte format = 0;
    private byte paramCount;
    private byte messageId;
    private HashMap<Byte, ParamEntry> params;
    private HashMap<Byte, ArrayList<ParamEntry>> listParams; // for lists of keyed params
    private ArrayList<ParamEntry> unkeyedParams;
    private byte[] packet;
    private boolean partial;

    private MessageData() {

    }

    /**
     * Creates an empty message object for the given raw packet.
     *
     * @param packet raw packet for data
     */
    private MessageData(byte[] packet) {

        this.packet = packet;
        params = new HashMap<>();
        unkeyedParams = new ArrayList<>();
        listParams = new HashMap<>();
    }

    /**
     * Byte length of a kind 2 or kind 4 param, taken from the data type in element 1. String and
     * custom types take their size from element 2, so their rows need three elements. A missing
     * element throws ArrayIndexOutOfBoundsException, which the parser turns into a partial result.
     */
    private static byte sizeOf(byte[] packetInfo) {

        switch (packetInfo[1]) { // datatype
        case 0: // boolean
            return 1;
        case 1: // byte
            return 1;
        case 2: // short
            return 2;
        case 3: // int
            return 4;
        case 4: // long
            return 8;
        case 5: // String
            return packetInfo[2]; // size constant
        case 6: // Custom
            return packetInfo[2]; // size is fixed for custom data as well (array of bytes)
        default:
            throw new IllegalArgumentException("Undefined TYPE");
        }
    }

    private static String toBinaryString(byte[] bytes) {

        if (bytes != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("#");
            for (byte b : bytes) {
                // Masking with 0xFF stops sign extension, and the padding keeps eight digits per
                // byte: -1 gives 11111111 and 5 gives 00000101.
                sb.append(String.format("%8s", Integer.toBinaryString(b & 0xFF)).replace(' ', '0'));
                sb.append("#");
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    private static String toHexString(byte[] bytes) {

        if (bytes != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("#");
            for (byte b : bytes) {
                // A negative byte prints as its unsigned value, so -1 gives ff. The whole output
                // looks like #0a#ff#.
                sb.append(String.format("%02x", b));
                sb.append("#");
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Decodes a length field. One byte is read unsigned, so 0xC8 gives 200. Two and four bytes are
     * signed little-endian, so FF FF gives -1. Any other length returns 1.
     */
    private static int bytesToInt(byte[] bytes) {

        int val;
        switch (bytes.length) {
        case 1:
            val = ByteBuffer.wrap(bytes).order(BYTE_ORDER).get();
            if (val < 0) {
                val += 256;
            }
            return val;
        case 2:
            return ByteBuffer.wrap(bytes).order(BYTE_ORDER).getShort();
        case 4:
            return ByteBuffer.wrap(bytes).order(BYTE_ORDER).getInt();
        default:
            return 1;
        }
    }

    /**
     * @param packet raw packet for data
     * @param packetInfoProvider a provider of packet information. This is what tells how the
     *        incoming packet should be parsed.
     * @return Message Data object from the bytes passed.
     * @throws IllegalArgumentException&nbsp; If there is no packet info for the message id, the
     *         packet info's message id doesn't match, or a data type is undefined
     * @throws NullPointerException If {@code packet } or {@code packetInfoProvider} is null
     * @see MessageData
     */
    public static MessageData createFromByteArray(byte[] packet,
            PacketInfoProvider packetInfoProvider) {

        logDebug(TAG, "createFromByteArray() packetSize:" + packet.length);
        logDebug(TAG, "createFromByteArray() Binary: " + toBinaryString(packet));
        logDebug(TAG, "createFromByteArray() HexaDecimal: " + toHexString(packet));
        int byteArrayCursor = 0; // Byte-Array travel cursor
        // parse header
        byte msgType, msgFormat, msgId;
        // Header byte: bit 7 is format, bit 6 is type, bits 0-5 are the id. For 0xC5 this gives
        // format 1, type 1, id 5. An empty packet throws here, outside the try below.
        msgType = (byte) (packet[byteArrayCursor] & 0x40); // & by 0100 0000
        msgFormat = (byte) (packet[byteArrayCursor] & 0x80); // & by 1000 0000
        msgId = (byte) (packet[byteArrayCursor] & 0x3F); // & by 0011 1111
        byteArrayCursor++;
        MessageData mData = new MessageData(packet);
        // Format and type are stored as 0 or 1, whatever the masked bit value.
        mData.format = msgFormat == 0 ? (byte) 0x00 : 0x1;
        mData.type = msgType == 0 ? (byte) 0x00 : 0x1;
        mData.messageId = msgId;

        // Parse rest
        int metaProtocolSizeCursor = 0; // Meta Data cursor
        // The info rows drive the parse: bytes are consumed in row order, not looked up by the ids
        // found in the packet.
        byte[][] userDefinedProtocolMeta = packetInfoProvider.getPacketInfo(msgId);
        if (userDefinedProtocolMeta == null) {
            throw new IllegalArgumentException(" Meta data for messageID:" + msgId
                    + " is null. Please verify initialization");
        }
        // Any read past the end of the packet or of an info row lands in the catch below, which
        // marks the result partial instead of failing.
        try {
            final int metaParamCount = userDefinedProtocolMeta.length;
            while (metaProtocolSizeCursor < metaParamCount) {
                byte paramId;
                byte paramTLength;
                switch (userDefinedProtocolMeta[metaProtocolSizeCursor][0]) {
                // A header row consumes no bytes, since the header was read above. It only checks
                // that the row was registered under the same id.
                case 0: // header
                    // Check if byte array message Id and meta message ID are match
                    if (userDefinedProtocolMeta[metaProtocolSizeCursor][1] != msgId) {
                        throw new IllegalArgumentException(
                                "Message id in byte array and packet info doent match. \n"
                                        + " PacketInfo MSG_ID: "
                                        + userDefinedProtocolMeta[metaProtocolSizeCursor][1]
                                        + ". Byte Array MSG_ID:" + msgId);
                    }
                    break;
                case 1: // number of params
                    // The count byte is stored but does not limit how many rows are parsed.
                    mData.paramCount = packet[byteArrayCursor++];
                    break;
                case 2: // keyed param, sized by its data type
                    // Keyed fixed-size param: an id byte, then as many bytes as the data type
                    // takes. A repeated id replaces the earlier entry.
                    paramId = packet[byteArrayCursor++];
                    paramTLength = sizeOf(userDefinedProtocolMeta[metaProtocolSizeCursor]);
                    byte[] unsizedParamBytes = new byte[paramTLength];
                    System.arraycopy(packet, byteArrayCursor, unsizedParamBytes, 0, paramTLength);
                    mData.params.put(paramId, new ParamEntry(userDefinedProtocolMeta[metaProtocolSizeCursor][1],
                            ByteBuffer.wrap(unsizedParamBytes)));
                    byteArrayCursor = byteArrayCursor + paramTLength;
                    break;
                case 3: // keyed param preceded by its length
                    paramId = packet[byteArrayCursor++];
                    // The data type defaults to custom (6) when the row holds only the kind.
                    byte keyedType = 6;
                    if (userDefinedProtocolMeta[metaProtocolSizeCursor].length >= 2) {
                        keyedType = userDefinedProtocolMeta[metaProtocolSizeCursor][1];
                    }
                    // get param length value
                    byte beyondMetaData = lengthFieldSize(userDefinedProtocolMeta[metaProtocolSizeCursor]);
                    // Example: row {3, 5, 11} reads a 2-byte length, so bytes 05 00 mean five
                    // value bytes follow.
                    byte[] metaByteValue = new byte[beyondMetaData];
                    System.arraycopy(packet, byteArrayCursor, metaByteValue, 0, beyondMetaData);
                    int keyedParamLength = bytesToInt(metaByteValue);
                    // Checked before allocating, so a negative or oversized length throws
                    // ArrayIndexOutOfBoundsException, which the catch turns into a partial result.
                    checkAvailable(packet, byteArrayCursor + beyondMetaData, keyedParamLength);
                    byte[] keyedByteSizeParamBytes = new byte[keyedParamLength];
                    System.arraycopy(packet, byteArrayCursor + beyondMetaData,
                            keyedByteSizeParamBytes, 0, keyedParamLength);
                    mData.params.put(paramId,
                            new ParamEntry(keyedType, ByteBuffer.wrap(keyedByteSizeParamBytes)));
                    byteArrayCursor = byteArrayCursor + beyondMetaData + keyedParamLength;
                    break;
                case 4: // unkeyed param, sized by its data type
                    // Unkeyed param: there is no id byte. Values are kept in packet order and are
                    // not reachable through containsParam or getParamBytes.
                    paramTLength = sizeOf(userDefinedProtocolMeta[metaProtocolSizeCursor]);
                    byte[] unkeyedParamBytes = new byte[paramTLength];
                    System.arraycopy(packet, byteArrayCursor, unkeyedParamBytes, 0, paramTLength);
                    byte type = 6;
                    if (userDefinedProtocolMeta[metaProtocolSizeCursor].length >= 2) {
                        type = userDefinedProtocolMeta[metaProtocolSizeCursor][1];
                    }
                    mData.unkeyedParams
                            .add(new ParamEntry(type, ByteBuffer.wrap(unkeyedParamBytes)));
                    byteArrayCursor = byteArrayCursor + paramTLength;
                    break;
                case 5: // keyed list of byte sized params
                    paramId = packet[byteArrayCursor++];
                    // The item count and each item length are read as signed bytes. A count above
                    // 127 yields an empty list, and an item length above 127 fails checkAvailable.
                    byte count = packet[byteArrayCursor++];
                    byte itemType = 6;
                    if (userDefinedProtocolMeta[metaProtocolSizeCursor].length >= 2) {
                        itemType = userDefinedProtocolMeta[metaProtocolSizeCursor][1];
                    }
                    ArrayList<ParamEntry> listPiece = new ArrayList<>();
                    for (int listPos = 0; listPos < count; listPos++) {
                        // get param length value
                        metaByteValue = new byte[1];
                        System.arraycopy(packet, byteArrayCursor, metaByteValue, 0, 1);
                        paramTLength = metaByteValue[0];
                        byteArrayCursor++;
                        checkAvailable(packet, byteArrayCursor, paramTLength);
                        byte[] itemBytes = new byte[paramTLength];
                        System.arraycopy(packet, byteArrayCursor, itemBytes, 0, paramTLength);
                        listPiece.add(new ParamEntry(itemType, ByteBuffer.wrap(itemBytes)));
                        byteArrayCursor = byteArrayCursor + paramTLength;
                    }
                    // Stored even when empty, so containsParam still reports the id.
                    mData.listParams.put(paramId, listPiece);
                    break;
                // Unknown kinds are skipped without consuming any bytes.
                default:
                    break;
                }
                metaProtocolSizeCursor++;
            } // while
        } catch (ArrayIndexOutOfBoundsException ex) {
            logDebug(TAG,Arrays.toString(ex.getStackTrace()));
            // The object keeps everything parsed before the failure; the partial flag tells
            // callers the rest is missing.
            mData.partial = true;
        }
        return mData;
    }

    private static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Ensures that {@code length} bytes starting at {@code offset} lie within the packet. */
    private static void checkAvailable(byte[] packet, int offset, int length) {
        // Compared as length > packet.length - offset rather than offset + length, so the sum
        // cannot overflow int.
        if (length < 0 || offset < 0 || length > packet.length - offset) {
            throw new ArrayIndexOutOfBoundsException("Param length " + length + " at offset " + offset
                    + " exceeds packet size " + packet.length);
        }
    }

    /** Number of bytes holding the length of a length-prefixed param. */
    private static byte lengthFieldSize(byte[] info) {
        // Element 2 picks the field width: 11 gives 2 bytes, 12 gives 4, and anything else or a
        // missing element gives 1. These widths match what addShortSizedParam (2) and
        // addIntSizedParam (4) write.
        if (info.length >= 3) {
            switch (info[2]) {
            case 11:
                return 2;
            case 12:
                return 4;
            default:
                return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * @return Message data object in binary format.
     */
    public String getBinaryString() {

        return toBinaryString(packet);
    }

    /**
     * @return Message data object in hex format.
     * 
     */
    public String getHexString() {

        return toHexString(packet);
    }

    /**
     * Returns whether the {@link MessageData} data contains any param with key
     * {@code paramID}.
     *
     * @param paramId Param Id
     * @return true if {@link #params} or {@link #listParams} has an entry with key
     *         {@code paramID}, else false.
     */
    public boolean containsParam(byte paramId) {

        // Checks keyed params and keyed lists only, since unkeyed params have no id. A message
        // made by the builder has no maps, so this returns false for it.
        boolean contains = true;
        if (params == null || !params.containsKey(paramId)) {
            if (listParams == null || !listParams.containsKey(paramId)) {
                contains = false;
            }
        }

        logDebug(TAG, " contains() paramID:" + paramId + " returns :" + contains);
        return contains;
    }

    /**
     * @return Packet data.
     * 
     */
    public byte[] getPacket() {

        // Returns a copy, so callers cannot change the stored packet.
        return (packet != null) ? Arrays.copyOf(packet, packet.length) : null;
    }

    /**
     * @return Message ID as integer.
     * 
     */
    public int getMessageId() {

        return messageId;
    }

    /**
     * @return Message Type as integer.
     * 
     */
    public int getMessageType() {

        // This is 0 or 1 after parsing; a built message returns whatever setType stored.
        return type;
    }

    /**
     * Gets boolean value of param with key {@code paramID}. Expects 1 byte data, 1 for
     * true.
     *
     * @param paramId Param Id
     * @return Returns true if the first byte of the param with id {@code paramID} is 1
     */
    public boolean getBoolParam(byte paramId) {

        byte[] boolVal = getParamBytes(paramId);
        // Only exactly 1 is true. An empty param throws ArrayIndexOutOfBoundsException.
        return boolVal[0] == 1;
    }

    @Override
    public String toString() {

        return "SAMessageData [MSG_TYPE=" + type + ", MSG_FORMAT=" + format + ", MSG_ID=" + messageId
                + ", NO_OF_PARAM=" + paramCount + ", packet=" + Arrays.toString(packet) + " , isPartialData="
                + partial;
    }

    /**
     * Returns the byte array of param with key {@code paramID}.
     *
     * @param paramId Param Id
     * @return Returns the byte array of param with key {@code paramID}.
     *
     * @usage byte array parameter
     */
    public byte[] getParamBytes(byte paramId) {

        // Only keyed single params are found here. An id that containsParam reports through a list
        // still throws IllegalArgumentException. A built message has no map and throws
        // IllegalStateException.
        if (params != null && params.containsKey(paramId)) {

            return params.get(paramId).data.array();
        } else if (params != null) {
            throw new IllegalArgumentException(" Param ID :" + paramId + " doesnt exist");
        } else {
            throw new IllegalStateException("Param Map is not prepared yet");
        }
    }

    /**
     * Gets first item byte value of param with key {@code paramID}.
     *
     * @param paramId Param Id
     * @return Returns the first item byte value of param with key {@code paramID}
     * @usage Retrieve byte value
     */
    public byte getParamByte(byte paramId) {

        byte[] bytes = getParamBytes(paramId);
        return bytes[0];
    }

    /**
     * Gets first item integer value of param with key {@code paramID}.
     *
     * @param paramId Param Id
     * @return Returns the first item integer value of param with key {@code paramID}
     * @usage Retrieve integer value
     */
    public int getParamInt(byte paramId) {

        byte[] bytes = getParamBytes(paramId);
        // Reads the first four bytes little-endian, so 01 00 00 00 gives 1. Fewer than four bytes
        // throws BufferUnderflowException.
        return ByteBuffer.wrap(bytes).order(BYTE_ORDER).getInt();
    }

    /**
     * Gets first item short value of param with key {@code paramID}.
     *
     * @param paramId Param Id
     * @return Returns the first item short value of param with key {@code paramID}
     * @usage Retrieve short value
     */
    public short getParamShort(byte paramId) {

        byte[] bytes = getParamBytes(paramId);
        // Same as getParamInt but with two bytes, so 2C 01 gives 300.
        return ByteBuffer.wrap(bytes).order(BYTE_ORDER).getShort();
    }

    /**
     * Gets the string value of param with key {@code paramID}.
     *
     * @param paramId Param Id
     * @return Returns the param bytes of {@code paramID} as a string
     * @usage Retrieve string value
     */
    public String getParamString(byte paramId) {

        byte[] bytes = getParamBytes(paramId);
        // Decoded with the platform default charset, which is also the charset addStringParam
        // encodes with.
        return new String(bytes);
    }

    private static class ParamEntry {

        /** Param data type */
        byte type;

        /** Param data */
        ByteBuffer data;

        public ParamEntry(byte type, ByteBuffer data) {

            this.type = type;
            this.data = data;
        }

        @Override
        public String toString() {

            byte[] array = data.array();
            // Decodes by stored type. An unknown type returns null, and only a first byte of
            // exactly 1 reads as true.
            switch (type) {
                case 0: // boolean
                    if (array[0] == 1) {
                        return "true";
                    }
                    return "false";
                case 1: // byte
                    return ByteBuffer.wrap(array).order(BYTE_ORDER).get() + "<byte>";
                case 2: // short
                    return ByteBuffer.wrap(array).order(BYTE_ORDER).getShort() + "<short>";
                case 3: // int
                    return ByteBuffer.wrap(array).order(BYTE_ORDER).getInt() + "<int>";
                case 4: // long
                    return ByteBuffer.wrap(array).order(BYTE_ORDER).getLong() + "<long>";
                case 5: // String
                    return new String(array) + "<string>";
                case 6: // custom format
                    return Arrays.toString(array) + "<custom>";
                default:
            }
            return null;
        }
    }

    /**
     * The builder used to assemble a {@link MessageData} object.
     */
    public static class MessageBuilder {

        private static String TAG = MessageData.TAG + "$b"; // packet builder
        private ArrayList<Part> parts = new ArrayList<>();
        /**
         * Every add puts its exact byte count here, and build allocates an array of exactly this
         * size. The param count byte is added in build.
         */
        int packetSize = 1; // room for an initial header byte
        /**
         * Counts keyed params only; raw parts are not counted.
         */
        byte paramCount = 0;
        MessageData message = new MessageData();

        private static class RawPart implements Part {
            byte[] bytes;
            public RawPart(byte[] bytes) { this.bytes = bytes; }
        }

        private static class KeyedPart extends RawPart {
            byte key;
            public KeyedPart(byte key, byte[] bytes) { super(bytes); this.key = key; }
        }

        private static class SizedIntPart extends KeyedPart {
            int value;
            byte size;
            public SizedIntPart(byte key, int value, byte[] bytes, byte size) {
                super(key, bytes); this.value = value; this.size = size; }
        }

        private static class ArrayPart implements Part {
            byte[][] chunks;
        }

        private static class ListPart extends ArrayPart {
            byte key;
            byte count;
        }

        private interface Part { }

        /**
         * length is the number of value bytes written, not value.length. Example: id 7, length 3,
         * sizeLength 1 adds 5 bytes: the id, 03, then three value bytes.
         */
        private MessageBuilder addSizedParam(byte id, int length, byte[] value, byte sizeLength) {
            paramCount++;
            packetSize += 1 + sizeLength + length; // 1 for id byte
            SizedIntPart part = new SizedIntPart(id, length, value, sizeLength);
            parts.add(part);
            return this;
        }

        public MessageBuilder addByteParam(byte id, byte value) {
            return addBytesParam(id, new byte[] { value });
        }

        public MessageBuilder addIntParam(byte id, int value) {
            return addBytesParam(id, ByteBuffer.allocate(4).order(BYTE_ORDER).putInt(value).array());
        }

        public MessageBuilder addLongParam(byte id, long value) {
            return addBytesParam(id, ByteBuffer.allocate(8).order(BYTE_ORDER).putLong(value).array());
        }

        public MessageBuilder addStringParam(byte id, String value) {
            // Uses default charset bytes. The 255 limit keeps the length in one unsigned byte.
            byte[] bytes = value.getBytes();
            if (bytes.length > 255) {
                throw new IllegalArgumentException("String byte array length should not be more than 255 ");
            }
            return addByteSizedBytes(id, (byte) bytes.length, bytes);
        }

        public MessageBuilder addShortParam(byte id, short value) {
            return addBytesParam(id, ByteBuffer.allocate(2).order(BYTE_ORDER).putShort(value).array());
        }

        public MessageBuilder addBooleanParam(byte id, boolean value) {
            return addByteParam(id, value ? (byte) 1 : (byte) 0);
        }

        /**
         * No length prefix is written, so the reader must know the size from its info row (kind
         * 2).
         */
        public MessageBuilder addBytesParam(byte id, byte[] value) {
            paramCount++;
            packetSize += 1 + value.length; // 1 for id byte
            KeyedPart part = new KeyedPart(id, value);
            parts.add(part);
            return this;
        }

        /**
         * Adds a param with a byte sized length
         *
         * @param id the ID of the param
         * @param noOfBytes the byte size of the value
         * @param value the value of the param
         * @return {@link MessageBuilder} object.
         */
        public MessageBuilder addByteSizedBytes(byte id, byte noOfBytes, byte[] value) {
            if ((noOfBytes & 0xFF) > value.length) {
                throw new IllegalArgumentException(" NoOfBytes should not be more than given value array length");
            }
            /*
             * The length byte is read as unsigned (0-255), so convert -ve to +ve here. This does
             * not apply for short and int.
             */
            int noOfBytesInt = noOfBytes;
            // Example: a 200-byte string arrives as (byte) -56 and becomes 200 again here.
            if (noOfBytesInt < 0) {
                noOfBytesInt = noOfBytesInt + 256;
            }
            return addSizedParam(id, noOfBytesInt, value, (byte) 1);
        }

        public MessageBuilder addIntSizedParam(byte id, int length, byte[] value) {
            return addSizedParam(id, length, value, (byte) 4);
        }

        public MessageBuilder addShortSizedParam(byte id, short length, byte[] value) {
            return addSizedParam(id, length, value, (byte) 2);
        }

        public MessageBuilder addRawByte(byte value) {
            return addRawBytes(new byte[] { value });
        }

        public MessageBuilder addRawShort(short value) {
            return addRawBytes(ByteBuffer.allocate(2).order(BYTE_ORDER).putShort(value).array());
        }

        /**
         * Raw bytes carry no id and are not counted. On the reading side they match unkeyed rows
         * (kind 4).
         */
        public MessageBuilder addRawBytes(byte[] bytes) {
            packetSize += bytes.length;
            parts.add(new RawPart(bytes));
            return this;
        }

        private void validateParamCount() {
            // Message Data already have param count constrain set
            if (message.paramCount > 0) {
                // Only checked when setParamCount gave a positive count.
                if (paramCount != message.paramCount) {
                    throw new IllegalArgumentException(" Number of param set and given doesn't match. \nGiven number of param: " + paramCount + "\nSet number of param using setNumberOfParam() api : " + message.paramCount);
                }
            }
        }

        /**
         * Builds a {@link MessageData} object
         *
         * @return Returns a MessageData object using correct parameters supplied by the user.
         */
        public MessageData build() {
            validateParamCount();

            // The count byte is written only when setParamCount gave a positive count.
            if (message.paramCount > 0) {
                packetSize++;
            }
            logDebug(TAG, "build() packetSize:" + packetSize + " bytes");
            byte[] packet = new byte[packetSize];
            byte header = 0;

            // Format
            if (message.format == 1) {
                // Only a value of exactly 1 sets bit 7 or bit 6. Example: format 1, type 0, id 5
                // gives header 0x85.
                header |= (byte) 0x80;
            }
            // Type
            if (message.type == 1) {
                header |= (byte) 0x40;
            }
            // Keeps the id to six bits so it cannot spill into the format and type bits, so 0x45
            // becomes 0x05. The masked id stays in the message.
            message.messageId &= 0x3F;
            // Message ID
            header |= message.messageId;

            int cursor = 0;
            packet[cursor++] = header; // header byte
            if (message.paramCount > 0) {
                packet[cursor++] = message.paramCount; // param count byte
            }
            // Parts are written in the order they were added. SizedIntPart must be tested before
            // KeyedPart, and both before RawPart, because each extends the next.
            for (Part part : parts) {
                if (part instanceof SizedIntPart) {
                    SizedIntPart sizedPart = (SizedIntPart) part;
                    packet[cursor++] = sizedPart.key;

                    // Writes the low size bytes of the length, so 300 with size 2 gives 2C 01.
                    byte[] sizedBytes = ByteBuffer.allocate(4).order(BYTE_ORDER).putInt(sizedPart.value).array();
                    if (BYTE_ORDER.equals(ByteOrder.LITTLE_ENDIAN)) {
                        // Copy the least significant byte
                        System.arraycopy(sizedBytes, 0, packet, cursor, sizedPart.size);
                    } else {
                        // If Big endian, iterate from behind to reach to the totalNumber position.
                        System.arraycopy(sizedBytes, 4 - sizedPart.size, packet, cursor, sizedPart.size);
                    }

                    cursor += sizedPart.size;
                    System.arraycopy(sizedPart.bytes, 0, packet, cursor, sizedPart.value);
                    cursor += sizedPart.value;
                } else if (part instanceof KeyedPart) {
                    KeyedPart keyedPart = (KeyedPart) part;
                    packet[cursor++] = keyedPart.key;
                    System.arraycopy(keyedPart.bytes, 0, packet, cursor, keyedPart.bytes.length);
                    cursor += keyedPart.bytes.length;
                } else if (part instanceof RawPart) {
                    RawPart rawPart = (RawPart) part;
                    System.arraycopy(rawPart.bytes, 0, packet, cursor, rawPart.bytes.length);
                    cursor += rawPart.bytes.length;
                } else if (part instanceof ListPart) {
                    ListPart listPart = (ListPart) part;
                    packet[cursor++] = listPart.key;
                    packet[cursor++] = listPart.count;
                    for (byte[] chunk : listPart.chunks) {
                        packet[cursor++] = (byte) chunk.length;
                        System.arraycopy(chunk, 0, packet, cursor, chunk.length);
                        cursor += chunk.length;
                    }
                }
            }

            message.packet = packet;

            return message;
        }

        /**
         * Sets message format. See documentation {@link MessageData} for more information.
         *
         * @param format Message format
         * @return {@link MessageBuilder} object.
         */
        public MessageBuilder setFormat(byte format) {
            message.format = format;
            return this;
        }

        /**
         * Sets message Identifier. See documentation {@link MessageData} for more information.
         *
         * @param messageID Message identifier
         * @return {@link MessageBuilder} object.
         */
        public MessageBuilder setMessageId(byte messageID) {
            message.messageId = messageID;
            return this;
        }

        /**
         * Sets Message Type. See documentation {@link MessageData} for more information.
         *
         * @param type The type of the Message.
         * @return {@link MessageBuilder} object
         */
        public MessageBuilder setType(byte type) {
            message.type = type;
            return this;
        }

        /**
         * Sets the number of params available in the packet See documentation {@link MessageData}
         * for more information.
         *
         * @param noOfParam the number of params
         * @return {@link MessageBuilder} object
         */
        public MessageBuilder setParamCount(byte noOfParam) {
            // A positive count makes build check it against the params added and write the count
            // byte. Zero or a negative count skips both.
            message.paramCount = noOfParam;
            return this;
        }

    }
}
