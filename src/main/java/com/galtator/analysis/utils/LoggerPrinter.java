package com.galtator.analysis.utils;

/**
 * Prints one log line; priority is one of android.util.Log's levels.
 */
public interface LoggerPrinter {

    void print(int priority, String tag, String message, Throwable throwable);
}
