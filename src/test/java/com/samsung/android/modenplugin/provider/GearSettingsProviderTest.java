package com.samsung.android.modenplugin.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/** The settings provider that the manifest declares, reached through its authority. */
@RunWith(RobolectricTestRunner.class)
public class GearSettingsProviderTest {
    private static final Uri SETTINGS = Uri.parse("content://com.samsung.android.modenplugin/settings");

    private String read(ContentResolver cr, String key) {
        try (Cursor c = cr.query(SETTINGS, null, "keyField=?", new String[] {key}, null)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow("keyValue")) : null;
        }
    }

    @Test
    public void storesUpdatesAndDeletesKeyValueRows() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues v = new ContentValues();
        v.put("keyField", "auto_backup");
        v.put("keyValue", "1");
        Uri row = cr.insert(SETTINGS, v);
        assertTrue(row.toString().startsWith(SETTINGS + "/"));
        assertEquals("1", read(cr, "auto_backup"));

        ContentValues change = new ContentValues();
        change.put("keyValue", "0");
        assertEquals(1, cr.update(SETTINGS, change, "keyField=?", new String[] {"auto_backup"}));
        assertEquals("0", read(cr, "auto_backup"));

        assertEquals(1, cr.delete(SETTINGS, "keyField=?", new String[] {"auto_backup"}));
        assertEquals(null, read(cr, "auto_backup"));
        assertEquals("settings", cr.getType(SETTINGS));

        try {
            cr.insert(Uri.parse("content://com.samsung.android.modenplugin/other"), v);
            fail("an unknown path is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void refusesFilesOutsideTheAppFilesDir() throws Exception {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // a file that exists beside the files dir, named through an encoded "../"
        File prefs = new File(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), "shared_prefs");
        prefs.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(prefs, "x.xml"))) {
            out.write(1);
        }
        for (String bad : new String[] {"missing.png", "..%2Fshared_prefs%2Fx.xml"}) {
            try {
                cr.openFileDescriptor(Uri.parse("content://com.samsung.android.modenplugin/" + bad), "r");
                fail("served " + bad);
            } catch (FileNotFoundException expected) {
            }
        }
    }
}
