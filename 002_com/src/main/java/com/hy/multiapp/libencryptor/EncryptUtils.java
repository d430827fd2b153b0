/*
 * MD5 helper used by CryptoUtils and Encryptor; its only exception path wraps a missing MD5
 * provider in an unchecked error.
 */
package com.hy.multiapp.libencryptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {
    /** MD5 of the UTF-8 text as 32 lower-case hex characters. */
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : hash) {
                // Masking with 0xff maps a negative byte into 0–255, and %02x pads to two digits,
                // so byte 0x0a gives "0a", not "a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
