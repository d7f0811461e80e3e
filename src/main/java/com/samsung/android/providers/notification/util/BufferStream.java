/*
 * Turns byte chunks pushed by one thread into fixed-length reads for another. addbyteStream wraps
 * each chunk in a ByteArrayInputStream, queues it, records its length and wakes a waiter. readByte
 * pulls chunks through getData, which blocks on the object's monitor while the queue is empty, and
 * reads across as many chunks as it needs to fill the requested length. The current chunk stays in
 * the inputStream field between calls, so a chunk's leftover bytes begin the next read.
 */
package com.samsung.android.providers.notification.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;

public class BufferStream {
	private static final String TAG = "BufferStream";
    private ByteArrayInputStream inputStream = null;
    private LinkedList<ByteArrayInputStream> bufferStreamQueue = null;
    private int dataLen;
    /**
     * Static, so setting it affects every instance; getData checks it only after a wait() returns,
     * and then closes and removes the head chunk and returns null.
     */
    public static boolean exitFlag = false;

	public BufferStream() {
        bufferStreamQueue = new LinkedList<ByteArrayInputStream>();
	}

	public void addbyteStream(byte[] receiveByte) {
        synchronized (this) {
            if (bufferStreamQueue != null) {
                bufferStreamQueue.offer(new ByteArrayInputStream(receiveByte));
                // Only the latest chunk's length is kept: after chunks of 4 and then 10 bytes, the
                // no-argument readByte asks for 10.
                dataLen = receiveByte.length;
                notify();
            } else {
                NSLog.e(TAG, "bufferStreamQueue == null");
            }
        }
	}

    private ByteArrayInputStream getData() throws InterruptedException {
        if (bufferStreamQueue != null) {
            while (true) {
                synchronized (this) {
                    // The peek and the poll share one monitor, so no other thread can take the
                    // chunk between them. wait() releases the monitor so addbyteStream can enter.
                    if (bufferStreamQueue.peek() == null) {
                        wait();
                    } else {
                        return bufferStreamQueue.poll();
                    }
                }

                if (exitFlag) {
                    synchronized (this) {
                    NSLog.d(TAG, "exitflag true ");

                    while ((inputStream = bufferStreamQueue.peek()) != null) {
                        NSLog.d(TAG, "peek != null");
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                                inputStream = null;
                                bufferStreamQueue.poll();
                                NSLog.d(TAG, "inputStream not null");
                            } else {
                                NSLog.d(TAG, "inputStream null");
                            }

                            return null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    }
                }
            }
        } else {
            NSLog.e(TAG, "bufferStreamQueue == null");
        }
        return null;
    }

	public byte[] readByte(int length) throws InterruptedException {
        byte[] returnByte = new byte[length];
        int readCount = 0;
        int curSeek = 0;
        int allReadCount = length;

        while (true) {
            Thread.yield();
            // A chunk left partly read by the previous call is drained before a new one is
            // fetched.
            if (inputStream == null) {
                inputStream = getData();
            }

            if (inputStream == null) {
                NSLog.d(TAG, "inputStream is null ");
                // A null here comes from getData's exit path or from a null queue, and any bytes
                // already copied into returnByte are discarded.
                return null;
            }

            while (inputStream != null) {
                // Each read asks only for what is still missing. For length 6 over chunks of 4 and
                // 5 bytes, the first read gives 4 (curSeek 4, 2 left). The next read returns -1,
                // so the next chunk is fetched and supplies 2, leaving 3 bytes for the next call.
                readCount = inputStream.read(returnByte, curSeek, allReadCount);
                if (readCount != -1) {
                    curSeek += readCount;
                    allReadCount -= readCount;

                    if (allReadCount == 0) {
                        try {
                            // Closing a ByteArrayInputStream has no effect, and the field is not
                            // cleared, so its unread bytes remain for the next call.
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return returnByte;
                    }
                } else {
                    break;
                }
            }
            inputStream = null;
        }
	}

	/**
	 * Reads as many bytes as the last chunk's length. After a 10-byte chunk, each call reads 10
	 * bytes.
	 */
	public synchronized byte[] readByte() throws InterruptedException {
        return readByte(dataLen);
	}
}
