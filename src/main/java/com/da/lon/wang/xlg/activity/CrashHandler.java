/*
 * Singleton that replaces the process-wide default uncaught-exception handler after init. init
 * keeps the context and the previous handler. On a crash, an exception with no localized message
 * goes to the previous handler. Otherwise a LooperThread is started, the thread sleeps five
 * seconds and the process is killed.
 */
package com.da.lon.wang.xlg.activity;

import android.content.Context;
import android.util.Log;

import unnamed.LooperThread;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    public static final boolean DEBUG = false;
    private static CrashHandler instance;
    private static final String VERSION_NAME_KEY = "versionName";
    private static final String VERSION_CODE_KEY = "versionCode";
    private static final String STACK_TRACE_KEY = "STACK_TRACE";
    private static final String CRASH_FILE_SUFFIX = ".cr";
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    private boolean handleException(Throwable ex) {

        if (ex == null) {
            Log.w(TAG, "handleException --- ex==null");
            // A null throwable counts as handled, which leads to the kill path.
            return true;
        }
        if (ex.getLocalizedMessage() == null) {
            // Returning false sends the exception to the previous default handler.
            return false;
        }

        System.out.println("-------------程序出错啦");
        // The LooperThread gets this handler and runs while uncaughtException sleeps.
        new LooperThread(this).start();
        return true;
    }

    public static CrashHandler getInstance() {
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // The existing handler is saved before being replaced so it can still be called.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        System.out.println("-------------程序出错啦***");
        // If handleException returns false but there was no previous handler, control still
        // reaches the kill path.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Log.e(TAG, "Error : ", e);
            }
            // System.exit(10) follows the process kill as a second way to end the process.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }
}
