/*
 * Moves payloads between the phone-side health app and a connected wearable, splitting outgoing
 * data that exceeds the per-message limit into numbered chunks and reassembling incoming chunks.
 * handleMessage is the single entry point: it first derives the chunk payload size from the
 * connected model, then dispatches on msg.what to SAP responses, outgoing health data or incoming
 * wearable data. The outgoing loop blocks on mLock until a RESPONSE_FROM_SAP message or release()
 * notifies it. Packing, aggregating and transmitting are delegated to the HealthDataCollector
 * given to setListener; messages handled before that are dropped.
 */
package com.samsung.android.providers.sahealthdataprovider.largedata;

import android.os.Message;

import com.samsung.android.providers.sahealthdataprovider.eventhandler.base.BaseEventHandler;
import com.samsung.android.providers.sahealthdataprovider.eventhandler.base.IBaseHealthEventListener;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.util.ConnectedDeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

import app.resources3.DataSyncManager;

public class DataTransferHandler extends BaseEventHandler {

	/**
	 * Milliseconds each wait on mLock lasts before the previous chunk is resent.
	 */
	public final int WAKE_UP_TIME = 2000; // 2 sec
	/**
	 * Values of msg.what that handleMessage dispatches on; the same value is passed on as the id
	 * to sendData.
	 */
	public static final int MESSAGE_BYTE_WEARABLE_DATA = 0x00;
	public static final int MESSAGE_BYTE_SHEALTH_DATA = 0x01;
	public static final int RESPONSE_FROM_SAP = 0x02;
	/**
	 * Size of the chunk header; subtracted from the connection limit so header plus payload fit
	 * one message.
	 */
	public final int LARGE_DATA_HEADER_SIZE = 6;
	
	private final String TAG = DataTransferHandler.class.getSimpleName();
	
	/**
	 * Static, so the cached model and the limit below are shared by every instance; release()
	 * clears both so the next handled message recomputes them.
	 */
	private static String modelNumber = null; //to update max apdu size
	/**
	 * Payload bytes per outgoing chunk, already net of the header; 0 until a message from a
	 * connected device has been handled.
	 */
	public static int SEND_MAX_APDU = 0; //max apdu size
	
	private HealthDataCollector dataCollector;

	/**
	 * Chunk number expected next from the wearable; reset to 0 by a FIRST_CHUNK and advanced after
	 * each in-order chunk.
	 */
	private int countChunkNumber = 0; // to verify order of receiving chunk 
											// number
	private byte[] resultData;
	/**
	 * Set by RESPONSE_FROM_SAP and read by the send loop after each wait.
	 */
	private volatile boolean responseFromSap = false;
	/**
	 * True once the wearable ACKs; cleared before a new outgoing transfer and checked after the
	 * chunk loop to decide whether to resend everything.
	 */
	private volatile boolean responseFromDevice = false;
	/**
	 * After an out-of-order chunk, later chunks are ignored until the next FIRST_CHUNK.
	 */
	private boolean isTransferFail = false;
	/**
	 * Set by release() to make a waiting send loop return.
	 */
	private volatile boolean isReleaseAgent = false;
	private Object mLock = new Object();

	/**
	 * Callbacks that do the actual packing, unpacking and transmitting, registered through
	 * setListener.
	 */
	public interface HealthDataCollector extends IBaseHealthEventListener {

		/**
		 * Returns the reassembled payload once complete, or null while more chunks are needed;
		 * isEnd marks the last chunk.
		 */
		byte[] aggregateToChunk(byte[] data, boolean isEnd);

		/**
		 * Called with offset SEND_MAX_APDU * i; the result becomes the body of a FIRST or MIDDLE
		 * chunk.
		 */
		byte[] convertToSingleChunk(byte[] data, int offset);

		void onError(int error);
		
		void onReset();

		void onSent();
		
		/**
		 * Given the body, chunk index, FIRST/MIDDLE/END flag and LARGE_DATA_CHUNK_REQ; its result
		 * is sent and kept in resultData for resending.
		 */
		byte[] makeLargeData(byte[] data, int chunkNumber,
				byte end_chunk, byte large_data_chunk_req);

		void sendData(int id, byte[] buf);

		void setLargeData(boolean isLarge);

		void setLastChunkNumber(int chunkNumber);

		void sendResponseToWearable(byte error);

	}

	public DataTransferHandler(int id) {
		super(id);
	}

	/**
	 * True only when device info exists and reports a connection.
	 */
	private boolean isConnected() {
		boolean isConnected = false;
		ConnectedDeviceInfo connectedDevice = FunctionUtil.getConnectedDeviceInfo();
		if (connectedDevice != null && connectedDevice.isConnected()) {
			isConnected = true;
		}

		return isConnected;
	}

	/**
	 * Stop-and-wait sender: from the second pass on, each pass waits for the SAP response to the
	 * previous chunk before building the next. count is how many full resends have already
	 * happened.
	 */
	private void sHealthLargeDataHandle(int id, byte[] data, int count) {

		// With a limit of 974 and 2000 bytes, chunkCount = ceil(2000/974) = 3 and lastDataSize =
		// 2000 - 974*2 = 52. The caller only gets here when data is longer than the limit, so a
		// positive limit gives at least two chunks.
		int chunkCount = (int) Math.ceil((double) data.length / SEND_MAX_APDU);
		int lastDataSize = data.length - (SEND_MAX_APDU * (chunkCount - 1));
		int failCount = count + 1;
		byte[] buffer = null;
		int flag = LargeDataParser.FIRST_CHUNK;

		
		WLOG.d(TAG, "dataLength : " + data.length + ",chunkCount: "
				+ chunkCount + ", lastDataSize : "+ lastDataSize + ", SEND_MAX_APDU : " + (SEND_MAX_APDU + LARGE_DATA_HEADER_SIZE));


		WLOG.i(TAG, "***** Origin Large data *****");
		FunctionUtil.printByteArrayToHexString(TAG, data);

		WLOG.i(TAG, "***** Start convert large data *****");
		try {
			synchronized (mLock) {
				// Runs chunkCount + 1 passes; the extra pass only waits for the response to the
				// END chunk and then breaks.
				for (int i = 0; i <= chunkCount; i++) {
					// for retransmit
					// [S] Resend Logic
					for (int trial = 0; trial < 3 && i > 0; trial++) {
						WLOG.i(TAG, "wait for response from device");

						// Releases mLock while waiting; woken early by RESPONSE_FROM_SAP or
						// release().
						mLock.wait(WAKE_UP_TIME);
						// The send is aborted once release() has run; the flag is cleared so the
						// next transfer is not cut short.
						if (isReleaseAgent) {
							WLOG.e(TAG, "Device is not connect");
							isReleaseAgent= false;
							return;
						}

						if (responseFromSap) {
							WLOG.i(TAG, "responseFromSap is true");
							break;
						} else {
							WLOG.e(TAG, "["+ i + "] resend chunk data to device");
							// resend single chunk data
							dataCollector.sendData(id, resultData);
						}
					}
					// [E] Resend Logic

					if (flag == LargeDataParser.END_CHUNK) {

						// The END chunk went out on the previous pass and its response has been
						// awaited, so the transfer is done.
						break;
					}

					// The last chunk is copied directly because it may be shorter than the limit;
					// earlier ones go through convertToSingleChunk.
					if (i == chunkCount - 1) {
						buffer = new byte[lastDataSize];
						System.arraycopy(data, SEND_MAX_APDU * i, buffer, 0,
								lastDataSize);
						flag = LargeDataParser.END_CHUNK;
					} else {
						buffer = dataCollector.convertToSingleChunk(data,
								SEND_MAX_APDU * i);
						
						if (0 == i) {
							flag = LargeDataParser.FIRST_CHUNK;
						} else {
							flag = LargeDataParser.MIDDLE_CHUNK;
						}
					}

					resultData = dataCollector.makeLargeData(buffer, i,
							(byte) flag, LargeDataParser.LARGE_DATA_CHUNK_REQ);
					
					WLOG.d(TAG, "[MakeLargeDataChunk] Large data size : " + resultData.length + ", Chunk Flag : " + flag + ", Chunk Number : " + i);
					// Cleared before the send so a response to an earlier chunk cannot satisfy the
					// next wait.
					responseFromSap = false;
					
					dataCollector.sendData(id, resultData);
					
				}
			}
		} catch (InterruptedException e) {
			// An interrupt ends the loop early and falls through to the ACK check.
			e.printStackTrace();
		}

		// Without an ACK the whole data is resent: count 0 gives failCount 1, and the call with
		// count 3 gives failCount 4 and stops, so at most three full resends.
		if (!responseFromDevice) {
			if (failCount <= 3) {
				WLOG.e(TAG,
						"plugin is not receive to ACK from device , Resend *full data* to device");
				sHealthLargeDataHandle(id, data, failCount);
			}else{
				WLOG.e(TAG,"Failed to send large data");
			}
		}
		
		WLOG.e(TAG, "Finish to send large data for device");
	}

	/**
	 * Reassembles chunks from the wearable, accepting them only in strict number order.
	 */
	private void wearableLargeDataHandle(int id, LargeDataParser parser) {
		// A FIRST_CHUNK starts a new transfer and clears any earlier failure, so a failed transfer
		// can restart from chunk 0.
		if (parser.getFlag() == LargeDataParser.FIRST_CHUNK) {
			dataCollector.onReset();
			dataCollector.setLargeData(true);
			countChunkNumber = 0;
			isTransferFail = false;
		}

		if (isTransferFail) {
			WLOG.e(TAG, "Skip to data due to receive error from SAP");
			return;
		}
		
		dataCollector.setLastChunkNumber(parser.getChunkNumber());

		// After chunks 0 and 1, countChunkNumber is 2; a chunk numbered 3 gets NACK and the rest
		// of that transfer is dropped. A header too short to hold a number parses as -1 and never
		// matches.
		if (parser.getChunkNumber() == countChunkNumber) {

			boolean isEndChunkNumber = false;

			if (parser.getFlag() == LargeDataParser.END_CHUNK) {
				isEndChunkNumber = true;
			}

			// The END flag tells the collector to finish; a non-null result means a whole payload
			// is ready.
			resultData = dataCollector.aggregateToChunk(parser.getMessageBody(), isEndChunkNumber);

			if (resultData != null) {

				// single chunk done.send data to Samsung Health
				dataCollector.sendData(id, resultData);
				
			} else {
				// keep going to work for aggregate to one chunk
				WLOG.i(TAG, "...Working for aggregate to one chunk");
			}
			countChunkNumber++;

		} else {
			WLOG.e(TAG,
					"Sequence number strange due to failed the moden send data to SAP ");
			// if mismatching sequence number return an error(0x00)
			dataCollector.sendResponseToWearable( LargeDataParser.NACK);
			isTransferFail = true;
		}
	}

	 
	@Override
	public void handleMessage(Message msg) {

		int id = msg.what;
		// Everything is dropped while no collector is set, the payload is null or no device is
		// connected; super.handleMessage is not reached then.
		if (dataCollector == null || msg.obj == null || !isConnected()) {

			WLOG.e(TAG, "dataCollector == null or data == null , isConnected : " + isConnected());

			return;
		}
		
		// Local name shadows the static cache, which holds the model the limit was last computed
		// for.
		String modelNumber = FunctionUtil.getConnectedDeviceInfo()
			.getModelNumber();
		
		if (modelNumber != null) {
			// The size is recomputed only when the model changes. When the connection reports no
			// size, SM-R375 falls back to 300 bytes and every other model to 980.
			if (!modelNumber.equals(DataTransferHandler.modelNumber)) {
				// model number has been updated get max mtu size for unsing corecct write operation
				
				if (modelNumber.equals("SM-R375")) {
					setupSendAapdu(300);
				} else {
					setupSendAapdu(980);
				}
				
				DataTransferHandler.modelNumber = modelNumber;
				
			}
			
		}

		switch (id) {
		case RESPONSE_FROM_SAP:
			// The payload must be a Boolean, otherwise the cast throws ClassCastException.
			responseFromSap = (Boolean) msg.obj;
			WLOG.d(TAG, "[RESPONSE_FROM_SAP] responseFromSap : " + responseFromSap);
			// Wakes the send loop waiting in sHealthLargeDataHandle.
			synchronized (mLock) {
				mLock.notifyAll();
			}
			break;

		case MESSAGE_BYTE_SHEALTH_DATA:
			byte[] data = (byte[]) msg.obj;
			
			// Payloads that fit one message go out unchanged; oversized SM-R375 payloads are only
			// logged, not sent.
			if (data.length > SEND_MAX_APDU) {

				WLOG.e(TAG, "[HD] Receive sHealth Large Data");
				if ("SM-R375".equals(DataTransferHandler.modelNumber)) {
					// R375 is not support large data
					WLOG.e(TAG, "data.length is big than getMaxAllowedMessageSize");
					WLOG.e(TAG, "data.length : " + data.length + ", SEND_MAX_APDU : " + SEND_MAX_APDU);
					FunctionUtil.printByteArrayToHexString(TAG, data);

				} else {
					dataCollector.setLargeData(true);
					// Reset before sending so a stale ACK or an earlier release does not end the
					// new transfer.
					responseFromDevice = false;
					isReleaseAgent = false;
					sHealthLargeDataHandle(id, data, 0);
				}
				

			} else {

				WLOG.i(TAG, "[HD] Receive Single Chunk");
				dataCollector.sendData(id, data);
			}

			break;

		case MESSAGE_BYTE_WEARABLE_DATA:

			byte[] largeDataChunk = (byte[]) msg.obj;

			// initialize Large Data and etc
			LargeDataParser largeDataParser = new LargeDataParser(largeDataChunk);

			WLOG.d(TAG, "dataLength : " + largeDataChunk.length + 
					", msgID : " + FunctionUtil.byteToHexString(largeDataParser.getMsgId()) + 
					",ChunkNumber: " + largeDataParser.getChunkNumber() + 
					", flag : " + largeDataParser.getFlag());

			if (largeDataParser.getMsgId() == LargeDataParser.LARGE_DATA_CHUNK_REQ) {
				WLOG.e(TAG, "[WD] Receive wearable Large Data");

				wearableLargeDataHandle(id, largeDataParser);

			} else if ( largeDataParser.getMsgId() == LargeDataParser.LARGE_DATA_ACK_NACK) {

				// check ack or nack responses
				if (largeDataParser.getFlag() == LargeDataParser.ACK) {
					WLOG.i(TAG, "Receive ACK from wearable");
					responseFromDevice = true;
				} else if (largeDataParser.getFlag() == LargeDataParser.NACK) {
					WLOG.e(TAG, "Receive NACK from wearable");
					responseFromDevice = false;
				}
			} else {
				// not a large data message, pass it through as it is
				dataCollector.sendData(id, largeDataChunk);
			}
			
			break;

		default:
			WLOG.e(TAG, "chanelId no data");
			break;
		}

		// Reached only after the case has run, including after a whole large send has finished.
		super.handleMessage(msg);

	}
	
	/**
	 * Aborts any waiting send loop, resets receive state and clears the shared limit and model so
	 * the next handled message recomputes them.
	 */
	public void release() {
		WLOG.i(TAG, "release()");
		
		// Set before notifyAll so the woken loop sees it.
		isReleaseAgent= true;
		synchronized (mLock) {
			mLock.notifyAll();
		}
		
		dataCollector.onReset();
		countChunkNumber = 0;
		isTransferFail = false;
		SEND_MAX_APDU = 0;
		modelNumber = null;
	}
	
	@Override
	public void setListener(IBaseHealthEventListener listener) {
		WLOG.i(TAG, "setListener()");
		
		// The cast throws ClassCastException unless the listener implements HealthDataCollector.
		dataCollector = (HealthDataCollector) listener;
	}
	
	/**
	 * Sets the shared chunk payload size from the connection's maximum message size, using
	 * defaultApdu if that is 0 or the query throws.
	 */
	public void setupSendAapdu(int defaultApdu) {
		try {
			
			// max message size allowed by the connection
			SEND_MAX_APDU = DataSyncManager.getWearableConnectionMgr2().getMaxAllowedMessageSize();
			
			WLOG.d(TAG, "SEND_MAX_APDU > " + SEND_MAX_APDU);
			
			if (SEND_MAX_APDU == 0) {
				//if error happened set default mtu size
				SEND_MAX_APDU = defaultApdu;
			}
		} catch (Exception e) {
			WLOG.e(TAG, "SEND_MAX_APDU == 0");
			SEND_MAX_APDU = defaultApdu;

		}
		// The stored value is payload only: 980 becomes 974 once the 6-byte header is taken off.
		SEND_MAX_APDU -= LARGE_DATA_HEADER_SIZE;
	}

}
