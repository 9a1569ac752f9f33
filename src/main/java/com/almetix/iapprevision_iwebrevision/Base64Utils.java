package com.almetix.iapprevision_iwebrevision;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Base64 编码解码工具
 *
 */
class Base64Utils {
    /**
     * 编码字符集
     */
    private static final String PRIVATE_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";

    public static final String BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";

    /**
     * Public and not final, so any code in the package can change the charset used by every later
     * default decode.
     */
    public static String DEFAULT_CHARSET = "UTF-8";


    /**
     * Base64 编码
     *
     * @param plain    字节数组
     * @param charset  字符集
     * @param keyBASE
     * @return 返回Base64编码后字符串
     */
    public static String encode(byte[] plain, String charset, String keyBASE) {
        String encoded = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();

        // A null or empty alphabet falls back to the built-in one.
        if (keyBASE == null || "".equalsIgnoreCase(keyBASE)) {
            keyBASE = PRIVATE_ALPHABET;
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

                //     6 high-order bits of byte 1
                sixtets[0] = (byte) ((setIndex & 0xFC) >> 2);
                //     2 low-order bits of byte 1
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
                    // charAt on an alphabet shorter than 65 characters throws; the catch below
                    // stops encoding and returns what was written so far.
                    bStream.write(keyBASE.charAt(sixtets[i]));
                }

            }

        } catch (StringIndexOutOfBoundsException ex) {
        }


        if (bStream != null) {
            try {
                // The 4-symbol groups are turned into a String with the given charset; an unknown
                // charset gives null.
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

    /**
     * Base64 解码
     *
     * @param encoded
     * @param charset
     * @param keyBASE
     * @return 返回解码后的字节数组
     */
    public static byte[] decode(String encoded, String charset, String keyBASE) {
        byte[] decoded = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();

        byte[] sixtets = new byte[4];

        byte[] indexText = null;

        try {
            if (keyBASE == null || "".equalsIgnoreCase(keyBASE)) {
                keyBASE = PRIVATE_ALPHABET;
            }

            try {
                // An unknown charset leaves indexText null, and the loop below throws a
                // NullPointerException.
                indexText = encoded.getBytes(charset);
            } catch (UnsupportedEncodingException e1) {

            }

            // Symbols outside the alphabet (line breaks and the like) are dropped before grouping.
            ByteArrayOutputStream kept = new ByteArrayOutputStream();
            for (byte symbol : indexText) {
                if (keyBASE.indexOf(symbol) >= 0) {
                    kept.write(symbol);
                }
            }
            indexText = kept.toByteArray();

            for (int index = 0; index < indexText.length; ) {
                for (int i = 0; i <= 3; i++) {

                    if (index >= indexText.length) {
                        // A trailing group shorter than 4 symbols is treated as if padded with
                        // "=".
                        sixtets[i] = 64;
                    } else {
                        int alphabetIndex = keyBASE.indexOf(indexText[index]);
                        // Symbols outside the alphabet were dropped above, so the index is always
                        // found here.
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
                        // Adding into a byte wraps, but the masked parts never overlap, so the sum
                        // equals combining the bits.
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

}
