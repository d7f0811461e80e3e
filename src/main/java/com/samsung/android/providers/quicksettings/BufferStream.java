/*
 * Queues byte arrays from a producer and lets a reader thread take them back in fixed-length
 * reads. addbyteStream wraps each array in a stream, records its length and wakes waiters.
 * readByte gets the head stream from getData, which blocks while the queue is empty, and copies
 * bytes until the requested count is filled. The current stream is kept in inputStream between
 * calls until a read hits its end.
 */
package com.samsung.android.providers.quicksettings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;

public class BufferStream {
    
    private static final String TAG = "BufferStream";
    
    /**
     * Static, so shared by all instances; getData checks it only after a wait returns.
     */
    private static boolean exitFlag;
    private LinkedList<ByteArrayInputStream> bufferStreamQueue = null;
    private ByteArrayInputStream inputStream = null;
    /**
     * Length of the most recently queued array, not of the whole queue; readByte() uses it as its
     * read size.
     */
    private int dataLen;
    
    public BufferStream() {
        bufferStreamQueue = new LinkedList<ByteArrayInputStream>();
    }
    
    public void addbyteStream (byte[] data) {
        synchronized (this) {
            if (bufferStreamQueue != null) {
                bufferStreamQueue.offer(new ByteArrayInputStream(data));
                dataLen = data.length;
                notifyAll();
            } else {
                QSLog.e(TAG, "bufferStreamQueue == null");
            }
        }
    }
    
    /**
     * Waits on this object's monitor, which releases the lock so addbyteStream can add data and
     * notify; returns the head stream after removing it from the queue.
     */
    private ByteArrayInputStream getData () throws InterruptedException {
        if (bufferStreamQueue != null) {
            while (true) {
                synchronized (this) {
                    if (bufferStreamQueue.peek() == null) {
                        wait();
                    } else {
                        return bufferStreamQueue.poll();
                    }
                }
                if (exitFlag) {
                    QSLog.d(TAG, "exitflag true ");
                    while ((inputStream = bufferStreamQueue.peek()) != null) {
                        QSLog.d(TAG, "peek != null");

                        try {
                            inputStream.close();
                            inputStream = null;
                            bufferStreamQueue.poll();
                            QSLog.d(TAG, "inputStream not null");
                            return null;
                        } catch (IOException e) {
                            QSLog.e(TAG, e.getMessage());
                        }
                    }
                }
            }
        } else {
            QSLog.e(TAG, "bufferStreamQueue == null");
            return null;
        }
    }

    /**
     * Reads as many bytes as the last queued array holds. After queuing 5 bytes, successive calls
     * read 5 each.
     */
    public byte[] readByte() throws InterruptedException {
        int len = dataLen;
        return readByte(len);
    }

    /**
     * When the current stream reaches its end, it is dropped and the next one is fetched, so one
     * read can span arrays: with 3 then 2 bytes queued and bufLen 5, the first stream fills
     * offsets 0 to 2 and the second fills 3 and 4.
     */
    public byte[] readByte(int bufLen) throws InterruptedException {
        int len;
        byte buf[] = new byte[bufLen];
        int offset = 0;
        while (true) {
            Thread.yield();
            if (inputStream == null) {
                inputStream = getData();
            }
            // Null comes only from getData's exit path or a missing queue, and ends the read with
            // no data.
            if (inputStream == null) {
                QSLog.d(TAG, "inputStream is null ");
                return null;
            }
            
            while (inputStream != null && (len = inputStream.read(buf, offset, bufLen)) != -1) {
                offset += len;
                bufLen -= len;
                if (bufLen == 0) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        QSLog.e(TAG, e.getMessage());
                    }
                    return buf;
                }
            }
            inputStream = null;
        }
    }
}
