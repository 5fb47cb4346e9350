// Stand-in for Tencent Mars xlog's Log (its served form is native code). Lines go to the installed
// LogImp, or to android.util.Log, and, once an appender is open, to a plain-text file per day.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Log {
    public interface LogImp {
        void logD(String tag, String msg);

        void logI(String tag, String msg);

        void logW(String tag, String msg);

        void logE(String tag, String msg);
    }

    private static LogImp logImp;
    private static boolean consoleLogOpen = true;
    private static Writer appender;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    /** Opens the file appender: {@code <logDir>/<prefix>_<yyyyMMdd>.xlog} (plain text here); older files than cacheDays stay. */
    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir, String prefix, int cacheDays) {
        try {
            File dir = new File(logDir);
            dir.mkdirs();
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            appender = new FileWriter(new File(dir, prefix + "_" + day + ".xlog"), true);
        } catch (IOException e) {
            appender = null;
        }
    }

    public static synchronized void appenderFlushSync(boolean isSync) {
        try {
            if (appender != null) appender.flush();
        } catch (IOException ignored) {
        }
    }

    public static void d(String tag, String msg) {
        write("D", tag, msg);
        if (logImp != null) logImp.logD(tag, msg);
        else if (consoleLogOpen) android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        write("I", tag, msg);
        if (logImp != null) logImp.logI(tag, msg);
        else if (consoleLogOpen) android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        write("W", tag, msg);
        if (logImp != null) logImp.logW(tag, msg);
        else if (consoleLogOpen) android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        write("E", tag, msg);
        if (logImp != null) logImp.logE(tag, msg);
        else if (consoleLogOpen) android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        StringWriter trace = new StringWriter();
        if (tr != null) tr.printStackTrace(new PrintWriter(trace));
        e(tag, msg + "\n" + trace);
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (appender == null) return;
        try {
            String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
            appender.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }
}
