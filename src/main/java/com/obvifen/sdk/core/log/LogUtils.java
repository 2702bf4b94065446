package com.obvifen.sdk.core.log;

import android.content.Context;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * Registers a logcat adapter with Logger; each call adds another adapter, so calling init twice
 * duplicates every line.
 */
public class LogUtils {
    public static void init(Context context) {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                // (可选) Whether to show thread info or not. Default true
                .showThreadInfo(false)
                // (可选) How many method line to show. Default 2
                .methodCount(2)
                // (可选) Hides internal method calls up to offset. Default 5
                .methodOffset(7)
                // (可选) 自定义日志的TAG
                .tag("qdaazle_sdk")
                .build();

        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }


}
