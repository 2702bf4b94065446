/*
 * Encrypts and decrypts with AES under one key, which is built once at class load from an MD5 hex
 * string. The static Base64 helpers pass strings through the shared instance: UTF-8 bytes, then
 * the cipher, then NO_WRAP Base64, and the same steps in reverse. Every call makes a new Cipher,
 * so the instance keeps no changing state between calls.
 */
package com.obvifen.sdk.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地账号数据的加解密：账号文件 CAS.DAT 与数据库中的用户名、密码列。
 * 同一明文总得到同一密文（数据库按加密后的用户名查询）。
 */
public class EncryptUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * Takes the first 16 characters of the 32-character hex digest as UTF-8 bytes, which gives a
     * 16-byte key, the AES-128 size.
     */
    private static final SecretKeySpec KEY =
            new SecretKeySpec(Md5Utils.md5Digest("obvifen_sdk_account").substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES");

    private static final EncryptUtils instance = new EncryptUtils();

    public static EncryptUtils getInstance() {
        return instance;
    }

    public byte[] encrypt(byte[] data) {
        return doFinal(Cipher.ENCRYPT_MODE, data, 0, data.length);
    }

    public byte[] decrypt(byte[] data, int offset, int len) {
        return doFinal(Cipher.DECRYPT_MODE, data, offset, len);
    }

    /**
     * Any cipher failure, such as bad padding or a wrong input length when decrypting, reaches the
     * caller as an IllegalArgumentException that wraps the cause.
     */
    private byte[] doFinal(int mode, byte[] data, int offset, int len) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, KEY);
            return cipher.doFinal(data, offset, len);
        } catch (Exception e) {
            throw new IllegalArgumentException("account data cipher failed", e);
        }
    }

    /**
     * s must not be null, because getBytes is called on it directly.
     */
    public static String DO_ENCRYPT_BASE64(String s) {
        byte[] encrypted = instance.encrypt(s.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * null 或空串返回 ""
     */
    public static String DO_DECRYPT_BASE64(String s) {
        if (s == null || s.isEmpty()) {
            return "";
        }
        // Input must be NO_WRAP Base64 text as produced by DO_ENCRYPT_BASE64.
        byte[] encrypted = Base64.decode(s, Base64.NO_WRAP);
        return new String(instance.decrypt(encrypted, 0, encrypted.length), StandardCharsets.UTF_8);
    }
}
