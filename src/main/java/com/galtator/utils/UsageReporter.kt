/*
 * Sends usage reports that follow the app's lifecycle. The singleton's init block runs on first
 * access and registers a foreground/background listener and a shutdown/reboot receiver, and each
 * of these calls report with an exit mark. report replaces any pending job, stops if the privacy
 * policy isn't agreed, and otherwise schedules itself again 30 seconds later, so the cycle repeats
 * while consent holds.
 */
package com.galtator.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import cn.galtator.cloudphone.helper.AppScope
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.launchSafe
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.Utils.OnAppStatusChangedListener
import com.galtator.user.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.random.Random

object UsageReporter {
    private val TAG = UsageReporter::class.java.simpleName
    /**
     * Session id, made again each time the app comes to the foreground; see newLogId for its
     * format.
     */
    private var logId = newLogId()
    /**
     * The pending delayed cycle; each report call replaces it, and it is null until the first
     * call.
     */
    private var reportJob: Job? = null

    init {
        AppUtils.registerAppStatusChangedListener(object : OnAppStatusChangedListener {
            override fun onForeground(activity: Activity) {
                // A fresh id marks the new foreground session before the immediate report.
                logId = newLogId()
                report()
            }

            override fun onBackground(activity: Activity) {
                // Counts activities still alive: zero means no activity is left, otherwise the app
                // was only hidden.
                var count = 0
                for (a in ActivityUtils.getActivityList()) {
                    if (ActivityUtils.isActivityAlive(a)) {
                        count += 1
                    }
                }
                if (count <= 0) {
                    //用户主动退出
                    report(userExit)
                } else {
                    //切入后台
                    report(toBackground)
                }
            }
        })
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SHUTDOWN)
            addAction(Intent.ACTION_REBOOT)
        }
        Utils.getApp().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Any other action falls to the else branch and sends a mark that matches none of
                // the four constants.
                val reason = when (intent?.action) {
                    Intent.ACTION_SHUTDOWN -> {
                        phoneShutdown
                    }

                    Intent.ACTION_REBOOT -> {
                        phoneReboot
                    }

                    else -> {
                        ""
                    }
                }
                report(reason)
            }
        }, filter)
    }

    /**
     * Calling any member of an object runs its init block, so this call registers the listener and
     * receiver above and does nothing more.
     */
    fun initialize() {

    }

    /**
     * Builds time_user_random: at millis T with userId 42 it gives "T_0000000042_" plus a number
     * from 1000000 to 9999998; with no user the middle part is ten zeros.
     */
    private fun newLogId() = "${System.currentTimeMillis()}_${
        String.format(
            "%010d", UserManager.userInfo?.userId?.toLong() ?: 0L
        )
    }_${
        Random(System.currentTimeMillis()).nextInt(
            1000000, 9999999
        )
    }"

    @Synchronized
    fun report(exitMark: String? = null) {
        // Cancelling first means a new call replaces any pending cycle instead of adding a second
        // one.
        reportJob?.cancel()
        // Without consent nothing is launched again, so the cancel above also ends the repeating
        // cycle.
        if (!KVPool.isAgreePrivacyPolicy) return
        reportJob = AppScope.launchSafe(Dispatchers.IO) {
            if (!AppUtils.isAppForeground()) {
                when (exitMark) {
                    toBackground,
                    userExit,
                    phoneShutdown,
                    phoneReboot -> {
                    }

                    else -> {
                    }
                }
            }
            //延迟30秒后重新发起上报
            delay(30 * 1000)
            // Calling report again restarts the 30-second cycle, which goes on only while consent
            // still holds.
            report()
        }
    }

    private const val phoneShutdown = "phoneShutdown" //手机关闭
    private const val phoneReboot = "phoneReboot" //手机重启
    private const val userExit = "userExit" //用户主动退出
    private const val toBackground = "toBackground" //切入后台
}
