/*
 * Produces a lowercase hex SHA-1 digest of up to two strings. hashStrings encodes the first two
 * arguments as UTF-8, leaving nulls as null. hashBytes then feeds the non-null arrays into one
 * digest in order, so the result hashes their concatenation; for example, ("a", "b"), ("ab", null)
 * and (null, "ab") all give the same hash.
 */
package io.smooch.core.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hashing {
    private static String hashBytes(byte[]... values) {
        // Get and initialize the message digest algorithm
        MessageDigest algorithm;
        try {
            algorithm = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException nsaE) {
            // A missing SHA-1 provider gives a null result rather than an exception.
            algorithm = null;
        }
        if (algorithm != null) {
            // Add strings to message digest algorithm
            boolean writtenFlg = false;
            for (byte[] value : values) {
                if (value != null) {
                    algorithm.update(value);
                    writtenFlg = true;
                }
            }
            // When every input is null, the method returns null instead of the hash of empty
            // input.
            if (!writtenFlg) {
                return null;
            }
            // Get the digest
            byte[] messageDigest = algorithm.digest();
            // Convert it to an easily printable string
            StringBuilder hexString = new StringBuilder();
            // Convert 1 byte of messageDigest into two hex characters
            char[] messageChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c','d', 'e', 'f'};
            for (byte digestByte : messageDigest) {
                // Masking before the shift keeps the sign bit out, so byte 0xff gives indices 15
                // and 15, or "ff". The 20 digest bytes give 40 characters.
                hexString.append(messageChars[(digestByte & 0xf0) >> 4]);
                hexString.append(messageChars[digestByte & 0x0f]);
            }
            return hexString.toString();
        }
        return null;
    }

    public static String hashStrings(String... strings) {
        String hash = null;
        try {
            // Only the first two strings are read; fewer than two arguments throws
            // ArrayIndexOutOfBoundsException, and any beyond two are ignored.
            byte[][] bytes = new byte[2][];
            for (int i = 0; i < 2; i++) {
                if (strings[i] != null) {
                    bytes[i] = strings[i].getBytes("UTF-8");
                }
            }
            hash = hashBytes(bytes);
        } catch (UnsupportedEncodingException usE) {
        }
        return hash;
    }
}
