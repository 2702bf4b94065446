/*
 * String helpers: a value is valid only if it is non-null, not blank and not the literal "null"
 * after trimming. A password check reports whether the text contains '@'.
 */
package com.obvifen.sdk.core.utils;

public class StringUtils {

    /**
     * 非 null、非空且不是 "null"
     */
    public static boolean isStringValid(String s) {
        return s != null && !s.trim().isEmpty() && !"null".equals(s.trim());
    }

    /**
     * 密码中含有不允许的字符（@）时返回 true
     */
    public static boolean isTruePWChar(String password) {
        return password != null && password.contains("@");
    }
}
