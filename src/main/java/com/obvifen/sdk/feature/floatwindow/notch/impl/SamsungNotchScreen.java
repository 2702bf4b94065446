/*
 * Detects a notch from whether the platform defines a non-empty display cutout description string,
 * and reports the status bar height as the notch size; setDisplayInNotch does nothing.
 */
package com.obvifen.sdk.feature.floatwindow.notch.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.feature.floatwindow.notch.INotchScreen;

@TargetApi(Build.VERSION_CODES.O)
public class SamsungNotchScreen implements INotchScreen {
    @Override
    public boolean hasNotch(Activity activity) {
        boolean ret = false;
        try {
            Resources res = activity.getResources();
            int resourceId = res
                    .getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String spec = null;
            if (resourceId > 0) {
                spec = res.getString(resourceId);
            }
            // TextUtils.isEmpty already treats null as empty, so an absent resource or empty
            // string yields false, as does any exception caught below.
            ret = spec != null && !TextUtils.isEmpty(spec);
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
