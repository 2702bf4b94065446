// Stand-in for com.obvifen.commonsdk.log.ObvifenLoggerHelper, the host program's logger: writes to logcat.
package com.obvifen.commonsdk.log;

import android.util.Log;

public class ObvifenLoggerHelper {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
