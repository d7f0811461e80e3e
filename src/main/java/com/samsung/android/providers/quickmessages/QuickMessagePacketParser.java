/*
 * Background thread that owns a Looper and handles incoming packets on it. receivePacket, called
 * from any thread, posts the bytes as a DATA_AVAILABLE message; the handler created in run then
 * calls parseData on this thread, which logs the bytes and decodes the header byte into a
 * QMPacketComponent. startThread must have run and the handler must exist before receivePacket is
 * called, since mHandler is null until then; stopThread quits the looper and ends the thread.
 */
package com.samsung.android.providers.quickmessages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class QuickMessagePacketParser extends Thread {
	
	private static final String TAG = QuickMessagePacketParser.class.getSimpleName();
	public static final int DATA_AVAILABLE = 0;
	
	private final QMBufferStream mBuffer = new QMBufferStream();
	private Context mContext;
	private Handler mHandler = null;
	
	public QuickMessagePacketParser() {
		
	}
	
	public QMBufferStream getBuffer() {
		return mBuffer;
	}
	
	public void receivePacket(byte data[], Context context)
	{
		Log.d(TAG, "received data of len: " + data.length);
		this.mContext = context;
		
		// Throws NullPointerException if run has not yet created the handler or stopThread has
		// cleared it.
		Message message = mHandler.obtainMessage(DATA_AVAILABLE);
		message.obj =  data;
		mHandler.sendMessage(message);
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public void run() {
		
		try {
			Looper.prepare();
			// Created after Looper.prepare, so the handler is bound to this thread's looper and
			// every message is handled here.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					Log.d(TAG, "message: " + message.what);
					try {
						switch(message.what) {
							case DATA_AVAILABLE:
								byte[] data = (byte[]) message.obj;
								parseData(data);							
								break;
							default:
								Log.e(TAG, "invalid message in handler");
								break;
						}
					} catch (Exception e) {
						// Errors from one packet are logged so the loop keeps serving later
						// messages.
						Log.e(TAG, "Error in FMDProcessHandler. " + e.toString());
					}
				}
			};
			Looper.loop();
			
		} catch (Exception e)
		{
			Log.e(TAG, "Thread Exception, Looper thread will stop. "+ e.toString() );
		}
	}
	
	public void startThread() {
		// A Thread object can be started only once, so after the thread has ended this call throws
		// IllegalThreadStateException instead of restarting it.
		if(!isAlive()) {
			start();
		}
	}
	
	public void stopThread() {
		if (isAlive())
		{
			if(mHandler != null)
			{
				// Quitting the looper makes Looper.loop return, so run finishes and the thread
				// ends.
				mHandler.getLooper().quit();
				mHandler = null;
			}
			else
			{
				Log.e(TAG, "mHandler == null");
			}
		}
		else
		{
			Log.e(TAG, "StopScheduler(), isAlive == false");
		}
	}
	
	/******************************************************************************Packet Parser  ******************************************************/
	
	private void parseData(byte data[])
	{
		Log.d(TAG, "parsing data of len: " + data.length);
		printReceiveByteArray(data);
		
		int offset = 0;		
		QMPacketComponent packetComponent = new QMPacketComponent();
		
		parseHeader(data[offset++], packetComponent );
				
		Log.d(TAG, packetComponent.toString());
	}
	
	private void parseHeader(byte header, QMPacketComponent packetComponent)
	{
		// Example: header 0xC5 gives frame type 1 from bit 7, message type 1 from bit 6 and id 5
		// from the low six bits.
		packetComponent.setFrameType((header & (1<<7)) != 0 ? 1 : 0);
		packetComponent.setMessageType((header & (1<<6)) != 0 ? 1 : 0);
		packetComponent.setMessageId((byte) (header & 0x3F));
	}
	
	private int parseInt(byte value[], int offset)
	{
		int result = 0;
		
		// For bytes 00 00 01 02 this gives 1 * 256 + 2 = 258; masking with 0xFF keeps negative
		// bytes from spreading sign bits into the sum.
		for (int i = 0; i < 4; i++)
		{
			// int is big endian order
			result += ((value[offset + i] & 0xFF) << (8 * (3 - i)));
		}
		return result;
	}
	
	private int[] parseIntList(byte value[], int offset, int num)
	{
		int result[] = new int[num];
		
		for (int i = 0; i < num; i++)
		{
			result[i] = parseInt(value, offset);
			offset += 4;
		}
		return result;

	}
	
	private String parseString(byte value[], int offset, int len)
	{
		try
        {
            return new String(value, offset, len, "UTF-8");
        }
        catch (Exception e)
        {
            Log.e(TAG, "parseString() - error: " + e.toString());
        }
        return null;
	}
	
	private boolean parseBool(byte value[], int offset)
	{
		// Only a byte equal to exactly 1 counts as true; 2 or -1 are false.
		return (value[offset] == 1);
	}
	
	private String getConnectedDevId() {
		return null;
	}
	
	private static void printReceiveByteArray(byte packetData[])
	{
		Log.d(TAG, "printing byte array packet -----------------------------------------------------------------");
		Log.d(TAG, "packetLen: " + packetData.length );
		
		int i = 0;
		StringBuffer sb = new StringBuffer("");
		// Bytes are printed as signed decimals, ten per line.
		for(byte _byte : packetData)
		{
			i++;
			sb.append(_byte + " ");
			if(i % 10 == 0) {
				sb.append("\n");
			}
		}
		Log.d(TAG, "\n" + sb.toString());
		Log.d(TAG, "********************************************************************************************");
	}
}
