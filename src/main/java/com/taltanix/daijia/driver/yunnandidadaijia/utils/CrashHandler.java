/*
 * Installs itself as the process-wide uncaught-exception handler when constructed. It appends each
 * uncaught stack trace to crash.log in the app's files directory, then passes the exception on to
 * the handler it replaced.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 保存异常日志：未捕获的异常写入应用files目录下的crash.log，再交给原来的处理者
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        //每次创建都会替换，已是本类时接上它之前的处理者，日志只写一次
        defaultHandler = previous instanceof CrashHandler ? ((CrashHandler) previous).defaultHandler : previous;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // The true argument opens the file in append mode, so traces from earlier crashes stay
            // in the log.
            PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true));
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            //写日志失败
        }
        // With no earlier handler, the exception ends here after being logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
