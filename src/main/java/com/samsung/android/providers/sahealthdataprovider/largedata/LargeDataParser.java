/*
 * Decodes the header of a received large-data message: the message id from byte 0, the flag from
 * byte 1 and, for chunk requests only, the chunk number from bytes 2-5 and the body after byte 6.
 * All parsing happens in the constructor; the getters return the stored fields.
 */
package com.samsung.android.providers.sahealthdataprovider.largedata;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

public class LargeDataParser {
	/**
	 * Masks for the low two bits of byte 1 and the low six bits of byte 0.
	 */
	private final byte FIELD_FLAG = 0x03;
	private final byte FIELD_MSG_ID = 0x3F;
	private final String TAG = LargeDataParser.class.getSimpleName();
	
	public static final byte EVEN_WINDOW = 0;
	public static final byte FIRST_CHUNK = 0;
	public static final byte MIDDLE_CHUNK = 1;
	public static final byte END_CHUNK = 2;
	public static final byte ODD_WINDOW = 1;
	
	public static final byte NACK = 0;
	public static final byte ACK = 1;
	/**
	 * For ACK/NACK messages the flag field carries ACK or NACK rather than a chunk flag.
	 */
	public static final byte LARGE_DATA_ACK_NACK = 62;
	public static final byte LARGE_DATA_CHUNK_REQ = 63;
	public static final byte ACKNOWLEDGEMENT = 2;


	private byte[] data;
	
	
	private byte msgId = 0;
	private byte flag= 0;
	private int chunkNumber= 0;
	private byte[] messageBody;

	public LargeDataParser(byte[] data) {

		this.data = data;

		// The id is parsed first because chunk number and body depend on it; other ids leave
		// messageBody null.
		this.msgId = parseMsgId();
		this.flag = parseFlag();
		this.chunkNumber = parseChunkNumber();
		
		if (this.msgId == LARGE_DATA_CHUNK_REQ) {
			WLOG.d(TAG, "LargeDataParser() : Receive LARGE_DATA_CHUNK_REQ");
			messageBody = parseMessageBody();
		}

	}



	private int parseChunkNumber() {
		if (this.msgId != LargeDataParser.LARGE_DATA_CHUNK_REQ) {
			WLOG.i(TAG, " > Not Large Data <");
			return 0;
		}
		// A chunk request shorter than the header yields -1.
		if (data.length < 6) {
			// header is incomplete, no valid chunk number
			WLOG.e(TAG, "Chunk header too short : " + data.length);
			return -1;
		}
		int result;
		byte[] chunkNumberValue = new byte[4];

		System.arraycopy(data, 2, chunkNumberValue, 0, 4);
		result = FunctionUtil.getBigEndian(chunkNumberValue);
		
		WLOG.d(TAG, "Chunk Number : " + result);

		return result;
	}

	private byte parseFlag() {
		if (data.length < 2) {
			return 0;
		}
		// e.g. 0x0A & 0x03 = 2, which is END_CHUNK.
		return (byte) (data[1] & FIELD_FLAG);
	}

	private byte[] parseMessageBody() {
		// the body follows the 6 byte header
		int bodyLength = Math.max(0, data.length - 6);
		byte[] body = new byte[bodyLength];
		
		WLOG.d(TAG, "LargeDataParser() : bodyLength > " + bodyLength + ", data.length > " + data.length);

		if (bodyLength > 0) {
			System.arraycopy(data, 6, body, 0,
					bodyLength);
		}

		return body;
	}

	private byte parseMsgId() {
		if (data.length < 1) {
			return 0;
		}
		// The top two bits of byte 0 are dropped, so 0xFF and 0x3F both parse as 63.
		return (byte) (data[0] & FIELD_MSG_ID);
	}

	public int getChunkNumber() {
		return chunkNumber;
	}
	
	public byte getFlag() {
		return flag;
	}
	
	public byte[] getMessageBody() {
		return messageBody;
	}
	
	public byte getMsgId() {
		return msgId;
	}

	
}
