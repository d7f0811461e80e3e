package com.samsung.android.providers.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The watch's sensor dump, as the debug agent hands it on, becomes one CSV row a record. */
@RunWith(RobolectricTestRunner.class)
public class SensorDataParserTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private static void putInt(byte[] b, int offset, int value) {
        for (int i = 0; i < 4; i++) b[offset + i] = (byte) (value >> (8 * i));
    }

    @Test
    public void liteRecordBecomesOneRowOfTwentyFiveColumns() throws Exception {
        byte[] record = new byte[SensorDataParser.MODENLITE_SENSORDUMP_DATA_SIZE];
        record[0] = (byte) 0xE8; record[1] = 0x07;           // year 2024, little-endian
        record[11] = 0x10; record[12] = 0x27;                // timestamp 10000
        putInt(record, 19, Float.floatToIntBits(1.0f));     // acc x
        putInt(record, 55, -2);                              // IR adc, negative
        File out = folder.newFile("dump.csv");

        assertTrue(new SensorDataParser().parseSensorDumpData(record, out.getPath()));

        List<String> rows = Files.readAllLines(out.toPath(), StandardCharsets.UTF_8);
        assertEquals(2, rows.size());
        String[] columns = rows.get(1).split(",");
        assertEquals(25, columns.length);
        assertEquals("2024", columns[0].substring(0, 4));
        assertEquals("10000", columns[2]);
        assertEquals("1.0", columns[3]);
        assertEquals("-2", columns[12]);
    }

    @Test
    public void emptyDumpIsRefused() {
        assertFalse(new SensorDataParser().parseSensorDumpData(new byte[0], "unused"));
    }
}
