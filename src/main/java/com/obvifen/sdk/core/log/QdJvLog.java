/*
 * Static facade over the SampleJavaLogHelper singleton. Init opens obvifen_sdk.log through
 * JavaLog.create, each level method writes one formatted line to that file and echoes it to
 * logcat, and Destroy closes the stream. Every level method catches any exception and then returns
 * null. So a call before Init, after Destroy or after a failed Init yields null instead of a
 * crash.
 */
package com.obvifen.sdk.core.log;

import android.content.Context;
import android.util.Log;

import com.obvifen.sdk.core.utils.FileUtils;

/**
 * Description:日志打印以及临时写入日志文件<br>
 */

public class QdJvLog {
    //SDK临时日志文件
    public static final String reportFileName = "obvifen_report.log";

    public static void Init(Context context) {
        // jlog and helper are the same singleton. It is passed as all three strategies, so
        // createStream, makePrintText and getPriorityName all run on it.
        JavaLog jlog = SampleJavaLogHelper.getInstance();
        SampleJavaLogHelper helper = SampleJavaLogHelper.getInstance();
        boolean res = jlog.create(context, "obvifen_sdk.log", helper, helper, helper);
        // The result is only logged. If it is false, later level calls fail inside their try
        // blocks and return null.
        Log.e("QdJvLog", "init res: " + res);
    }

    //获取上报验证数据的日志路径
    public static String getReportFilePath(Context context) {
        // Uses FileUtils for the root path, which may differ from the "obvifen/" directory JavaLog
        // writes to.
        String filePath = FileUtils.getSdcardRootPath(context) + reportFileName;
        return filePath;
    }

    public static String debug(String tag, String text) {
        String s = null;
        try {
            s = SampleJavaLogHelper.getInstance().debug(tag, text);
            // The formatted line is echoed to logcat at error level, whatever its priority.
            Log.e(tag, s);
        } catch (Exception e) {
            Log.e(tag, "Exception=" + e);
        }
        return s;
    }

    public static String info(String tag, String text) {
        String s = null;
        try {
            s = SampleJavaLogHelper.getInstance().info(tag, text);
            Log.e(tag, s);
        } catch (Exception e) {
            Log.e(tag, "Exception=" + e);
        }
        return s;
    }

    public static String notice(String tag, String text) {
        String s = null;
        try {
            s = SampleJavaLogHelper.getInstance().notice(tag, text);
            Log.e(tag, s);
        } catch (Exception e) {
            Log.e(tag, "Exception=" + e);
        }
        return s;
    }

    public static String warning(String tag, String text) {
        String s = null;
        try {
            s = SampleJavaLogHelper.getInstance().warning(tag, text);
            Log.e(tag, s);
        } catch (Exception e) {
            Log.e(tag, "Exception=" + e);
        }
        return s;
    }

    public static String error(String tag, String text) {
        // Only error also logs the raw text before it is formatted.
        Log.e(tag, "text=" + text);
        String s = null;
        try {
            s = SampleJavaLogHelper.getInstance().error(tag, text);
            Log.e(tag, s);
        } catch (Exception e) {
            Log.e(tag, "Exception=" + e);
        }

        return s;
    }

    public static String crit(String tag, String text) {
        String s = null;
        try {
            s = SampleJavaLogHelper.getInstance().crit(tag, text);
            Log.e(tag, s);
        } catch (Exception e) {
            Log.e(tag, "Exception=" + e);
        }
        return s;
    }

    public static String alert(String tag, String text) {
        String s = null;
        try {
            s = SampleJavaLogHelper.getInstance().alert(tag, text);
            Log.e(tag, s);
        } catch (Exception e) {
            Log.e(tag, "Exception=" + e);
        }
        return s;
    }

    public static String fatal(String tag, String text) {
        String s = null;
        try {
            s = SampleJavaLogHelper.getInstance().fatal(tag, text);
            Log.e(tag, s);
        } catch (Exception e) {
            Log.e(tag, "Exception=" + e);
        }
        return s;
    }

    public static void Destroy() {
        // Closes the file stream. Init can reopen it afterwards, because destroyStream clears the
        // stream and create reassigns the strategies.
        if (SampleJavaLogHelper.getInstance() != null) {
            SampleJavaLogHelper.getInstance().destroy();
        }
    }


}
