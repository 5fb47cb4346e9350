/*
 * Callback reporting a preload result as an integer code and an optional message string.
 */
package com.belbelio.armcloudsdk.innerapi;

import org.jetbrains.annotations.Nullable;

public interface PreLoadListener {
    /**
     * @param code loadCode   loadMsg
     *             -1002         -1002
     *             -1001         -1001
     */
    void onLoad(int code, @Nullable String msg);
}
