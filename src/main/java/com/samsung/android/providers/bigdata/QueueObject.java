/*
 * Holds a queued message's id, its payload and its number of earlier sends. It has no setters, so
 * a retry is built as a new object with a higher count.
 */
package com.samsung.android.providers.bigdata;

class QueueObject {
    private int msgId;
    private byte[] msg;
    private int tryCount;
    
    public QueueObject(int msgId, byte[] msg, int tryCount) {
        this.msgId = msgId;
        this.msg = msg;
        this.tryCount = tryCount;
    }
    public byte[] getMsg() {
        return msg;
    }
    public int getMsgId() {
        return msgId;
    }
    
    public int getTryCount() {
        return tryCount;
    }
}
