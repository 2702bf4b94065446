/*
 * Decides the notch from three fixed model codes matched against the device type string, and
 * passes the status bar height to the callback as the notch size. A private check treats the notch
 * as hidden when the real screen height exceeds the screenshot height by about one status bar.
 */
package com.obvifen.sdk.feature.floatwindow.notch.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;

import com.obvifen.sdk.core.utils.DeviceUtils;
import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.feature.floatwindow.notch.INotchScreen;

/**
 * 一加刘海屏相关实现
 */
@TargetApi(Build.VERSION_CODES.O)
public class OneplusNotchScreen implements INotchScreen {
    @Override
    public boolean hasNotch(Activity activity) {
        String devType = DeviceUtils.getDevType();
        // Any model string containing one of the codes matches; every other device gets false.
        if (devType.contains("ONEPLUS A6000") || devType.contains("ONEPLUS A6010") || devType.contains("GM1900")) {
            return true;
        }
        return false;
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        callback.onResult(FeatureUtils.getStatusBarHeight(activity));
    }

    /**
     * 屏幕实际高度与截图高度相差约一个状态栏高度时，认为刘海已被隐藏
     */
    private boolean isHideNotch(Activity activity) {
        Point screenRealSize = FeatureUtils.getScreenRealSize(activity);
        Point screenShotSize = FeatureUtils.getScreenShotSize(activity);
        int screenHeight = Math.max(screenRealSize.x, screenRealSize.y);
        int screenHeightWithoutNotch = Math.max(screenShotSize.x, screenShotSize.y);
        int statusBarHeight = FeatureUtils.getStatusBarHeight(activity);
        int delta = screenHeight - screenHeightWithoutNotch;
        // The one-pixel tolerance absorbs rounding: with a 72 px status bar, deltas of 71, 72 and
        // 73 all count as hidden.
        if (delta == statusBarHeight || delta == statusBarHeight + 1 || delta == statusBarHeight - 1) {
            return true;
        }
        return false;
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
    }
}
