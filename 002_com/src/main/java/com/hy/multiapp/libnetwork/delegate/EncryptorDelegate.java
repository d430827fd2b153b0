/*
 * Pluggable encryption: encrypt takes a time in milliseconds, decrypt the reply time in seconds,
 * and sign hashes the parameters.
 */
package com.hy.multiapp.libnetwork.delegate;

import java.util.Map;

public interface EncryptorDelegate {
    /** tsMillis 为请求时间戳（毫秒） */
    String encrypt(long tsMillis, String plainText);

    /** serverTime 为响应的 time（秒）；失败时返回空 */
    String decrypt(long serverTime, String cipherText);

    String sign(Map<String, String> params);
}
