/*
 * Decodes and encodes standard Base64 with '+' and '/' as the last two digits, using two tables
 * built once in the static block. decode skips any character outside the table (padding,
 * whitespace, non-Latin-1) and sizes its output from the count of valid digits. encode emits four
 * characters per three input bytes and pads with '='.
 */
package com.solsatra.android.hpk.shop;

public class Base64Util{

	private static char[] alphabet = new char[64];
	private static byte[] decodeTable = new byte[256];

	static {
		for (int i = 0; i < 256; i++)
			decodeTable[i] = -1;
		for (int i = 'A'; i <= 'Z'; i++) {
			// Uppercase maps to 0..25, e.g. 'C' (67) gives 2.
			decodeTable[i] = (byte) (i - 65);
		}
		for (int i = 'a'; i <= 'z'; i++) {
			// Lowercase maps to 26..51, e.g. 'a' (97) gives 26.
			decodeTable[i] = (byte) (i - 71);
		}
		for (int i = '0'; i <= '9'; i++) {
			// Digits map to 52..61, e.g. '0' (48) gives 52.
			decodeTable[i] = (byte) (i + 4);
		}
		decodeTable['+'] = (byte) 62;
		decodeTable['/'] = (byte) 63;
		// The string has 65 characters, so index 64 is '=', which encode picks for missing bytes.
		alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=" .toCharArray();
	}

	public Base64Util() {}

	public static byte[] decode(String encoded) {
		int padding = 0;
		int length = encoded.length();
		// Valid digits are counted first, so the output size ignores '=' and any other skipped
		// characters.
		for (int i = 0; i < encoded.length(); i++)
			if (encoded.charAt(i) > 255
					|| decodeTable[encoded.charAt(i)] < 0)
				length--;

		int bytes = length / 4 * 3;
		// Each full group of four digits yields three bytes, and a trailing group adds one byte
		// for 2 digits or two bytes for 3 digits. For example, "TWE=" has 3 valid digits and gives
		// 2 bytes.
		switch (length % 4) {
		case 2: // '\002'
			bytes++;
			break;

		case 3: // '\003'
			bytes += 2;
			break;

		case 1: // '\001'
		default:
			break;
		}
		byte[] decoded = new byte[bytes];
		int nextByte = 0;
		int accumulator = 0;
		for (int i = 0; i < encoded.length(); i++) {
			byte currByte;
			if (encoded.charAt(i) > 255) {
				currByte = -1;
			} else {
				currByte = decodeTable[encoded.charAt(i)];
			}
			if (currByte >= 0) {
				padding += 6;
				accumulator <<= 6;
				accumulator |= currByte;
				// Every digit adds 6 bits. Once 8 or more are held, the top byte is taken by
				// shifting down the leftover count. High bits that overflow the int do not matter
				// because only the masked byte is used.
				if (padding >= 8) {
					padding -= 8;
					decoded[nextByte++] = (byte) ((accumulator >> padding) & 0xff);
				}
			}
		}
		if (nextByte != decoded.length) {
			return new byte[0];
		} else {
			return decoded;
		}
	}

	public static String encode(byte data[]) {
		return encode(data, data.length);
	}

	public static String encode(byte data[], int count) {
		// Output length rounds up to whole groups, e.g. count 4 gives 8 characters.
		char buff[] = new char[((count + 2) / 3) * 4];
		int bytesRead = 0, bytesWrote = 0;
		while (bytesRead < count) {
			boolean hasNextByte = false, hasLastByte = false;
			// Up to three bytes are packed into 24 bits, with zeros where bytes are missing.
			int currVal = (data[bytesRead++] & 0xff) << 8;
			if (bytesRead < count) {
				currVal |= (int) data[bytesRead++] & 0xff;
				hasNextByte = true;
			}
			currVal <<= 8;
			if (bytesRead < count) {
				currVal |= (int) data[bytesRead++] & 0xff;
				hasLastByte = true;
			}
			// Characters are filled from the right by shifting 6 bits at a time. A missing byte
			// writes '=' instead, so one input byte ends in "==".
			buff[bytesWrote + 3] = alphabet[hasLastByte ? currVal & 0x3f : 64];
			currVal >>= 6;
			buff[bytesWrote + 2] = alphabet[hasNextByte ? currVal & 0x3f : 64];
			currVal >>= 6;
			buff[bytesWrote + 1] = alphabet[currVal & 0x3f];
			currVal >>= 6;
			buff[bytesWrote] = alphabet[currVal & 0x3f];
			bytesWrote += 4;
		}
		return new String(buff);
	}
}
