package com.samsung.android.hostmanager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Downloading the watch face archive that the list server names, and unpacking it. */
@RunWith(RobolectricTestRunner.class)
public class AsyncWatchFaceDownloadandExtractTest {
    private HttpServer server;
    private byte[] archive;
    private final int[] completed = {0};
    private final int[] failed = {0};

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        answer("/list", ("<FirmwareInfos><FirmwareInfo><DownloadURL>" + base
                + "/get?file=faces.zip</DownloadURL></FirmwareInfo></FirmwareInfos>").getBytes(StandardCharsets.UTF_8));
        server.createContext("/get", exchange -> {
            exchange.sendResponseHeaders(200, archive.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(archive);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void answer(String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
    }

    private void download() {
        AsyncWatchFaceDownloadandExtract task = new AsyncWatchFaceDownloadandExtract();
        task.setContext(RuntimeEnvironment.getApplication());
        task.setSERVER_URL("http://127.0.0.1:" + server.getAddress().getPort() + "/list");
        task.setDownloadListener(new AsyncWatchFaceDownloadandExtract.DownloadListener() {
            @Override
            void downLoadCompleted() {
                completed[0]++;
            }

            @Override
            void downLoadFailed() {
                failed[0]++;
            }
        });
        task.onPostExecute(task.doInBackground());
    }

    @Test
    public void aDownloadThatCannotBeUnpackedIsReportedAsFailed() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("watchfaces/face.txt"));
            out.write("face".getBytes(StandardCharsets.UTF_8));
        }
        archive = zip.toByteArray();
        download();
        assertEquals(1, completed[0]);
        File moden = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Moden");
        assertTrue(new File(moden, "watchfaces/face.txt").isFile());

        // the server answers with a page instead of the archive
        archive = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
        download();
        assertEquals(1, completed[0]);
        assertEquals(1, failed[0]);
    }
}
