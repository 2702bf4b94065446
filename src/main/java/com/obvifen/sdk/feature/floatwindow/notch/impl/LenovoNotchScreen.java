/*
 * Answers the notch queries by looking up system resources by name in the android package, so each
 * answer falls back to false or 0 when the device does not define them. The height reaches the
 * callback synchronously, before getNotchRect returns, and setDisplayInNotch does nothing.
 */
package com.obvifen.sdk.feature.floatwindow.notch.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;

import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.feature.floatwindow.notch.INotchScreen;

/**
 * 联想刘海屏相关实现
 */
@TargetApi(Build.VERSION_CODES.O)
public class LenovoNotchScreen implements INotchScreen {
    @Override
    public boolean hasNotch(Activity activity) {
        boolean ret = false;
        // getIdentifier returns 0 when no such resource exists, so the check keeps the default
        // false instead of throwing.
        int resourceId = activity.getResources().getIdentifier("config_screen_has_notch", "bool", "android");
        if (resourceId > 0) {
            ret = activity.getResources().getBoolean(resourceId);
        }
        return ret;
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        int height = 0;
        int resourceId = activity.getResources().getIdentifier("notch_h", "integer", "android");
        if (resourceId > 0) {
            height = activity.getResources().getInteger(resourceId);
        }
        callback.onResult(height);
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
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
        // Using the larger side of each size makes this work in either orientation; e.g. 2280 real
        // against 2200 with an 80 px status bar gives delta 80 and true, and 79 or 81 also pass.
        if (delta == statusBarHeight || delta == statusBarHeight + 1 || delta == statusBarHeight - 1) {
            return true;
        }
        return false;
    }
}
