/*
 * Receives per-message send outcomes, plus debug, error and info log lines, from a sender.
 */
package com.samsung.android.providers.bigdata;

public interface BigDataSenderListener {

    void sendSuccess(int msgId);
    void sendFailed(int msgId, int sendError);

    void printLogD(String tag, String msg);
    void printLogE(String tag, String msg);
    void printLogI(String tag, String msg);
}
