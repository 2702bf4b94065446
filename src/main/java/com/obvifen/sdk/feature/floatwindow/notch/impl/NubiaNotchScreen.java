/*
 * Treats the device as notched only when its model string contains one fixed code, and reports the
 * status bar height as the notch size; setDisplayInNotch does nothing.
 */
package com.obvifen.sdk.feature.floatwindow.notch.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.obvifen.sdk.core.utils.DeviceUtils;
import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.feature.floatwindow.notch.INotchScreen;

@TargetApi(Build.VERSION_CODES.O)
public class NubiaNotchScreen implements INotchScreen {
    @Override
    public boolean hasNotch(Activity activity) {
        String devType = DeviceUtils.getDevType();
        // contains also matches longer model strings that include the code.
        if (devType.contains("NX606J")) {
            return true;
        }
        return false;
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        callback.onResult(FeatureUtils.getStatusBarHeight(activity));
    }

    @Override
    public void setDisplayInNotch(Activity activity) {

    }
}
