package cn.galtator.cloudphone.activity.ball

import com.galtator.bean.cvm.CloudVM

/**
 * What the ARM-cloud screen hands the float ball: the devices it lists and the screen's answers to
 * the ball's actions (dismiss, latency, nav bar, full screen, nav bar style, quality, sound, in
 * BallLingYiImpl's order), and whether the devices are in sync mode.
 */
class BallPopupConfig(
    val vmList: ArrayList<CloudVM>,
    val onDismiss: (() -> Unit)?,
    val onRttChanged: ((Int, Int) -> Unit)?,
    val onToggleNavBar: ((Boolean) -> Unit)?,
    val onToggleFullscreen: ((Boolean) -> Unit)?,
    val onToggleNavbarStyle: ((Boolean) -> Unit)?,
    val onQuality: ((Int) -> Unit)?,
    val onMute: ((Boolean) -> Unit)?,
    val isSyncMode: Boolean,
)
