package com.britenia.ability.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.britenia.ability.base.ExceptionHandlerRepository;

/** Activity helpers. */
public class ActivityUtils {
    /**
     * Starts the intent; a context that is not an activity gets FLAG_ACTIVITY_NEW_TASK. A failure
     * (no activity for the intent, security refusal) is logged instead of thrown.
     */
    public static boolean safeStartActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            ExceptionHandlerRepository.reportAndPrintException(e);
            return false;
        }
    }
}
