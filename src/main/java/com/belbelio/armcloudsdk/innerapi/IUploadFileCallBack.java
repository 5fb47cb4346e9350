/*
 * Callback set for one file upload, covering start, integer progress, byte counts, end, success
 * with a string-to-string map, failure with an optional Throwable, and coded errors.
 */
package com.belbelio.armcloudsdk.innerapi;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IUploadFileCallBack {
    void onUpdateStart();

    void onUpdateProgressChange(int progress);

    void onUpdateEnd();

    void onUpdateSuccess(@NotNull Map<String, String> tag);

    void onUpdateFail(@Nullable Throwable e);

    void onError(int code, @NotNull String errorMsg);

    void onUpdateByteChange(long currentByte, long totalBytes);
}
