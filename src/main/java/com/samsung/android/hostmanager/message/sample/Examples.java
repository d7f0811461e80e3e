/*
 * Runnable demonstration of SAMessageData. Each numbered block builds a message with the fluent
 * Builder, prints it in binary and as a byte array, then passes those bytes to createFromByteArray
 * with a new MyPacketInfo. It prints the rebuilt object so it can be compared with the original.
 * Later blocks also read parameters back by their byte ID, or plain values by position, and print
 * the descriptive string form. The blocks share no state, so any one can be removed or reordered
 * on its own.
 */
package com.samsung.android.hostmanager.message.sample;

import com.samsung.android.hostmanager.message.SAMessageData;

import java.util.Arrays;

public class Examples {
	public static void main (String[] args) {
		System.out.println("Example 1:.................................");
		// Header only, with format 0, type 0 and ID 1. Java does not narrow int constants in
		// method-call arguments, so a bare 0x00 would not compile against a byte parameter without
		// the (byte) cast.
		SAMessageData messageData = new SAMessageData.Builder()
														.setMessageFormat((byte)0x00)
														.setMessageType((byte)0x00)
														.setMessageID((byte)01)
														.build();
		System.out.println("Binary Representation " +messageData.toBinaryFormatString());
		// Arrays.toString prints each byte as a signed decimal, so a byte of 0x80 or above shows
		// as negative; 0xFF, for example, prints as -1.
		System.out.println("Byte Array Format " +Arrays.toString(messageData.getBytes()));
		// The output of getBytes is the only message input to the rebuild, alongside a
		// MyPacketInfo created fresh for each block.
		SAMessageData messageData1 =  SAMessageData.createFromByteArray(messageData.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " +messageData1);
		System.out.println("\n");
		
		System.out.println("Example 2:.................................");
		// Uses one setHeader call with the three bytes 1, 1 and 2, in place of the separate
		// format, type and ID setters used by the other blocks.
		SAMessageData messageData2 = new SAMessageData.Builder()
													  .setHeader((byte)0x01, (byte)0x01, (byte)0x02)
													  .build();
		System.out.println("Binary Representation " +messageData2.toBinaryFormatString());
		System.out.println("Byte Array Format " +Arrays.toString(messageData2.getBytes()));
		SAMessageData messageData3 = SAMessageData.createFromByteArray(messageData2.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " +messageData3);
		System.out.println("\n");
		
		System.out.println("Example 3:.................................");
		// Adds two values through addValue rather than addParam, an int 4 and a boolean true, so
		// no parameter ID is given for either.
		SAMessageData messageData4 = new SAMessageData.Builder()
													 .setMessageFormat((byte)0x00)
													 .setMessageType((byte)0x00)
													 .setMessageID((byte)03)
													 .addValue(4)
													 .addValue(true)
													 .build();
		System.out.println("Binary Representation " +messageData4.toBinaryFormatString());
		System.out.println("Byte Array Format " +Arrays.toString(messageData4.getBytes()));
		SAMessageData messageData5 = SAMessageData.createFromByteArray(messageData4.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " +messageData5);
		// Printed from the rebuilt message, so it shows what createFromByteArray recovered, not
		// the builder input.
		System.out.println("Descriptive string: " + messageData5.toDescriptiveString());
		System.out.println("\n");
		
		System.out.println("Example 4:.................................");
		// Type 1, with the byte array {1, 2, 3} passed as a single value.
		SAMessageData messageData6 = new SAMessageData.Builder()
													 .setMessageFormat((byte)0x00)
													 .setMessageType((byte)0x01)
													 .setMessageID((byte)04)
													 .addValue(new byte[] {1, 2, 3})
													 .build();
		System.out.println("Binary Representation " +messageData6.toBinaryFormatString());
		System.out.println("Byte Array Format " +Arrays.toString(messageData6.getBytes()));
		SAMessageData messageData7 = SAMessageData.createFromByteArray(messageData6.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " +messageData7);
		System.out.println("\n");
		
		System.out.println("Example 5:.................................");
		// First block to use addParam: ID 1 is bound to true and read back below with the boolean
		// getter for that same ID.
		SAMessageData messageData8 = new SAMessageData.Builder()
													 .setMessageFormat((byte)0x00)
													 .setMessageType((byte)0x01)
													 .setMessageID((byte)05)
													 .addParam(((byte)0x01), true)
													 .build();
		System.out.println("Binary Representation " +messageData8.toBinaryFormatString());
		System.out.println("Byte Array Format " +Arrays.toString(messageData8.getBytes()));
		SAMessageData messageData9 = SAMessageData.createFromByteArray(messageData8.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " +messageData9);
		System.out.println("Get Param value PARAM_ID= 1 Value = "+messageData9.getParamBooleanValue((byte)0x01));
		System.out.println("\n");
		
		System.out.println("Example 5:.................................");
		// Same shape as the block above, plus setNumberOfParam(1), which equals its single
		// addParam call; the value is false here.
		SAMessageData messageData10 = new SAMessageData.Builder()
													 .setMessageFormat((byte)0x00)
													 .setMessageType((byte)0x01)
													 .setMessageID((byte)06)
													 .setNumberOfParam((byte)0x01)
													 .addParam(((byte)0x01), false)
													 .build();
		System.out.println("Binary Representation " +messageData10.toBinaryFormatString());
		System.out.println("Byte Array Format " +Arrays.toString(messageData10.getBytes()));
		SAMessageData messageData11 = SAMessageData.createFromByteArray(messageData10.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " + messageData11);
		System.out.println("Get Param value PARAM_ID= 1 Value = "+messageData11.getParamBooleanValue((byte)0x01));
		System.out.println("\n");
		
		System.out.println("Example 7:.................................");
		// Literals such as 06 and 07 are octal in Java; below 8 they equal their decimal values.
		// The blocks from 8 on use plain decimals such as (byte)8, because 08 would not compile.
		SAMessageData messageData12 = new SAMessageData.Builder()
													 .setMessageFormat((byte)0x00)
													 .setMessageType((byte)0x01)
													 .setMessageID((byte)07)
													 .setNumberOfParam((byte)0x01)
													 .addParam(((byte)0x02), "Hello World!")
													 .build();
		System.out.println("Binary Representation " +messageData12.toBinaryFormatString());
		System.out.println("Byte Array Format " +Arrays.toString(messageData12.getBytes()));
		SAMessageData messageData13 = SAMessageData.createFromByteArray(messageData12.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " + messageData13);
		// Each typed getter is paired with the type addParam received for that ID; here ID 2 holds
		// a string.
		System.out.println("Get Param value PARAM_ID= 2 Value = "+messageData13.getParamStringValue((byte)0x02));
		System.out.println("\n");
		
		System.out.println("Example 8:.................................");
		// Mixes three params with one trailing value: a short 2 under ID 1, an int 4 under ID 2
		// and a string under ID 3. setNumberOfParam(3) equals the three addParam calls and leaves
		// out the addValue entry. The (short) cast keeps 2 a short at the call.
		SAMessageData messageData14 = new SAMessageData.Builder()
													 .setMessageFormat((byte)0x00)
													 .setMessageType((byte)0x01)
													 .setMessageID((byte)8)
													 .setNumberOfParam((byte)0x03)
													 .addParam(((byte)0x01), (short)2)
													 .addParam(((byte)0x02), 4)
													 .addParam(((byte)0x03), "Hello World!")
													 .addValue(true)
													 .build();
		System.out.println("Binary Representation " +messageData14.toBinaryFormatString());
		System.out.println("Byte Array Format " +Arrays.toString(messageData14.getBytes()));
		SAMessageData messageData15 = SAMessageData.createFromByteArray(messageData14.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " + messageData15);
		System.out.println("Get Param value PARAM_ID= 1 Value = "+messageData15.getParamShortValue((byte)0x01));
		System.out.println("Get Param value PARAM_ID= 2 Value = "+messageData15.getParamIntValue((byte)0x02));
		System.out.println("Get Param value PARAM_ID= 3 Value = "+messageData15.getParamStringValue((byte)0x03));
		// Index 0 selects the first plain value, the true from addValue, apart from the three
		// ID-keyed params.
		System.out.println("Get Value = " + messageData15.getBooleanValue(0));
		System.out.println("Descriptive string: " + messageData15.toDescriptiveString());
		
		System.out.println("\n");
		
		System.out.println("Example 9:.................................");
		// Format 1 with a string-array param: ID 3 holds {"AB", "C"}, two strings of unequal
		// length.
		SAMessageData messageData16 = new SAMessageData.Builder()
													 .setMessageFormat((byte)0x01)
													 .setMessageType((byte)0x01)
													 .setMessageID((byte)9)
													 .setNumberOfParam((byte)0x01)
													 .addParamWithStringArray(((byte)0x03), new String[]{"AB", "C"})
													 .build();
		System.out.println("Binary Representation " +messageData16.toBinaryFormatString());
		System.out.println("Byte Array Format " +Arrays.toString(messageData16.getBytes()));
		SAMessageData messageData17 = SAMessageData.createFromByteArray(messageData16.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " + messageData17);
		System.out.println("Get Param value PARAM_ID= 3 Value = "+Arrays.toString(messageData17.getParamStringArrayValue((byte)0x03)));
		System.out.println("\n");
		
		System.out.println("Example 10:.................................");
		// Two string-array params under IDs 3 and 4; 0X03 with a capital X is the same hex literal
		// as 0x03.
		SAMessageData messageData18 = new SAMessageData.Builder()
													 .setMessageFormat((byte)0x01)
													 .setMessageType((byte)0x01)
													 .setMessageID((byte)10)
													 .setNumberOfParam((byte)0x02)
													 .addParamWithStringArray(((byte)0X03), new String[]{"AB", "C"})
													 .addParamWithStringArray(((byte)0x04), new String[]{"1", "2"})
													 .build();
		System.out.println("Binary Representation " +messageData18.toBinaryFormatString());
		System.out.println("Byte Array Format " +Arrays.toString(messageData18.getBytes()));
		SAMessageData messageData19 = SAMessageData.createFromByteArray(messageData18.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " + messageData19);
		System.out.println("Get Param value PARAM_ID= 3 Value = "+Arrays.toString(messageData19.getParamStringArrayValue((byte)0x03)));
		System.out.println("Get Param value PARAM_ID= 4 Value = "+Arrays.toString(messageData19.getParamStringArrayValue((byte)0x04)));
		System.out.println("\n");
		
		System.out.println("Example 11:.................................");
		// Three param kinds in one message: a string array under ID 3, the fixed bytes {1, 2, 3}
		// under ID 2 and a fixed string under ID 4, added in the order 3, 2, 4.
		SAMessageData messageData20 = new SAMessageData.Builder()
													 .setMessageFormat((byte)0x01)
													 .setMessageType((byte)0x01)
													 .setMessageID((byte)11)
													 .setNumberOfParam((byte)0x03)
													 .addParamWithStringArray(((byte)0x03), new String[]{"ABCD", "EDHDC", "GHJDDHH"})
													 .addParamWithFixedValue((byte)0x02, new byte[]{1, 2, 3})
													 .addParamWithFixedStringValue(((byte)0x04), "EXAMPLE")
													 .build();
		System.out.println("Binary Representation " +messageData20.toBinaryFormatString());
		System.out.println("Byte Array Format " +Arrays.toString(messageData20.getBytes()));
		SAMessageData messageData21 = SAMessageData.createFromByteArray(messageData20.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " + messageData21);
		System.out.println("Get Param value PARAM_ID= 3 Value = "+Arrays.toString(messageData21.getParamStringArrayValue((byte)0x03)));
		// ID 4 is not read back on its own; it appears only in the descriptive string below.
		System.out.println("Get Param value PARAM_ID= 2 Value = "+Arrays.toString(messageData21.getParamByteArrayValue((byte)0x02)));
		System.out.println("Descriptive string: " + messageData21.toDescriptiveString());
		System.out.println("\n");
		
		System.out.println("Example 12:.................................");
		
		String test = "ABC";
		// The length is counted in chars, while the bytes come from the default charset; for ASCII
		// text such as ABC both come to 3, so the length 3 passed below matches the three bytes.
		short s1 = (short)test.length();
		byte[] test1 = test.getBytes();
		
		SAMessageData messageData22 = new SAMessageData.Builder()
													 .setMessageFormat((byte)0x01)
													 .setMessageType((byte)0x01)
													 .setMessageID((byte)12)
													 .addParamWithVariableValue(((byte)0x01), s1, test1)
													 .build();
		// This block prints only the rebuilt message, through its descriptive string.
		SAMessageData messageData23 = SAMessageData.createFromByteArray(messageData22.getBytes(), new MyPacketInfo());
		System.out.println("Descriptive string: " + messageData23.toDescriptiveString());
		
		StringBuilder builder = new StringBuilder();
		// 254 ones followed by a single 2 give a 255-character string whose last character differs
		// from the rest.
		for (int i = 0; i < 254; i++) {
			builder.append(1);
		}
		builder.append(2);
		
		// 255 characters, which wraps to -1 as a byte
		byte b = (byte)builder.toString().length();
		// The header line shows b, which prints as -1 rather than 255.
		System.out.println("Example 13:................................." + b);
		// Adds the 255-character string as param 1 through plain addParam, then a variable-value
		// param 2 given the length 5 together with the six bytes of ABCDEF.
		SAMessageData messageData24 = new SAMessageData.Builder()
													 .setMessageFormat((byte)0x01)
													 .setMessageType((byte)0x01)
													 .setMessageID((byte)13)
													 .addParam(((byte)0x01), builder.toString())
													 .addParamWithVariableValue((byte)0x02, (byte)5, "ABCDEF".getBytes())
													 .build();
		
		// Prints the hex form instead of the binary and byte-array forms used in the earlier
		// blocks.
		System.out.println(messageData24.toHexaDecimalFormatString());
		// Prints the rebuilt message descriptively, so both params can be checked after the round
		// trip.
		SAMessageData messageData25 = SAMessageData.createFromByteArray(messageData24.getBytes(), new MyPacketInfo());
		System.out.println("Descriptive string: " + messageData25.toDescriptiveString());
		
	}
	
	
	
}
