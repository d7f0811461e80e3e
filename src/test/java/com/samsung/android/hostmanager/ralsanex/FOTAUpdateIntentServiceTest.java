package com.samsung.android.hostmanager.ralsanex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.ralsanex.data.Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The band firmware download: the service fetches the firmware from the download address that the
 * version check stored (here a local server), and reports progress and the file to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class FOTAUpdateIntentServiceTest {
    private static final byte[] FIRMWARE = new byte[50_000];

    private HttpServer server;
    private final Map<Integer, Bundle> results = new LinkedHashMap<>();

    @Before
    public void startServer() throws Exception {
        Arrays.fill(FIRMWARE, (byte) 0x5A);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fw", exchange -> {
            exchange.sendResponseHeaders(200, FIRMWARE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(FIRMWARE);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void download() {
        Intent intent = new Intent(TestWatch.app(), FOTAUpdateIntentService.class)
                .putExtra("requestType", 61443)
                .putExtra("FOTAUpdateIntentService.Messenger", new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        results.put(resultCode, resultData);
                    }
                });
        Robolectric.buildService(FOTAUpdateIntentService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void firmwareIsDownloadedFromTheStoredAddress() throws Exception {
        Util.setLatestSWVersionDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/fw?file=R370_fw.bin", TestWatch.app());

        download();

        assertTrue(TestWatch.await(() -> results.containsKey(61462)));
        assertEquals(100, results.get(61465).getInt("resultData"));
        String[] file = results.get(61462).getStringArray("resultData");
        assertEquals("R370_fw.bin", file[1]);
        assertArrayEquals(FIRMWARE, Files.readAllBytes(new File(file[0], file[1]).toPath()));
    }

    @Test
    public void missingAddressIsReportedAsFailedProgress() {
        Util.setLatestSWVersionDownloadUrl("", TestWatch.app());

        download();

        assertTrue(TestWatch.await(() -> TestWatch.lastBroadcast("com.samsung.android.modenplugin.ralsanex.action.FOTA_PROGRESS_DOWNLOADING") != null));
        assertEquals(-1, TestWatch.lastBroadcast("com.samsung.android.modenplugin.ralsanex.action.FOTA_PROGRESS_DOWNLOADING")
                .getIntExtra("fota_progress", 0));
    }

    @Test
    public void autoDownloadTimeKeepsTheAutoDownloadSetting() {
        Util.setDownloadUpdateAutomatically(true, TestWatch.app());
        Util.setDownloadUpdateAutomaticallyTime(TestWatch.app());
        assertTrue(Util.getDownloadUpdateAutomatically(TestWatch.app()));
    }
}
