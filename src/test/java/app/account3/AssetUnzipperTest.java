package app.account3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Unpacking an archive whose entry cannot be read to its end. */
@RunWith(RobolectricTestRunner.class)
public class AssetUnzipperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFailedUnpackClosesTheArchive() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("face.txt"));
            byte[] text = new byte[4096];
            new Random(1).nextBytes(text);
            out.write(text);
        }
        // the archive ends halfway through its entry
        byte[] cut = Arrays.copyOf(zip.toByteArray(), zip.size() / 2);
        boolean[] closed = {false};
        ByteArrayInputStream asset = new ByteArrayInputStream(cut) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };

        String dest = folder.getRoot().getAbsolutePath();
        assertFalse(new AssetUnzipper(new File(dest, "a.zip").getPath(), dest).unzipStream(asset, dest));
        assertTrue(closed[0]);
    }
}
