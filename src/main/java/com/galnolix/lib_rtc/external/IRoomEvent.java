/*
 * Listener contract for room activity: joining, members arriving or leaving, incoming messages and
 * teardown.
 */
package com.galnolix.lib_rtc.external;

import com.galnolix.lib_rtc.socket.dtos.User;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IRoomEvent {
    /**
     * The user list is never null, but the caller's own id may be null, so implementations must
     * not assume an id exists yet.
     */
    void onJoinRoomSuccess(@Nullable String myUserId, @NotNull List<User> users);

    void onUserJoin(@Nullable String myUserId, @Nullable String userId);

    void onUserLeave(@Nullable String otherUserId);

    void onUserMessageReceived(@Nullable String userId, @NotNull String message);

    void onRoomMessageReceived(@NotNull String message);

    void destroy(@Nullable String myUserId);
}
