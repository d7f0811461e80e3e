package app.pedometer;

/**
 * Converter byte arrays to particular data
 * 
 *
 */
class ByteUtils {

	/**
	 * convert array to CSV format
	 */
	protected static String toCsv(byte[] data) {
		// Each value is written with ", " after it and the final space is then removed, so {1, -2}
		// becomes "1, -2,". Null or empty input gives null.
		if (data == null || data.length <= 0) {
			Logger.error("Data is null");
			return null;
		}
		StringBuffer toCsvStr = new StringBuffer();
		for (byte b : data) {
			toCsvStr.append(String.valueOf(b) + ", ");
		}
		if (toCsvStr.length() > 1) {
			toCsvStr.delete(toCsvStr.length() - 1, toCsvStr.length());
		}
		return toCsvStr.toString();
	}

	/**
	 * Converts a integer value to byte array
	 * @param value, quantity
	 * @return byte[]
	 */
	protected static byte[] intToBytes(int value, int quantity) {
		// Integers can be converted only to byte, short and int sizes
		if (quantity > 4)	return null;
		// Big-endian, keeping the lowest quantity bytes: 0x1234 with quantity 2 gives {0x12,
		// 0x34}, and 300 with quantity 1 gives 44.
		byte[] r = new byte[ quantity ];

		for (int i = 0; i < quantity; ++i) {
				r[i] = (byte)((value >> (8 * i)) & 0xFF);
		}
		byte[] rr = new byte[ quantity ];
		for (int i = 0; i < quantity; ++i) {
			rr[i] = r[quantity - i - 1];
		}
		return rr;
	}

	/**
	 * Parses HEX, DEC or BIN value from string
	 */
	protected static int parseNumber(String inputString) {
		if (inputString == null)  return 0;

		try {
			String upperValue = inputString.toUpperCase();

			// The 0x prefix matches in any case and wins over the suffix, so "0xB" is hex 11. The
			// binary B suffix must be upper case. Null or unparsable input returns 0, the same as
			// a parsed zero.
			if (upperValue.startsWith("0X")) {
				return Integer.parseInt(inputString.substring(2), 16);
			}
			if (inputString.endsWith("B")) {
				return Integer.parseInt(inputString.substring(0, inputString.length() - 1), 2);
			}
			return Integer.parseInt(inputString);
		} catch (NumberFormatException e) {
			Logger.logException(e);
		} catch (Exception e) {
			Logger.logException(e);
		}
		return 0;
	}

	/**
	 * Parses a string value to byte array
	 * @param String
	 * @return byte[]
	 */
	protected static  byte[] csvToBytes(String value) {
		if (value == null || value.isEmpty())  return null;

		// Calculate args number: one per comma, at least one
		int parameterQuantity = 0;

		// The value count equals the comma count, so every value, the last included, must be
		// followed by a comma, as toCsv produces; a single value may omit it.
		int commaIndex = value.indexOf(',', 0);
		while (commaIndex <= value.length()) {
			++parameterQuantity;
			commaIndex = value.indexOf(',', commaIndex + 1);
			if (commaIndex < 0) break;
		}

		// Each parameter is the single byte now.
		byte[] rec = new byte [parameterQuantity];

		for (int i = 0, currentIndex = 0, endIndex = 0; i < parameterQuantity; ++i, ++endIndex) {
			int k = value.indexOf(',', currentIndex);			

			if (k < 0) k = value.length();
			// Copy each parameter to the byte array
			byte[] intValue = intToBytes(parseNumber(value.substring(currentIndex, k)), 1);
			System.arraycopy(intValue, 0, rec, endIndex, 1);
			// Skips the comma and the space after it.
			currentIndex = k + 2; 
		}

		return rec;
	}
}
