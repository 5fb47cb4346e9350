package cn.galtator.cloudphone.helper.report

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.galtator.MainApplication
import com.galtator.analysis.AnalysisConfig
import com.galtator.analysis.VMOSAnalysis
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mars.xlog.Log

/**
 * The app's front of the analysis SDK: once initialized, each event goes to [VMOSAnalysis] under its
 * class name with its fields as parameters. Events are also kept in memory, in the order fired, and
 * logged; [events] reads them back.
 */
object Reporter {
    private const val TAG = "Reporter"
    private const val MAX_EVENTS = 500

    private const val ANALYSIS_URL = "https://analysis.cloudphone.example/"

    private val fired = ArrayList<REvent>()
    private val gson = Gson()

    @Volatile
    var isInitialized: Boolean = false
        private set

    /** Events fired so far, oldest first (at most the last 500). */
    val events: List<REvent>
        @Synchronized get() = ArrayList(fired)

    fun initialize() {
        val app = Utils.getApp()
        VMOSAnalysis.getInstance().init(app, AppUtils.getAppPackageName(), MainApplication.getChannelName(), AnalysisConfig(app, ANALYSIS_URL, null))
        isInitialized = true
    }

    @Synchronized
    fun fire(event: REvent) {
        if (fired.size >= MAX_EVENTS) fired.removeAt(0)
        fired.add(event)
        Log.d(TAG, event.javaClass.simpleName)
        if (isInitialized) {
            val params: Map<String, Any?> = gson.fromJson(gson.toJson(event), object : TypeToken<Map<String, Any?>>() {}.type)
            VMOSAnalysis.getInstance().onEvent(event.javaClass.simpleName, params.mapValues { it.value.toString() })
        }
    }
}
