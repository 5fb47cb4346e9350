/*
 * One shared Gson instance with default settings.
 */
package com.galtator.analysis.internal;

import com.google.gson.Gson;

public abstract class GsonHolder {
    public static final Gson gson = (new Gson().newBuilder()).create();
}
