/*
 * Builds and describes the wire form of one large-data chunk: a 6-byte header followed by an
 * optional body. Callers set fields on a Builder, and build() packs them into the packet array,
 * with the message id in byte 0, header version, data window and chunk flag in byte 1, and the
 * chunk number in bytes 2-5. The finished message exposes its header fields, a copy of the packet
 * and binary or hex renderings for logs. Private helpers decode values tagged with a one-byte type
 * code, read little-endian.
 */
package com.samsung.android.providers.sahealthdataprovider.largedata;

import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;

import messaging.MessageData;

public class LargeDataMessage {
    /**
     * Packed at bit 3 of header byte 1.
     */
    public static final byte LARGE_DATA_HEADER_VERSION = 1;
    public static final byte LARGE_MSG_FORMAT_FIXED = 0;
    public static final byte LARGE_MSG_TYPE_REQUEST = 0;
    /**
     * Byte order of every typed decode in this class.
     */
    private static final ByteOrder ENDIAN = ByteOrder.LITTLE_ENDIAN;

    /**
     * A tagged value: dataType is a code from 0 to 6 and byteBuffer holds its raw bytes.
     */
    private static class ByteData {
        byte dataType;
        ByteBuffer byteBuffer;

        public ByteData(byte dataType, ByteBuffer byteBuffer) {
            this.dataType = dataType;
            this.byteBuffer = byteBuffer;
        }

        @Override
        public String toString() {
            // array() needs a heap buffer with an accessible backing array; decoding starts at
            // index 0 of that array.
            byte[] buffer = byteBuffer.array();

            // Codes: 0 boolean (first byte 1 means true), 1 to 4 byte, short, int and long, 5
            // UTF-8 text, 6 raw bytes; any other code gives null.
            switch (dataType) {
                case 0:
                    return (buffer[0] == 1 ? "true" : "false");
                case 1:
                    return ByteBuffer.wrap(buffer).order(ENDIAN).get() + "<byte>";
                case 2:
                    return ByteBuffer.wrap(buffer).order(ENDIAN).getShort() + "<short>";
                case 3:
                    return ByteBuffer.wrap(buffer).order(ENDIAN).getInt() + "<int>";
                case 4:
                    return ByteBuffer.wrap(buffer).order(ENDIAN).getLong() + "<long>";
                case 5:
                    return new String(buffer, Charset.forName("UTF-8")) + "<string>";
                case 6:
                    return Arrays.toString(buffer) + "<custom>";
                default:
                    return null;
            }
        }
    }

    /**
     * Reads a 1, 2 or 4 byte signed little-endian size, so {0xFF} gives -1; any other length gives
     * 1.
     */
    private static int convertSizeValueToInt(byte[] sizeValue) {
        switch (sizeValue.length) {
            case 1:
                return ByteBuffer.wrap(sizeValue).order(ENDIAN).get();
            case 2:
                return ByteBuffer.wrap(sizeValue).order(ENDIAN).getShort();
            case 4:
                return ByteBuffer.wrap(sizeValue).order(ENDIAN).getInt();
            default:
                return 1;
        }
    }

    /**
     * Bytes taken by a value whose type code is data[1]: fixed for codes 0 to 4, read from data[2]
     * for codes 5 and 6; other codes throw.
     */
    private static byte getSize(byte[] data) {
        // byte 1 holds the type, byte 2 the size of variable length types
        switch (data[1]) {
            case 0:
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 8;
            case 5:
                return data[2];
            case 6:
                return data[2];
            default:
                throw new IllegalArgumentException("Undefined TYPE");
        }
    }

    //packet construct part

    private byte LARGE_MSG_TYPE = LARGE_MSG_TYPE_REQUEST;
    /**
     * Defaults used when no setter is called, together with the request type above and the even
     * window below.
     */
    private byte LARGE_MSG_FRAME_TYPE = LARGE_MSG_FORMAT_FIXED;
    private byte LARGE_MSG_ID;
    /**
     * Bytes from setChunkNumber; must be set before build().
     */
    private byte[] LARGE_CHUNK_NUMBER;
    private byte LARGE_DATA_WINDOW = LargeDataParser.EVEN_WINDOW;
    private byte LARGE_FLAG;
    /**
     * Set only when a non-null body is given, and then the body is copied after the header.
     */
    private boolean isSetupBody = false;
    private byte[] largeDataBody;

    /**
     * Null until build() runs.
     */
    private byte[] packet;

    private LargeDataMessage() {
    }

    public byte[] getBytes() {
        // Returns a copy so callers cannot change the built packet; null before build().
        return packet != null ? Arrays.copyOf(packet, packet.length) : null;
    }

    public byte[] getLARGE_CHUNK_NUMBER() {
        return LARGE_CHUNK_NUMBER;
    }

    public byte getLARGE_DATA_WINDOW() {
        return LARGE_DATA_WINDOW;
    }

    public byte getLARGE_FLAG() {
        return LARGE_FLAG;
    }

    public int getMessageFrameType() {
        return LARGE_MSG_FRAME_TYPE;
    }

    public int getMessageID() {
        return LARGE_MSG_ID;
    }

    public int getMessageType() {
        return LARGE_MSG_TYPE;
    }

    /**
     * 0 before build(), otherwise 6 plus the body length.
     */
    public int getPackectSize() {
        return packet != null ? packet.length : 0;
    }

    public String toBinaryFormatString() {
        return toBinaryFormatString(packet);
    }

    /**
     * Each byte as eight zero-padded bits between '#' marks, e.g. 0x0A gives #00001010#; the &
     * 0xFF keeps negative bytes to eight bits.
     */
    private static String toBinaryFormatString(byte[] data) {
        if (data != null) {
            StringBuilder binary = new StringBuilder();

            binary.append("#");
            for (byte b : data) {
                String strBinary = Integer.toBinaryString(b & 0xFF);
                String strFormattedBinary = String.format("%8s", strBinary).replace(' ', '0');
                binary.append(strFormattedBinary);
                binary.append("#");
            }

            return binary.toString();
        }

        return null;
    }

    public String toHexaDecimalFormatString() {
        return toHexaDecimalFormatString(packet);
    }

    /**
     * Two lowercase hex digits per byte between '#' marks; Formatter prints a negative byte as its
     * unsigned value, so 0xFF gives ff.
     */
    private static String toHexaDecimalFormatString(byte[] data) {
        if (data != null) {
            StringBuilder binary = new StringBuilder();

            binary.append("#");
            for (byte b : data) {
                String strBinary = String.format("%02x", b);
                binary.append(strBinary);
                binary.append("#");
            }

            return binary.toString();
        }

        return null;
    }

    @Override
    public String toString() {
        return "LargeDataMessage [LARGE_MSG_TYPE=" + LARGE_MSG_TYPE +
                ", LARGE_MSG_FRAME_TYPE =" + LARGE_MSG_FRAME_TYPE +
                ", LARGE_MSG_ID=" + LARGE_MSG_ID +
                ", packet=" + Arrays.toString(packet);
    }


    /**
     * Each Builder wraps one LargeDataMessage; build() fills and returns that same instance.
     */
    public static class Builder {
        LargeDataMessage mlargeDataMessage;
        /**
         * Starts at the 6-byte header and grows by the body length in setBody.
         */
        int packetSizeInBytes = 6;

        public Builder() {
            mlargeDataMessage = new LargeDataMessage();
        }

        public LargeDataMessage build() {

            // Example with id 63, even window and END_CHUNK: byte 0 = 0x3F, byte 1 = (1 << 3) | (0
            // << 2) | 2 = 0x0A.
            byte[] buffer = new byte[packetSizeInBytes];
            byte headerByte = 0x00;

            // Reserved
            headerByte = 0x00;

            // Message Type
            headerByte |= LARGE_MSG_TYPE_REQUEST << 6;

            // Message Frame Type
            headerByte |= LARGE_MSG_FORMAT_FIXED << 4;


            // Message ID
            mlargeDataMessage.LARGE_MSG_ID &= 0x3F;
            // Only the low six bits of the id are kept, and the stored field is masked too, so
            // getMessageID reports the packed value.
            headerByte |= mlargeDataMessage.LARGE_MSG_ID;

            buffer[0] = headerByte;


            // Reserved
            headerByte = 0x00;

            // Header Version
            headerByte |= LARGE_DATA_HEADER_VERSION << 3;

            // Data Window
            headerByte |= mlargeDataMessage.LARGE_DATA_WINDOW << 2;


            // Flag
            mlargeDataMessage.LARGE_FLAG &= 0x03;
            // Only the low two bits fit the flag field: FIRST 0, MIDDLE 1, END 2; the stored field
            // is masked as well.
            headerByte |= mlargeDataMessage.LARGE_FLAG;

            // The chunk number copied next takes four bytes from the setChunkNumber array; if that
            // was never set the copy throws NullPointerException.
            buffer[1] = headerByte;


            // Chunk Number
            System.arraycopy(mlargeDataMessage.LARGE_CHUNK_NUMBER, 0, buffer, 2, 4);

            // The body starts right after the 6-byte header.
            if(mlargeDataMessage.isSetupBody) {
                System.arraycopy(mlargeDataMessage.largeDataBody, 0, buffer, 6, mlargeDataMessage.largeDataBody.length);
            }

            mlargeDataMessage.packet = buffer;

            return mlargeDataMessage;
        }

        public Builder setBody(byte[] body) {

            // A null body is ignored and leaves the packet header-only.
            if(body != null) {
                mlargeDataMessage.largeDataBody = body;
                packetSizeInBytes += mlargeDataMessage.largeDataBody.length;
                mlargeDataMessage.isSetupBody = true;
            }

            return this;
        }

        public Builder setBody(MessageData body) {

            // Uses the MessageData's packet bytes as the body; a null object or packet leaves the
            // body unset.
            if(body != null && body.getPacket() != null) {
                mlargeDataMessage.largeDataBody = body.getPacket();
                packetSizeInBytes += mlargeDataMessage.largeDataBody.length;
                mlargeDataMessage.isSetupBody = true;
            }

            return this;
        }

        public Builder setChunkNumber(int chunkNumber) {
            // build() copies the first four bytes of this array into the header.
            mlargeDataMessage.LARGE_CHUNK_NUMBER = FunctionUtil.getLittleEndian(chunkNumber);
            return this;
        }

        public Builder setMessageFrameType(byte largeMessageFrameType) {
            mlargeDataMessage.LARGE_MSG_FRAME_TYPE = largeMessageFrameType;
            return this;
        }

        public Builder setDataWindow(byte largeDataWindow) {
            mlargeDataMessage.LARGE_DATA_WINDOW = largeDataWindow;
            return this;
        }

        public Builder setMessageID(byte messageID) {
            mlargeDataMessage.LARGE_MSG_ID = messageID;
            return this;
        }

        public Builder setFlag(byte flag) {
            mlargeDataMessage.LARGE_FLAG = flag;
            return this;
        }

        public Builder setMessageType(byte messageType) {
            mlargeDataMessage.LARGE_MSG_TYPE = messageType;
            return this;
        }

    }

}
