// Stand-in for com.xuanwu.jiyansdk.utils.CompletionCallback of the JiYan (Xuanwu) carrier one-click sign-in SDK,
// which no registry serves. Only the members this project calls.
package com.xuanwu.jiyansdk.utils;

public interface CompletionCallback {
    /** result is the answer (e.g. the login token) when e is null. */
    <T> void handler(T result, JiYanException e);
}
