/*
 * Stores and reads values in one private preferences file. It picks the typed setter or getter
 * from the runtime class of the value or the default. put saves with apply, so the disk write
 * happens in the background, but a get that follows at once already sees the new value.
 */
package com.obvifen.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvifen.sdk.core.config.StorageConfig;

/**
 * 按值的类型存取 SharedPreferences
 */
public class SharedPreferencesUtils {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(StorageConfig.CONSTANT_XML_NAME_NEW, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Every other type is stored as its String.valueOf text, null included. So a Long
            // comes back as a String, and a null value comes back as "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getPreferences(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // Anything that is not an Integer or Boolean is read as a String, so defaultValue must
        // then be a String or null. A Long default throws ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }
}
