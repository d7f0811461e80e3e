/*
 * Converts a raw sensor dump into a CSV file with one header row and one row per fixed-size
 * record. parseSensorDumpData picks the record size from the total length, writes the header
 * through appendHeader, cuts the data into records, and writes the line getSnippetData decodes
 * from each. Multi-byte values are little-endian and are rebuilt by the read helpers through a hex
 * string. The shorter record variant leaves out three gyroscope columns, both in the header and in
 * each row.
 */
package com.samsung.android.providers.debug;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import app.account3.SafeLog;

public class SensorDataParser {
    public static final String TAG = "SensorDataParser";
    /**
     * 107 bytes per record; 12 fewer than the other size, which is exactly the three 4-byte
     * gyroscope floats.
     */
    public static final int MODENLITE_SENSORDUMP_DATA_SIZE = 87 + 20;
    /**
     * 119 bytes per record: 6 date, 5 time, 8 timestamp, then 25 four-byte fields.
     */
    public static final int MODEN_SENSORDUMP_DATA_SIZE = 87 + 32;

    public static final String ACC_X = "ACC_X(m/s^2)" + ",";
    public static final String ACC_Y = "ACC_Y(m/s^2)" + ",";
    public static final String ACC_Z = "ACC_Z(m/s^2)" + ",";
    public static final String GYR_X = "GYR_X(degree/s)" + ",";
    public static final String GYR_Y = "GYR_Y(degree/s)" + ",";
    public static final String GYR_Z = "GYR_Z(degree/s)" + ",";

    public static final String DATE = "Date" + ",";
    public static final String TIME = "Time" + ",";
    public static final String TIMESTAMP = "Timestamp(ms)" + ",";

    public static final String ACCX = "AccX" + ",";
    public static final String ACCY = "AccY" + ",";
    public static final String ACCZ = "AccZ" + ",";

    public static final String IR_AMB = "IR-amb" + ",";
    public static final String RED_AMB = "Red-amb" + ",";
    public static final String GREEN_AMB = "Green-amb" + ",";

    public static final String IR_ADC = "IR adc" + ",";
    public static final String RED_ADC = "Red adc" + ",";
    public static final String GREEN_ADC = "Green adc" + ",";

    public static final String AMB = "amb" + ",";

    public static final String IR_CURRENT = "IR Current" + ",";
    public static final String RED_CURRENT = "Red Current" + ",";
    public static final String GREEN_CURRENT = "Green Current" + ",";

    public static final String IR_OFFSET = "IR offset" + ",";
    public static final String RED_OFFSET = "Red offset" + ",";
    public static final String GREEN_OFFSET = "Green offset" + ",";

    public static final String IR_TIA = "IR TIA" + ",";
    public static final String RED_TIA = "Red TIA" + ",";
    /**
     * The last header field ends in a newline instead of a comma, closing the header row.
     */
    public static final String GREEN_TIA = "Green TIA" + "\n";

    public static final String COMMA = ","; //Comma
    public static final String NEW_LINE = "\n"; //New Line

    /**
     * Writes 25 column names for the shorter record and 28 for the longer, matching the fields
     * getSnippetData emits; a write error is logged and not rethrown.
     */
    private void appendHeader(FileWriter fileWriter, boolean isModenLite) {
        try {
            //Add all the header values
            fileWriter.append(DATE);
            fileWriter.append(TIME);
            fileWriter.append(TIMESTAMP);

            fileWriter.append(ACC_X);
            fileWriter.append(ACC_Y);
            fileWriter.append(ACC_Z);
            // Must match the gyroscope block skipped in getSnippetData, or columns shift.
            if (!isModenLite) {
                fileWriter.append(GYR_X);
                fileWriter.append(GYR_Y);
                fileWriter.append(GYR_Z);
            }
            fileWriter.append(ACCX);
            fileWriter.append(ACCY);
            fileWriter.append(ACCZ);

            fileWriter.append(IR_AMB);
            fileWriter.append(RED_AMB);
            fileWriter.append(GREEN_AMB);

            fileWriter.append(IR_ADC);
            fileWriter.append(RED_ADC);
            fileWriter.append(GREEN_ADC);

            fileWriter.append(AMB);

            fileWriter.append(IR_CURRENT);
            fileWriter.append(RED_CURRENT);
            fileWriter.append(GREEN_CURRENT);

            fileWriter.append(IR_OFFSET);
            fileWriter.append(RED_OFFSET);
            fileWriter.append(GREEN_OFFSET);

            fileWriter.append(IR_TIA);
            fileWriter.append(RED_TIA);
            fileWriter.append(GREEN_TIA);
        } catch (IOException e) {
            SafeLog.logErrorWithThrowable(TAG, "IO Exception in appendHeader", e);
        }
    }

    /**
     * Walks the record with a running offset that must advance by the exact width of each field
     * read.
     */
    private String getSnippetData(byte[] snippet, boolean isModenLite) {
        StringBuilder sb = new StringBuilder();
        SafeLog.logDebug(TAG, "snippet.length" + snippet.length);
        int offset = 0;
        int snippetLen = -1;
        if (isModenLite) {
            snippetLen = MODENLITE_SENSORDUMP_DATA_SIZE;
        } else {
            snippetLen = MODEN_SENSORDUMP_DATA_SIZE;
        }
        // A record of the wrong length gives an empty string, so nothing is written for it.
        if (snippet.length != snippetLen) {
            return "";
        }

        //Add Date
        sb.append(readTwoBytes(snippet, offset));
        offset += 2;
        // Formatting to hex and parsing back yields the unsigned byte, 0 to 255; the char cast
        // prints that code as a character instead of a number.
        sb.append(((char) Integer.parseInt(String.format("%02X", (snippet[offset] & 0xff)), 16)));
        offset += 1;
        sb.append(Integer.parseInt(String.format("%02X", (snippet[offset] & 0xff)), 16));
        offset += 1;
        sb.append(((char) Integer.parseInt(String.format("%02X", (snippet[offset] & 0xff)), 16)));
        offset += 1;
        sb.append(Integer.parseInt(String.format("%02X", (snippet[offset] & 0xff)), 16));
        offset += 1;
        sb.append(COMMA);

        //Add Time
        sb.append(Integer.parseInt(String.format("%02X", (snippet[offset] & 0xff)), 16));
        offset += 1;
        sb.append(((char) Integer.parseInt(String.format("%02X", (snippet[offset] & 0xff)), 16)));
        offset += 1;
        sb.append(Integer.parseInt(String.format("%02X", (snippet[offset] & 0xff)), 16));
        offset += 1;
        sb.append(((char) Integer.parseInt(String.format("%02X", (snippet[offset] & 0xff)), 16)));
        offset += 1;
        sb.append(Integer.parseInt(String.format("%02X", (snippet[offset] & 0xff)), 16));
        offset += 1;
        sb.append(COMMA);

        //Add Time stamp
        sb.append(readEightBytes(snippet, offset));
        offset += 8;
        sb.append(COMMA);

        //Add acc_x, acc_y, acc_z
        sb.append(readFourBytesAsFloat(snippet, offset));
        offset += 4;
        sb.append(COMMA);
        sb.append(readFourBytesAsFloat(snippet, offset));
        offset += 4;
        sb.append(COMMA);
        sb.append(readFourBytesAsFloat(snippet, offset));
        offset += 4;
        sb.append(COMMA);

        //Add gyr_x, gyr_y, gyr_z
        if (!isModenLite) {
            sb.append(readFourBytesAsFloat(snippet, offset));
            offset += 4;
            sb.append(COMMA);
            sb.append(readFourBytesAsFloat(snippet, offset));
            offset += 4;
            sb.append(COMMA);
            sb.append(readFourBytesAsFloat(snippet, offset));
            offset += 4;
            sb.append(COMMA);
        }

        //Add AccX, AccY, AccZ
        sb.append(readFourBytes(snippet, offset));
        offset += 4;
        sb.append(COMMA);
        sb.append(readFourBytes(snippet, offset));
        offset += 4;
        sb.append(COMMA);
        sb.append(readFourBytes(snippet, offset));
        offset += 4;
        sb.append(COMMA);

        //Add IR-amb, Red-amb, Green-amb
        sb.append(readFourBytes(snippet, offset));
        offset += 4;
        sb.append(COMMA);
        sb.append(readFourBytes(snippet, offset));
        offset += 4;
        sb.append(COMMA);
        sb.append(readFourBytes(snippet, offset));
        offset += 4;
        sb.append(COMMA);

        //Add IR adc, Red adc, Green  adc (may be negative)
        sb.append((snippet[offset + 4 - 1] >> 7) != 0 ? readFourBytesAsNeg(snippet, offset) : readFourBytes(snippet, offset));
        offset += 4;
        sb.append(COMMA);
        sb.append((snippet[offset + 4 - 1] >> 7) != 0 ? readFourBytesAsNeg(snippet, offset) : readFourBytes(snippet, offset));
        offset += 4;
        sb.append(COMMA);
        sb.append((snippet[offset + 4 - 1] >> 7) != 0 ? readFourBytesAsNeg(snippet, offset) : readFourBytes(snippet, offset));
        offset += 4;
        sb.append(COMMA);

        //Add amb
        sb.append((snippet[offset + 4 - 1] >> 7) != 0 ? readFourBytesAsNeg(snippet, offset) : readFourBytes(snippet, offset));
        offset += 4;
        sb.append(COMMA);

        //Add IR Current, Red Current, Green Current
        sb.append(readFourBytesAsFloat(snippet, offset));
        offset += 4;
        sb.append(COMMA);
        sb.append(readFourBytesAsFloat(snippet, offset));
        offset += 4;
        sb.append(COMMA);
        sb.append(readFourBytesAsFloat(snippet, offset));
        offset += 4;
        sb.append(COMMA);

        //Add IR offset, Red offset, Green offset
        sb.append(readFourBytesAsFloat(snippet, offset));
        offset += 4;
        sb.append(COMMA);
        sb.append(readFourBytesAsFloat(snippet, offset));
        offset += 4;
        sb.append(COMMA);
        sb.append(readFourBytesAsFloat(snippet, offset));
        offset += 4;
        sb.append(COMMA);

        //Add IR TIA, Red TIA, Green TIA
        sb.append(readFourBytes(snippet, offset));
        offset += 4;
        sb.append(COMMA);
        sb.append(readFourBytes(snippet, offset));
        offset += 4;
        sb.append(COMMA);
        sb.append(readFourBytes(snippet, offset));
        // The last field gets no offset step and ends the row with a newline.
        sb.append(NEW_LINE);
        return sb.toString();
    }

    private String readEightBytes(byte[] snippet, int offset) {
        StringBuilder dumpString = new StringBuilder();
        String intHex = "";
        // Reading from index 7 down to 0 turns little-endian bytes into a big-endian hex string.
        for (int i = 7; i >= 0; i--) {
            dumpString.append(String.format("%02X", (snippet[offset + i] & 0xff)));
        }
        intHex = dumpString.toString();
        long l = Long.parseLong(intHex, 16);
        return String.valueOf(l);
    }

    /*
     * This is based on the assumption that the snippet does not contain any negative value
     */
    private String readFourBytes(byte[] snippet, int offset) {
        StringBuilder dumpString = new StringBuilder();
        String intHex = "";
        for (int i = 3; i >= 0; i--) {
            dumpString.append(String.format("%02X", (snippet[offset + i] & 0xff)));
        }
        intHex = dumpString.toString();
        // Eight hex digits above 7FFFFFFF, meaning a top byte of 0x80 or more, make
        // Integer.parseInt throw NumberFormatException.
        int value = Integer.parseInt(intHex, 16);
        return String.valueOf(value);
    }

    /*
     * This is based on the assumption that the snippet contains only negative value
     */
    private static String readFourBytesAsNeg(byte[] snippet, int offset) {
        StringBuilder dumpString = new StringBuilder();
        String intHex = "";
        for (int i = 3; i >= 0; i--) {
            dumpString.append(String.format("%02X", (snippet[offset + i] & 0xff)));
        }
        intHex = dumpString.toString();

        // Two's complement: invert the bits of the binary string, add one and negate
        int inverted = Integer.parseInt(Long.toString(Long.parseLong(intHex, 16), 2).replace('0', 'X').replace('1', '0').replace('X', '1'), 2);
        int plus1 = inverted + 1;
        return String.valueOf(plus1 * -1);
    }

    private String readFourBytesAsFloat(byte[] snippet, int offset) {
        StringBuilder dumpString = new StringBuilder();
        String intHex = "";
        for (int i = offset + 3; i >= offset; i--) {
            dumpString.append(String.format("%02X", (snippet[i] & 0xff)));
        }
        intHex = dumpString.toString();
        // Long.parseLong accepts all 32-bit patterns and the int cast keeps the bits, e.g. bytes
        // 00 00 80 3F give 0x3F800000, which is 1.0.
        return String.valueOf(Float.intBitsToFloat(Integer.valueOf((int) Long.parseLong(intHex, 16))));
    }

    private String readTwoBytes(byte[] snippet, int offset) {
        StringBuilder sb = new StringBuilder();
        // The byte at offset + 1 is the high byte, written first.
        sb.append(String.format("%02X", (snippet[offset + 1] & 0xff)));
        sb.append(String.format("%02X", (snippet[offset] & 0xff)));
        return String.valueOf(Integer.parseInt(sb.toString(), 16));
    }

    /**
     * Returns false only for null or empty input. Write errors are logged and still return true,
     * and bytes past the last whole record are dropped.
     */
    public boolean parseSensorDumpData(byte[] sensorDumpData, String fileName) {
        if (sensorDumpData == null || sensorDumpData.length == 0) {
            return false;
        }
        SafeLog.logDebug("SensorDataParser", "(data.length % MODENLITE_SENSORDUMP_DATA_SIZE)" + (sensorDumpData.length % MODENLITE_SENSORDUMP_DATA_SIZE) + "data.length / MODENLITE_SENSORDUMP_DATA_SIZE:" + sensorDumpData.length / MODENLITE_SENSORDUMP_DATA_SIZE);
        // Divisibility by 107 picks the short record, so 214 bytes give two short records. 238
        // bytes leave a remainder of 24, so they are read as two 119-byte records. A length
        // divisible by both sizes is treated as short; 250 bytes give two 119-byte records and 12
        // unread bytes.
        boolean isModenLite = (sensorDumpData.length % MODENLITE_SENSORDUMP_DATA_SIZE == 0);

        if (isModenLite) {
            SafeLog.logDebug("SensorDataParser", "ModenLite");
            int snippetSize = MODENLITE_SENSORDUMP_DATA_SIZE;

            // FileWriter replaces any existing file, and try-with-resources closes it even when a
            // write fails.
            try (FileWriter fileWriter = new FileWriter(fileName)){
                appendHeader(fileWriter, isModenLite);
                // Whole records only; a remainder smaller than one record is never passed to
                // getSnippetData.
                int n = sensorDumpData.length / snippetSize;
                for (int i = 0; i < n; i++) {
                    SafeLog.logDebug("SensorDataParser", "iter:" + i + " range from:" + (i * snippetSize) + " to:" + "(MODENLITE_SENSORDUMP_DATA_SIZE*(i+1))" + (snippetSize * (i + 1)));
                    String oneSnippet = getSnippetData(Arrays.copyOfRange(sensorDumpData, i * snippetSize, snippetSize * (i + 1)), isModenLite);
                    SafeLog.logDebug("SensorDataParser", "oneSnippet:" + oneSnippet);
                    fileWriter.append(oneSnippet);
                }
            } catch (IOException e) {
                SafeLog.logErrorWithThrowable(TAG, "IO Exception in parseSensorDumpData", e);
            }
        } else {
            SafeLog.logDebug("SensorDataParser", "Moden");
            int snippetSize = MODEN_SENSORDUMP_DATA_SIZE;

            // Same flow as the short branch but with 119-byte records, and without logging each
            // decoded line.
            try (FileWriter fileWriter = new FileWriter(fileName)) {
                appendHeader(fileWriter, isModenLite);
                int n = sensorDumpData.length / snippetSize;
                for (int i = 0; i < n; i++) {
                    SafeLog.logDebug("SensorDataParser", "iter:" + i + " range from:" + (i * snippetSize) + " to:" + "(MODEN_SENSORDUMP_DATA_SIZE*(i+1)-1)"  + (snippetSize* (i+1)));
                    String oneSnippet = getSnippetData(Arrays.copyOfRange(sensorDumpData, (i * snippetSize), (snippetSize * (i + 1))), isModenLite);
                    fileWriter.append(oneSnippet);
                }
            } catch (IOException e) {
                SafeLog.logErrorWithThrowable(TAG, "IO Exception in parseSensorDumpData", e);
            }
        }
        return true;
    }
}
