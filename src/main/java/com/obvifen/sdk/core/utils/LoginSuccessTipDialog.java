package com.obvifen.sdk.core.utils;

/** The "登录成功" tip shown after login (built by ToastUtils.showWithLayout). */
public class LoginSuccessTipDialog {

    /** Called when the user taps the tip's switch-account action. */
    public interface ISwitchAccountCallback {
        void switchAccount();
    }
}
