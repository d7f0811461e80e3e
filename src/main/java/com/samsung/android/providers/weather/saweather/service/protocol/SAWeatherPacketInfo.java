/*
 * Maps a message type id to a byte table held by the instance; ids 0 and 1 each have one, and
 * every other id gets null.
 */
package com.samsung.android.providers.weather.saweather.service.protocol;

import messaging.PacketInfoProvider;

public class SAWeatherPacketInfo implements PacketInfoProvider {
	byte PACKET_WEATHER_ADD_CURRENT_LOCATION_REQ[][] =	{{0x00,0x00}};
	byte PACKET_WEATHER_INFO_REQ[][] = 			{{0x00,0x01},{0x02,0x01},{0x02,0x01}};
	
	
	@Override
	public byte[][] getPacketInfo(byte msg_type_id) {
		switch(msg_type_id) {
			case 0: // add current location request
				return PACKET_WEATHER_ADD_CURRENT_LOCATION_REQ;
			case 1: // weather info request
				return PACKET_WEATHER_INFO_REQ;
			default:
				return null;
		}
	}
}
