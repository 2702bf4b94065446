/*
 * Runs two separate one-shot countdowns held in static fields: one sends a floating-window red-dot
 * check request, the other an online-time report. Each start method does nothing while its timer
 * exists. Each timer clears itself in onFinish before sending its request, so a later start can
 * arm it again, and the stop methods cancel and clear for the same reason.
 */
package com.obvifen.sdk.config;

import android.os.CountDownTimer;
import android.util.Log;

import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.entity.net.CheckFloatwinRedBean;
import com.obvifen.sdk.net.CheckFloatwinRed;
import com.obvifen.sdk.net.RequestHelper;

public class TimerConfig {
    private static CountDownTimer mTimer;
    private static CountDownTimer mReportTimer;

    public static void timerCheckRedPointStart(int time) {
        if (mTimer == null) {
            Log.i("wutest", "设置红点检测时间：" + time);
            // time is in seconds: 30 gives a 30000 ms countdown that ticks each second with no
            // tick work. The product is int arithmetic, so time must be at most 2147483 to avoid
            // overflow.
            mTimer = new CountDownTimer(time * 1000, 1000) {  //检测
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // Clearing mTimer first means a later timerCheckRedPointStart call creates a
                    // new timer for the next check instead of being ignored.
                    timerCheckRedPointStop();
                    RequestUtils.sendRequest(new CheckFloatwinRed(), CheckFloatwinRedBean.class);
                }
            };
            mTimer.start();
        }
    }

    public static void timerCheckRedPointStop() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public static void timerOnlineReportStart(int time) {
        if (mReportTimer == null) {
            Log.i("wutest", "在线时长上报时间" + time);
            // Same seconds-to-milliseconds rule as the red-dot timer; a second start while this
            // one runs is ignored and keeps the first duration.
            mReportTimer = new CountDownTimer(time * 1000, 1000) {  //检测
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    timerOnlineReportStop();
                    RequestHelper.onlineReportStatistics("online");
                }
            };
            mReportTimer.start();
        }
    }

    public static void timerOnlineReportStop() {
        if (null != mReportTimer) {
            mReportTimer.cancel();
            mReportTimer = null;
        }
    }
}
