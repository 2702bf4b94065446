/*
 * Declares what each device-specific notch helper must do: say whether a notch exists, report its
 * size through a callback, and let content extend into the notch, plus small result holder and
 * callback types.
 */
package com.obvifen.sdk.feature.floatwindow.notch;

import android.app.Activity;

/**
 * 各厂家刘海屏相关调用
 */
public interface INotchScreen {
    /**
     * 是否是刘海屏
     */
    boolean hasNotch(Activity activity);

    /**
     * 刘海大小
     */
    void getNotchRect(Activity activity, NotchSizeCallback callback);

    /**
     * 设置页面可显示到刘海屏区域
     */
    void setDisplayInNotch(Activity activity);

    interface HasNotchCallback {
        void onResult(boolean hasNotch);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        public int len;
    }

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo info);
    }

    interface NotchSizeCallback {
        void onResult(int len);
    }
}
