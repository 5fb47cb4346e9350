/*
 * Carries the app's own messages to and from the cloud phone. sendMessage packs cmd, type, data
 * and ext into JSON and sends it as the dataAlias of a "message" SimulationDto. Incoming bridge
 * messages with key "message" pass their dataAlias to the listener set last.
 */
package com.galnolix.sdk.cloudview

import com.belbelio.armcloudsdk.dto.MessageReceivedDto
import com.belbelio.armcloudsdk.dto.SimulationDto
import com.belbelio.armcloudsdk.innerapi.IMessageChannel
import com.blankj.utilcode.util.GsonUtils

/**
 * The app's own messages to and from the cloud phone (key "message").
 */
class MessageChannelImpl : IMessageChannel {
    private var messageReceiver: IMessageChannel.IMessageReceiver? = null

    /**
     * Messages that fail to parse or carry another key are dropped. runCatching also swallows
     * exceptions thrown by the listener.
     */
    private val receiver: (String?, String) -> Unit = { _, msg ->
        runCatching {
            val dto = GsonUtils.fromJson(msg, MessageReceivedDto::class.java)
            if (dto.keyAlias == "message") messageReceiver?.onReceiveMessage(dto.dataAlias)
        }
    }

    init {
        // The receiver is registered for the life of the instance; nothing here removes it.
        MessageBridge.addReceiver(receiver)
    }

    override fun sendMessage(cmd: Int, type: String, data: String, ext: String) {
        val body = GsonUtils.toJson(mapOf("cmd" to cmd, "type" to type, "data" to data, "ext" to ext))
        MessageBridge.sendMessage("", GsonUtils.toJson(SimulationDto(keyAlias = "message", dataAlias = body)))
    }

    override fun setMessageListener(messageReceiver: IMessageChannel.IMessageReceiver?) {
        this.messageReceiver = messageReceiver
    }
}
