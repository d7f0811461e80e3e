/*
 * Shared constants for a chunked transfer protocol: the 6-byte header layout, the opcode that
 * marks chunk packets, chunk flags, receiver error codes and an adjustable packet size. The
 * senders read MAX_PACKET_LEN and MAX_DATA_LEN_PER_FRAGMENT when they split data, and
 * setMaxPacketLen keeps the two values in step.
 */
package com.samsung.android.providers.bigdata;

public class BigDataConstants {
    
    /**
     * Byte 0, indicates operation
     * Byte 1, header version
     * Byte 2-5, chunk no
     * So, basically, header length: 6 Bytes
     * 1 Byte = 8 Bits
     */
    public static final int BIG_DATA_HEADER_LEN = 6;
    
    /**
     * Transfer Big Data chunks
     */
    public static final byte LARGE_DATA_CHUNK_REQ = 63;
    /**
     * Each flag value fits in the low two bits of header byte 1, below the version, which is
     * multiplied by 8.
     */
    public static final int CHUNK_FLAG_START = 0;
    public static final int CHUNK_FLAG_MIDDLE = 1;
    public static final int CHUNK_FLAG_END = 2;
    
    /**
     * These receiver codes are positive, so they are kept apart from the negative codes that
     * BigDataSender reports.
     */
    public static final int INCOMING_DATA_LISTENER_NOT_FOUND = 10000;
    public static final int HEADER_VERSION_MISMATCH = 10001;
    public static final int START_CHUNK_FOUND_IN_MIDDLE_OF_TRANSFER = 10002;
    public static final int INVALID_CHUNK_NUMBER_AT_START = 10003;
    public static final int CHUNK_SEQUENCE_ERROR = 10004;
    public static final int NORMAL_DATA_FOUND_IN_MIDDLE_OF_BIG_DATA_TRANSFER = 10005;
    
    /**
     * Volatile, so a size set on one thread is seen by the thread that builds packets. The default
     * of 300 leaves 294 payload bytes per chunk.
     */
    protected static volatile int MAX_PACKET_LEN = 300;
    protected static volatile int MAX_DATA_LEN_PER_FRAGMENT = MAX_PACKET_LEN - BIG_DATA_HEADER_LEN;
    
    public static String getErrorString(int errorCode){
        switch(errorCode){
        case INCOMING_DATA_LISTENER_NOT_FOUND:
            return "INCOMING_DATA_LISTENER_NOT_FOUND";
        case HEADER_VERSION_MISMATCH:
            return "HEADER_VERSION_MISMATCH";
        case START_CHUNK_FOUND_IN_MIDDLE_OF_TRANSFER:
            return "START_CHUNK_FOUND_IN_MIDDLE_OF_TRANSFER";
        case INVALID_CHUNK_NUMBER_AT_START:
            return "INVALID_CHUNK_NUMBER_AT_START";
        case CHUNK_SEQUENCE_ERROR:
            return "CHUNK_SEQUENCE_ERROR";
        case NORMAL_DATA_FOUND_IN_MIDDLE_OF_BIG_DATA_TRANSFER:
            return "NORMAL_DATA_FOUND_IN_MIDDLE_OF_BIG_DATA_TRANSFER";
        }
        // Any other code maps to this generic name, including the -1 that IncomingDataHandler uses
        // for empty or short packets.
        return "INCOMING_DATA_ERROR";
    }

    /**
     * Both values are updated together. For example, a max of 512 gives 506 payload bytes per
     * chunk.
     */
    public static void setMaxPacketLen(int max) {
        MAX_PACKET_LEN = max;
        MAX_DATA_LEN_PER_FRAGMENT = MAX_PACKET_LEN - BIG_DATA_HEADER_LEN;
    }
}
