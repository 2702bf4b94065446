/*
 * Default logging implementation: one singleton acts as JavaLog and as all three of its
 * strategies. createStream copies any previous log file to obvifen_report.log in the same
 * directory and deletes it. It then opens a fresh file for appending and writes a separator.
 * printText writes and flushes each line. getPriorityName and makePrintText produce lines such as
 * "ERROR   <date time> [Tag]: text".
 */
package com.obvifen.sdk.core.log;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SampleJavaLogHelper extends JavaLog implements JavaLog.PriorityNames, JavaLog.PrintLayout, JavaLog.PrintStream {
    //region 类属性

    private FileOutputStream mStream;

    //endregion

    //region 单例接口

    /**
     * 单例模式:组装Log输出功能代码单元
     * 宿主Activity输出Log时可根据自身需求重写下面的接口
     * getInstance
     */
    private static class QdJvLogHolder {
        /**
         * Built when getInstance first loads the holder class. Class initialization makes that
         * happen once.
         */
        private static SampleJavaLogHelper instance = new SampleJavaLogHelper();
    }

    private SampleJavaLogHelper() {
    }

    public static SampleJavaLogHelper getInstance() {
        return QdJvLogHolder.instance;
    }

    //endregion

    //region 生命周期

    @Override
    public boolean createStream(String filename) {
        boolean result = false;

        // If a stream is already open, this returns true without using filename, so a second
        // create with another name keeps writing to the first file.
        if (mStream != null) {
            return true;
        }

        try {
            File file = new File(filename);
            // 将上次的日志转存为上报日志文件
            if (file.exists() && file.isFile()) {
                // The report copy is overwritten on each open, so it holds only the previous
                // session's log.
                File reportFile = new File(file.getParent(), QdJvLog.reportFileName);
                try (FileInputStream fis = new FileInputStream(file);
                     FileOutputStream fos = new FileOutputStream(reportFile)) {
                    byte[] buffer = new byte[fis.available()];
                    fis.read(buffer);
                    fos.write(buffer);
                }
                // Deleting the old file means each session starts with an empty file, even though
                // the stream is opened in append mode.
                file.delete();
            }
            if (!file.exists()) {
                // Creates missing parent directories, such as the obvifen/ folder.
                new File(file.getParent()).mkdirs();
            }
            mStream = new FileOutputStream(file, true);

            mStream.write("\n\n\n".getBytes());
            mStream.write("------------------------------------------------------------------------------------------------------------------------------------------------------\n".getBytes());
            mStream.flush();

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void destroyStream() {
        if (mStream == null) {
            return;
        }

        try {
            mStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Clearing the reference lets a later createStream open the file again.
        mStream = null;
    }

    @Override
    public void printText(String text, String filename) {
        try {
            // filename is ignored. With no open stream this line throws NullPointerException,
            // which the IOException catch does not handle.
            mStream.write(text.getBytes());
            mStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //endregion

    //region 塑形接口

    @SuppressLint("SimpleDateFormat")
    @Override
    public String makePrintText(String priorityName, String tag, String text) {
        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return String.format("%s %s [%s]: %s\n", priorityName, dateTime, tag, text);
    }

    @Override
    public String getPriorityName(int priority) {
        // Checks run from the highest threshold down, so a value maps to the nearest step at or
        // below it. For example, 350 fails every test down to PRIORITY_ERROR (300) and gives
        // "ERROR  ". Negative values give UNKNOWN. Names are padded to seven characters so the
        // columns line up.
        if (priority >= PRIORITY_NOTSET) {
            return "NOTSET ";
        } else if (priority >= PRIORITY_DEBUG) {
            return "DEBUG  ";
        } else if (priority >= PRIORITY_INFO) {
            return "INFO   ";
        } else if (priority >= PRIORITY_NOTICE) {
            return "NOTICE ";
        } else if (priority >= PRIORITY_WARNING) {
            return "WARNING";
        } else if (priority >= PRIORITY_ERROR) {
            return "ERROR  ";
        } else if (priority >= PRIORITY_CRIT) {
            return "CRIT   ";
        } else if (priority >= PRIORITY_ALERT) {
            return "ALERT  ";
        } else if (priority >= PRIORITY_FATAL) {
            return "FATAL  ";
        }
        return "UNKNOWN";
    }

    //endregion
}
