/*
 * Detects the notch by reading a static flag from a system class through reflection, reads its
 * height from a named dimension resource, and reads whether the notch is hidden from a global
 * setting. Missing classes, fields or resources give false or 0.
 */
package com.obvifen.sdk.feature.floatwindow.notch.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.obvifen.sdk.feature.floatwindow.notch.INotchScreen;

import java.lang.reflect.Field;

/**
 * 魅族刘海屏相关实现
 */
@TargetApi(Build.VERSION_CODES.O)
public class MeizuNotchScreen implements INotchScreen {
    private boolean isHideNotch(Activity activity) {
        return Settings.Global.getInt(activity.getContentResolver(), "mz_fringe_hide", 0) == 1;
    }

    private void setNotchListener(final Activity activity) {
        // new Handler() binds to the calling thread's Looper, so setNotchListener must run on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        final Uri hide = Settings.Global.getUriFor("mz_fringe_hide");
        activity.getContentResolver().registerContentObserver(hide, false, new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                Settings.Global.getInt(activity.getContentResolver(), "mz_fringe_hide", 0);
            }
        });
    }

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class ftFeature = Class.forName("flyme.config.FlymeFeature");
            Field fringeDevice = ftFeature.getDeclaredField("IS_FRINGE_DEVICE");
            // get(null) reads a static field; a missing class or field, or a null value failing
            // the unboxing, ends in the catch and yields false.
            return (Boolean) fringeDevice.get(null);
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        int height = 0;
        int resourceId = activity.getResources().getIdentifier("fringe_height", "dimen", "android");
        if (resourceId > 0) {
            // Converts the dimension to whole pixels for the current density.
            height = activity.getResources().getDimensionPixelSize(resourceId);
        }
        callback.onResult(height);
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
    }
}
