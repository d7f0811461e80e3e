package com.samsung.android.hostmanager.br.scloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.br.scloud.util.BackupDataItem;
import com.samsung.android.hostmanager.br.scloud.util.HTTPRequest;
import com.samsung.android.hostmanager.br.scloud.util.OKHTTPClientRequest;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** Cloud backup and restore: a body that breaks off mid-download, and a backup that the user cancels. */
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

    @Test
    public void cancelledBackupListsTheItemsAlreadyCommitted() throws Exception {
        SCloudBNRManagerV2 manager = SCloudBNRManagerV2.getInstance();
        // the first two of three items were committed before the user cancels
        ReflectionHelpers.setField(manager, "dataList",
                new BackupDataItem[]{new BackupDataItem("not"), new BackupDataItem("wat"), new BackupDataItem("ala")});
        manager.itemNo = 2;

        manager.cancelBackup(TestWatch.app(), TestWatch.ADDRESS);

        assertTrue(TestWatch.await(() -> cancelMessage() != null));
        JSONArray items = new JSONArray(cancelMessage().getStringExtra("backup_items"));
        assertEquals(2, items.length());
        assertEquals("not", items.getJSONObject(0).getString("backup_item"));
        assertEquals("wat", items.getJSONObject(1).getString("backup_item"));
    }

    private static Intent cancelMessage() {
        Intent last = TestWatch.lastBroadcast("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
        return last != null && "bnr_backup_cancel".equals(last.getStringExtra("request")) ? last : null;
    }
}
