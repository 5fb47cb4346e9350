/*
 * Routes log output to the LoggerPrinter set in the current analysis configuration, under one
 * fixed tag. Output is dropped silently when no configuration or printer is set.
 */
package com.galtator.analysis.internal;

import android.util.Log;

import com.galtator.analysis.AnalysisConfig;
import com.galtator.analysis.VMOSAnalysis;
import com.galtator.analysis.utils.LoggerPrinter;

public abstract class EventLogger {

    public static void log(int lvl, String msg, Exception ex) {
        LoggerPrinter printer;
        AnalysisConfig config = VMOSAnalysis.getInstance().getAnalysisConfig();
        if (config != null) {
            printer = config.getLoggerPrinter();
            if (printer != null) {
                printer.print(lvl, "VMOS-EventLog", msg, ex);
            }
        }
    }


    public static void logInfo(String fmt, Object... s) {
        try {
            // With no arguments the text is passed through unformatted, so a literal '%' in a
            // plain message does not throw. A bad format with arguments throws, and the catch
            // prints the stack trace instead of propagating it.
            if (s.length == 0) {
                EventLogger.log(Log.INFO, fmt, null);
            } else {
                EventLogger.log(Log.INFO, String.format(fmt, s), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logDebug(String fmt, Object... s) {
        try {
            if (s.length == 0) {
                EventLogger.log(Log.DEBUG, fmt, null);
            } else {
                EventLogger.log(Log.DEBUG, String.format(fmt, s), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
