package com.britenia.ability.utils;

import android.app.Application;
import android.content.Context;

/** Holds the application context for code that has no context of its own. */
public class AppContext {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
