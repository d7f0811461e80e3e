/*
 * Logs a byte packet under the given tag in three info lines: a header with its length, the bytes
 * as signed decimals separated by spaces, and a closing rule.
 */
package packetlog;

import app.logging2.BandLogger;

public class PacketDump {

    public static void dump(String tag, byte[] packet) {
        BandLogger.logInfo(tag, "printing byte array packet -----------------------------------------------------------------, packetLen: " + packet.length);
        int i = 0;
        StringBuffer stringBuffer = new StringBuffer("");
        while (i < packet.length) {
            int next = i + 1;
            stringBuffer.append(((int) packet[i]) + " ");
            // A newline follows every tenth byte, so a 25-byte packet prints rows of 10, 10 and 5
            // values.
            if (next % 10 == 0) {
                stringBuffer.append("\n");
            }
            i = next;
        }
        BandLogger.logInfo(tag, "\n" + stringBuffer.toString());
        BandLogger.logInfo(tag, "********************************************************************************************");
    }
}
