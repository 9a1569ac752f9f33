package com.almetix.iapprevision_iwebrevision;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Base64
 *
 */

class Base64Codec {
	/**
	 * 64 symbols plus "=" at index 64, which the codec uses as the padding marker.
	 */
	public static final String BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";

	public static final String DEFAULT_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";

	/**
	 * Every 3 input bytes become 4 symbols; for example 2 bytes give three symbols and one "=".
	 * The charset turns the symbol bytes into a String.
	 */
	public static String encodeWithAlphabet(byte[] plain, String charset, String keyBASE) {
		String encoded = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();

		// A null or empty alphabet falls back to the default.
		if (keyBASE == null || "".equalsIgnoreCase(keyBASE)) {
			keyBASE = DEFAULT_ALPHABET;
		}

		int count = 0;
		int length = plain.length;

		byte setIndex = 0;
		byte[] sixtets = new byte[4];

		try {
			while (count < length) {

				// Get the first three bytes of the segment.
				// Byte 1 of 3
				setIndex = plain[count++];

				// 	6 high-order bits of byte 1
				sixtets[0] = (byte) ((setIndex & 0xFC) >> 2);
				// 	2 low-order bits of byte 1
				sixtets[1] = (byte) ((setIndex & 0x03) << 4);

				// Byte 2 of 3
				if (count < length) {
					setIndex = plain[count++];

					// 4 high-order bits of byte 2
					sixtets[1] += (byte) ((setIndex & 0xF0) >> 4);
					// 4 low-order bits of byte 2
					sixtets[2] = (byte) ((setIndex & 0x0F) << 2);

					// Byte 3 of 3
					if (count < length) {
						setIndex = plain[count++];

						sixtets[2] += (byte) ((setIndex & 0xC0) >> 6);
						// Remaining 6-bits of byte 3
						sixtets[3] = (byte) (setIndex & 0x3F);

					} else {
						// No more bytes - 64 marks the last position as padding.
						sixtets[3] = 64;
					}

				} else {
					// No more bytes - 64 marks the last two positions as padding.
					sixtets[2] = 64;
					sixtets[3] = 64;
				}

				for (int i = 0; i <= 3; i++) {
					// An alphabet shorter than 65 characters throws here; the catch stops encoding
					// and returns the output so far.
					bStream.write(keyBASE.charAt(sixtets[i]));
				}

			}

		} catch (StringIndexOutOfBoundsException ex) {
		}

		if (bStream != null) {
			try {
				// An unknown charset leaves the result null.
				encoded = new String(bStream.toByteArray(), charset);
			} catch (UnsupportedEncodingException e1) {
			}
			try {
				bStream.close();
			} catch (IOException e) {
			}
		}

		return encoded;
	}

	public static byte[] decodeWithAlphabet(String encoded, String charset, String keyBASE) {
		byte[] decoded = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();

		byte[] sixtets = new byte[4];

		byte[] indexText = null;

		try {
			if (keyBASE == null || "".equalsIgnoreCase(keyBASE)) {
				keyBASE = DEFAULT_ALPHABET;
			}

			try {
				// An unknown charset leaves indexText null and the loop below then throws a
				// NullPointerException.
				indexText = encoded.getBytes(charset);
			} catch (UnsupportedEncodingException e1) {
			}

			// Characters outside the alphabet (such as line breaks) are skipped.
			ByteArrayOutputStream kept = new ByteArrayOutputStream();
			for (byte c : indexText) {
				if (keyBASE.indexOf(c) >= 0) {
					kept.write(c);
				}
			}
			indexText = kept.toByteArray();

			for (int index = 0; index < indexText.length;) {
				for (int i = 0; i <= 3; i++) {
					if (index >= indexText.length) {
						// Input whose length is not a multiple of 4 is treated as padded with "=".
						sixtets[i] = 64;
					} else {
						int alphabetIndex = keyBASE.indexOf(indexText[index]);
						// Characters outside the alphabet were skipped above, so every
						// remaining character is found in the alphabet.
						sixtets[i] = (byte) (alphabetIndex < 0 ? 65 : alphabetIndex);
					}

					index++;
				}

				// 6 bits of set index 1 combined with set index 2 results in
				// the first final byte.
				byte b = (byte) ((sixtets[0] & 0x3F) << 2);

				b += (byte) ((sixtets[1] & 0x30) >> 4);

				bStream.write(b);


				// Bytes 2 and 3 of the final three order bytes.
				if (sixtets[2] != 64) {

					b = (byte) ((sixtets[1] & 0x0F) << 4);
					b += (byte) ((sixtets[2] & 0x3C) >> 2);

					bStream.write(b);

					// Byte 3
					if (sixtets[3] != 64) {
						b = (byte) ((sixtets[2] & 0x03) << 6);
						b += (sixtets[3] & 0x3F);

						bStream.write(b);
					}
				}
			}

		} catch (StringIndexOutOfBoundsException ex) {
		}


		if (bStream != null) {
			decoded = bStream.toByteArray();
			try {
				bStream.close();
			} catch (IOException e) {

			}
		}


		return decoded;
	}

	public static String encodeBase64(final byte[] bs) {
		return Base64.encodeToString(bs, Base64.DEFAULT);
	}

	public static byte[] decodeBase64(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}

	/**
	 * Uses the ISO8859-1 charset, where each output symbol maps to exactly one character.
	 */
	public static String encodeIso8859(final byte[] bs) {
		return encodeWithAlphabet(bs, "ISO8859-1", DEFAULT_ALPHABET);
	}
}
