/*
 * Collects STUN and TURN server settings, the P2P flag and the room's token and WebSocket server;
 * the private constructor leaves Builder as the only way in. build checks each required string in
 * a fixed order and throws RuntimeException on the first empty one. It then hands token and server
 * to RoomConfig.Builder, so the nested roomConfig is built from the same values. useP2P is
 * declared nullable, but build always passes the builder's non-null Boolean, so no built instance
 * holds null.
 */
package com.galnolix.lib_rtc.config

import android.text.TextUtils

class ServiceConfig private constructor(
    val stunService: String,
    val turnService: String,
    val turnUserName: String,
    val turnPassWord: String,
    val useP2P: Boolean? = true,
    val roomConfig: RoomConfig
) {

    class Builder {
        /**
         * token and webSocketServer are held here only to be passed on; a built ServiceConfig
         * exposes them only through roomConfig.
         */
        private var token: String = ""
        private var stunService: String = ""
        private var turnService: String = ""
        private var turnUserName: String = ""
        private var turnPassWord: String = ""
        private var webSocketServer: String = ""
        /**
         * Defaults to true, so a builder that never calls useP2P yields useP2P = true.
         */
        private var useP2P: Boolean = true

        fun setToken(token: String): Builder {
            this.token = token
            return this
        }

        fun setWebSocketServer(webSocketServer: String): Builder {
            this.webSocketServer = webSocketServer
            return this
        }

        fun setStunService(stunService: String): Builder {
            this.stunService = stunService
            return this
        }

        fun setTurnService(turnService: String): Builder {
            this.turnService = turnService
            return this
        }

        fun setTurnUserName(turnUserName: String): Builder {
            this.turnUserName = turnUserName
            return this
        }

        fun setTurnPassWord(turnPassWord: String): Builder {
            this.turnPassWord = turnPassWord
            return this
        }

        fun useP2P(useP2P: Boolean): Builder {
            this.useP2P = useP2P
            return this
        }

        fun build(): ServiceConfig {
            if (TextUtils.isEmpty(token)) {
                throw RuntimeException("token 不能为空")
            }
            if (TextUtils.isEmpty(stunService)) {
                throw RuntimeException("stunService 不能为空")
            }
            if (TextUtils.isEmpty(turnService)) {
                throw RuntimeException("turnService 不能为空")
            }
            if (TextUtils.isEmpty(turnUserName)) {
                throw RuntimeException("turnUserName 不能为空")
            }
            if (TextUtils.isEmpty(turnPassWord)) {
                throw RuntimeException("turnPassWord 不能为空")
            }
            if (TextUtils.isEmpty(webSocketServer)) {
                throw RuntimeException("webSocketServer 不能为空")
            }
            // RoomConfig.Builder checks token and webSocketServer again, but both have already
            // passed the checks above, so its exceptions cannot be thrown from here.
            return ServiceConfig(
                stunService,
                turnService,
                turnUserName,
                turnPassWord,
                useP2P,
                RoomConfig.Builder()
                    .setToken(token)
                    .setWebSocketServer(webSocketServer)
                    .build()
            )
        }
    }

    override fun toString(): String {
        return "ServiceConfig(stunService='$stunService', turnService='$turnService', turnUserName='$turnUserName', turnPassWord='$turnPassWord', useP2P=$useP2P, roomConfig=$roomConfig)"
    }

}
