package com.galnolix.sdk.cloudview

import com.belbelio.armcloudsdk.config.ArmConfig
import com.belbelio.armcloudsdk.dto.MessageReceivedDto
import com.belbelio.armcloudsdk.dto.SimulationDto
import com.belbelio.armcloudsdk.innerapi.IClipBoardListener
import com.belbelio.armcloudsdk.innerapi.IClipBoardServiceManager
import com.blankj.utilcode.util.GsonUtils

/**
 * The clipboard between the phone and the cloud phone: text copied in the cloud reaches the
 * listener (while cloud-to-phone sync is on); sendClipBoardMessage puts text on the cloud's
 * clipboard (while phone-to-cloud sync is on).
 */
class ClipBoardServiceImpl : IClipBoardServiceManager {
    private var listener: IClipBoardListener? = null

    private val receiver: (String?, String) -> Unit = { _, msg ->
        runCatching {
            val dto = GsonUtils.fromJson(msg, MessageReceivedDto::class.java)
            if (dto.keyAlias == "clipboard" && ArmConfig.GlobalConfig.enableCloudToRealPhone) {
                listener?.onClipBoardMessageReceived(dto.dataAlias)
            }
        }
    }

    init {
        MessageBridge.addReceiver(receiver)
    }

    override fun enableClipboardLocalPhoneSync(enable: Boolean) {
        ArmConfig.GlobalConfig.enableRealPhoneToCloud = enable
    }

    override fun enableClipboardCloudPhoneSync(enable: Boolean) {
        ArmConfig.GlobalConfig.enableCloudToRealPhone = enable
    }

    override fun sendClipBoardMessage(content: String) {
        if (!ArmConfig.GlobalConfig.enableRealPhoneToCloud) return
        MessageBridge.sendMessage("", GsonUtils.toJson(SimulationDto(keyAlias = "clipboard", inputTxtAlias = content)))
    }

    override fun setBoardSyncClipListener(listener: IClipBoardListener) {
        this.listener = listener
    }
}
