package com.samsung.android.providers.widgets;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;

/*
  * This class ensures availability of the data.Data is added in to the
 * LinkedList and read from there.
  *
  */
 public class BufferStream {
     /** Tag used for debugging/logging */
     private static final String TAG = "BufferStream";
     /** Stream currently being read. */
     private ByteArrayInputStream mBbis = null;
 
     /** variable to hold LinkedList */
     private LinkedList<ByteArrayInputStream> mLLIst = null;
 
     private int  mData_len;
 
     private static boolean result = false;
 
     public BufferStream() {
         this.mLLIst = new LinkedList<ByteArrayInputStream>();
     }
 
     /** get data from the LinkedList */
     private ByteArrayInputStream getData() throws InterruptedException {
 
         if(this.mLLIst != null) {
             while(true){
 
                 synchronized (this) {
                     if(mLLIst.peek() == null){
                         // Woken by notify() in addbyteStream once an array has been queued.
                         wait();
                     }
                     else{
                         return this.mLLIst.poll();
                     }
                 }
                 // With the flag set, the head array is discarded and null is returned instead of
                 // data.
                 if(result){
                     WidgetsLog.d(TAG, "exitflag true ");
                     while(( mBbis = mLLIst.peek() ) != null){
                         WidgetsLog.d(TAG, "peek != null");
                         try {
                             mBbis.close();
                             mBbis = null;
                             mLLIst.poll();
                             WidgetsLog.d(TAG, "inputStream not null");
                             return null;
                         } catch (IOException e) {
                             WidgetsLog.e(TAG, e.getMessage());
                         }
                     }
                 }
             }
         }
         else {
             WidgetsLog.e(TAG, "bufferStreamQueue == null");
             return null;
         }
     }
 
     /** add data to the LinkedList */
     public void addbyteStream(byte[] byteArray) {
         synchronized (this) {
             if(mLLIst != null) {
                 mLLIst.offer(new ByteArrayInputStream(byteArray));
                 // length of the most recently added byte array
                mData_len = byteArray.length;
                 // Wakes a reader blocked in getData().
                 notify();
             }
             else {
                 WidgetsLog.e(TAG, "bufferStreamQueue == null");
             }
         }
     }
 
     /** read length number of bytes from the buffer */
     public byte[] readByte() throws InterruptedException {
       // Reads as many bytes as the array most recently added. For example, after adding 10
       // bytes it reads 10.
       int len = mData_len;
         return readByte(len);
     }
 
     /**
      * Fills exactly length bytes and may span several queued arrays. For example, with queued
      * arrays of 3 and 4 bytes, a request for 5 takes 3 from the first and 2 from the second. It
      * blocks until enough data has been queued.
      */
     public byte[] readByte(int length) throws InterruptedException {
         byte[] dataout = new byte[length];
         int offset = 0, ret;
         while (true) {
             Thread.yield();
             if (mBbis == null)
                 mBbis = getData();
             if (mBbis == null) {
                 WidgetsLog.d(TAG, "inputStream is null ");
                 return null;
             }
 
             while (mBbis != null) {
                 if ((ret = mBbis.read(dataout, offset, length)) == -1) {
                     // End of the current array: move on to the next queued one.
                     mBbis = null;
                     break;
                 }
                 offset += ret;
                 length -= ret;
                 if (length == 0) {
                     try {
                         // Closing a ByteArrayInputStream has no effect, so its unread bytes are
                         // still returned by the next call.
                         mBbis.close();
                     } catch (IOException e) {
                         WidgetsLog.e(TAG, e.getMessage());
                     }
                     return dataout;
                 }
             }
         }
     }
 
 }
