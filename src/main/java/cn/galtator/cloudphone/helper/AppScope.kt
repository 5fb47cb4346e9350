package cn.galtator.cloudphone.helper

import android.util.Log
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The app-lifetime scope, for work no screen owns. A failing child does not cancel the others. */
object AppScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main
}

/** [AppScope] under the name the push service uses. */
object AppScopeHolder {
    fun launch(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        AppScope.launchSafe(context, block)
}

/** Launches [block]; an exception it throws is logged instead of crashing the app. */
fun CoroutineScope.launchSafe(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = launch(context + CoroutineExceptionHandler { _, e -> Log.e("launchSafe", "coroutine failed", e) }) {
    block()
}
