/*
 * Declares two callbacks for raw byte messages: one receives a message from a SAPeerAgent, the
 * other sends one.
 */
package com.samsung.android.providers.samusic.message;

import com.samsung.android.sdk.accessory.SAPeerAgent;

public interface SAPMessageListener {
    void onReceiveSAPMessage(SAPeerAgent peerAgent, byte[] message);
    void sendSAPMessage(byte[] message);
}
