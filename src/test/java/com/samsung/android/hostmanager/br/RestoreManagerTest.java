package com.samsung.android.hostmanager.br;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static restore.GearBackupRestoreManagerTest.ADDRESS;
import static restore.GearBackupRestoreManagerTest.TYPE;
import static restore.GearBackupRestoreManagerTest.knownWatch;
import static restore.GearBackupRestoreManagerTest.write;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.HostManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A watch's system restore, asked for through the host manager's binder: the backed-up watch app
 * and clock lists are merged into the device's ones.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreManagerTest {
    /** The watch's managers are built anew, on each test's files. */
    @Before
    public void forgetTheWatchManagers() {
        WearableDeviceFactory.getInstance().getDeviceManagerList().clear();
    }

    @Test
    public void systemRestoreKeepsTheWatchAppFlagsInTheAppList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File files = knownWatch(app);
        // the backup holds one watch app that is hidden, may post notifications and has a category
        File backup = new File(files, "hmBackup/" + TYPE);
        write(new File(backup, TYPE + "/wapplist.xml"), "<?xml version=\"1.0\"?><Wapp><item>"
                + "<AppName>Notes</AppName><PackageName>com.example.notes</PackageName><ClassName>Notes</ClassName>"
                + "<ImageFileName>notes.png</ImageFileName><SettingFileName></SettingFileName>"
                + "<IsAppWidget>false</IsAppWidget><PreLoad>false</PreLoad><Version>1.0</Version>"
                + "<IsRemovable>true</IsRemovable><AppCategory>health</AppCategory>"
                + "<NotiPrivilege>true</NotiPrivilege><IsHidden>true</IsHidden></item></Wapp>");
        new File(backup, "shared_prefs").mkdirs();
        new File(backup, "databases").mkdirs();

        restore(app);

        String written = new String(Files.readAllBytes(new File(files, TYPE + "/wapplist.xml").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(written, written.contains("<PackageName>com.example.notes</PackageName>"));
        assertTrue(written, written.contains("<AppCategory>health</AppCategory>"));
        assertTrue(written, written.contains("<NotiPrivilege>true</NotiPrivilege>"));
        assertTrue(written, written.contains("<IsHidden>true</IsHidden>"));
    }

    @Test
    public void systemRestoreKeepsTheClockPushPrivilegeInTheClockList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File files = knownWatch(app);
        // the watch and its backup hold the same clock, which may receive pushes
        String clocks = "<?xml version=\"1.0\"?><Clock><item>"
                + "<AppName>Classic</AppName><PackageName>com.example.classic</PackageName><ClassName>Classic</ClassName>"
                + "<ImageFileName>classic.png</ImageFileName><SettingFileName></SettingFileName>"
                + "<PreLoad>true</PreLoad><Version>1.0</Version><IsShown>true</IsShown>"
                + "<AppCategory>clock</AppCategory><ClockType>pre</ClockType>"
                + "<PushPrivilege>true</PushPrivilege><supportAOD>false</supportAOD></item></Clock>";
        File backup = new File(files, "hmBackup/" + TYPE);
        write(new File(backup, TYPE + "/clocklist.xml"), clocks);
        write(new File(files, TYPE + "/clocklist.xml"), clocks);
        new File(backup, "shared_prefs").mkdirs();
        new File(backup, "databases").mkdirs();

        restore(app);

        String written = new String(Files.readAllBytes(new File(files, TYPE + "/clocklist.xml").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(written, written.contains("<PackageName>com.example.classic</PackageName>"));
        assertTrue(written, written.contains("<PushPrivilege>true</PushPrivilege>"));
    }

    @Test
    public void systemRestoreOfAPreloadedWatchFaceWithSettingsCompletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File files = knownWatch(app);
        // the backup holds a preloaded watch face whose settings file has settings
        String clocks = "<?xml version=\"1.0\"?><Clock><item>"
                + "<AppName>Classic</AppName><PackageName>com.example.classic</PackageName><ClassName>Classic</ClassName>"
                + "<ImageFileName>classic.png</ImageFileName><SettingFileName>classic_setting.xml</SettingFileName>"
                + "<PreLoad>true</PreLoad><Version>1.0</Version><IsShown>true</IsShown>"
                + "<AppCategory>clock</AppCategory><ClockType>pre-watchface</ClockType></item></Clock>";
        String settings = "<?xml version=\"1.0\"?><Clock><Settings><Color>blue</Color></Settings></Clock>";
        File backup = new File(files, "hmBackup/" + TYPE);
        write(new File(backup, TYPE + "/clocklist.xml"), clocks);
        write(new File(backup, TYPE + "/classic_setting.xml"), settings);
        write(new File(files, TYPE + "/classic_setting.xml"), settings);
        new File(backup, "shared_prefs").mkdirs();
        new File(backup, "databases").mkdirs();

        restore(app);
    }

    private static void restore(Application app) throws Exception {
        List<Intent> done = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.add(intent);
            }
        }, new IntentFilter("com.samsung.android.hostmanager.SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE"));

        Intent bind = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
        HostManager service = Robolectric.buildService(HostManager.class, bind).create().get();
        IUHostManagerInterface.Stub.asInterface(service.onBind(bind)).startSytemRestore(ADDRESS, 2);

        for (int i = 0; i < 250 && done.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("no restore completion", 1, done.size());
    }
}
