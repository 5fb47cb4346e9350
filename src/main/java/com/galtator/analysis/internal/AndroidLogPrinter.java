/*
 * Forwards SDK log calls to android.util.Log, but only while logging is enabled on the
 * VMOSAnalysis singleton. DEBUG, INFO, WARN and ERROR priorities map to the matching Log method.
 */
package com.galtator.analysis.internal;

import android.util.Log;

import com.galtator.analysis.VMOSAnalysis;
import com.galtator.analysis.utils.LoggerPrinter;

public final class AndroidLogPrinter implements LoggerPrinter {

  @Override
  public void print(int priority, String tag, String message, Throwable throwable) {
    boolean debug = VMOSAnalysis.getInstance().isLogEnable();
    if(!debug) {
        return;
    }
    switch (priority) {
      case Log.DEBUG:
        Log.d(tag, message, throwable);
        break;
      case Log.INFO:
        Log.i(tag, message, throwable);
        break;
      case Log.WARN:
        Log.w(tag, message, throwable);
        break;
      case Log.ERROR:
        Log.e(tag, message, throwable);
        break;
      // VERBOSE, ASSERT and any other priority are dropped.
      default:
        break;

    }
  }
}
