/*
 * Contract for a joined room: direct or room-wide messages, one event listener, and teardown.
 */
package com.galnolix.lib_rtc.external;

import org.jetbrains.annotations.NotNull;

/**
 * The listener given to setRoomEvent receives the results of the send calls and of room membership
 * changes.
 */
public interface IRoom {
    void sendUserMessage(@NotNull String msg,@NotNull  String userId);

    void sendRoomMessage(@NotNull String msg);

    void destroy();

    void setRoomEvent(@NotNull IRoomEvent roomEvent);
}
