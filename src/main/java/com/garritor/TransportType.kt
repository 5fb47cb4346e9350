package com.garritor

/** How the player's stream travels: WebRTC (protocol mode 2) or plain TCP (protocol mode 1). */
enum class TransportType {
    WEBRTC, TCP
}
