package cn.solvitia.gll.pay;

/**
 * A class that performs Base64 encoding and decoding.
 * 
 */
public final class Base64 {
	/**
	 * Maps a 6-bit value (0 to 63) to its Base64 character. The static block below fills it.
	 */
	private static final char[] encodeTable = new char[64];
	/**
	 * Indexed by 7-bit ASCII code. Characters outside the alphabet, '=' included, keep the marker
	 * that reads back as -1.
	 */
	private static final byte[] decodeTable = new byte[0x80];

	static {
		int index;
		// Fill with some "invalid" markers so that we can check later for
		// invalid input
		for (index = 0; index < 0x80; index++) {
			// 0xFF stored in a byte is -1, which is the value isBase64Char tests for.
			decodeTable[index] = (byte) 0xFF;
		}

		// Fill in values for 'A'-'Z'
		for (index = (int) 'Z'; index >= (int) 'A'; index--) {
			decodeTable[index] = (byte) (index - (int) 'A');
		}

		// Fill in values for 'a'-'z'
		for (index = (int) 'z'; index >= (int) 'a'; index--) {
			decodeTable[index] = (byte) (index - (int) 'a' + 26);
		}

		// Fill in values for '0'-'9'
		for (index = (int) '9'; index >= (int) '0'; index--) {
			// '0' gives 52 and '9' gives 61, leaving 62 and 63 for '+' and '/'.
			decodeTable[index] = (byte) (index - (int) '0' + 52);
		}

		// Fill in '+' and '/'
		decodeTable[(int) '+'] = 62;
		decodeTable[(int) '/'] = 63;

		// Fill in encoding table
		for (index = 0; index <= 25; index++) {
			encodeTable[index] = (char) ('A' + index);
		}

		int lcOffset = 26, ucOffset = 0;
		// ucOffset is reused as the offset from 'a', so index 26 gets 'a' and index 51 gets 'z'.
		for (index = lcOffset; index <= 51; index++, ucOffset++) {
			encodeTable[index] = (char) ('a' + ucOffset);
		}

		int numOffset = 52;
		for (index = numOffset, ucOffset = 0; index <= 61; index++, ucOffset++) {
			encodeTable[index] = (char) ('0' + ucOffset);
		}

		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	/**
	 * Removes whitespace in place and returns the number of remaining
	 * characters.
	 */
	private static int stripWhitespace(char[] data) {
		// A null array counts as empty.
		if (data == null) {
			return 0;
		}

		int bytes = data.length;
		int index;
		int newIndex;
		// Compacts in place. Characters past the returned count are leftovers and must be ignored.
		for (index = 0, newIndex = 0; index < bytes; index++) {
			if (!isWhitespace(data[index])) {
				data[newIndex++] = data[index];
			}
		}

		return newIndex;
	}

	/**
	 * Encode a byte[] containing binary data into a String containing
	 * characters in the Base64 alphabet.
	 * 
	 */
	public static String encode(byte[] rawData) {
		// Null input gives null and an empty array gives "".
		if (rawData == null) {
			return null;
		}

		int rawDataLength = rawData.length;
		int rawBits = rawDataLength * 8;
		if (rawBits == 0) {
			return "";
		}

		// Bits left after whole 3-byte groups: 0, 8 or 16. For example, 5 bytes are 40 bits, which
		// is one triplet with 16 bits left.
		int numPadChars = rawBits % 24;
		int numberTriplets = rawBits / 24;
		// One 4-character group per triplet, plus one for a partial triplet. 5 bytes give 2
		// groups, so 8 characters.
		int numBase64Chars = rawBits / 24;
		if (numPadChars != 0) {
			numBase64Chars++;
		}
		char[] encodedData = new char[numBase64Chars * 4];

		int encodedIndex = 0;
		int rawIndex = 0;
		for (int i = 0; i < numberTriplets; i++) {
			byte raw1 = (byte) rawData[rawIndex++];
			byte raw2 = (byte) rawData[rawIndex++];
			byte raw3 = (byte) rawData[rawIndex++];
			byte raw1LowerTwo = (byte) (raw1 & 3);
			byte raw2Lower4 = (byte) (raw2 & 0xF);
			// Java's >> copies the sign bit of a negative byte. The XOR clears the copied bits so
			// the index stays in 0..63. For example, 0xFF >> 2 is -1, and XOR 0xC0 cast to byte
			// gives 63.
			byte raw1Upper6 = (byte) ((raw1 & 0x80) == 0 ? raw1 >> 2
					: (raw1 >> 2) ^ 0xC0);
			byte raw2Upper4 = (byte) ((raw2 & 0x80) == 0 ? raw2 >> 4
					: (raw2 >> 4) ^ 0xF0);
			byte raw3Upper2 = (byte) ((raw3 & 0x80) == 0 ? raw3 >> 6
					: (raw3 >> 6) ^ 0xFC);
			encodedData[encodedIndex++] = (char) encodeTable[raw1Upper6];
			encodedData[encodedIndex++] = (char) encodeTable[(raw1LowerTwo << 4)
					| raw2Upper4];
			encodedData[encodedIndex++] = (char) encodeTable[(raw2Lower4 << 2)
					| raw3Upper2];
			// The mask drops the sign bits, so no correction is needed here.
			encodedData[encodedIndex++] = (char) encodeTable[raw3 & 0x3F];
		}

		// One byte left: two characters, the second with four zero low bits, then two '=' pads.
		if (numPadChars == 8) {
			byte raw1 = (byte) rawData[rawIndex++];
			byte raw1LowerTwo = (byte) (raw1 & 3);
			byte raw1Upper6 = (byte) ((raw1 & 0x80) == 0 ? raw1 >> 2
					: (raw1 >> 2) ^ 0xC0);
			encodedData[encodedIndex++] = encodeTable[raw1Upper6];
			encodedData[encodedIndex++] = encodeTable[raw1LowerTwo << 4];
			encodedData[encodedIndex++] = '=';
			encodedData[encodedIndex++] = '=';
		} else if (numPadChars == 16) {
			byte raw1 = (byte) rawData[rawIndex++];
			byte raw2 = (byte) rawData[rawIndex++];
			byte raw2Lower4 = (byte) (raw2 & 0xF);
			byte raw1LowerTwo = (byte) (raw1 & 3);
			byte raw1Upper6 = (byte) ((raw1 & 0x80) == 0 ? raw1 >> 2
					: (raw1 >> 2) ^ 0xC0);
			byte raw2Upper4 = (byte) ((raw2 & 0x80) == 0 ? raw2 >> 4
					: (raw2 >> 4) ^ 0xF0);
			encodedData[encodedIndex++] = encodeTable[raw1Upper6];
			encodedData[encodedIndex++] = encodeTable[(raw1LowerTwo << 4)
					| raw2Upper4];
			encodedData[encodedIndex++] = encodeTable[raw2Lower4 << 2];
			encodedData[encodedIndex++] = '=';
		}

		return new String(encodedData);
	}

	private static boolean isBase64Char(char value) {
		// Codes at or above 0x80 would index past decodeTable, so they are rejected before the
		// lookup.
		if (value >= 0x80) {
			return false;
		}
		return decodeTable[value] != -1;
	}

	/**
	 * Decode a String containing only characters in the Base64 alphabet into a
	 * byte[] of binary data.
	 * 
	 * @param encodedData a String containing only characters in the Base64
	 *        alphabet.
	 * 
	 * @return a byte array containing binary data, or null if the input is
	 *         not valid.
	 * 
	 */
	public static byte[] decode(String encodedData) {
		// Null gives null. A bad length, a character outside the alphabet or bad padding also
		// returns null.
		if (encodedData == null) {
			return null;
		}

		char[] encodedDataArr = encodedData.toCharArray();
		int encodedDataArrLength;

		// Spaces, tabs, CR and LF are dropped first, so wrapped input decodes. The length check
		// applies to what is left.
		encodedDataArrLength = stripWhitespace(encodedDataArr);

		// Strictly, this is an error because the number of characters must be
		// divisible by 4
		if ((encodedDataArrLength % 4) != 0) {
			return null;
		}

		int numEncodedGroups = encodedDataArrLength / 4;
		// Input that is empty or only whitespace decodes to an empty array.
		if (numEncodedGroups == 0) {
			return new byte[0];
		}

		// Each group of four characters decodes to at most three bytes
		byte[] decodedData = new byte[numEncodedGroups * 3];

		int encodedIndex = 0;
		int dataIndex = 0;

		// Deal with all the 4 characters which do not have any padding
		for (int i = 0; i < numEncodedGroups - 1; i++) {
			byte sBASE64ToBASE256;
			char char1 = encodedDataArr[encodedIndex++];
			if (!isBase64Char(char1)) {
				return null;
			}

			char char2 = encodedDataArr[encodedIndex++];
			if (!isBase64Char(char2)) {
				return null;
			}

			char char3 = encodedDataArr[encodedIndex++];
			if (!isBase64Char(char3)) {
				return null;
			}

			char char4 = encodedDataArr[encodedIndex++];
			if (!isBase64Char(char4)) {
				return null;
			}

			byte byte1 = decodeTable[char1];
			byte byte2 = decodeTable[char2];
			byte byte3 = decodeTable[char3];
			byte byte4 = decodeTable[char4];

			// Table values are 0..63, so >> adds no sign bits, and the cast drops bits above
			// eight. For "TWFu" the values are 19, 22, 5 and 46, which gives 76|1 = 77.
			sBASE64ToBASE256 = (byte) (byte1 << 2 | byte2 >> 4);
			decodedData[dataIndex++] = sBASE64ToBASE256;

			// With the same values: (22 & 0xF) << 4 = 96, and 5 >> 2 = 1, which gives 97.
			sBASE64ToBASE256 = (byte) ((byte2 & 0xF) << 4 | (byte3 >> 2) & 0xF);
			decodedData[dataIndex++] = sBASE64ToBASE256;

			// With the same values: 5 << 6 = 320, and 320|46 = 366, which the cast turns into 110.
			sBASE64ToBASE256 = (byte) (byte3 << 6 | byte4);
			decodedData[dataIndex++] = sBASE64ToBASE256;
		}
		// Deal with the last 4 characters which could have lesser or no padding
		byte sBASE64ToBASE256;
		char char1 = encodedDataArr[encodedIndex++];
		if (!isBase64Char(char1)) {
			return null;
		}

		char char2 = encodedDataArr[encodedIndex++];
		if (!isBase64Char(char2)) {
			return null;
		}

		byte byte1 = decodeTable[char1];
		byte byte2 = decodeTable[char2];

		char char3 = encodedDataArr[encodedIndex++];
		char char4 = encodedDataArr[encodedIndex++];

		// Padding is accepted only in the last group, and only as "xx==" or "xxx=". Any other mix
		// returns null.
		if (!isBase64Char(char3) || !isBase64Char(char4)) {
			if (isPadding(char3) && isPadding(char4)) {
				// Unencoded bits from byte2
				if ((byte2 & 0xF) != 0) {
					return null;
				}

				// The result is trimmed to the exact length. Two groups ending in "==" give 3 + 1
				// = 4 bytes.
				byte[] dataSlice = new byte[dataIndex + 1];
				System.arraycopy(decodedData, 0, dataSlice, 0, dataIndex);
				dataSlice[dataIndex] = (byte) (byte1 << 2 | byte2 >> 4);

				return dataSlice;
			} else if (!isPadding(char3) && isPadding(char4)) {
				byte byte3 = decodeTable[char3];

				// Unencoded bits from byte3
				if ((byte3 & 3) != 0) {
					return null;
				}

				// One '=' adds two bytes from the last group. Two groups give 3 + 2 = 5 bytes.
				byte[] dataSlice = new byte[dataIndex + 2];
				System.arraycopy(decodedData, 0, dataSlice, 0, dataIndex);
				dataSlice[dataIndex++] = (byte) (byte1 << 2 | byte2 >> 4);
				dataSlice[dataIndex] = (byte) ((byte2 & 0xF) << 4 | (byte3 >> 2) & 0xF);

				return dataSlice;
			} else {
				return null;
			}
		}
		// No padding: the last group fills the final three bytes, and the whole array is returned.
		byte byte3 = decodeTable[char3];
		byte byte4 = decodeTable[char4];

		sBASE64ToBASE256 = (byte) (byte1 << 2 | byte2 >> 4);
		decodedData[dataIndex++] = sBASE64ToBASE256;

		sBASE64ToBASE256 = (byte) ((byte2 & 0xF) << 4 | (byte3 >> 2) & 0xF);
		decodedData[dataIndex++] = sBASE64ToBASE256;

		sBASE64ToBASE256 = (byte) (byte3 << 6 | byte4);
		decodedData[dataIndex++] = sBASE64ToBASE256;

		return decodedData;
	}

	private static boolean isPadding(char octect) {
		return (octect == '=');
	}

	/**
	 * Checks whether a character is a space, carriage return, line feed or
	 * tab.
	 */
	private static boolean isWhitespace(char octect) {
		// Only these four count as whitespace. Any other control character makes decode return
		// null.
		return (octect == 0x20 || octect == 0xD || octect == 0xA || octect == 0x9);
	}

}
