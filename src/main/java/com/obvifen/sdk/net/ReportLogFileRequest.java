package com.obvifen.sdk.net;

import android.content.Context;

import com.obvifen.sdk.core.config.HttpConfig;
import com.obvifen.sdk.core.log.QdJvLog;
import com.obvifen.sdk.log.QdLogReportCallback;
import com.obvifen.sdk.log.QdLogcatCrashHandler;
import com.obvifen.sdk.service.utils.HttpRequestUtil;
import com.obvifen.sdk.utils.RequestParamsUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Uploads the SDK log and the logcat dump to HttpConfig.CONSTANT_REPORT_LOG_URL.
 */
public class ReportLogFileRequest {

    private static final String TAG = "ReportLogFileRequest";

    /**
     * Returns once the upload has ended; the network part runs on its own thread, since the caller
     * may be the crashing main thread. cb.reportFinish() is called only after a successful upload.
     */
    public static void reportCrash(String logFilePath, String logcatPath, QdLogReportCallback cb) {
        Thread thread = newUploadThread(logFilePath, logcatPath, cb);
        thread.start();
        try {
            // Blocks the caller with no timeout, for as long as the request takes.
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns while the upload thread keeps running. cb
            // may still be called later.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Uploads in the background; cb may be null.
     */
    public static void reportCrashNewThread(Context context, String logFilePath, String logcatPath,
                                            QdLogReportCallback cb) {
        newUploadThread(logFilePath, logcatPath, cb).start();
    }

    private static Thread newUploadThread(final String logFilePath, final String logcatPath,
                                          final QdLogReportCallback cb) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                // Failures only reach the log; cb is never told about them.
                if (upload(logFilePath, logcatPath) && cb != null) {
                    cb.reportFinish();
                }
            }
        }, "obvifen-report-log");
    }

    /**
     * Form POST of the common request parameters (game, channel, device), "uid" (the id kept by
     * QdLogcatCrashHandler.savePlatUserName), "report_log" (text of logFilePath) and "logcat_log"
     * (text of logcatPath; a missing file is sent as ""). True when the server answered HTTP 200.
     */
    private static boolean upload(String logFilePath, String logcatPath) {
        try {
            Map<String, String> params = RequestParamsUtils.getBaseCommonParams();
            params.put("uid", QdLogcatCrashHandler.getInstance().getPlatUserName());
            params.put("report_log", readFile(logFilePath));
            params.put("logcat_log", readFile(logcatPath));
            String result = HttpRequestUtil.doRequest(HttpConfig.CONSTANT_REPORT_LOG_URL, params);
            QdJvLog.info(TAG, "report log result: " + result);
            // True for any non-null result from doRequest.
            return result != null;
        } catch (Exception e) {
            QdJvLog.error(TAG, "report log failed: " + e);
            return false;
        }
    }

    private static String readFile(String path) throws IOException {
        // A null path, a missing file or a directory is sent as "".
        if (path == null || !new File(path).isFile()) {
            return "";
        }
        // The whole file is read into memory and decoded as UTF-8.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
