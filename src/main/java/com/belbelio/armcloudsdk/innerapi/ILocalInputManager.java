package com.belbelio.armcloudsdk.innerapi;

import org.jetbrains.annotations.NotNull;

/**
 * 本地输入框相关管理
 *
 */
public interface  ILocalInputManager {
    /**
     * 发送输入框文字到云机
     * @param inputText
     */
    void sendInputText(@NotNull String inputText);
}
