package com.belbelio.armcloudsdk.innerapi;

import org.jetbrains.annotations.NotNull;

/**
 * 同步剪切板管理
 *
 */
public interface IClipBoardServiceManager {
    /**
     * 开启本地手机剪切板同步到云机功能
     *
     * @param enable
     */
    void enableClipboardLocalPhoneSync(boolean enable);

    /**
     * 开启云机剪切板同步到本地手机功能
     *
     * @param enable
     */
    void enableClipboardCloudPhoneSync(boolean enable);

    /**
     * 发送字符串消息到云机剪切板
     *
     * @param content
     */
    void sendClipBoardMessage(@NotNull String content);

    /**
     * 监听云机剪切板的消息
     *
     * @param listener
     */
    void setBoardSyncClipListener(@NotNull IClipBoardListener listener);
}
