package com.samsung.android.hostmanager.backup;

import static org.junit.Assert.assertEquals;

import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.hostmanager.utils.WidgetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The watch data backup: a backed-up preference file is read back into its string, int and boolean
 * entries, and a backup zips only the files that it copied.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupHelperTest {

    @Test
    public void stringSetMembersAreNotReadAsStrings() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "prefs.xml");
        try (FileWriter out = new FileWriter(file)) {
            out.write("<map><set name=\"apps\"><string>a</string><string>b</string></set>"
                    + "<string name=\"clock\">c</string></map>");
        }
        Map<String, String> strings = new HashMap<>();

        BackupHelper.parseXML(file, strings, new HashMap<>(), new HashMap<>());

        assertEquals(Collections.singletonMap("clock", "c"), strings);
    }

    @Test
    public void theWidgetBackupHoldsOnlyThisWatchsWidgetOrder() throws Exception {
        Robolectric.buildService(HostManager.class).create();
        File widgets = new File(BackupUtils.getWidgetsBackupFolder());
        widgets.mkdirs();
        // what an earlier restore of another watch's backup extracted here
        new FileWriter(new File(widgets, "SM-R380_02:00:00:00:00:09_widgetlistOrder.xml")).append("old").close();
        File order = new File(WidgetUtils.getFilesForBNR().get(0));
        order.getParentFile().mkdirs();
        new FileWriter(order).append("current").close();

        WidgetBackupMgr.getInstance().prepareBackup();

        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(BackupUtils.getWidgetsBackupFolder() + ".zip")) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                if (!entry.isDirectory()) {
                    names.add(new File(entry.getName()).getName());
                }
            }
        }
        assertEquals(Collections.singletonList(order.getName()), names);
    }
}
