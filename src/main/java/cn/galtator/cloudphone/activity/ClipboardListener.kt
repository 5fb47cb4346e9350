/*
 * Takes clipboard text pushed by the engine and handles it on the UI thread. It copies the text to
 * the device clipboard and records it through KVPool.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.helper.KVPool
import com.belbelio.armcloudsdk.innerapi.IClipBoardListener
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ThreadUtils

class ClipboardListener : IClipBoardListener {

    override fun onClipBoardMessageReceived(data: String) {
        ThreadUtils.runOnUiThread {
            copyToPhoneClipboard(data)
        }
    }

    private fun copyToPhoneClipboard(data: String) {
        // Blank text is dropped, as is all text while the KVPool flag is off.
        if (KVPool.isPodClipboardToRealPhone && data.isNotBlank()) {
            ClipboardUtils.copyText(data)
            KVPool.addClipboard(data)
        }
    }
}
