/*
 * Both public methods feed text to one helper that digests its UTF-8 bytes and returns lowercase
 * hex.
 */
package com.melveto.forum.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Hashes of text: hash names cached files and devices (MD5, hex), digest signs requests (SHA-1,
 * hex).
 */
public class HashUtils {

    /**
     * A null text is hashed as the string "null", and any failure returns "".
     */
    private static String hex(String algorithm, String text) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] bytes = md.digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(new BigInteger(1, bytes).toString(16));
            // BigInteger drops leading zeros, so the hex is padded to two digits per byte: 32 for
            // MD5, 40 for SHA-1.
            while (sb.length() < bytes.length * 2) {
                sb.insert(0, '0');
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String hash(String text) {
        return hex("MD5", text);
    }

    public static String digest(String text) {
        return hex("SHA-1", text);
    }
}
