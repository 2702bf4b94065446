/*
 * Reads the notch flag and height from system resources named in the android package, falling back
 * to false or 0 when either is absent, and passes the height to the callback at once.
 * setDisplayInNotch does nothing.
 */
package com.obvifen.sdk.feature.floatwindow.notch.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;

import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.feature.floatwindow.notch.INotchScreen;

@TargetApi(Build.VERSION_CODES.O)
public class MotorolaNotchScreen implements INotchScreen {
    @Override
    public boolean hasNotch(Activity activity) {
        boolean ret = false;
        // A zero identifier means the resource is undefined, so the default false is returned
        // without calling getBoolean.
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
            // Read as a raw integer resource, so no density conversion is applied.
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
        // Comparing the longer side of each size keeps this orientation-independent; with a 60 px
        // status bar, deltas of 59, 60 and 61 count as hidden and anything else does not.
        if (delta == statusBarHeight || delta == statusBarHeight + 1 || delta == statusBarHeight - 1) {
            return true;
        }
        return false;
    }
}
