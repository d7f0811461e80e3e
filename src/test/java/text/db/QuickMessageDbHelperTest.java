package text.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;
import com.samsung.android.modenplugin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.storage.StorageContextUtils;

/**
 * The quick-message templates, as the host manager reads them (SATextTemplateProvider): a new
 * database holds the default list; a version-4 database gets the new defaults only when the user
 * left the old ones untouched, and so does an older database, which also gains the sms columns.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickMessageDbHelperTest {
    private Context context;
    private File file;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        restart();
        String name = QuickMessageDbHelper.getInstance(context).getDatabaseName();
        restart();
        file = StorageContextUtils.getDeviceProtectedContext(context).getDatabasePath(name);
        file.getParentFile().mkdirs();
    }

    /** A new process: the helper is made again, on this test's files. */
    private static void restart() throws Exception {
        Field instance = QuickMessageDbHelper.class.getDeclaredField("mDbInstance");
        instance.setAccessible(true);
        QuickMessageDbHelper helper = (QuickMessageDbHelper) instance.get(null);
        if (helper != null) {
            helper.close();
        }
        instance.set(null, null);
    }

    /** A database of the given version, its sms table and templates (body, checked) as then. */
    private void oldDatabase(int version, String smsColumns, Object... rows) {
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            db.execSQL("create table text_template_tx (_id integer primary key autoincrement, body text not null,"
                    + " checked integer default -1, time integer default 0)");
            db.execSQL("create table sms (_id integer primary key autoincrement, number text not null,"
                    + " msgbody text not null, status integer default -1" + smsColumns + ")");
            for (int i = 0; i < rows.length; i += 2) {
                db.execSQL("insert into text_template_tx (body, checked) values (?, ?)", new Object[]{rows[i], rows[i + 1]});
            }
            db.setVersion(version);
        }
    }

    private static Object[] untouched(int count) {
        Object[] rows = new Object[count * 2];
        for (int i = 0; i < count; i++) {
            rows[2 * i] = "old " + i;
            rows[2 * i + 1] = i;
        }
        return rows;
    }

    private List<String> templates() {
        List<String> bodies = new ArrayList<>();
        try (Cursor c = new SATextTemplateProvider(context).query(null, SATextTemplateProvider.COLUMNS, null, null, "_id")) {
            while (c.moveToNext()) {
                bodies.add(c.getString(1));
            }
        }
        return bodies;
    }

    private List<String> defaults() {
        return Arrays.asList(context.getResources().getStringArray(R.array.templates_b3));
    }

    @Test
    public void newDatabaseHoldsTheDefaultTemplates() {
        assertEquals(defaults(), templates());
        new SATextTemplateProvider(context).createTemplate("Later", -1);
        assertEquals(defaults().size() + 1, templates().size());
    }

    @Test
    public void versionFourDefaultsAreReplacedUnlessTheUserEditedThem() {
        oldDatabase(4, ", send_id double default 0, accMsgId integer default 0, sync bool default false", untouched(10));
        assertEquals(defaults(), templates());
    }

    @Test
    public void editedTemplatesAreKeptAndOlderDatabasesUpgraded() throws Exception {
        Object[] edited = untouched(10);
        edited[5] = -1;
        oldDatabase(4, ", send_id double default 0, accMsgId integer default 0, sync bool default false", edited);
        assertEquals("old 0", templates().get(0));
        restart();
        assertTrue(file.delete());

        oldDatabase(1, "", untouched(10));
        assertEquals(defaults(), templates());
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor sms = db.rawQuery("select send_id, accMsgId, sync from sms", null)) {
            assertEquals(3, sms.getColumnCount());
        }
    }
}
