/*
 * Implements LibNetwork's encryptor delegate by handing a timestamp, converted to its decimal
 * string, to CryptoUtils as the first argument in both directions, and by delegating signing to
 * Encryptor.sign.
 */
package com.hy.multiapp.master.common.network.config;

import android.content.Context;

import com.hy.lib_statistics.utils.Encryptor;
import com.hy.multiapp.libencryptor.CryptoUtils;
import com.hy.multiapp.libnetwork.delegate.EncryptorDelegate;

import java.util.Map;

/**
 * edata 用请求时间戳（毫秒）加密，data 用响应 time（秒）解密；签名为按字段名排序的 k=v&... 的 md5
 */
public class NetworkEncryptProvider implements EncryptorDelegate {

    public NetworkEncryptProvider(Context context) {
    }

    @Override
    public String encrypt(long tsMillis, String plainText) {
        // A tsMillis of 12345 reaches CryptoUtils as the string "12345"; the same value must be
        // used to decrypt.
        return CryptoUtils.encrypt(String.valueOf(tsMillis), plainText);
    }

    @Override
    public String decrypt(long serverTime, String cipherText) {
        // The server time here is in seconds, a different unit from the millisecond value used to
        // encrypt.
        return CryptoUtils.decrypt(String.valueOf(serverTime), cipherText);
    }

    @Override
    public String sign(Map<String, String> params) {
        return Encryptor.sign(params);
    }
}
