/*
 * Supplies the packet layout tables used to parse watch face messages, chosen by message id. There
 * is one table for WATCH_FACE_INFO and one for WATCH_FACE_SET. Any other id returns null.
 */
package com.samsung.android.providers;

import messaging.PacketInfoProvider;

public class WatchFacePacketInfo implements PacketInfoProvider {

	private byte[][] PACKET_WATCH_FACE_INFO_RES = {{0, 0}, {2, 2},
			{2, 2}, {2, 2}};
	private byte[][] PACKET_WATCH_FACE_SET_RES = {{0, 1}, {2, 2},
			{2, 2}};

	@Override
	public byte[][] getPacketInfo(byte packetID) {
		switch (packetID) {
			case WatchfaceSAMessageData.WATCH_FACE_INFO:
				return PACKET_WATCH_FACE_INFO_RES;
			case WatchfaceSAMessageData.WATCH_FACE_SET:
				return PACKET_WATCH_FACE_SET_RES;
			default:
				break;
		}
		return null;
	}
}
