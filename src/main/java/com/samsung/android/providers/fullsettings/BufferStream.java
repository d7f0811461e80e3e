/*
 * A producer-consumer byte buffer. addbyteStream queues each incoming message as its own stream
 * and wakes a waiting reader. readByte fills the requested count from queued chunks, blocking in
 * getData while the queue is empty. The current chunk is kept in inputStream between calls.
 * Because closing a ByteArrayInputStream has no effect, bytes left in a chunk serve the next read.
 */
package com.samsung.android.providers.fullsettings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;

public class BufferStream {
    private static final String TAG = "BufferStream";

    private ByteArrayInputStream inputStream = null;
    private LinkedList<ByteArrayInputStream> bufferStreamQueue =  null;
    private static boolean exitFlag  = false ;
    private int dataLen;

    public BufferStream()  {  
        bufferStreamQueue = new LinkedList<ByteArrayInputStream>();
    }  

    // Blocks until a buffered stream is queued; returns null when exiting with pending data
    private ByteArrayInputStream getData() throws InterruptedException {
        if(bufferStreamQueue != null) {
            while (true) { 
                // Peek and wait run under the same monitor as addbyteStream, so a notify can't
                // land between the empty check and the wait.
                synchronized (this) { 
                    if (bufferStreamQueue.peek() != null) {                         
                        return bufferStreamQueue.poll(); 
                    } else { 
                        wait(); 
                    } 
                } 
                // With exitFlag set, the first queued stream is closed and dropped and null is
                // returned, which makes readByte return null.
                if(exitFlag) {
                    FullSettingLog.d(TAG,"exitflag true ");
                    while ((inputStream = bufferStreamQueue.peek()) != null) {
                        FullSettingLog.d(TAG,"peek != null");
                        try {
                            inputStream.close();
                            inputStream =  null;
                            bufferStreamQueue.poll() ;
                            FullSettingLog.d(TAG,"inputStream not null");
                            return null;
                        } catch (IOException e) {
                            FullSettingLog.d(TAG,e.getMessage());
                        }
                    }  
                } 
            } 
        }else {
            FullSettingLog.e(TAG,"bufferStreamQueue == null");
        }
        return null; 
    }  

    public void addbyteStream(byte[] msg) {
        synchronized (this) { 
            if(bufferStreamQueue != null) {
                bufferStreamQueue.offer(new ByteArrayInputStream(msg));
                // Overwritten by every add, so it always holds the newest chunk's length, even
                // when older chunks are still queued.
                dataLen = msg.length;
                this.notify(); 
            } else {
                FullSettingLog.e(TAG,"bufferStreamQueue == null");
            }
        }
    }

    /**
     * Reads as many bytes as the last queued chunk holds, so after a 10-byte chunk this reads 10
     * bytes, and so does the next call.
     */
    public byte[] readByte() throws InterruptedException {
        int len = dataLen;
        return this.readByte(len);
    }

    public byte[] readByte(int readLen) throws InterruptedException {
        int j = 0;
        byte[] readValue = new byte[readLen];
        int needread = readLen;

        while (true) { 
            Thread.yield();

            if(inputStream == null) {
                inputStream = getData();
            }

            if(inputStream == null) {
                FullSettingLog.d(TAG,"inputStream is null ");
                return null;
            } else {
                while(inputStream != null) {
                    int length = 0;
                    // A read can span chunks. Asking for 6 bytes when 4 are left gives j=4 and
                    // needread=2. The next read returns -1, and the outer loop fetches the next
                    // chunk for the last 2 bytes.
                    length = inputStream.read(readValue,j,needread);
                    if (length != -1) { 
                        j += length;
                        needread -= length;
                        if (needread == 0) { 
                            try {
                                inputStream.close();
                            } catch (IOException e) { 
                                FullSettingLog.e(TAG,e.getMessage());
                            } 
                            break;
                        }
                    } else {
                        // The chunk is used up. Nulling it makes the next pass call getData.
                        inputStream =  null;  
                        break;
                    }
                }
                if(needread == 0) {
                    break;
                }
            }
        }  
        return readValue;
    }
}
