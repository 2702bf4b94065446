/*
 * Hashes UTF-8 text with MD5 into 32 lower-case hex characters. It also passes ticket signing on
 * to RequestUtils.buildSign, so both entry points give the same signature.
 */
package com.obvifen.sdk.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class Md5Utils {

    /**
     * 32 位小写十六进制 MD5
     */
    public static String md5Digest(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps every byte in the range 0 to 255, so each byte prints as
                // exactly two hex digits, for example -1 as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this wraps an error that is not expected at
            // run time.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 请求的 ticket 签名，规则见 RequestUtils.buildSign
     */
    public static String buildSign(Map<String, String> params, String key) {
        return RequestUtils.buildSign(params, key);
    }
}
