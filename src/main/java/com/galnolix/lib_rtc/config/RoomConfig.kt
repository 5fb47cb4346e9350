/*
 * Holds a room token and WebSocket server address. Because the constructor is private, instances
 * come only from Builder, and build throws RuntimeException unless both strings are non-null and
 * non-empty.
 */
package com.galnolix.lib_rtc.config

import android.text.TextUtils

class RoomConfig private constructor(
    val token: String,
    val webSocketServer: String
) {

    class Builder {
        private var token: String = ""
        private var webSocketServer: String = ""

        fun setToken(token: String): Builder {
            this.token = token
            return this
        }

        fun setWebSocketServer(webSocketServer: String): Builder {
            this.webSocketServer = webSocketServer
            return this
        }

        /**
         * Checks run in order, so when both values are empty the token error is the one thrown.
         */
        fun build(): RoomConfig {
            if (TextUtils.isEmpty(token)) {
                throw RuntimeException("token 不能为空")
            }
            if (TextUtils.isEmpty(webSocketServer)) {
                throw RuntimeException("webSocketServer 不能为空")
            }
            return RoomConfig(
                token,
                webSocketServer
            )
        }
    }

    override fun toString(): String {
        return "RoomConfig(token='$token', webSocketServer='$webSocketServer')"
    }

}
