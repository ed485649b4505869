/*
 * Turns a hex string into bytes, runs the RC4 stream cipher over them with the UTF-8 bytes of a
 * key, and reads the result as UTF-8 text. decryRC4 checks and parses the hex, then hands the
 * bytes to rc4. rc4 builds a fresh key schedule on every call, so calls share no state.
 */
package com.smart.core.tools;

import java.nio.charset.StandardCharsets;

/**
 * RC4 for the api token: the server sends the token RC4-encrypted with the key string the app
 * names, written as hex (two digits a byte, either case); the plain token is UTF-8 text.
 */
public class RC4Util {

    /**
     * Decrypts hex-written RC4 data with the key; "" when the data is not hex.
     */
    public static String decryRC4(String data, String key) {
        // An odd length cannot form whole bytes; for example "abc" returns an empty string
        // straight away.
        if (data == null || key == null || data.length() % 2 != 0) {
            return "";
        }
        byte[] cipher = new byte[data.length() / 2];
        for (int i = 0; i < cipher.length; i++) {
            // Character.digit gives -1 for a non-hex character, so "0g" returns an empty string.
            // For "4A", hi is 4 and lo is 10, giving the byte 0x4A.
            int hi = Character.digit(data.charAt(2 * i), 16);
            int lo = Character.digit(data.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return "";
            }
            cipher[i] = (byte) ((hi << 4) | lo);
        }
        return new String(rc4(cipher, key.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    private static byte[] rc4(byte[] input, byte[] key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        int j = 0;
        // Key scheduling: the key bytes repeat cyclically over the 256 swaps, and the & 0xff makes
        // signed bytes count as 0 to 255.
        for (int i = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[input.length];
        int i = 0;
        j = 0;
        for (int k = 0; k < input.length; k++) {
            // Keystream step: each input byte is XORed with the next keystream byte, so the same
            // routine both encrypts and decrypts.
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[k] = (byte) (input[k] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
