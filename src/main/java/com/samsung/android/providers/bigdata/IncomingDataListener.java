/*
 * Callback interface that delivers incoming byte packets or integer error codes to implementers.
 */
package com.samsung.android.providers.bigdata;

public interface IncomingDataListener {

    void onDataAvailable(byte[] packet);

    void onError(int errorCode);
}
