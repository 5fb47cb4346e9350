/*
 * Checks GlobalEventBus delivery. A subscriber gets only the actions it added, and nothing after
 * unregister. The EventBusHolder and MessageBus entry points share one bus with GlobalEventBus. An
 * async subscriber runs off the main thread. Main subscribers are checked right after post, so
 * their delivery is expected to have happened before post returns.
 */
package com.britenia.ability.foundation.message.eventbus

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GlobalEventBusTest {

    @Test
    fun deliversByActionUntilUnregistered() {
        val got = mutableListOf<String?>()
        val subscriber = GlobalEventBus.getInstance()
            .getSubscriberMain { got += it.action + ":" + it.getIntExtra("n", 0) }
            .addAction("userLogin").register()
        // Expected to come through as "userLogin:2".
        GlobalEventBus.getInstance().publisher.post(EventMessage("userLogin").putExtra("n", 2))
        // Not subscribed, so it must not reach the list.
        GlobalEventBus.getInstance().publisher.post(EventMessage("userLogout"))
        subscriber.unregister()
        // Sent after unregister, so it is dropped too.
        GlobalEventBus.getInstance().publisher.post(EventMessage("userLogin"))
        assertEquals(listOf("userLogin:2"), got)
    }

    @Test
    fun otherNamesReachTheSameBus() {
        val got = mutableListOf<Any?>()
        val subscriber = EventBusHolder.getInstance().getSubscriberMain { got += it?.action }
            .addAction("REFRESH_PROXY_STATE").addAction("CVMGroupTypeChange").register()
        MessageBus.getInstance().publisher.publish(BusMessage("REFRESH_PROXY_STATE"))
        // with(action).post delivers a message carrying that action; only the action is recorded
        // here.
        GlobalEventBus.getInstance().with("CVMGroupTypeChange").post(7L)
        subscriber.unregister()
        assertEquals(listOf("REFRESH_PROXY_STATE", "CVMGroupTypeChange"), got)
    }

    @Test
    fun asyncSubscribersRunOffTheMainThread() {
        val done = CountDownLatch(1)
        var thread: Thread? = null
        val subscriber = GlobalEventBus.getInstance().getSubscriberAsync {
            thread = Thread.currentThread(); done.countDown()
        }.addAction("userCancel").register()
        GlobalEventBus.getInstance().publisher.post(EventMessage("userCancel"))
        // The 5 s cap keeps a missed delivery from hanging the test.
        done.await(5, TimeUnit.SECONDS)
        subscriber.unregister()
        assertNotEquals(Looper.getMainLooper().thread, thread)
    }
}
