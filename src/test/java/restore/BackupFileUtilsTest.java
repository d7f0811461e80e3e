package restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.samsung.android.hostmanager.aidl.FontsSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * The watch's font list that restore merges: what writeFontAppsFile writes for the watch,
 * parseFontList reads back field by field, text that XML must escape included; a missing file
 * reads as an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupFileUtilsTest {

    @Test
    public void fontListIsReadBackAsWritten() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fontlist.xml");
        List<FontsSetup> written = Arrays.asList(
                new FontsSetup("Sans", "com.example.font.sans", "Sans", "sans.png", "sans.xml",
                        true, "1.0", false, "Sans", "font"),
                new FontsSetup("Rock & Roll <bold>", "com.example.font.rock", "Rock", "rock.png", "rock.xml",
                        false, "2.1", true, "Rock & Roll", "font"));

        BackupFileUtils.writeFontAppsFile(written, file.getPath());
        List<FontsSetup> read = BackupFileUtils.parseFontList(file.getPath());

        assertEquals(2, read.size());
        for (int i = 0; i < 2; i++) {
            FontsSetup w = written.get(i);
            FontsSetup r = read.get(i);
            assertEquals(w.getName(), r.getName());
            assertEquals(w.getPackageName(), r.getPackageName());
            assertEquals(w.getClassName(), r.getClassName());
            assertEquals(w.getImageName(), r.getImageName());
            assertEquals(w.getSettingFileName(), r.getSettingFileName());
            assertEquals(w.getPreloadState(), r.getPreloadState());
            assertEquals(w.getVersion(), r.getVersion());
            assertEquals(w.getShownState(), r.getShownState());
            assertEquals(w.getFamilyName(), r.getFamilyName());
            assertEquals(w.getAppCategory(), r.getAppCategory());
        }
        assertTrue(BackupFileUtils.parseFontList(file.getPath() + ".missing").isEmpty());
        assertFalse(new File(file.getPath() + ".missing").exists());
    }

    @Test(expected = IOException.class)
    public void copyOntoAFullDiskFails() throws IOException {
        File from = new File(RuntimeEnvironment.getApplication().getFilesDir(), "settings_alarm.xml");
        Files.write(from.toPath(), "<settings/>".getBytes(StandardCharsets.UTF_8));
        // /dev/full takes the open and fails every write, as a full disk does
        BackupFileUtils.copyFileOrDirectory(from, new File("/dev/full"));
    }
}
