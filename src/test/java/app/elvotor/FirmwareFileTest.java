package app.elvotor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.android.hostmanager.ralsanex.utils.DeviceStubUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import app.ralsanex.RalsanexStepUpdater;

/**
 * The band firmware as it goes over the air: the file and its XOR checksum, cut into 2000-byte
 * blocks of 20-byte chunks, with no chunk crossing a block.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareFileTest {
    @Test
    public void firmwareIsCutIntoBlocksOfChunksEndingWithItsChecksum() throws Exception {
        byte[] firmware = new byte[4880];
        byte crc = 0;
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) (i * 7 + 3);
            crc ^= firmware[i];
        }
        File dir = new File(DeviceStubUtil.getFOTABinaryPath());
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "R370.bin"))) {
            out.write(firmware);
        }

        // as the host sets up a transfer: the step updater reads the file with its checksum
        RalsanexStepUpdater updater = new RalsanexStepUpdater(RuntimeEnvironment.getApplication(), null);
        updater.setFile(FirmwareFile.open("R370.bin"));
        FirmwareFile file = updater.getFile();
        file.setChunkSize();
        file.setBlockSize(2000);

        assertEquals(crc, file.getCrc());
        assertEquals(4881, file.getFileSize());
        assertEquals(3, file.getBlockCount());
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        int[] blockBytes = new int[3];
        for (int b = 0; b < 3; b++) {
            for (byte[] chunk : file.getChunks(b)) {
                assertTrue(chunk.length > 0 && chunk.length <= 20);
                blockBytes[b] += chunk.length;
                sent.write(chunk);
            }
        }
        assertArrayEquals(new int[] {2000, 2000, 881}, blockBytes);
        byte[] expected = new byte[4881];
        System.arraycopy(firmware, 0, expected, 0, 4880);
        expected[4880] = crc;
        assertArrayEquals(expected, sent.toByteArray());
    }
}
