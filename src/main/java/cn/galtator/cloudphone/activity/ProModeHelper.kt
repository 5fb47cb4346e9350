package cn.galtator.cloudphone.activity

import android.content.res.Configuration
import android.view.View
import com.galtator.bean.cvm.CloudVM

/**
 * Pro mode of the ARM-cloud screen: whether the pro side bars are on, for which device, the last
 * latency the engine reported and the click of the pro bar's ball button.
 */
class ProModeHelper {

    var activity: CvmElfActivity? = null
        private set
    var pod: CloudVM? = null
        private set
    var isProMode = false
        private set
    var rtt: Int? = null
        private set
    var ballClickListener: ((View) -> Unit)? = null
        private set

    /** Binds the helper to the screen and its device; pro mode stays as it is. */
    fun attach(activity: CvmElfActivity, pod: CloudVM? = this.pod) {
        this.activity = activity
        this.pod = pod
    }

    /** Turns pro mode on for [pod]. */
    fun setupProMode(activity: CvmElfActivity, pod: CloudVM?) {
        enter(activity, pod, true)
    }

    /** The stream plays: the pro bars follow [proMode]. */
    fun enter(activity: CvmElfActivity, pod: CloudVM?, proMode: Boolean) {
        attach(activity, pod)
        isProMode = proMode
        activity.setProNavBar(proMode)
    }

    fun onPlaySuccess(activity: CvmElfActivity, pod: CloudVM?, proMode: Boolean) = enter(activity, pod, proMode)

    fun onError(activity: CvmElfActivity) = attach(activity)

    /** The user switched pro mode on or off. */
    fun switchMode(activity: CvmElfActivity, pod: CloudVM?, proMode: Boolean) {
        enter(activity, pod, proMode)
    }

    /** The bars are laid out again for the new orientation. */
    fun onConfigurationChanged(activity: CvmElfActivity, newConfig: Configuration, proMode: Boolean) {
        activity.setProNavBar(proMode && isProMode)
    }

    fun setOnBallClickListener(listener: (View) -> Unit) {
        ballClickListener = listener
    }

    fun updateRtt(rtt: Int) {
        this.rtt = rtt
    }

    /** The stream ended: the helper lets go of the screen. */
    fun release(activity: CvmElfActivity) {
        if (this.activity === activity) this.activity = null
        rtt = null
    }
}
