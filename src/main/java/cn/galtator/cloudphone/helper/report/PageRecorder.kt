package cn.galtator.cloudphone.helper.report

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.blankj.utilcode.util.Utils

/**
 * The screens the user went through, by activity class name, oldest first (the last 20). Events
 * take their "from" page from the last entry.
 */
object PageRecorder {
    private const val MAX_PAGES = 20

    private val recorded = ArrayList<String>()
    private var initialized = false

    @get:JvmName("pages")
    val pages: List<String>
        get() = getPages()

    @Synchronized
    fun getPages(): List<String> = ArrayList(recorded)

    /** Starts recording each activity as it comes to the front. */
    @Synchronized
    fun init() {
        if (initialized) return
        initialized = true
        Utils.getApp().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) = record(activity.javaClass.simpleName)
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    @Synchronized
    fun record(page: String) {
        if (recorded.lastOrNull() == page) return
        if (recorded.size >= MAX_PAGES) recorded.removeAt(0)
        recorded.add(page)
    }
}
