/*
 * Encodes and decodes a compact binary message whose first byte packs a format bit (bit 7), a type
 * bit (bit 6) and a 6-bit message ID, followed by an optional parameter count and a run of fields.
 * Decoding walks a per-ID layout table from PacketInfoProvider, moving one cursor through the
 * packet and filing each field into a parameter map, an array-parameter map or an ordered value
 * list. Running off the end of the packet marks the result as partial rather than failing.
 * Encoding goes through the nested Builder, which queues fields, keeps the exact packet size as
 * they are added and writes them in insertion order in build(). Multi-byte numbers are
 * little-endian both ways, and the typed getters reinterpret the stored bytes on each read.
 */
package com.samsung.android.hostmanager.message;

import messaging.PacketInfoProvider;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SAMessageData {
	private static String				TAG			= SAMessageData.class.getSimpleName();
	private static final boolean		DEBUG		= true;
	private static final boolean		isAndroidLogging	= true;
	/**
	 * Byte order for every multi-byte number written by Builder and read back by the typed getters
	 * and ByteData.toString.
	 */
	private static final ByteOrder		ENDIAN		= ByteOrder.LITTLE_ENDIAN;
	public static final byte			MSG_TYPE_REQUEST			= 0;
	public static final byte			MSG_TYPE_RESPONSE			= 1;
	public static final byte			MSG_FORMAT_FIXED			= 0;
	public static final byte			MSG_FORMAT_VARIABLE			= 1;
	/**
	 * Header fields, either decoded or set through Builder; MSG_ID holds only the low 6 bits once
	 * parsed or built.
	 */
	private byte						MSG_TYPE	= MSG_TYPE_REQUEST;
	private byte						MSG_FORMAT	= MSG_FORMAT_FIXED;
	private byte						MSG_ID;
	private byte						NO_OF_PARAM;
	/**
	 * Only createFromByteArray fills these collections. On a Builder-made instance all three stay
	 * null, so its getters throw IllegalStateException and contains() returns false.
	 */
	private HashMap<Byte, ByteData>		paramMap;
	private HashMap<Byte, ArrayList<ByteData>>		paramWithArrayValueMap;
	private ArrayList<ByteData>			valueList;
	/**
	 * Raw wire bytes. The decoding path keeps the caller's array itself, while getBytes hands out
	 * copies.
	 */
	private byte[]						packet;
	/**
	 * Set when decoding stopped early on an out-of-range read; fields decoded before that point
	 * are kept.
	 */
	private boolean						isPartialData;

	private SAMessageData() {
	}

	/**
	 * Only the decoding path uses this constructor, so only decoded instances have non-null
	 * collections.
	 */
	private SAMessageData(byte[] packet) {
		this.packet = packet;
		paramMap = new HashMap<Byte, ByteData>();
		valueList = new ArrayList<ByteData>();
		paramWithArrayValueMap = new HashMap<Byte, ArrayList<ByteData>>();
	}

	public int getMessageID() {
		return MSG_ID;
	}

	public int getMessageType() {
		return MSG_TYPE;
	}
	
	public int getMessageFormat(){
		return MSG_FORMAT;
	}

	public int getParamCount() {
		return NO_OF_PARAM;
	}

	/**
	 * Returns a copy, so callers cannot alter the stored packet through the result.
	 */
	public byte[] getBytes() {
		return packet != null ? Arrays.copyOf(packet, packet.length) : null;
	}
	
	public int getPackectSize() {
		return packet != null ? packet.length : 0;
	}

	public String toBinaryFormatString() {
		return toBinaryFormatString(packet);
	}

	public String toHexaDecimalFormatString() {
		return toHexaDecimalFormatString(packet);
	}

	/**
	 * Renders each byte as eight zero-padded bits between '#' separators, masking with 0xFF so
	 * negatives show as unsigned: {5, -1} gives #00000101#11111111#. A null array gives null.
	 */
	private static String toBinaryFormatString(byte[] data) {
		String binaryFormatString = null;
		if (data != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("#");
			for (byte packetSnip : data) {
				String bits = String.format("%8s", Integer.toBinaryString(packetSnip & 0xFF)).replace(' ', '0');
				builder.append(bits);
				builder.append("#");
			}
			binaryFormatString = builder.toString();
		}
		return binaryFormatString;
	}

	/**
	 * Same layout as the binary form with two hex digits per byte; Formatter treats a negative
	 * Byte as unsigned, so {5, -1} gives #05#ff#.
	 */
	private static String toHexaDecimalFormatString(byte[] data) {
		String hexaDecimalFormatString = null;
		if (data != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("#");
			for (byte packetSnip : data) {
				builder.append(String.format("%02x", packetSnip));
				builder.append("#");
			}
			hexaDecimalFormatString = builder.toString();
		}
		return hexaDecimalFormatString;
	}

	@Override
	public String toString() {
		return "SAMessageData [MSG_TYPE=" + MSG_TYPE + ", MSG_FORMAT=" + MSG_FORMAT + ", MSG_ID=" + MSG_ID
				+ ", NO_OF_PARAM=" + NO_OF_PARAM + ", packet=" + Arrays.toString(packet) + " , isPartialData="
				+ isPartialData;
	}

	/**
	 * Names the header bits (0 as REQUEST/FIXED, any other value as the other name) and appends
	 * the decoded collections; each is omitted when null, as on Builder-made messages.
	 */
	public String toDescriptiveString() {
		return "SAMessageData [MSG_TYPE=" + (MSG_TYPE == 0?"REQUEST":"RESPONSE") 
				+ ", MSG_FORMAT=" + (MSG_FORMAT == 0?"FIXED":"VARIABLE") 
				+ ", MSG_ID=" + MSG_ID 
				+ ", NO_OF_PARAM=" + NO_OF_PARAM
				+ ", packet=" + Arrays.toString(packet) 
				+ toValueString() + toParamString()+toParamArrayString();
	}
	
	private String toParamArrayString() {
		return paramWithArrayValueMap != null ? "\nParam Array Map :"+paramWithArrayValueMap.toString() : "";
	}

	private String toParamString() {
		return paramMap != null ? "\nParam Map :"+paramMap.toString() : "";
	}

	private String toValueString() {
		return valueList != null ? "\nValue List :"+valueList.toString() : "";
	}

	/**
	 * Reads the header byte, then runs the layout rows for that ID in order: each row's first byte
	 * picks the field kind, and the rest give its type and size. A null layout, a row with a
	 * mismatched ID, or an unknown data type from getSize throws IllegalArgumentException to the
	 * caller.
	 */
	public static SAMessageData createFromByteArray(byte[] packet, PacketInfoProvider packetInfo) {
		debugLog(TAG, "createFromByteArray() packetSize:" + packet.length);
		debugLog(TAG, "createFromByteArray() Binary: " + toBinaryFormatString(packet));
		debugLog(TAG, "createFromByteArray() HexaDecimal: " + toHexaDecimalFormatString(packet));
		// Each mask leaves either zero or a nonzero bit, so only the zero test below matters.
		// Header 0xC5 gives VARIABLE (bit 7 set), RESPONSE (bit 6 set) and ID 5.
		byte messageFormat = (byte) (packet[0] & (byte) (1 << 7));
		byte messageType = (byte) (packet[0] & (byte) (1 << 6));
		byte messageID = (byte) (packet[0] & (byte) 63); // 63 - 0x3F
		SAMessageData saMessageData = new SAMessageData(packet);
		saMessageData.MSG_FORMAT = messageFormat == MSG_FORMAT_FIXED ? MSG_FORMAT_FIXED : MSG_FORMAT_VARIABLE;
		saMessageData.MSG_TYPE = messageType == MSG_TYPE_REQUEST ? MSG_TYPE_REQUEST : MSG_TYPE_RESPONSE;
		saMessageData.MSG_ID = messageID;
		// Cursor into packet, starting after the header byte. Each case advances it by exactly the
		// bytes it consumed, so the row order must match the wire order.
		int index = 1;
		byte[][] packetInfoArray = packetInfo.getPacketInfo(messageID);
		if(packetInfoArray == null){
			throw new IllegalArgumentException(" Meta data for messageID:"+messageID+" is null. Please verify initialization");
		}
		try {
			for (int i = 0; i < packetInfoArray.length; i++) {
				switch (packetInfoArray[i][0]) {
				case 0: // message id
					byte msgid = packetInfoArray[i][1];
					if (msgid != messageID)
						throw new IllegalArgumentException("Message id in byte array and packet info doent match. \n PacketInfo MSG_ID: "+msgid+". Byte Array MSG_ID:"+messageID);
					break;
				case 1: // number of params
					// The count byte is read only when the layout has a kind-1 row; Builder writes
					// it only when setNumberOfParam was given a positive value.
					saMessageData.NO_OF_PARAM = packet[index];
					index++;
					break;
				case 2: // param with fixed size value
					byte paramId = packet[index];
					index++;
					// The width comes from the row's type: 1, 2, 4 or 8 bytes, or row[2] for
					// string and custom. A short packet makes arraycopy throw, which ends parsing
					// as partial.
					byte paramSize = getSize(packetInfoArray[i]);
					byte[] paramValue = new byte[paramSize];
					System.arraycopy(packet, index, paramValue, 0, paramSize);
					saMessageData.paramMap.put(paramId, new ByteData(packetInfoArray[i][1], ByteBuffer.wrap(paramValue)));
					index += paramSize;
					break;
				case 4: // plain value
					int valueSize = getSize(packetInfoArray[i]);
					byte[] value = new byte[valueSize];
					System.arraycopy(packet, index, value, 0, valueSize);
					byte valueType = (packetInfoArray[i].length>=2)?packetInfoArray[i][1]:(byte) 6;
					saMessageData.valueList.add(new ByteData(valueType, ByteBuffer.wrap(value)));
					index += valueSize;
					break;
				case 3: // param with length-prefixed value
					paramId = packet[index];
					index++;
					// The length prefix is 1, 2 or 4 bytes, chosen by row[2] code 11 or 12. For
					// example, code 11 with bytes 2C 01 gives 300, read little-endian.
					byte paramLengthSize = getParamLenghtSize(packetInfoArray[i]);
					byte[] paramLengthArray = new byte[paramLengthSize];
					System.arraycopy(packet, index, paramLengthArray, 0, paramLengthSize);
					int paramLength = convertSizeValueToInt(paramLengthArray);
					index += paramLengthSize;
					// Rejects negative lengths, which the signed 2- and 4-byte reads can produce,
					// and lengths beyond the remaining bytes. The exception is caught below, so
					// the message is marked partial and no oversized array is allocated.
					if (paramLength < 0 || paramLength > packet.length - index) {
						throw new ArrayIndexOutOfBoundsException("Param length " + paramLength + " exceeds packet size");
					}
					paramValue = new byte[paramLength];
					System.arraycopy(packet, index, paramValue, 0, paramLength);
					// A row without a type byte falls back to type 6, which ByteData prints as a
					// raw byte array.
					byte paramType = (packetInfoArray[i].length>=2)?packetInfoArray[i][1]:(byte) 6;
					saMessageData.paramMap.put(paramId, new ByteData(paramType, ByteBuffer.wrap(paramValue)));
					index += paramLength;
					break;
				case 5: // param with array of values
					paramId = packet[index];
					index++;
					// The value count and each value's length are single signed bytes. A negative
					// count skips the loop, and a negative length fails the bound check.
					byte numberofValues = packet[index];
					index++;
					byte valueType1 = (packetInfoArray[i].length>=2)?packetInfoArray[i][1]:(byte) 6;
					ArrayList<ByteData> paramwithArrayValueList = new ArrayList<ByteData>();
					for(int j=0;j<numberofValues;j++){
						int valueSize1 = packet[index];
						index++;
						if (valueSize1 < 0 || valueSize1 > packet.length - index) {
							throw new ArrayIndexOutOfBoundsException("Value length " + valueSize1 + " exceeds packet size");
						}
						byte[] value1 = new byte[valueSize1];
						System.arraycopy(packet, index, value1, 0, valueSize1);
						paramwithArrayValueList.add(new ByteData(valueType1, ByteBuffer.wrap(value1)));
						index += valueSize1;
					}
					// The list is stored even when empty; a repeated param ID replaces the earlier
					// entry, as in paramMap.
					saMessageData.paramWithArrayValueMap.put(paramId, paramwithArrayValueList);
					break;
				default:
					break;
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// Any read past the end lands here: the message keeps the fields already decoded and
			// is flagged partial instead of throwing.
			debugLog(TAG, Arrays.toString(e.getStackTrace()));
			saMessageData.isPartialData = true;
		}
		return saMessageData;
		
	}

	/**
	 * Turns a 1-, 2- or 4-byte little-endian length into an int. One byte is read unsigned (0xFF
	 * gives 255); two and four bytes are read signed; any other width returns 1.
	 */
	private static int convertSizeValueToInt(byte[] lengthArray) {
		int length = 1;
		switch(lengthArray.length){
		case 1:
			length = ByteBuffer.wrap(lengthArray).order(ENDIAN).get();
			// Converting unsigned
			length = length < 0 ? length+256 : length;
			break;
		case 2:
			length = ByteBuffer.wrap(lengthArray).order(ENDIAN).getShort();
			break;
		case 4:
			length = ByteBuffer.wrap(lengthArray).order(ENDIAN).getInt();
			break;
		default:
			length = 1;
		}
		return length;
	}

	/**
	 * Maps the row's optional third byte to the width of the length prefix: 11 gives 2, 12 gives
	 * 4, and any other value or a row shorter than three bytes gives 1.
	 */
	private static byte getParamLenghtSize(byte[] packetInfoArray) {
		byte length = 1;
		if(packetInfoArray.length>=3){
			switch(packetInfoArray[2]){
			case 11:
				length = 2;
				break;
			case 12:
				length = 4;
				break;
			default:
				break;
			}
		}
		return length;
	}

	/**
	 * Fixed width per data type code. String and custom take their width from the row's third
	 * byte; an unknown code throws IllegalArgumentException, which the decoder does not catch.
	 */
	private static byte getSize(byte[] packetEntry) {
		byte dataType = packetEntry[1];
		byte size = 1;
		switch (dataType) {
		case 0: // boolean
		case 1: // byte
			size = 1;
			break;
		case 2: // short
			size = 2;
			break;
		case 3: // int
			size = 4;
			break;
		case 4: // long
			size = 8;
			break;
		case 5: // string
			size = packetEntry[2];
			break;
		case 6: // custom
			size = packetEntry[2];
			break;
		default:
			throw new IllegalArgumentException("Undefined TYPE");
		}
		return size;
	}
	
	/**
	 * Returns the buffer's backing array, which is the stored bytes themselves, so writing into
	 * the result changes the message. An unknown ID throws IllegalArgumentException.
	 */
	public byte[] getParamByteArrayValue(byte paraId) {
		if (paramMap == null) {
			throw new IllegalStateException("Param Map is not prepared yet");
		}
		if(paramMap.containsKey(paraId)){
			ByteData byteData = paramMap.get(paraId);
			return byteData.byteBuffer.array();
		}else{
			throw new IllegalArgumentException(" Param ID :"+paraId+" doesnt exist");
		}
	}

	public byte getParamByteValue(byte paraId) {
		byte[] valueArray = getParamByteArrayValue(paraId);
		return valueArray[0];
	}

	public boolean getParamBooleanValue(byte paraId) {
		byte[] valueArray = getParamByteArrayValue(paraId);
		// Only a byte of exactly 1 decodes as true; 2 or -1 give false. Builder writes only 1 or
		// 0.
		return valueArray[0] == 1 ? true : false;
	}

	public String getParamStringValue(byte paraId) {
		byte[] valueArray = getParamByteArrayValue(paraId);
		// Decodes with the platform default charset, the same one Builder uses when it turns
		// strings into bytes.
		return new String(valueArray);
	}

	public short getParamShortValue(byte paraId) {
		byte[] valueArray = getParamByteArrayValue(paraId);
		// The stored value needs at least two bytes, or ByteBuffer throws
		// BufferUnderflowException; extra bytes are ignored. The int and long getters follow the
		// same rule with 4 and 8 bytes.
		return ByteBuffer.wrap(valueArray).order(ENDIAN).getShort();
	}

	public int getParamIntValue(byte paraId) {
		byte[] valueArray = getParamByteArrayValue(paraId);
		return ByteBuffer.wrap(valueArray).order(ENDIAN).getInt();
	}

	public long getParamLongValue(byte paraId) {
		byte[] valueArray = getParamByteArrayValue(paraId);
		return ByteBuffer.wrap(valueArray).order(ENDIAN).getLong();
	}


	/**
	 * The index follows the order of plain-value rows in the layout; an out-of-range index throws
	 * IndexOutOfBoundsException from ArrayList.
	 */
	public byte[] getByteArrayValue(int index) {
		if(valueList == null){
			throw new IllegalStateException(" Value list is empty ");
		}
		ByteData byteData = valueList.get(index);
		return byteData.byteBuffer.array();
	}

	public byte getByteValue(int index) {
		byte[] valueArray = getByteArrayValue(index);
		return valueArray[0];
	}

	public boolean getBooleanValue(int index) {
		byte[] valueArray = getByteArrayValue(index);
		return valueArray[0] == 1 ? true : false;
	}

	public String getStringValue(int index) {
		byte[] valueArray = getByteArrayValue(index);
		return new String(valueArray);
	}

	public short getShortValue(int index) {
		byte[] valueArray = getByteArrayValue(index);
		return ByteBuffer.wrap(valueArray).order(ENDIAN).getShort();
	}

	public int getIntValue(int index) {
		byte[] valueArray = getByteArrayValue(index);
		return ByteBuffer.wrap(valueArray).order(ENDIAN).getInt();
	}

	public long getLongValue(int index) {
		byte[] valueArray = getByteArrayValue(index);
		return ByteBuffer.wrap(valueArray).order(ENDIAN).getLong();
	}

	
	/**
	 * Collects each value's backing array in arrival order; as with the single getters, the inner
	 * arrays are the stored bytes, not copies.
	 */
	public byte[][] getParam2DByteArrayValue(byte paraId) {
		if (paramWithArrayValueMap == null) {
			throw new IllegalStateException("Param Map is not prepared yet");
		}
		if(paramWithArrayValueMap.containsKey(paraId)){
			ArrayList<ByteData> arraymap = paramWithArrayValueMap.get(paraId);
			int totalValues =  arraymap.size();
			byte[][] valueArray = new byte[totalValues][];
			for(int i=0;i<totalValues;i++){
				valueArray[i] = arraymap.get(i).byteBuffer.array();
			}
			return valueArray;
		}else{
			throw new IllegalArgumentException(" Param ID :"+paraId+" doesnt exist");
		}
	}
	
	public String[] getParamStringArrayValue(byte paraId) {
		byte[][] stringArrayBtyeValue = getParam2DByteArrayValue(paraId);
		int noOfValues = stringArrayBtyeValue.length;
		String[] stringArray = new String[noOfValues];
		for(int i=0;i<noOfValues;i++){
			stringArray[i] = new String(stringArrayBtyeValue[i]);
		}
		return stringArray;
	}

	
	
	/**
	 * Checks both param maps but not the value list, which is read by position rather than by ID.
	 */
	public boolean contains(byte paraId){
		boolean contains = false;
		if(paramMap != null && paramMap.containsKey(paraId)){
			contains = true;
		}else if(paramWithArrayValueMap != null && paramWithArrayValueMap.containsKey(paraId)){
			contains = true;
		}
		debugLog(TAG," contains() paramID:"+paraId+" returns :"+contains);
		return contains;
	}
	
	public boolean isPartialData(){
		debugLog(TAG,"isPartialData() :"+isPartialData);
		return isPartialData;
	}

	/**
	 * Pairs raw field bytes with the layout's type code so toString can render them typed; for
	 * type 0, only a first byte of 1 prints true.
	 */
	private static class ByteData {
		byte dataType;
		ByteBuffer byteBuffer;

		public ByteData(byte dataType, ByteBuffer byteBuffer) {
			super();
			this.dataType = dataType;
			this.byteBuffer = byteBuffer;
		}

		@Override
		public String toString() {
			byte[] byteArray = byteBuffer.array();
			String valuestr = null;
			switch (dataType) {
			case 0:
				valuestr = byteArray[0] == 1 ? "true":"false";
				break;
			case 1:
				valuestr = ByteBuffer.wrap(byteArray).order(ENDIAN).get()+"<byte>";
				break;
			case 2:
				valuestr = ByteBuffer.wrap(byteArray).order(ENDIAN).getShort()+"<short>";
				break;
			case 3:
				valuestr = ByteBuffer.wrap(byteArray).order(ENDIAN).getInt()+"<int>";
				break;
			case 4:
				valuestr = ByteBuffer.wrap(byteArray).order(ENDIAN).getLong()+"<long>";
				break;
			case 5:
				valuestr = new String(byteArray)+"<string>";
				break;
			case 6:
				valuestr = Arrays.toString(byteArray)+"<custom>";
				break;
			default:
				valuestr = null;
			}
			return valuestr;
		}
		
		
	}

	/**
	 * Queues fields in paramList and keeps a running packetSizeInBytes that starts at 1 for the
	 * header byte. build() allocates exactly that size and writes the fields in the order they
	 * were added, so each add method must grow the size by exactly what build writes for that
	 * field.
	 */
	public static class Builder {

		/**
		 * Static, so a tag passed to any Builder changes the log tag for all later Builder logs.
		 */
		private static String TAG = Builder.class.getSimpleName();

		private ArrayList<Value> paramList;

		private SAMessageData saMessageData;

		private int packetSizeInBytes = 1;

		/**
		 * Counts params added, for the check against the declared count in validateMessage; plain
		 * values are not counted.
		 */
		private byte noOfParam = 0;
		
		
		
		public Builder(String tag){
			this();
			TAG = Builder.class.getSimpleName()+":"+tag;
		}
		
		public Builder() {
			paramList = new ArrayList<Value>();
			saMessageData = new SAMessageData();
		}

		public Builder setMessageType(byte messageType) {
			saMessageData.MSG_TYPE = messageType;
			return this;
		}

		public Builder setMessageFormat(byte messageFormat) {
			saMessageData.MSG_FORMAT = messageFormat;
			return this;
		}

		public Builder setMessageID(byte messageId) {
			saMessageData.MSG_ID = messageId;
			return this;
		}
		
		public Builder setHeader(byte messageFormat,byte messageType,byte messageId){
			setMessageFormat(messageFormat);
			setMessageType(messageType);
			setMessageID(messageId);
			return this;
		}

		public Builder setNumberOfParam(byte noOfParams) {
			saMessageData.NO_OF_PARAM = noOfParams;
			return this;
		}
		
		/**
		 * Compares the count unsigned against value.length, then widens the byte so the range
		 * 0..255 survives: (byte)200 becomes 200 rather than -56. This form uses a one-byte length
		 * prefix.
		 */
		public Builder addParamWithVariableValue(byte paramID, byte NoOfBytes, byte[] value) {
			if ((NoOfBytes & 0xFF) > value.length) {
				throw new IllegalArgumentException(" NoOfBytes should not be more than given value array length");
			}
			int noOfBytesInt = NoOfBytes;
			// Converting unsigned
			noOfBytesInt = noOfBytesInt < 0 ? noOfBytesInt+256 : noOfBytesInt; 
			return addParamWithVariableValue(paramID, noOfBytesInt, value, (byte)1);
		}
		
		public Builder addParamWithVariableValue(byte paramID, short NoOfBytes, byte[] value) {
			return addParamWithVariableValue(paramID, NoOfBytes, value, (byte)2);
		}

		public Builder addParamWithVariableValue(byte paramID, int NoOfBytes, byte[] value) {
			return addParamWithVariableValue(paramID, NoOfBytes, value, (byte)4);
		}
		
		/**
		 * Grows the size by the ID byte, the length prefix and the value: a 2-byte prefix with 300
		 * bytes adds 1 + 2 + 300 = 303. build() writes only NoOfBytes bytes of value.
		 */
		private Builder addParamWithVariableValue(byte paramID, int NoOfBytes, byte[] value, byte paramLengthSize) {
			noOfParam++;
			packetSizeInBytes += (paramLengthSize + 1 + NoOfBytes);
			ParamWithLength paramWithLength = new ParamWithLength(paramID, NoOfBytes, value, paramLengthSize);
			paramList.add(paramWithLength);
			return this;
		}

		/**
		 * Strings over 255 encoded bytes are rejected so the length fits the one-byte prefix;
		 * "abc" adds 1 + 1 + 3 = 5 bytes.
		 */
		public Builder addParam(byte paramID, String value) {
			byte[] valueByteArray = value.getBytes();
			if (valueByteArray.length > 255) {
				throw new IllegalArgumentException("String byte array length should not be more than 255 ");
			}
			return addParamWithVariableValue(paramID, (byte) valueByteArray.length, valueByteArray);
		}
		
		/**
		 * A fixed-width param is written as the ID byte and then the raw value with no length, so
		 * the reader must know the width from its layout row.
		 */
		public Builder addParamWithFixedValue(byte paramID, byte[] value) {
			noOfParam++;
			packetSizeInBytes += (1 + value.length);
			Param param = new Param(paramID, value);
			paramList.add(param);
			return this;
		}
		
		public Builder addParamWithFixedStringValue(byte paramID, String value) {
			byte[] valueByteArray = value.getBytes();
			return addParamWithFixedValue(paramID, valueByteArray);
		}
		
		
		
		public Builder addParam(byte paramID, byte value) {
			return addParamWithFixedValue(paramID, new byte[] { value });
		}
		
		public Builder addParam(byte paramID, boolean value) {
			return addParam(paramID, (byte)(value ? 1 : 0));
		}
		
		public Builder addParam(byte paramID, short value) {
			return addParamWithFixedValue(paramID, ByteBuffer.allocate(2).order(ENDIAN).putShort(value).array());
		}
		
		public Builder addParam(byte paramID, int value) {
			return addParamWithFixedValue(paramID, ByteBuffer.allocate(4).order(ENDIAN).putInt(value).array());
		}
		
		public Builder addParam(byte paramID, long value) {
			return addParamWithFixedValue(paramID, ByteBuffer.allocate(8).order(ENDIAN).putLong(value).array());
		}
		
		/**
		 * Plain values carry neither an ID nor a length.
		 */
		public Builder addValue(byte[] value) {
			packetSizeInBytes += value.length;
			paramList.add(new SingleValue(value));
			return this;
		}
		
		public Builder addValue(byte value) {
			return addValue(new byte[] { value });
		}
		
		public Builder addValue(boolean value) {
			return addValue((byte)(value ? 1 : 0));
		}
		
		public Builder addValue(short value) {
			return addValue(ByteBuffer.allocate(2).order(ENDIAN).putShort(value).array());
		}
		
		public Builder addValue(int value) {
			return addValue(ByteBuffer.allocate(4).order(ENDIAN).putInt(value).array());
		}
		
		public Builder addValue(long value) {
			return 	addValue(ByteBuffer.allocate(8).order(ENDIAN).putLong(value).array());
		}
		
		
		/**
		 * Adds the ID byte, the count byte, one length byte per value and the value bytes: two
		 * values of 3 and 4 bytes add 2 + 2 + 7 = 11.
		 */
		public Builder addParamWithArrayValue(byte paramID, byte numberOfValues, byte[][] multiArrayValue){
			noOfParam++;
			int totalBytesInValue = 0;
			for(byte[] value : multiArrayValue){
				totalBytesInValue += value.length;
			}
			packetSizeInBytes += (multiArrayValue.length+2+totalBytesInValue);
			ParamWithArrayValue arrayValue = new ParamWithArrayValue(paramID, numberOfValues, multiArrayValue);
			paramList.add(arrayValue);
			return this;
		}
		
		/**
		 * Encodes each string with the platform default charset and queues them as one array
		 * param.
		 */
		public Builder addParamWithStringArray (byte paramID, String[] stringArray){
			byte[][] multiArrayValue = new byte[stringArray.length][];
			byte numberOfValues = (byte) stringArray.length;
			for(int i=0;i<numberOfValues;i++){
				multiArrayValue[i] = stringArray[i].getBytes();
			}
			addParamWithArrayValue(paramID, numberOfValues, multiArrayValue);
			return this;
		}
		

		/**
		 * Validates the count, reserves the count byte when a positive count was set, then writes
		 * the header, the optional count and each queued field. It returns the same instance the
		 * builder has held since construction.
		 */
		public SAMessageData build() {
			validateMessage();
			if(saMessageData.NO_OF_PARAM > 0){
				packetSizeInBytes += 1;  // No of Param 
			}
			debugLog(TAG, "build() packetSize:" + packetSizeInBytes +" bytes");
			byte[] packet = new byte[packetSizeInBytes];
			byte header = MSG_FORMAT_FIXED;
			if (saMessageData.MSG_FORMAT == MSG_FORMAT_VARIABLE) {
				header |= (byte) (1 << 7); // Setting bit at 7th position
			}
			if (saMessageData.MSG_TYPE == MSG_TYPE_RESPONSE) {
				header |= (byte) (1 << 6); // Setting bit at 6th position
			}
			// Keeps only six ID bits so the ID cannot overwrite the format and type bits; ID 65
			// (0x41) is stored as 1.
			saMessageData.MSG_ID &= (byte) 63; // 00111111
			header |= saMessageData.MSG_ID;
			packet[0] = header;
			int index = 1;
			if(saMessageData.NO_OF_PARAM > 0){
				packet[1] = saMessageData.NO_OF_PARAM;
				index = 2;
			}
			
			for (Value value : paramList) {
				if (value instanceof ParamWithLength) {
					ParamWithLength param = (ParamWithLength)value;
					packet[index] = param.paramID;
					index++;
					// The length is serialised as four little-endian bytes and only the low
					// paramLengthSize bytes are copied: 300 gives 2C 01 00 00, so a 2-byte prefix
					// writes 2C 01, which the reader's getShort turns back into 300.
					byte[] paramSize = ByteBuffer.allocate(4).order(ENDIAN).putInt(param.length).array();
					if(ENDIAN.equals(ByteOrder.LITTLE_ENDIAN)){
						System.arraycopy(paramSize, 0, packet, index, param.paramLengthSize);
					}else{
						System.arraycopy(paramSize, 4-param.paramLengthSize, packet, index, param.paramLengthSize);
					}
					index += param.paramLengthSize;
					System.arraycopy(param.data, 0, packet, index, param.length);
					index += param.length;
				} else if (value instanceof Param) {
					Param param = (Param)value;
					packet[index] = param.paramID;
					index++;
					System.arraycopy(param.data, 0, packet, index, param.data.length);
					index += param.data.length;
				} else if (value instanceof SingleValue) {
					SingleValue param = (SingleValue)value;
					System.arraycopy(param.data, 0, packet, index, param.data.length);
					index += param.data.length;
				} else if (value instanceof ParamWithArrayValue) {
					ParamWithArrayValue paramWithArrayValue = (ParamWithArrayValue)value;
					packet[index] = paramWithArrayValue.paramID;
					index++;
					packet[index] = paramWithArrayValue.numberOfValues;
					index++;
					for(byte[] multiArrayValue : paramWithArrayValue.data){
						// Each value's length is written as one byte, matching the single length
						// byte the decoder reads per value.
						packet[index] = (byte) multiArrayValue.length;
						index++;
						System.arraycopy(multiArrayValue, 0, packet, index, multiArrayValue.length);
						index += multiArrayValue.length;
					}
				}
			}

			saMessageData.packet = packet;
			return saMessageData;
		}

		/**
		 * Checked only when a positive count was declared; with no declared count, the count byte
		 * is neither checked nor written.
		 */
		private void validateMessage() {
			if(saMessageData.NO_OF_PARAM > 0 && noOfParam != saMessageData.NO_OF_PARAM){
				throw new IllegalArgumentException(" Number of param set and given doesn't match. "
						+ "\nGiven number of param: "+noOfParam 
						+"\nSet number of param using setNumberOfParam() api : "+saMessageData.NO_OF_PARAM );
			}
		}
		
		/**
		 * Marker type for queued fields. build() dispatches on the concrete class and tests
		 * ParamWithLength before Param, since it is a subclass of Param.
		 */
		private static interface Value{
			
		}
		
		private static class ArrayValue implements Value{
			byte[][] data;

			public ArrayValue(byte[][] data) {
				super();
				this.data = data;
			}
			
		}

		private static class SingleValue implements Value{
			byte[] data;

			public SingleValue(byte[] data) {
				super();
				this.data = data;
			}
			
		}
		
		private static class Param extends SingleValue{
			byte paramID;

			public Param(byte paramID, byte[] data) {
				super(data);
				this.paramID = paramID;
			}

		}
		
		private static class ParamWithArrayValue extends ArrayValue{
			byte paramID;
			byte numberOfValues;
			
			public ParamWithArrayValue(byte paramID, byte numberOfValues, byte[][] data) {
				super(data);
				this.paramID = paramID;
				this.numberOfValues = numberOfValues;
			}

		}
		
		/**
		 * length is the number of value bytes to write, which may be less than data.length;
		 * paramLengthSize is 1, 2 or 4.
		 */
		private static class ParamWithLength extends Param{
			int length;
			byte paramLengthSize;
			
			public ParamWithLength(byte paramID, int length, byte[] data, byte paramLengthSize) {
				super(paramID, data);
				this.length = length;
				this.paramLengthSize = paramLengthSize;
			}

		}
	}

	/**
	 * Writes at debug level under the given tag on every call.
	 */
	private static void debugLog(String TAG, String log) {
		Log.d(TAG, log);
	}


}
