package cynoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;

import com.samsung.android.modenplugin.cards.CardUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The health card's launch from its screen (CardUtils.launchShealth): the health app when it is installed and
 * enabled (newer versions get the caller's details in a nested launch intent), its app-info page
 * when it is disabled, else the first store installed, in the store priority order.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchHelperTest {
    private static final String HEALTH = "com.sec.android.app.shealth";
    private Application app;
    /** the screen that shows the card */
    private Activity screen;
    private ShadowPackageManager packages;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(Activity.class).create().get();
        packages = shadowOf(app.getPackageManager());
    }

    private void install(String packageName, int versionCode, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = enabled;
        packages.installPackage(info);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        packages.addResolveInfoForIntent(launcher, resolve);
    }

    private Intent launched() {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertNull(shadowOf(screen).peekNextStartedActivity());
        return intent;
    }

    @Test
    public void installedHealthAppIsLaunchedByVersion() {
        install(HEALTH, 4600000, true);
        CardUtils.launchShealth(screen);
        Intent old = launched();
        assertEquals(new ComponentName(HEALTH, HEALTH + ".Main"), old.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, old.getFlags());
        assertNull(old.getParcelableExtra("launch_intent"));

        install(HEALTH, 4700000, true);
        CardUtils.launchShealth(screen);
        Intent current = launched();
        assertEquals(new ComponentName(HEALTH, HEALTH + ".Main"), current.getComponent());
        Intent details = current.getParcelableExtra("launch_intent");
        assertEquals(app.getPackageName(), details.getStringExtra("calling_package_name"));
        assertEquals("app.main", details.getStringExtra("target_service_controller_id"));
        assertEquals("view", details.getStringExtra("action"));
        assertEquals("dashboard", details.getStringExtra("destination_menu"));
    }

    @Test
    public void disabledOrMissingHealthAppLeadsToSettingsOrAStore() {
        install(HEALTH, 4700000, false);
        CardUtils.launchShealth(screen);
        Intent settings = launched();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + HEALTH, settings.getDataString());

        packages.removePackage(HEALTH);
        install("com.baidu.appsearch", 1, true);
        install("com.android.vending", 1, true);
        CardUtils.launchShealth(screen);
        Intent store = launched();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("market://details?id=" + HEALTH, store.getDataString());

        install("com.sec.android.app.samsungapps", 1, true);
        CardUtils.launchShealth(screen);
        Intent samsungStore = launched();
        assertEquals("com.sec.android.app.samsungapps.Main", samsungStore.getComponent().getClassName());
        assertEquals(HEALTH, samsungStore.getStringExtra("GUID"));
    }

    @Test
    public void disabledHealthAppOpensItsSettingsFromTheApplication() {
        install(HEALTH, 4700000, false);
        CardUtils.launchShealth(app);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("package:" + HEALTH, settings.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void noHealthAppAndNoStoreStartsNothing() {
        CardUtils.launchShealth(screen);
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void cardWithNoHealthAppAndNoStoreStartsNothing() {
        CardUtils.launchSHealthOrStore(screen);
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }
}
