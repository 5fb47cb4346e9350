/*
 * Callback handed each non-null text string delivered by the clipboard sync.
 */
package com.belbelio.armcloudsdk.innerapi;

import org.jetbrains.annotations.NotNull;

public interface IClipBoardListener {
    void onClipBoardMessageReceived(@NotNull String cloud_text);
}
