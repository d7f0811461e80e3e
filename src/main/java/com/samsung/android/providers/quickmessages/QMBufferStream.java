/*
 * Passes byte chunks from a producer thread to a reader thread. addbyteStream queues each chunk as
 * a stream and wakes a waiting reader; readByte blocks in getData until a chunk is queued, then
 * fills a buffer of the requested length from one or more chunks in arrival order. The instance
 * itself is the lock guarding the queue.
 */
package com.samsung.android.providers.quickmessages;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;

public class QMBufferStream {
	
	private static boolean exitFlag = false;
	private final static String TAG = "BufferStream";
	/**
	 * Length of the chunk added last, not of the chunk at the head of the queue; readByte() with
	 * no argument asks for that many bytes.
	 */
	private int dataLen;
	private ByteArrayInputStream inputStream = null;
	
	private LinkedList<ByteArrayInputStream> bufferStreamQueue = null;
	
	public QMBufferStream() {
		bufferStreamQueue = new LinkedList<ByteArrayInputStream>();
	}
	
	/**
	 * The check and the wait happen under the same lock that addbyteStream takes, so a notify
	 * cannot slip in between them and be missed.
	 */
	private ByteArrayInputStream getData() throws InterruptedException
	{
		if (bufferStreamQueue != null) {
			ByteArrayInputStream temp_inputStream = null;
			while(true) {
				synchronized (this) {
					if(bufferStreamQueue.peek() != null) {
						return bufferStreamQueue.poll();
					}
					wait();
				}	
				if(exitFlag) {
					Log.d(TAG, "exitflag true ");
					while((temp_inputStream = bufferStreamQueue.peek()) !=  null){
						Log.d(TAG, "peek != null");
						try {
							temp_inputStream.close();
							temp_inputStream = null;
							bufferStreamQueue.poll();
							Log.d(TAG, "inputStream not null");	
							return null;
						} catch (IOException e) {
							Log.e(TAG, " IOException detail: " + e.toString());
						}
					}
				} 
			}
			
		} else {
			Log.e(TAG, "bufferStreamQueue == null");
		}
		return null;
	}
	
	public void addbyteStream(byte[] byteArray) {
		synchronized (this) {
			if(bufferStreamQueue != null) {
				bufferStreamQueue.offer(new ByteArrayInputStream(byteArray));
				dataLen = byteArray.length;
				notify();
			} else {
				Log.e(TAG, "bufferStreamQueue == null");
			}
		}
	}
	
	/*  Read data when the number is unknown */
	public byte[] readByte() throws InterruptedException
	{
		return readByte(dataLen);
	}
	
	public byte[] readByte(int len) throws InterruptedException
	{
		byte readbuf[] = new byte[len];
		int readLen = 0;
		int offsetBuf = 0;
		int offsetData = 0;
		do
		{
			Thread.yield();
			if (inputStream == null)
			{
				inputStream = getData();
			}
			
			if (inputStream != null)
			{
				offsetData = 0;
				readLen = len - offsetBuf;
				do 
				{
					if (inputStream != null)
					{
						// Example: asking for 6 bytes with chunks of 3 and 5 queued reads 3, gets
						// -1 from the spent first chunk, then takes 3 from the second and returns.
						offsetData = inputStream.read(readbuf, offsetBuf, readLen);
						if (offsetData == -1)
						{
							inputStream = null;
							break;
						}
						offsetBuf += offsetData;
						readLen -= offsetData;
					}
					else {
						break;
					}
					
					if (readLen == 0)
					{
						try {
							// Closing a ByteArrayInputStream has no effect and inputStream stays
							// set, so the next call continues with the 2 bytes left in that chunk.
							inputStream.close();
						} catch (IOException e) {
							Log.e(TAG, " IOException detail: " + e.toString());
						}
						return readbuf;
					}
					
				} while(true);
			}
			else
			{
				Log.d(TAG, "inputStream is null ");
				return null;				
			}
			
		} while (true);
	}
	
}
