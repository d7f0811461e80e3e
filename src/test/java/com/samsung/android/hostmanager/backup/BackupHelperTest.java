package com.samsung.android.hostmanager.backup;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A backed-up preference file is read back into its string, int and boolean entries. */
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
}
