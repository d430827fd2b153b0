/*
 * Static helpers for the statistics library: encrypt and decrypt pass straight to CryptoUtils, md5
 * goes to EncryptUtils, and sign builds an ordered query string before hashing it.
 */
package com.hy.lib_statistics.utils;

import com.hy.multiapp.libencryptor.CryptoUtils;
import com.hy.multiapp.libencryptor.EncryptUtils;

import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

/**
 * 描述：AES-128-CBC/PKCS5Padding（Base64 文本）、md5 与签名
 **/
public class Encryptor {

    /** 32 lower-case hex characters. */
    public static String md5(String text) {
        return EncryptUtils.digest(text);
    }

    public static String encrypt(String key, String iv, String plainText) {
        return CryptoUtils.encrypt(key, iv, plainText);
    }

    public static String decrypt(String key, String iv, String cipherText) {
        return CryptoUtils.decrypt(key, iv, cipherText);
    }

    /** md5 of the fields sorted by name, as "k1=v1&k2=v2". */
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys by natural String order, so the same fields give the same signature
        // whatever their insertion order; e.g. {b=2, a=1} hashes "a=1&b=2".
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb.toString());
    }

    /**
     * Returns the unsigned checksum of all the bytes in the low 32 bits of the long.
     */
    public static long crc32(byte[] data) {
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        return crc32.getValue();
    }
}
