package com.belbelio.armcloudsdk.innerapi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 消息管道
 *
 */
public interface IMessageChannel {
    /**
     * 发送数据到消息管道
     *
     * @param cmd  for different business，you can define it yourself
     * @param type for different business，you can define it yourself
     * @param data
     * @param ext
     */
    void sendMessage(int cmd, @NotNull String type, @NotNull String data, @NotNull String ext);

    /**
     * 设置消息接收器
     * @param messageReceiver
     */
    void setMessageListener(@Nullable IMessageReceiver messageReceiver);

    /**
     * 消息接收器
     */
    interface IMessageReceiver {
        /**
         * 返回Json走
         * @param data
         */
        void onReceiveMessage(@NotNull String data);
    }
}
