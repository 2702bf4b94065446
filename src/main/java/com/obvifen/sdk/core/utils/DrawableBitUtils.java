/*
 * Chooses the call by SDK_INT on each use. It uses Context.getDrawable from Lollipop on and
 * Resources.getDrawable below that.
 */
package com.obvifen.sdk.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

/** Loads a drawable resource on every API level. */
public class DrawableBitUtils {

    public static Drawable getDrawableBitmap(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(resId);
        }
        return context.getResources().getDrawable(resId);
    }
}
