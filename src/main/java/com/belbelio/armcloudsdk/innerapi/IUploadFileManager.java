/*
 * Starts file uploads, each named by a key, that send a local file to a URL and a remote path and
 * report through an IUploadFileCallBack, and cancels an upload by a tag string.
 */
package com.belbelio.armcloudsdk.innerapi;

import androidx.lifecycle.LifecycleOwner;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * 上传文件管理类
 *
 */
public interface IUploadFileManager {

    /**
     * The four overloads differ only in whether a LifecycleOwner is passed and whether the source
     * is a File or a local path string.
     */
    void uploadFile(@NotNull LifecycleOwner owner, @NotNull String key, @NotNull String url, @NotNull File file, @NotNull String remotePath, @NotNull IUploadFileCallBack callBack);

    void uploadFile(@NotNull LifecycleOwner owner, @NotNull String key, @NotNull String url, @NotNull String localPath, @NotNull String remotePath, @NotNull IUploadFileCallBack callBack);

    void uploadFile(@NotNull String key, @NotNull String url, @NotNull File file, @NotNull String remotePath, @NotNull IUploadFileCallBack callBack);

    void uploadFile(@NotNull String key, @NotNull String url, @NotNull String localPath, @NotNull String remotePath, @NotNull IUploadFileCallBack callBack);


    void cancelUpload(@NotNull String tag);
}
