package com.samsung.android.modenplugin.ralsanex.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.ralsanex.FOTAUpdateIntentService;
import com.samsung.android.hostmanager.ralsanex.bluetooth.BluetoothGattSingleton;
import com.samsung.android.hostmanager.ralsanex.data.Statics;
import com.samsung.android.hostmanager.ralsanex.utils.DeviceStubData;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMRootActivity;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.ralsanex.utils.FotaPreferenceValues;
import com.samsung.android.modenplugin.ralsanex.utils.Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The watch software update screens read and write the host's update state; the update itself is
 * checked and downloaded from an update server played here (on 127.0.0.1, set by fota.server) and
 * sent to a band played here over Bluetooth LE.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftwareUpdateScreensTest {
    private static final String NEW_VERSION = "R370XXU0ATB2";
    private HostManagerInterface host;
    private HttpServer server;

    @Before
    public void setUp() {
        PluginHost.connectWatchWithSettings();
        host = HostManagerInterface.getInstance();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
            System.clearProperty("fota.server");
        }
        PluginHost.unbind();
    }

    /**
     * The update server: the version check (downloadUrlList.do) offers the given version (none if
     * null), and the download address serves the zip.
     */
    private void serve(String version, byte[] zip) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith("/downloadUrlList.do")
                    ? ("<FWInfo>" + (version == null ? "" : "<FWVersion>" + version + "</FWVersion>") + "<DownloadURL>" + base + "/fw?file=" + version
                    + ".zip</DownloadURL></FWInfo>").getBytes() : zip;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("fota.server", base);
        // the phone has room for the download
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
    }

    /**
     * Until the condition holds: runs the update service that the host starts, and lets the
     * program's own short delays (at most 3 s) pass, but not its time-outs.
     */
    private static boolean run(BooleanSupplier condition) {
        return TestWatch.await(() -> {
            if (condition.getAsBoolean()) {
                return true;
            }
            Intent started;
            while ((started = shadowOf(PluginHost.app()).getNextStartedService()) != null) {
                if (started.getComponent() != null
                        && FOTAUpdateIntentService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(FOTAUpdateIntentService.class, started).create().startCommand(0, 1);
                }
            }
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            if (next > 0 && next - SystemClock.uptimeMillis() <= 3000) {
                TestWatch.advance(next - SystemClock.uptimeMillis());
            }
            return false;
        });
    }

    /** The screen that the program opens next, once it asks for that fragment. */
    private static Activity next(Class<?> fragment) {
        Intent[] next = new Intent[1];
        assertTrue(fragment.getSimpleName(), run(() -> (next[0] = shadowOf(PluginHost.app()).getNextStartedActivity()) != null
                && fragment.getName().equals(next[0].getStringExtra("class"))));
        return PluginHost.open(HMSecondFragmentActivity.class, next[0]);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void newerSoftwareIsDownloadedAndSentToTheWatch() throws Exception {
        byte[] resource = new byte[6000];
        byte[] firmware = new byte[12000];
        Arrays.fill(resource, (byte) 1);
        Arrays.fill(firmware, (byte) 2);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(NEW_VERSION + "_rsrc.bin"));
            out.write(resource);
            out.putNextEntry(new ZipEntry(NEW_VERSION + "_fw.bin"));
            out.write(firmware);
        }
        serve(NEW_VERSION, zip.toByteArray());

        Activity home = PluginHost.open(HMRootActivity.class, new Intent(PluginHost.app(), HMRootActivity.class)
                .putExtra("deviceid", TestWatch.ADDRESS));
        Activity settings = PluginHost.openScreen(HMSUOTASettingsFragment.class, null);
        settings.findViewById(R.id.download_updates_manually_layout).performClick();
        Activity progress = next(HMSUOTAProgressFragment.class);
        assertEquals(settings.getString(R.string.fota_software_update_available), text(progress, R.id.fota_progress_title));
        assertTrue(text(progress, R.id.version_text).contains(NEW_VERSION));

        progress.findViewById(R.id.download_button).performClick();
        assertTrue(run(() -> text(progress, R.id.fota_progress_title).equals(settings.getString(R.string.fota_update_ready_to_install))));
        assertEquals("100%", text(progress, R.id.downloaded_percentage));

        // Install: the watch has battery enough; the host lets go of the accessory link and
        // connects the band over Bluetooth LE.
        BandInfoManager.getInstance().setBatteryStatus(TestWatch.ADDRESS, (byte) 80, false);
        progress.findViewById(R.id.download_button).performClick();
        next(HMSUOTAInstallFragment.class).findViewById(R.id.install_now_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(run(() -> BluetoothGattSingleton.getGatt() != null));
        Band band = new Band(BluetoothGattSingleton.getGatt());
        shadowOf(BluetoothGattSingleton.getGatt()).notifyConnection(TestWatch.ADDRESS);
        assertTrue(run(() -> band.images.size() == 2));
        assertArrayEquals(resource, Arrays.copyOf(band.images.get(0), resource.length));
        assertArrayEquals(firmware, Arrays.copyOf(band.images.get(1), firmware.length));
        // The home screen shows the copy.
        assertEquals(100, ((ProgressBar) home.findViewById(R.id.download_progressbar)).getProgress());
        assertTrue(text(home, R.id.connection_info).startsWith(home.getString(R.string.updating_band)));
        // Done: the band is told to restart on the new software.
        assertTrue(run(() -> band.restarted));
        // The host's own disconnect after success opens no failure dialog.
        TestWatch.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serverWithNothingNewerShowsTheSoftwareUpToDate() throws Exception {
        // The watch runs the version that the server offers, firmware and resources alike.
        BandInfoManager.getInstance().addBandInfo(TestWatch.ADDRESS, new BandInfo.Builder().setModelNumber(TestWatch.MODEL)
                .setBinaryVersion("R370XXU0ASL1").setRsrcVersion("R370XXU0ASL1").setIsInitialized(true).build());
        serve("R370XXU0ASL1", new byte[1000]);

        Activity settings = PluginHost.openScreen(HMSUOTASettingsFragment.class, null);
        settings.findViewById(R.id.download_updates_manually_layout).performClick();
        assertTrue(text(next(HMSUOTASoftwareUptodateFragment.class), R.id.version_text).contains("R370XXU0ASL1"));
    }

    @Test
    public void serverThatKnowsNoVersionLeavesTheSettingsUsable() throws Exception {
        // A phone that has never checked (nothing kept from an earlier test's check) gets an
        // answer with a download address but no version for this watch.
        DeviceStubData.destroyInstance();
        com.samsung.android.hostmanager.ralsanex.data.Util.setLatestDeviceSWVersionInfo("", PluginHost.app());
        serve(null, new byte[1000]);
        Activity settings = PluginHost.openScreen(HMSUOTASettingsFragment.class, null);
        settings.findViewById(R.id.download_updates_manually_layout).performClick();
        // The check ends on the up-to-date screen, and the settings still answer.
        next(HMSUOTASoftwareUptodateFragment.class);
        boolean before = host.getDownloadUpdateAutomatically();
        settings.findViewById(R.id.download_updates_automatically_layout).performClick();
        assertEquals(!before, host.getDownloadUpdateAutomatically());
    }

    /**
     * The band's side of the firmware update over Bluetooth LE (SPOTA service): a memory-device
     * write starts an image (status 0x10), each complete block and the end signal are answered
     * with 0x02, and the images are kept; 0xFD restarts it. Callbacks come later, as from the
     * Bluetooth stack.
     */
    private static final class Band extends BluetoothGattCallback {
        final List<byte[]> images = new ArrayList<>();
        boolean restarted;
        private final BluetoothGattCallback phone;
        private final BluetoothGattCharacteristic status;
        private final Handler stack = new Handler(Looper.getMainLooper());
        private ByteArrayOutputStream image;
        private int patchLength;
        private int blockBytes;

        Band(BluetoothGatt gatt) {
            phone = shadowOf(gatt).getGattCallback();
            BluetoothGattService spota = new BluetoothGattService(Statics.SPOTA_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            status = new BluetoothGattCharacteristic(Statics.SPOTA_SERV_STATUS_UUID, 0x12, 0x01);
            status.addDescriptor(new BluetoothGattDescriptor(Statics.SPOTA_DESCRIPTOR_UUID, 0x11));
            spota.addCharacteristic(status);
            for (UUID uuid : new UUID[] {Statics.SPOTA_MEM_DEV_UUID, Statics.SPOTA_GPIO_MAP_UUID, Statics.SPOTA_MEM_INFO_UUID,
                    Statics.SPOTA_PATCH_LEN_UUID, Statics.SPOTA_PATCH_DATA_UUID, Statics.SPOTA_FILE_TOTAL_SIZE}) {
                spota.addCharacteristic(new BluetoothGattCharacteristic(uuid, 0x0E, 0x11));
            }
            shadowOf(gatt).addDiscoverableService(spota);
            shadowOf(gatt).setGattCallback(this);
        }

        private void notifyStatus(BluetoothGatt gatt, int value) {
            stack.post(() -> {
                status.setValue(new byte[] {(byte) value});
                phone.onCharacteristicChanged(gatt, status);
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int result, int state) {
            stack.post(() -> phone.onConnectionStateChange(gatt, result, state));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int result) {
            stack.post(() -> phone.onServicesDiscovered(gatt, result));
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int result) {
            stack.post(() -> phone.onMtuChanged(gatt, mtu, result));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int result) {
            stack.post(() -> phone.onDescriptorWrite(gatt, descriptor, result));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int result) {
            byte[] value = c.getValue().clone();
            stack.post(() -> phone.onCharacteristicWrite(gatt, c, result));
            if (c.getUuid().equals(Statics.SPOTA_MEM_DEV_UUID) && value[3] == (byte) 0xFE) {
                images.add(image.toByteArray());
                notifyStatus(gatt, 0x02);
            } else if (c.getUuid().equals(Statics.SPOTA_MEM_DEV_UUID) && value[3] == (byte) 0xFD) {
                restarted = true;
            } else if (c.getUuid().equals(Statics.SPOTA_MEM_DEV_UUID) && (value[3] & 0xF0) != 0xF0) {
                image = new ByteArrayOutputStream();
                notifyStatus(gatt, 0x10);
            } else if (c.getUuid().equals(Statics.SPOTA_PATCH_LEN_UUID)) {
                patchLength = (value[0] & 0xFF) | (value[1] & 0xFF) << 8;
            } else if (c.getUuid().equals(Statics.SPOTA_PATCH_DATA_UUID)) {
                image.write(value, 0, value.length);
                blockBytes += value.length;
                if (blockBytes == patchLength) {
                    blockBytes = 0;
                    notifyStatus(gatt, 0x02);
                }
            }
        }
    }

    @Test
    public void automaticDownloadIsSwitchedForTheHost() {
        Activity settings = PluginHost.openScreen(HMSUOTASettingsFragment.class, null);
        boolean before = host.getDownloadUpdateAutomatically();
        settings.findViewById(R.id.download_updates_automatically_layout).performClick();
        assertEquals(!before, host.getDownloadUpdateAutomatically());
    }

    @Test
    public void lastUpdateShowsTheInstalledVersionAndSize() {
        Util.setFotaPreferencesList(Arrays.asList(
                new FotaPreferenceValues("0", "preference_fota_process.fota_last_success_update_size", "string", "3145728"),
                new FotaPreferenceValues("0", "preference_fota_process.fota_last_success_update_version", "string", "R370XXU0BTB2")));
        Activity settings = PluginHost.openScreen(HMSUOTASettingsFragment.class, null);
        settings.findViewById(R.id.last_update_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(PluginHost.app()).getNextStartedActivity();
        assertEquals(HMSUOTALastUpdateFragment.class.getName(), next.getStringExtra("class"));
        Activity last = PluginHost.open(HMSecondFragmentActivity.class, next);
        String version = ((TextView) last.findViewById(R.id.version_text)).getText().toString();
        String size = ((TextView) last.findViewById(R.id.size_text)).getText().toString();
        assertTrue(version, version.contains("R370XXU0BTB2"));
        assertTrue(size, size.contains("3"));
    }

    @Test
    public void progressAndResultScreensOpenForTheWatch() {
        for (Class<?> screen : new Class<?>[] {HMSUOTAProgressFragment.class, HMSUOTAInstallFragment.class,
                HMSUOTASoftwareUptodateFragment.class}) {
            assertFalse(screen.getSimpleName(), PluginHost.openScreen(screen, null).isFinishing());
        }
    }
}
