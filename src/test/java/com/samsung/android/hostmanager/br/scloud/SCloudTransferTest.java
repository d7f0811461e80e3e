package com.samsung.android.hostmanager.br.scloud;

import static org.junit.Assert.assertFalse;

import com.samsung.android.hostmanager.br.scloud.util.HTTPRequest;
import com.samsung.android.hostmanager.br.scloud.util.OKHTTPClientRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** Cloud backup and restore: a body that breaks off mid-download. */
@RunWith(RobolectricTestRunner.class)
public class SCloudTransferTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A response body whose connection drops after four bytes. */
    private static InputStream droppedBody() {
        return new InputStream() {
            private int left = 4;

            @Override
            public int read() throws IOException {
                if (left-- > 0) {
                    return 'x';
                }
                throw new IOException("connection reset");
            }
        };
    }

    @Test
    public void httpRequestLeavesNoPartialFileWhenTheBodyBreaksOff() throws Exception {
        File target = new File(folder.getRoot(), "restore/wat.zip");
        HTTPRequest request = new HTTPRequest("/backup/v2.1/items/wat/binary", "GET").setFileDownloadParams(target.getPath(), null);
        HTTPRequest.FileResultCallback writer = ReflectionHelpers.getField(request, "mFileCallback");

        writer.onResult(200, 10, droppedBody());

        assertFalse(target.exists());
    }

    @Test
    public void okHttpRequestLeavesNoPartialFileWhenTheBodyBreaksOff() throws Exception {
        File target = new File(folder.getRoot(), "restore/wat.zip");
        OKHTTPClientRequest request = new OKHTTPClientRequest("/backup/v2.1/items/wat/binary", "GET").setFileDownloadParams(target.getPath(), null);
        HTTPRequest.FileResultCallback writer = ReflectionHelpers.getField(request, "mFileCallback");

        writer.onResult(200, 10, droppedBody());

        assertFalse(target.exists());
    }
}
