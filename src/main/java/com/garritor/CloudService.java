package com.garritor;

/**
 * The cloud services a session can be opened for; the session state keeps the current one so that
 * socket errors are reported against it.
 */
public class CloudService {
    public enum SocketErrorInfo {
        CLOUD_PHONE, CLOUD_PHONE_CONTROL, CLOUD_GAME, CLOUD_PROG
    }
}
