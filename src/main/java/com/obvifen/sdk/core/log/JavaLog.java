/*
 * Writes leveled log lines through three pluggable strategies: one names a priority, one formats
 * the line, and one owns the output stream. create stores the context and the strategies, then
 * opens the stream at a path under GetSdcardRootPath. log and its level shortcuts name the
 * priority, format the line, print it and return it. destroy closes the stream and drops the
 * strategies, so create must run before logging.
 */
package com.obvifen.sdk.core.log;

import android.content.Context;
import android.os.Environment;

public class JavaLog {
    //region 类属性

    private PriorityNames mPriorityNames;
    private PrintLayout mPrintLayout;
    private PrintStream mPrintStream;
    private Context mContext = null;
    /**
     * Smaller values are more severe, in steps of 100 from FATAL (0) to NOTSET (800), so a value
     * between two steps can be mapped by range.
     */
    public static final int PRIORITY_FATAL = 0;
    public static final int PRIORITY_ALERT = 100;
    public static final int PRIORITY_CRIT = 200;
    public static final int PRIORITY_ERROR = 300;
    public static final int PRIORITY_WARNING = 400;
    public static final int PRIORITY_NOTICE = 500;
    public static final int PRIORITY_INFO = 600;
    public static final int PRIORITY_DEBUG = 700;
    public static final int PRIORITY_NOTSET = 800;

    //endregion

    //region 类接口

    interface PriorityNames {
        String getPriorityName(int priority);
    }

    interface PrintLayout {
        String makePrintText(String priorityName, String tag, String text);
    }

    interface PrintStream {
        boolean createStream(String filename);

        void destroyStream();

        void printText(String text, String filename);
    }

    //endregion

    //region 类方法

    public boolean create(Context context, String filename, PrintStream printStream, PriorityNames priorityNames, PrintLayout printLayout) {
        // The fields are assigned before the null check, so a rejected call still replaces any
        // strategies set earlier.
        mContext = context;
        mPriorityNames = priorityNames;
        mPrintLayout = printLayout;
        mPrintStream = printStream;


        if (mPriorityNames == null || mPrintLayout == null || mPrintStream == null) {
            return false;
        }

        // Returns the stream strategy's own result. With no context the root is empty, so filename
        // is used exactly as given.
        return mPrintStream.createStream(GetSdcardRootPath() + filename);
    }

    /**
     * After this, log throws NullPointerException until create runs again. mContext is left set.
     */
    public void destroy() {
        if (mPrintStream != null) {
            mPrintStream.destroyStream();
        }
        mPrintStream = null;
        mPrintLayout = null;
        mPriorityNames = null;
    }

    /**
     * There are no null checks here: a call before a successful create, or after destroy, throws
     * NullPointerException on mPriorityNames.
     */
    public String log(int priority, String tag, String text) {
        String priorityName = mPriorityNames.getPriorityName(priority);
        String printText = mPrintLayout.makePrintText(priorityName, tag, text);

        // 输出日志
        String filename = "";
        // The filename argument is always empty here, so an implementation has to write to the
        // stream it opened in createStream.
        mPrintStream.printText(printText, filename);

        return printText;
    }

    public String debug(String tag, String text) {
        return log(PRIORITY_DEBUG, tag, text);
    }

    public String info(String tag, String text) {
        return log(PRIORITY_INFO, tag, text);
    }

    public String notice(String tag, String text) {
        return log(PRIORITY_NOTICE, tag, text);
    }

    public String warning(String tag, String text) {
        return log(PRIORITY_WARNING, tag, text);
    }

    public String error(String tag, String text) {
        return log(PRIORITY_ERROR, tag, text);
    }

    public String crit(String tag, String text) {
        return log(PRIORITY_CRIT, tag, text);
    }

    public String alert(String tag, String text) {
        return log(PRIORITY_ALERT, tag, text);
    }

    public String fatal(String tag, String text) {
        return log(PRIORITY_FATAL, tag, text);
    }

    /**
     * Returns a directory ending in "obvifen/", or an empty string when no context is set.
     */
    public String GetSdcardRootPath() {
        if (mContext == null) {
            return "";
        }

        String path = "";
        String state = Environment.getExternalStorageState();

        // Mounted and read-only external storage both use the app's external files directory. Any
        // other state falls back to internal files.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // 有SD卡
            // 目录: /sdcard/Android/data/com.xx.xx/files/
            path = this.mContext.getExternalFilesDir(null).getAbsolutePath();
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // SD卡只读
            // 目录: /sdcard/Android/data/com.xx.xx/files/
            path = this.mContext.getExternalFilesDir(null).getAbsolutePath();
        } else {
            // 内部存储
            // 目录: /data/data/com.xx.xx/files/
            path = this.mContext.getFilesDir().getAbsolutePath();
        }
        // 自动补全
        if (!path.endsWith("/")) {
            // Example: "/data/data/pkg/files" gains "/" here and then "obvifen/", giving
            // "/data/data/pkg/files/obvifen/".
            path += "/";
        }

        // 标准目录
        path += "obvifen/";

        return path;
    }

    //endregion

    //region JNI接口

    private native static void nativeCppLog(String filename, int priority, String tag, String text);

    private native static boolean nativeCppLogCreate(String filename);

    //endregion
}
