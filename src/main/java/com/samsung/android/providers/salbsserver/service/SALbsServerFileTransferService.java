package com.samsung.android.providers.salbsserver.service;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

import java.io.File;
import java.util.HashMap;

/**
 * Sends the agent's downloaded files (assisted-GPS data, map image) to the watch over the accessory
 * file transfer. A file sent with deleteWhenDone is removed once its transfer has ended.
 */
public class SALbsServerFileTransferService {
    private static final String TAG = "SALbsServerFileTransferService";

    private SAFileTransfer mFileTransfer;
    private SAAgentV2 mAgent;
    private final HashMap<Integer, String> mFilesToDelete = new HashMap<Integer, String>();

    private final SAFileTransfer.EventListener mCallback = new SAFileTransfer.EventListener() {
        @Override
        public void onProgressChanged(int transactionId, int progress) {
        }

        @Override
        public void onTransferCompleted(int transactionId, String fileName, int errorCode) {
            Log.d(TAG, "onTransferCompleted id : " + transactionId + ", error : " + errorCode);
            String path;
            synchronized (mFilesToDelete) {
                path = mFilesToDelete.remove(transactionId);
            }
            if (path != null) {
                new File(path).delete();
            }
        }

        @Override
        public void onTransferRequested(int transactionId, String fileName) {
            Log.d(TAG, "incoming file not expected : " + fileName);
        }

        @Override
        public void onCancelAllCompleted(int errorCode) {
        }
    };

    public SALbsServerFileTransferService(Context context) {
    }

    /**
     * Returns the transaction id, or -1 when there is no peer or the file does not exist.
     */
    public int sendFile(SAAgentV2 agent, SAPeerAgent peerAgent, String path, boolean deleteWhenDone) {
        if (agent == null || peerAgent == null || path == null || !new File(path).exists()) {
            Log.e(TAG, "sendFile : no peer or no file " + path);
            return -1;
        }
        if (mFileTransfer == null || mAgent != agent) {
            mFileTransfer = new SAFileTransfer(agent, mCallback);
            mAgent = agent;
        }
        synchronized (mFilesToDelete) {
            int transactionId = mFileTransfer.send(peerAgent, path);
            if (deleteWhenDone && transactionId >= 0) {
                mFilesToDelete.put(transactionId, path);
            }
            return transactionId;
        }
    }
}
