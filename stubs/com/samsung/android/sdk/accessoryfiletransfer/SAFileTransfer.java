/*
 * Stand-in for the accessory file-transfer SDK: sends files to, and receives files from, the
 * in-memory stand-in watch (SAStandInWatch). Results come through EventListener on the main thread.
 */
package com.samsung.android.sdk.accessoryfiletransfer;

import android.net.Uri;

import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class SAFileTransfer {

    static final int ERROR_NONE = 0;
    static final int ERROR_FILE_IO = 2;
    static final int ERROR_CONNECTION_LOST = 5;
    static final int ERROR_REQUEST_NOT_QUEUED = -1;

    public interface EventListener {
        void onProgressChanged(int transactionId, int progress);

        void onTransferCompleted(int transactionId, String fileName, int errorCode);

        void onTransferRequested(int transactionId, String fileName);

        void onCancelAllCompleted(int errorCode);
    }

    private final EventListener mListener;

    public SAFileTransfer(SAAgentV2 agent, EventListener listener) {
        if (agent == null || listener == null) {
            throw new IllegalArgumentException("Invalid agent or listener");
        }
        mListener = listener;
        SAStandInWatch.setFileEndpoint(agent,
                (transactionId, fileName) -> mListener.onTransferRequested(transactionId, fileName));
    }

    /** Sends the file (a path or a file: URI) to the peer's watch; returns the transaction id. */
    public int send(SAPeerAgent peerAgent, String fileUri) {
        if (peerAgent == null || fileUri == null) {
            throw new IllegalArgumentException("Invalid peer agent or file");
        }
        final int transactionId = SAStandInWatch.nextTransactionId();
        final boolean reachable = SAStandInWatch.isPeerReachable(peerAgent);
        SAStandInWatch.post(() -> {
            if (!reachable) {
                mListener.onTransferCompleted(transactionId, fileUri, ERROR_CONNECTION_LOST);
                return;
            }
            String path = fileUri.startsWith("file:") ? Uri.parse(fileUri).getPath() : fileUri;
            byte[] content;
            try {
                content = Files.readAllBytes(new File(path).toPath());
            } catch (IOException | RuntimeException e) {
                mListener.onTransferCompleted(transactionId, fileUri, ERROR_FILE_IO);
                return;
            }
            SAStandInWatch.storeReceivedFile(path, content);
            mListener.onProgressChanged(transactionId, 100);
            mListener.onTransferCompleted(transactionId, fileUri, ERROR_NONE);
        });
        return transactionId;
    }

    /** Accepts a file that the watch offered (onTransferRequested) and writes it to destinationPath. */
    public void receive(int transactionId, String destinationPath) {
        SAStandInWatch.post(() -> {
            byte[] content = SAStandInWatch.takeOfferedFile(transactionId);
            if (content == null) {
                mListener.onTransferCompleted(transactionId, destinationPath, ERROR_REQUEST_NOT_QUEUED);
                return;
            }
            File file = new File(destinationPath);
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(content);
            } catch (IOException e) {
                mListener.onTransferCompleted(transactionId, destinationPath, ERROR_FILE_IO);
                return;
            }
            mListener.onProgressChanged(transactionId, 100);
            mListener.onTransferCompleted(transactionId, destinationPath, ERROR_NONE);
        });
    }
}
