package packetlog;

import app.logging2.BandLogger;

public class PacketDump {

    /**
     * Logs the length, then every byte as a signed decimal, ten values per line, so 0xFF prints as
     * -1. An empty array still logs the header and an empty body.
     */
    public static void dump(String str, byte[] bArr) {
        BandLogger.logInfo(str, "printing byte array packet -----------------------------------------------------------------, packetLen: " + bArr.length);
        int i = 0;
        StringBuffer stringBuffer = new StringBuffer("");
        while (i < bArr.length) {
            int i2 = i + 1;
            stringBuffer.append(((int) bArr[i]) + " ");
            if (i2 % 10 == 0) {
                stringBuffer.append("\n");
            }
            i = i2;
        }
        BandLogger.logInfo(str, "\n" + stringBuffer.toString());
        BandLogger.logInfo(str, "********************************************************************************************");
    }
}
