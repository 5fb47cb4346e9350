package com.galnolix.sdk.cloudview

import com.belbelio.armcloudsdk.dto.SimulationDto
import com.belbelio.armcloudsdk.innerapi.ILocalInputManager
import com.blankj.utilcode.util.GsonUtils

/**
 * Text typed on the phone's own keyboard, sent into the cloud phone's focused field.
 */
class LocalInputManagerImpl : ILocalInputManager {
    override fun sendInputText(inputText: String) {
        val dto = SimulationDto(actionAlias = 1, intDataAlias = 1, keyAlias = "input", inputTxtAlias = inputText)
        MessageBridge.sendMessage("", GsonUtils.toJson(dto))
    }
}
