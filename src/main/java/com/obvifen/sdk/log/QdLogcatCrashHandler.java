/*
 * Installs one instance as the process-wide default uncaught exception handler and remembers the
 * handler that was there before. On a crash it dumps the logcat buffer into a log file under the
 * sdcard root path and passes that file and the report file path to
 * ReportLogFileRequest.reportCrash. It then posts a toast on the main thread and hands the crash
 * to the earlier handler. init must run first, because it sets the context, path and file that the
 * crash path reads. A user name and a reported flag are kept in shared preferences, and the flag
 * is set true by the report callback.
 */
package com.obvifen.sdk.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.obvifen.sdk.core.log.QdJvLog;
import com.obvifen.sdk.core.log.logcat.helpers.RuntimeHelper;
import com.obvifen.sdk.core.utils.FileUtils;
import com.obvifen.sdk.core.utils.SharedPreferencesUtils;
import com.obvifen.sdk.net.ReportLogFileRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QdLogcatCrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "QdLogcatCrashHandler";
	/**
	 * Initialization-on-demand holder: the instance is built the first time getInstance touches
	 * this class, and the JVM runs class initialization once, even with several threads.
	 */
	private static class holder{
		@SuppressLint("StaticFieldLeak")
		private static final QdLogcatCrashHandler instance = new QdLogcatCrashHandler();
	}
	
	private QdLogcatCrashHandler(){}
	
	public static QdLogcatCrashHandler getInstance(){
		return QdLogcatCrashHandler.holder.instance;
	}

    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /** Logcat日志保存路径 */
    private String logcatPath;
    /** Logcat日志文件 */
    private File file;
    //Logcat子进程
    private Process logcatProcess;
    private Context mContext;
    
    /**
     * Must run before any other call: it sets the context that the preference methods and the
     * toast use, and the path and file that the crash dump writes to.
     */
    public void init(Context context) {
    	mContext = context;
        // Keep the previous handler so the crash still reaches it after reporting, otherwise the
        // normal process termination would be lost. A second init finds this handler installed
        // and keeps the one it found before, so a crash is not handed back to itself.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();// 获取系统默认的UncaughtException处理器
        if (previous != this) {
            mDefaultHandler = previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为程序的默认处理器

        // The file name is appended with no separator, so the root path returned must already end
        // in one for the log to land inside that directory.
        logcatPath = FileUtils.getSdcardRootPath(mContext) + "obvifen_logcat.log";
        file = new File(logcatPath);
		// Removing the log left from an earlier run means the file later holds only the dump taken
		// for this process's crash.
		if(file.exists() && file.isFile()) {
			file.delete();
		}
		// Creates the parent directories so that both the FileOutputStream and logcat -f can
		// create the file at crash time.
		if (!file.exists()) {
			new File(file.getParent()).mkdirs();
		}
    }

	public void savePlatUserName(String platUserName) {
		// Stored under crash_plat_user_name; getPlatUserName returns an empty string until
		// something is saved.
		SharedPreferencesUtils.put(mContext, "crash_plat_user_name", platUserName);
	}
	public String getPlatUserName() {
		return (String)SharedPreferencesUtils.get(mContext, "crash_plat_user_name" , "");
	}

	public void setIsReport(boolean isReport) {
		SharedPreferencesUtils.put(mContext, "crash_is_report", isReport);
	}
	public boolean getIsReport() {
		// False until the report callback calls setIsReport(true).
		return (boolean)SharedPreferencesUtils.get(mContext, "crash_is_report" , false);
	}

    public String getLogcatPath() {
    	return logcatPath;
    }
    
    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {		
        ex.printStackTrace();
		// The dump finishes (waitFor) before reportCrash is called, so the file whose path is
		// passed already holds the logcat output.
		SaveCrashLogcat(ex);

		ReportLogFileRequest.reportCrash(QdJvLog.getReportFilePath(mContext), logcatPath, new QdLogReportCallback() {
			@Override
			public void reportFinish() {
				// Records in preferences that the crash report finished, so it can be read back
				// through getIsReport.
				setIsReport(true);
			}
		});

		// A toast needs a Looper, which a worker thread has not: it is shown from the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext,"崩溃了", Toast.LENGTH_LONG).show();
			}
		});

        // When no handler was installed before init, the crash handling ends here after the report
        // and the toast.
        if (mDefaultHandler != null) {
        	//调用原有的错误处理机制
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
		
	/**
	 * 使用Logcat命令来获取调试信息
	 * 保存数据到文件
	 */
    private void SaveCrashLogcat(Throwable ex){
        // Appends a separator header to the log file, then runs logcat with -d, which dumps the
        // current buffer and exits, and -f, which writes to logcatPath; waitFor blocks until that
        // dump is done.
        FileOutputStream out = null;
		//参数-v time 表示输出带时间列
        List<String> progs = new ArrayList<>(Arrays.asList("logcat", "-v","time", "-d", "-f", logcatPath));
        try {
        	// Append mode keeps what is already in the file and adds the header after it.
        	out = new FileOutputStream(file, true);

        	String line = "\n\n--------------------------------------------------------------------------- logcat -----------------------------------------------------------------\n\n";
        	out.write(line.getBytes());
        	// The header is flushed before logcat is started on the same path.
        	out.flush();

			logcatProcess = RuntimeHelper.exec(progs);
        	logcatProcess.waitFor();
        } catch (Exception e) {
            // Any failure here, including an interrupted waitFor, is only logged, so
            // uncaughtException still goes on to report and hand over the crash.
            Log.e(TAG, "SaveCrashLogcat: " + e.getMessage());
        } finally{
        	if (out != null) {
        		try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        	// Kills logcat if it is still running or ended with a nonzero code, then clears the
        	// field so that destroy finds nothing left.
        	if(logcatProcess != null){
                processDestroy(logcatProcess);
                logcatProcess = null;
            }
        }
    }

	private void destroy() {
		if(logcatProcess != null){
			RuntimeHelper.destroy(logcatProcess);
		}
	}

    /**
     * A pid of 0 means none could be read, and then nothing is done; if killProcess throws,
     * process.destroy is tried and its own errors are swallowed.
     */
    private static void killProcess(Process process) {
        int pid = getProcessId(process);
        if (pid != 0) {
            try {
                android.os.Process.killProcess(pid);
            } catch (Exception e) {
                try {
                    process.destroy();
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Takes the text between the first '=' and the first ']' of toString(): "Process[pid=1234]"
     * gives 1234. Any other shape or a parse error gives 0.
     */
    private static int getProcessId(Process process) {
        String str = process.toString();
        try {
            return Integer.parseInt(str.substring(str.indexOf("=") + 1, str.indexOf("]")));
        } catch (Exception e) {
            return 0;
        }
    }

    private static void processDestroy(Process logcatProcess){
        try {
            // exitValue throws IllegalThreadStateException while the process still runs, which the
            // catch turns into a kill; exit code 0 needs no action, and any other code also leads
            // to a kill.
            if (logcatProcess == null || logcatProcess.exitValue() == 0) return;
            killProcess(logcatProcess);
        } catch (IllegalThreadStateException e){
            killProcess(logcatProcess);
        }
    }
}
