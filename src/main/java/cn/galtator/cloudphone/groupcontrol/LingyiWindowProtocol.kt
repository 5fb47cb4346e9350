package cn.galtator.cloudphone.groupcontrol

import android.os.Bundle
import android.os.Message
import android.os.Messenger

/**
 * Messages between the host screen and a follower window: 1 hello (replyTo is the follower),
 * 2 credentials, 3 stop, 4 stopped ("promote"), 5 failed ("reason"), 6 first frame,
 * 7 credentials expired.
 */
internal object LingyiWindowProtocol {
    fun send(to: Messenger, what: Int, data: Bundle? = null, replyTo: Messenger? = null) {
        to.send(Message.obtain(null, what).also {
            it.data = data ?: Bundle()
            it.replyTo = replyTo
        })
    }
}
