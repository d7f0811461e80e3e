/*
 * Holds the byte codes for message types and parameter IDs used in the band logging exchange, with
 * helpers that turn them into readable names, give the fixed size of each parameter, and dump
 * packets to the log.
 */
package com.samsung.android.hostmanager.bandSALogging.packet;

import com.samsung.android.hostmanager.bandSALogging.util.BSALog;

public class PacketConstants {

    // Message Types
    public static final byte REQUEST_BIGDATA_SA_LOGS    = 0x00;
    /**
     * The parser checks the first packet byte against this value for incoming logs, and the agent
     * also uses it as the type of its acknowledgement.
     */
    public static final byte SEND_BIGDATA_SA_LOG_INFO   = 0x01;

    // Parameter ids
    public static final byte LOG_COUNT = 0;
    public static final byte EVENT_ID = 1;
    public static final byte EVENT_DETAILS = 2;
    public static final byte EVENT_COUNT = 3;
    public static final byte SUCCESS = 4;

    /**
     * Each byte is printed as a signed decimal, ten per line, so a byte 0xC8 shows as -56; packet
     * must not be null.
     */
    public static void printByteArray(String tag, byte[] packet) {
        BSALog.d(tag, "printing byte array packet -----------------------------------------------------------------");
        int packetLen = packet.length;
        BSALog.d(tag, "packetLen: " + packetLen);
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < packet.length; i++) {
            sb.append((int)packet[i] + " ");
            if (((i+1) % 10) == 0) {
                sb.append("\n");
            }
        }
        BSALog.d(tag, "\n" + sb.toString());
        BSALog.d(tag, "********************************************************************************************");
    }

    public static String getMessageName(byte messageId) {
        switch (messageId) {
            case REQUEST_BIGDATA_SA_LOGS:
                return "REQUEST_BIGDATA_SA_LOGS";
            case SEND_BIGDATA_SA_LOG_INFO:
                return "SEND_BIGDATA_SA_LOG_INFO";
        }
        return "BAND_SA_LOGGING_MESSAGE_Unknown";
    }

    /**
     * Takes an int so a byte ID widens into it. -1 marks a size carried in the packet itself (the
     * parser reads a length byte before the details), and unknown IDs also get -1, so callers
     * cannot tell the two apart.
     */
    public static int getParamLen(int paramId) {
        switch (paramId) {
            case SUCCESS:
                return 1;   // byte
            case EVENT_ID:
                return 4;   // int
            case EVENT_DETAILS:
                return -1;  // variable
            case EVENT_COUNT:
                return 4;   // int
            case LOG_COUNT:
                return 1;   // byte
        }
        return -1;
    }

    /**
     * Unknown IDs fall back to the same text that getMessageName uses.
     */
    public static String getParamName(byte paramId) {
        switch (paramId) {
            case SUCCESS:
                return "SUCCESS";
            case EVENT_ID:
                return "EVENT_ID";
            case EVENT_DETAILS:
                return "EVENT_DETAILS";
            case EVENT_COUNT:
                return "EVENT_COUNT";
            case LOG_COUNT:
                return "LOG_COUNT";
        }
        return "BAND_SA_LOGGING_MESSAGE_Unknown";
    }
}
