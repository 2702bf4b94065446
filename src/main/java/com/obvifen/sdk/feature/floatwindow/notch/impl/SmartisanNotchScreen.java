/*
 * Asks a system API, loaded by reflection through the activity's class loader, whether the notch
 * feature is supported, and reports the status bar height as the notch size.
 */
package com.obvifen.sdk.feature.floatwindow.notch.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.feature.floatwindow.notch.INotchScreen;

import java.lang.reflect.Method;

/**
 * 锤子刘海屏相关实现
 */
@TargetApi(Build.VERSION_CODES.O)
public class SmartisanNotchScreen implements INotchScreen {
    @Override
    public boolean hasNotch(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class DisplayUtilsSmt = cl.loadClass("smartisanos.api.DisplayUtilsSmt");
            Method isFeatureSupport = DisplayUtilsSmt.getMethod("isFeatureSupport", int.class);
            // The static method is invoked with the argument 1; a missing class or method, or any
            // invocation error, falls to the catch and leaves false.
            ret = (Boolean) isFeatureSupport.invoke(DisplayUtilsSmt, 1);
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        callback.onResult(FeatureUtils.getStatusBarHeight(activity));
    }

    @Override
    public void setDisplayInNotch(Activity activity) {

    }
}
