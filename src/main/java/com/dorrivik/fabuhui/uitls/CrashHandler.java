package com.dorrivik.fabuhui.uitls;

import android.app.Application;
import android.os.Environment;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Appends the stack trace of each uncaught exception to a text file on external storage.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    // 系统默认的异常处理器
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    public static final String TAG = "CatchExcep";
    Application application;
    public CrashHandler(Application application) {
        super();
        // Captured at construction, so it is whichever handler was installed before this one.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取系统异常捕捉声明者（系统自带）
        this.application = application;
    }

    /**
     * 当异常发生时，被回调
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is written first; the default handler then ends the app as it would have
        // without this one, whether or not the write succeeded.
        handleException(ex);
        if (mDefaultHandler != null) { // 给系统处理
            mDefaultHandler.uncaughtException(thread, ex); // 让系统做出处理
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        try {
            FileOutputStream fos;
            // The file opens in append mode, so reports from earlier crashes are kept and the file
            // keeps growing.
            fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/"+"同城信息错误报告"+".txt", true);
            PrintStream printStream = new PrintStream(fos);
            ex.printStackTrace(printStream);
            printStream.flush();
            printStream.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This is reached even when the write failed.
        return true;
    }
}
