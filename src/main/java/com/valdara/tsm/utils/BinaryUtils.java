package com.valdara.tsm.utils;

public final class BinaryUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private BinaryUtils() {
    }

    /**
     * Lowercase hex, two digits per byte. The server signs its responses in the same form.
     */
    public static String toHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = HEX_DIGITS[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX_DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }
}
