/*
 * Maps a one-byte message id to a fixed layout table, as required by the PacketInfo interface.
 * Each table is a private instance field built when the object is constructed. getPacketInfo only
 * selects one of them by id, so nothing is computed per call. The first row of every table repeats
 * the id as two bytes, so id 11 maps to the table starting {0x00,0x0B}.
 */
package com.samsung.android.hostmanager.message.sample;

import com.samsung.android.hostmanager.message.PacketInfo;

public class MyPacketInfo implements PacketInfo{

	private byte[][] PACKET_INFO_MSG_ID_1 = 
			new byte[][] { 
			{0x00,0x01} };
	

	private byte[][] PACKET_INFO_MSG_ID_2 = 
		new byte[][] { 
		{0x00,0x02}
		};
	private byte[][] PACKET_INFO_MSG_ID_3 = 
		new byte[][] { 
		{0x00,0x03},					//id
		{0x04,0x03},
		{0x04,0x00} };					// boolean value
	
	private byte[][] PACKET_INFO_MSG_ID_4 = 
		new byte[][] { 
		{0x00,0x04},					//id
		{0x04,0x06,0x03},				// byte array value
		};
	
	private byte[][] PACKET_INFO_MSG_ID_5 = 
		new byte[][] { 
		{0x00,0x05}, 
		{0x02,0x00} 
		};
	
	private byte[][] PACKET_INFO_MSG_ID_6 = 
		new byte[][] { 
		{0x00,0x06},  
		{0x01},   						//for boolean you have to specify one value
		{0x02,0x00} 
		};

	private byte[][] PACKET_INFO_MSG_ID_7 = 
		new byte[][] { 
		{0x00,0x07},  
		{0x01},   						//for string you have to specify one value
		{0x03,0x05} 
		};
	
	
	private byte[][] PACKET_INFO_MSG_ID_8 = 
		new byte[][] { 
		{0x00,0x08},					//id
		{0x01},
		{0x02,0x02} ,  					// short length 2 
		{0x02,0x03} ,  					// int length 4
		{0x03,0x05} ,  					// String  
		{0x04,0x00}  ,					// boolean
		};
	
	
	
	private byte[][] PACKET_INFO_MSG_ID_9 = 
		new byte[][] { 
		{0x00,0x09},					//id
		{0x01},
		{0x05,0x05} 				 	// String array
		};
	
	private byte[][] PACKET_INFO_MSG_ID_10 = 
		new byte[][] { 
		{0x00,0x0A},					//id
		{0x01},
		{0x05,0x05} ,				 	// String array
		{0x05,0x05} 				 	// String array
		};
	
	private byte[][] PACKET_INFO_MSG_ID_11 = 
		new byte[][] { 
		{0x00,0x0B},					//id
		{0x01},
		{0x05,0x05} ,				 	// String array
		{0x02,0x06,0x03} ,				 	// fixed value  
		{0x02,0x05,(byte)"EXAMPLE".getBytes().length} 				 	// fixed string value  
		};
	
	
	private byte[][] PACKET_INFO_MSG_ID_12 = 
		new byte[][] { 
		{0x00,0x0C},					//id
		{0x03,0x05,11} 				 	// variable string
		};
	
	private byte[][] PACKET_INFO_MSG_ID_13 = 
		new byte[][] { 
		{0x00,0x0D},					//id
		{0x03,0x05,10},
		{0x03,0x06,10} 				 	// variable byte[]
		};
	
	/**
	 * Returns the stored array itself, not a copy, so any change a caller makes to its rows shows
	 * up in every later call for that id.
	 */
	@Override
	public byte[][] getPacketInfo(byte MSG_ID) {
		byte[][] info = null;
		switch(MSG_ID){
		case 1:
			info = PACKET_INFO_MSG_ID_1;
			break;
		case 2:
			info = PACKET_INFO_MSG_ID_2;
			break;
		case 3:
			info = PACKET_INFO_MSG_ID_3;
			break;
		case 4:
			info = PACKET_INFO_MSG_ID_4;
			break;
		case 5:
			info = PACKET_INFO_MSG_ID_5;
			break;
		case 6:
			info = PACKET_INFO_MSG_ID_6;
			break;
		case 7:
			info = PACKET_INFO_MSG_ID_7;
			break;
		case 8:
			info = PACKET_INFO_MSG_ID_8;
			break;
		case 9:
			info = PACKET_INFO_MSG_ID_9;
			break;
		case 10:
			info = PACKET_INFO_MSG_ID_10;
			break;
		case 11:
			info = PACKET_INFO_MSG_ID_11;
			break;
		case 12:
			info = PACKET_INFO_MSG_ID_12;
			break;
		case 13:
			info = PACKET_INFO_MSG_ID_13;
			break;
		// Any id outside 1 to 13, including 0 and negative byte values, leaves info null, so
		// callers must handle a null result.
		default :
			break;
		}
		return info;
	}

}
