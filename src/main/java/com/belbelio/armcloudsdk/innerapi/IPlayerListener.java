package com.belbelio.armcloudsdk.innerapi;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Session callbacks. onError is documented as fatal, with the session already disconnected, so a
 * reconnect is needed; onWarning is not. onNetworkChanged documents its own 0–4 scale, which
 * differs from NetWorkType: wifi is 1 here but 2 there.
 */
public interface IPlayerListener {
    /**
     * video play network status callback
     *
     * @param errorCode Refer to  {@link com.belbelio.armcloudsdk.Constant}
     */
    void networkQualityRtt(int errorCode);

    /**
     * Error callback (fatal error, automatically disconnected), need to reconnect
     * ERROR_SOCKET,
     * ERROR_SOCKET_DISCONNECT,
     * ERROR_NONE_VIDEO,
     * ERROR_RENDER
     *
     * @param errorCode
     * @param errorMsg
     */
    void onError(int errorCode, @NotNull String errorMsg);

    /**
     * Warning callback
     * 4003, //error connect
     *
     * @param warnCode
     */
    void onWarning(int warnCode, @NotNull String warnMsg);

    /**
     * the video call connection:play started callback
     *
     * @param networkQuality
     */
    void onPlaySuccess(int networkQuality);

    /**
     * network change callback
     *
     * @param networkQuality 0:none 1:wifi 2:4g    3:5g  4:2g
     */
    void onNetworkChanged(int networkQuality);

    /**
     * service init callback
     *
     * @param data
     */
    void onServiceInit(@Nullable Map<String, Object> data);

    /**
     * multi screen join callback
     *
     * @param userId
     */
    void onMultiCloudPhoneJoin(@NotNull String userId);

    /**
     * multi screen leave callback
     *
     * @param userId
     */
    void onMultiCloudPhoneLeave(@NotNull String userId);
}
