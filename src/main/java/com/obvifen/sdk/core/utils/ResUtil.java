/*
 * Resolves resource ids by name with Resources.getIdentifier. Each public method fixes the
 * resource type, such as "layout", "id" or "drawable", and all of them search the package of the
 * given context.
 */
package com.obvifen.sdk.core.utils;

import android.content.Context;

/** Looks resource ids up by name in the package of the given context; 0 when there is none. */
public class ResUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // The package comes from context.getPackageName(), so only resources in that package are
        // found. A missing name or a wrong type returns 0 rather than throwing, and callers must
        // check for 0 before using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
