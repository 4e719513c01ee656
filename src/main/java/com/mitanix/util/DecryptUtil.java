/*
 * Decrypts a Base64 value with AES under a key derived from the salt, returning the UTF-8
 * plaintext, or "" on any failure.
 */
package com.mitanix.util;

import android.util.Base64;

import com.mitanix.tools.log.XlcwLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 运营配置的解码: 平台以 AES(ECB/PKCS5Padding) 加密、Base64 编码下发，密钥为加密盐的 MD5(16字节)
 */
public class DecryptUtil {

    private static final String TAG = "DecryptUtil";

    /**
     * @return 解码后的明文；无法解码时为 ""
     */
    public static String decodeValue(String salt, String value) {
        try {
            // MD5 yields 16 bytes, so the key is AES-128; a different salt gives a different key,
            // and decryption then usually fails on padding and returns "".
            byte[] key = MessageDigest.getInstance("MD5").digest(salt.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] plain = cipher.doFinal(Base64.decode(value, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            XlcwLog.protectedE(TAG, "decodeValue >> " + e);
            return "";
        }
    }
}
