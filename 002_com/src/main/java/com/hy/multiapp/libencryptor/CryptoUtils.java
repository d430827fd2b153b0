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
        try {
            return Base64.getEncoder().encodeToString(
                    cipher(Cipher.ENCRYPT_MODE, seed).doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    /** "" when the text is empty or does not decrypt. */
    public static String decrypt(String seed, String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, seed).doFinal(Base64.getMimeDecoder().decode(cipherText.trim())),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String seed) throws Exception {
        String k = EncryptUtils.digest(seed);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(k.substring(16, 32).getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
