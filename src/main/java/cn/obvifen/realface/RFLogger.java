/*
 * Writes log messages at error level through android.util.Log, under the "rf_sdk" tag unless a tag
 * is given. Every overload ignores calls with a null tag or message, and all output is gated on
 * the DEBUG flag.
 */
package cn.obvifen.realface;

import android.util.Log;

public class RFLogger {
    private static boolean DEBUG = true;

    private static final String TAG = "rf_sdk";

    public static void print_red(String tag, String msg) {
        if (null == tag || null == msg)
            return;
        if (DEBUG)
            Log.e(tag, msg);
    }

    public static void print_red(String msg) {
        if (null == msg)
            return;
        print_red(TAG, msg);
    }

    public static void e(String msg) {
        if (null == msg)
            return;
        print_red(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (null == tag || null == msg)
            return;
        print_red(tag, msg);
    }
}
