/*
 * Passes byte chunks from a producer thread to a consumer that reads fixed-size blocks, even when
 * a block spans several chunks. addbyteStream queues each chunk and wakes a waiting reader, while
 * readByte drains its current chunk and then blocks in getData for the next one. Both the queue
 * and the wait/notify pair use this object's monitor.
 */
package com.samsung.android.providers.findmyphone;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;

public class BufferStream {

    private static final String TAG = "BufferStream";

    public static final boolean exitFlag = false;

    private ByteArrayInputStream inputStream = null;
    private LinkedList<ByteArrayInputStream> bufferStreamQueue = null;
    /**
     * Length of the most recently added chunk, which readByte() uses as its request size.
     */
    private int dataLen;

    public BufferStream() {
        bufferStreamQueue = new LinkedList<ByteArrayInputStream>();
    }

    /**
     * Blocks until a chunk is queued and removes it from the head, so chunks are consumed in the
     * order they were added.
     */
    private ByteArrayInputStream getData() throws InterruptedException {
        if (bufferStreamQueue != null) {
            while (true) {
                synchronized (this) {
                    if (bufferStreamQueue.peek() == null) {
                        // The surrounding loop re-checks the queue after each wakeup, so a wakeup
                        // that finds the queue empty waits again.
                        wait();
                    }
                    else {
                        return bufferStreamQueue.poll();
                    }
                }
            }
        } else {
            FMDLog.e(TAG, "bufferStreamQueue == null");
        }
        return null;
    }

    public void addbyteStream(byte[] b) {
        synchronized (this) {
            if (bufferStreamQueue != null) {
                bufferStreamQueue.offer(new ByteArrayInputStream(b));
                dataLen = b.length;
                // Wakes one thread blocked in getData; the monitor is held here, so the queued
                // chunk is visible when the woken thread re-checks the queue.
                notify();
            } else {
                FMDLog.e(TAG, "bufferStreamQueue == null");
            }
        }
    }

    public byte[] readByte() throws InterruptedException {
        // Reads as many bytes as the last queued chunk holds.
        return readByte(dataLen);
    }
    /**
     * Example: chunks of 4 and 6 bytes are queued, then readByte() asks for 6. It takes all 4 from
     * the first chunk, and that chunk's next read returns -1, so it is dropped. It then takes 2
     * bytes from the second chunk.
     */
    public byte[] readByte(int mLen) throws InterruptedException {
        byte[] mData = new byte[mLen];
        int pos = 0;
        int len = mLen;
        for (;;) {
            Thread.yield();
            if (inputStream == null) {
                inputStream = getData();
            }
            if (inputStream == null) {
                FMDLog.d(TAG, "inputStream is null ");
                return null;
            }
            while (inputStream != null) {
                int ret = inputStream.read(mData, pos, len);
                if (ret != -1) {
                    pos += ret;
                    len -= ret;
                    if (len == 0) {
                        try {
                            // Closing a ByteArrayInputStream has no effect and inputStream stays
                            // set, so the next call continues with the bytes left in this chunk.
                            inputStream.close();
                        } catch (IOException e) {
                            FMDLog.d(TAG, " IOException " + e.getMessage());
                        }
                        return mData;
                    }
                } else {
                    inputStream = null;
                    break;
                }
            }
        }
    }
}
