// Stand-in for com.xuanwu.jiyansdk.utils.JiYanException of the JiYan (Xuanwu) carrier one-click sign-in SDK,
// which no registry serves. Only the members this project calls.
package com.xuanwu.jiyansdk.utils;

public class JiYanException extends Exception {
    public JiYanException(String detail) {
        super(detail);
    }

    public String getDetail() {
        return getMessage();
    }
}
