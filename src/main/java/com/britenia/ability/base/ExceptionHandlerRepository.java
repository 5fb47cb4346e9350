package com.britenia.ability.base;

import com.tencent.mars.xlog.Log;

/** Prints a caught exception and writes it to the app log, so handled failures stay visible. */
public class ExceptionHandlerRepository {
    private static final String TAG = "ExceptionHandler";

    public static void reportAndPrintException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        throwable.printStackTrace();
        Log.e(TAG, "handled exception", throwable);
    }
}
