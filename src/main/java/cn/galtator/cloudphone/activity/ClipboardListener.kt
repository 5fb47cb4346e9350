package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.helper.KVPool
import com.belbelio.armcloudsdk.innerapi.IClipBoardListener
import com.blankj.utilcode.util.i1
import com.blankj.utilcode.util.q

class ClipboardListener : IClipBoardListener {

    override fun onClipBoardMessageReceived(data: String) {
        i1.s0 {
            copyToPhoneClipboard(data)
        }
    }

    private fun copyToPhoneClipboard(data: String) {
        // Copies only when the setting is on and the text is non-blank, then also records it in
        // KVPool.
        if (KVPool.isPodClipboardToRealPhone && data.isNotBlank()) {
            q.c(data)
            KVPool.addClipboard(data)
        }
    }
}
