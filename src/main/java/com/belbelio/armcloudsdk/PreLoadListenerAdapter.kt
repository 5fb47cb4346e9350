package com.belbelio.armcloudsdk

import com.belbelio.armcloudsdk.innerapi.PreLoadListener

/**
 * Hands the engine's preload result to the app's listener, which may be absent.
 */
class PreLoadListenerAdapter(private val listener: PreLoadListener?) : PreLoadListener {
    override fun onLoad(code: Int, msg: String?) {
        listener?.onLoad(code, msg)
    }
}
