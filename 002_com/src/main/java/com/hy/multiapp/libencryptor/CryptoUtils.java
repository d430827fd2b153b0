package com.hy.multiapp.libencryptor;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128-CBC/PKCS5Padding, Base64 text. The key is md5hex(seed)[0,16) and the iv md5hex(seed)[16,32).
 */
public class CryptoUtils {

    public static String encrypt(String seed, String plainText) {
        String digest = EncryptUtils.digest(seed);
        return encrypt(digest.substring(0, 16), digest.substring(16, 32), plainText);
    }

    /** With the key and the iv given (16 characters each); "" when it fails. */
    public static String encrypt(String key, String iv, String plainText) {
        try {
            return Base64.getEncoder().encodeToString(
                    cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    /** "" when the text is empty or does not decrypt. */
    public static String decrypt(String seed, String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }
        String digest = EncryptUtils.digest(seed);
        return decrypt(digest.substring(0, 16), digest.substring(16, 32), cipherText.trim());
    }

    /** With the key and the iv given (16 characters each); "" when the text does not decrypt. */
    public static String decrypt(String key, String iv, String cipherText) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.getMimeDecoder().decode(cipherText)),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
