package restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.IBinder;

import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.service.HostManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A watch's system backup, asked for through the host manager's binder: the watch's setting files,
 * the "bnr" preferences and databases are copied into the device's backup folder, and the
 * completion is broadcast with that folder.
 */
@RunWith(RobolectricTestRunner.class)
public class GearBackupRestoreManagerTest {
    public static final String ADDRESS = "02:00:00:5A:0B:01";
    public static final String TYPE = "SM-R760";

    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static Intent broadcast(Application app, String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /** A paired watch and what its status left on the phone; gives the app's files folder. */
    public static File knownWatch(Application app) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(ADDRESS)).setName("Gear S3 (01AB)");
        app.getSharedPreferences("hmStatus_deviceType", 0).edit().putString(ADDRESS, TYPE).commit();
        File files = app.getFilesDir();
        write(new File(files, "hmStatus/" + TYPE + "/WearableStatus.xml"),
                "<?xml version=\"1.0\"?><status><deviceID>" + ADDRESS + "</deviceID><deviceType>" + TYPE
                        + "</deviceType></status>");
        return files;
    }

    @Test
    public void systemBackupCopiesTheWatchDataAndReportsItsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File files = knownWatch(app);
        write(new File(files, TYPE + "/clocklist.xml"), "<?xml version=\"1.0\"?><clocks/>");
        write(new File(files, TYPE + "/wapplist.xml"), "<?xml version=\"1.0\"?><apps/>");
        write(new File(files, TYPE + "/settings_alarm.xml"), "<settings/>");
        app.getSharedPreferences("bnr_alarm", 0).edit().putString("k", "v").commit();
        app.getSharedPreferences("scs_pref_HM", 0).edit().putString("k", "v").commit();
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("bnr_notes.db"), null).close();
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("weather.db"), null).close();

        Intent bind = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
        HostManager service = Robolectric.buildService(HostManager.class, bind).create().get();
        IBinder binder = service.onBind(bind);
        IUHostManagerInterface.Stub.asInterface(binder).onSystemBackupRequest(ADDRESS, 2);

        Intent done = null;
        for (int i = 0; i < 250 && done == null; i++) {
            ShadowLooper.idleMainLooper();
            done = broadcast(app, "com.samsung.android.hostmanager.SYSTEM_BACKUP_COMPLETE");
            Thread.sleep(20);
        }
        assertNotNull("no backup completion", done);
        File backup = new File(files, "hmBackup/" + TYPE);
        assertEquals(backup.getPath() + File.separator, done.getStringExtra("EXTRAS_SYSTEM_BACKUP_LOCATION"));
        assertEquals(2, done.getIntExtra("BACKUP_LOCAL_OR_CLOUD", -1));
        assertTrue(new File(backup, TYPE + "/clocklist.xml").exists());
        assertTrue(new File(backup, TYPE + "/settings_alarm.xml").exists());
        assertTrue(new File(backup, "shared_prefs/bnr_alarm.xml").exists());
        assertFalse(new File(backup, "shared_prefs/scs_pref_HM.xml").exists());
        assertTrue(new File(backup, "databases/bnr_notes.db").exists());
        assertFalse(new File(backup, "databases/weather.db").exists());
        Intent forWatchManager = broadcast(app, "android.intent.watchmanager.action.BACKUP");
        assertEquals(ADDRESS, forWatchManager.getStringExtra("deviceId"));
    }

    @Test
    public void appDataBackupInAsyncModeRequestsTheSystemBackup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the backup mode stored for the watch is 1, asynchronous
        app.getSharedPreferences("bnr_hm_shared_preference", 0).edit().putString("backup_restore_mode", "1").commit();

        new GearBackupRestoreManager(ADDRESS).appDataBackup(ADDRESS, 2);

        Intent done = null;
        for (int i = 0; i < 250 && done == null; i++) {
            ShadowLooper.idleMainLooper();
            done = broadcast(app, "com.samsung.android.hostmanager.SYSTEM_BACKUP_COMPLETE");
            Thread.sleep(20);
        }
        assertNotNull("the system backup was not requested", done);
    }
}
