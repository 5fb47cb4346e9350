package cn.galtator.cloudphone

import android.os.Looper
import backend.BackendStandIn
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vo.LoginRequestBean
import com.galtator.user.UserManager
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicInteger

private val phones = AtomicInteger()

/** A fresh user of the backend stand-in, signed in through the app's own login call; returns the phone. */
fun signIn(backend: BackendStandIn, beans: Long = 0): String {
    val phone = "137" + (10_000_000 + phones.incrementAndGet())
    backend.addUser(phone, "pw")
    backend.user(phone).accountBalance = beans
    val user = runBlocking { ServiceManager.retrofit.login(LoginRequestBean(loginType = 1, mobilePhone = phone, password = "pw")) }
    UserManager.setCurrentUserInfo(user.data)
    return phone
}

/** Runs the main looper until [done] holds (the app's calls answer on other threads); a second of looper time passes, so the next throttled click counts. */
fun idleUntil(millis: Long = 30_000, done: () -> Boolean) {
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    val end = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
