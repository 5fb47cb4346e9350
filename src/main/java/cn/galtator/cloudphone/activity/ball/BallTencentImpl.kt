/*
 * Implements the floating-ball control menu for a cloud-phone session streamed into a
 * VcSurfaceView, turning each menu action into stream calls, persisted KVPool settings, host
 * callbacks or app-wide event-bus messages. Most actions first fire a Reporter event built from
 * the VM returned by currVm(), inherited from IBall, and then act. Switching VM or pro mode
 * follows one order: stop the stream, wait 600 ms, then change state, and either delegate to
 * toggleVmCommon or finish CvmTencentActivity and start a fresh one with an InExtra. Previous and
 * next walk vmList in a circle and skip VMs whose sign expiration time has passed.
 */
package cn.galtator.cloudphone.activity.ball

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import cn.galtator.cloudphone.activity.CvmTencentActivity
import cn.galtator.cloudphone.cloudspace.CloudSpaceActivity
import cn.galtator.cloudphone.constant.CommonConstant
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.ScreenInfoReq

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.vc.videosdk.TopicManager
import com.vc.videosdk.VcSurfaceView
import com.vc.videosdk.custom.OperatorListener
import com.vc.videosdk.enums.KeyboardType
import com.vc.videosdk.interfaces.StreamOperatorListener
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.utils.ResUtil

import java.util.Random
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The host passes in the callbacks and VM list. Because mSurfaceView may be null, every stream
 * call is written with ?. and is skipped when no view is attached, while the KVPool writes beside
 * it still run.
 */
class BallTencentImpl(
    override var vmList: ArrayList<CloudVM>,
    override var dismissListener: (() -> Unit)?,
    override var onRttChanged: ((delay: Int, lossRate: Int) -> Unit)?,
    override var onToggleNavBar: ((Boolean) -> Unit)?,
    override var onToggleFullscreen: ((Boolean) -> Unit)?,
    override var onToggleNavbarStyle: ((Boolean) -> Unit)?,
    var onToggleScreenShot: ((Boolean) -> Unit)?,
    override var onQuality: ((Int) -> Unit)?,
    override var onMute: ((Boolean) -> Unit)?,
    override var isSyncMode: Boolean?,
    val mSurfaceView: VcSurfaceView? = null
) : IBall, OperatorListener {

    private val TAG = "BallTencentImpl"

    override fun pasteClipboard() {
        super.pasteClipboard()
    }

    override fun toggleVmCommon(context: Context, vm: CloudVM) {
        super.toggleVmCommon(context, vm)
    }

    /**
     * Applies the audio switch to the live stream and saves it to KVPool.podAudioEnable, so the
     * saved value changes even when no surface view is attached.
     */
    override fun toggleAudio(enable: Boolean) {
        mSurfaceView?.setAudioSwitch(enable)
        KVPool.podAudioEnable = enable
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(currVm()?.padCode,"6","audio",enable.toString(),currVm()?.supplierType,currVm()?.equipmentId))
    }

    /**
     * Reports first, then lets the host change the layout through onToggleFullscreen, and saves
     * the flag in KVPool.podFullScreen.
     */
    override fun toggleScreen(fullscreen: Boolean) {
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(currVm()?.padCode,"6","fullscreen",fullscreen.toString(),currVm()?.supplierType,currVm()?.equipmentId))
        onToggleFullscreen?.invoke(fullscreen)
        KVPool.podFullScreen = fullscreen
    }

    /**
     * Runs inside the caller's scope. Pro mode is written to KVPool only after the stream is
     * stopped and 600 ms have passed, and always before the new CvmTencentActivity is started. The
     * extra carries no sync list.
     */
    override fun setProMode(context: Context, scope: CoroutineScope, promode: Boolean) {
        scope.launch {
            mSurfaceView?.stopConnect()
            delay(600)
            KVPool.podProMode = promode
            ActivityUtils.finishActivity(CvmTencentActivity::class.java)
            val extra = CvmTencentActivity.InExtra(currVm(), null)
            val intent = Intent(context, CvmTencentActivity::class.java).apply {
                putExtra("_extra_", extra)
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK. An Activity context starts it in its own task.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }

    /**
     * Does the same as setProMode, except the extra carries syncModeDataList so the restarted
     * activity receives the sync-mode VMs.
     */
    override fun setSyncProMode(context: Context, scope: CoroutineScope, promode: Boolean, syncModeDataList: ArrayList<CloudVM>) {
        scope.launch {
            mSurfaceView?.stopConnect()
            delay(600)
            KVPool.podProMode = promode
            ActivityUtils.finishActivity(CvmTencentActivity::class.java)
            val extra = CvmTencentActivity.InExtra(currVm(), syncModeDataList)
            val intent = Intent(context, CvmTencentActivity::class.java).apply {
                putExtra("_extra_", extra)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }

    /**
     * level must be a valid index into CommonConstant.tencentProfileList. The log line indexes it
     * first, so a bad level throws before the surface or KVPool is changed. Width, height and
     * bitrate all come from the same profile entry.
     */
    override fun changeQuality(level: Int) {
        Log.e(TAG, "-----------------${CommonConstant.tencentProfileList[level]}")
        mSurfaceView?.setVideoSize(CommonConstant.tencentProfileList[level].width, CommonConstant.tencentProfileList[level].height)
        mSurfaceView?.setCustomQuality(CommonConstant.tencentProfileList[level].bitrate)
        KVPool.videoDefinitionIndex = level
        Reporter.fire(REvent.ON_CLICK_FLOAT_BALL_QUALITY(currVm()?.padCode,"6",level,currVm()?.supplierType,currVm()?.equipmentId))
        dismissListener?.invoke()
    }

    /**
     * Reads KVPool on every access, so it returns the last level saved by changeQuality rather
     * than a value held by this instance.
     */
    override val currQuality: Int get() {
        return KVPool.videoDefinitionIndex
    }

    /**
     * An empty string shows a toast only below Android Q or while the app is in the foreground.
     * Otherwise it does nothing.
     */
    override fun paste(content: String, needShowMessage: Boolean?) {
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(currVm()?.padCode,"6","paste","true",currVm()?.supplierType,currVm()?.equipmentId))
        if (content.isEmpty()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || AppUtils.isAppForeground()) {
                ToastUtils.showLong(ResUtil.getString(R.string.clip_is_null))
                return
            }
        } else {
            // The result of setting the cloud clipboard is only logged. The toast below is shown
            // right away, not after this callback returns.
            TopicManager.getInstance().setClipBoard(content, object : StreamOperatorListener {
                override fun onCallback(isSuccess: Boolean, message: String, requestId: String) {
                    Log.d(TAG, "设置剪贴板内容：$content, 结果：$isSuccess - $message")
                }
            })
            // A null needShowMessage counts as true. Only an explicit false hides the hint.
            if (needShowMessage != false) {
                ToastUtils.showLong("内容已放置在云机内剪切板，若未自动输入，请在云机内长按粘贴")
            }
        }
    }

    /**
     * Both screenshot actions report the same "screenshot" event. The host callback gets false
     * here and true in localScreenshot, which is the only difference between them.
     */
    override fun screenshot(scope: CoroutineScope) {
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(currVm()?.padCode,"6","screenshot","true",currVm()?.supplierType,currVm()?.equipmentId))
        scope.launch {
            onToggleScreenShot?.invoke(false)
        }
    }

    override fun localScreenshot(context: Context, scope: CoroutineScope) {
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(currVm()?.padCode,"6","screenshot","true",currVm()?.supplierType,currVm()?.equipmentId))
        scope.launch {
            onToggleScreenShot?.invoke(true)
        }
    }

    /**
     * Polls screenInfo on the IO dispatcher until the first returned task has taskStatus 7, then
     * returns its url. Each miss increments retryCount and waits retryCount × 2000 ms before it
     * recurses. That makes five requests with waits of 2, 4, 6, 8 and 10 s (30 s in total), after
     * which the count of 5 makes the call return null.
     */
    private suspend fun getScreenShotInfo(taskId: Long?, retryCount: AtomicInteger): String? {
        return withContext(Dispatchers.IO) {
            if (retryCount.get() >= 5) {
                return@withContext null
            }
            val v = httpCall2(false) {
                // A null taskId is sent as 0.
                screenInfo(ScreenInfoReq(listOf(taskId ?: 0L)))
            }
            if (v.data?.firstOrNull()?.taskStatus == 7) {
                v.data?.firstOrNull()?.url
            } else {
                retryCount.incrementAndGet()
                delay(retryCount.get() * 2000L)
                getScreenShotInfo(taskId, retryCount)
            }
        }
    }


    /**
     * If the current VM is not in vmList, indexOfFirst gives -1. The modulo step in
     * toPreviousPhone still yields a valid index: with 3 VMs, -1 becomes (−1−1+3)%3 = 1.
     */
    override fun previous(context: Context, scope: CoroutineScope) {
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(currVm()?.padCode,"6","preview","true",currVm()?.supplierType,currVm()?.equipmentId))
        if (vmList.isEmpty()) return
        val currIndex = vmList.indexOfFirst { it.padCode == currVm()?.padCode }
        toPreviousPhone(context, scope, currIndex)
    }

    /**
     * Steps backward in a circle, one VM per recursion. checkedCount caps the walk at vmList.size
     * steps, so every index is tried once and the current VM comes last. If only the current VM is
     * unexpired, it is switched to again. If every VM is expired, a toast is shown instead.
     */
    private fun toPreviousPhone(context: Context, scope: CoroutineScope, currIndex: Int, checkedCount: Int = 0) {
        if (checkedCount >= vmList.size) {
            com.tencent.mars.xlog.Log.i(TAG, "toPreviousPhone: 所有设备都已过期，无法切换")
            // 可以给用户提示
            com.blankj.utilcode.util.ToastUtils.showShort("暂无可用设备")
            return
        }
        // Adding vmList.size keeps the dividend non-negative for currIndex 0. For example, with 4
        // VMs and currIndex 0, preIndex = (0−1+4)%4 = 3.
        val preIndex = (currIndex - 1 + vmList.size) % vmList.size
        val preVm = vmList.getOrNull(preIndex)
        if (preVm == null) {
            com.tencent.mars.xlog.Log.i(TAG, "toPreviousPhone: 无法获取设备")
            return
        }
        // A VM counts as expired once signExpirationTimeTamp is at or before the current
        // wall-clock time in milliseconds.
        val isExpired = (preVm.signExpirationTimeTamp - System.currentTimeMillis()) <= 0
        com.tencent.mars.xlog.Log.i(TAG, "toPreviousPhone: currIndex=$currIndex, preIndex=$preIndex, padCode=${preVm.padCode}, signExpirationTimeTamp=${preVm.signExpirationTimeTamp}, currentTimeMillis=${System.currentTimeMillis()}, isExpired=$isExpired, checkedCount=$checkedCount")
        if (!isExpired) {
            toggleVm(context, scope, preVm)
        } else {
            com.tencent.mars.xlog.Log.i(TAG, "toPreviousPhone: 设备已过期，继续循环查找")
            // Passes preIndex as the new start, so the next call looks one position further back.
            toPreviousPhone(context, scope, preIndex, checkedCount + 1)
        }
    }

    /**
     * Mirrors previous, walking forward instead of backward.
     */
    override fun next(context: Context, scope: CoroutineScope) {
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(currVm()?.padCode,"6","next","true",currVm()?.supplierType,currVm()?.equipmentId))
        if (vmList.isEmpty()) return
        val currIndex = vmList.indexOfFirst { it.padCode == currVm()?.padCode }
        toNextPhone(context, scope, currIndex)
    }

    private fun toNextPhone(context: Context, scope: CoroutineScope, currIndex: Int, checkedCount: Int = 0) {
        if (checkedCount >= vmList.size) {
            com.tencent.mars.xlog.Log.i(TAG, "toNextPhone: 所有设备都已过期，无法切换")
            // 可以给用户提示
            com.blankj.utilcode.util.ToastUtils.showShort("暂无可用设备")
            return
        }
        // Wraps forward. With 3 VMs and currIndex 2, nextIndex = (2+1+3)%3 = 0, and a missing
        // current VM (-1) starts at index 0.
        val nextIndex = (currIndex + 1 + vmList.size) % vmList.size
        val nextVm = vmList.getOrNull(nextIndex)
        if (nextVm == null) {
            com.tencent.mars.xlog.Log.i(TAG, "toNextPhone: 无法获取设备")
            return
        }
        val isExpired = (nextVm.signExpirationTimeTamp - System.currentTimeMillis()) <= 0
        com.tencent.mars.xlog.Log.i(TAG, "toNextPhone: currIndex=$currIndex, nextIndex=$nextIndex, padCode=${nextVm.padCode}, signExpirationTimeTamp=${nextVm.signExpirationTimeTamp}, currentTimeMillis=${System.currentTimeMillis()}, isExpired=$isExpired, checkedCount=$checkedCount")
        if (!isExpired) {
            toggleVm(context, scope, nextVm)
        } else {
            com.tencent.mars.xlog.Log.i(TAG, "toNextPhone: 设备已过期，继续循环查找")
            toNextPhone(context, scope, nextIndex, checkedCount + 1)
        }
    }


    /**
     * super.toggleVm runs synchronously first. The stream is then stopped, and toggleVmCommon runs
     * in the scope only after a 600 ms pause.
     */
    override fun toggleVm(context: Context, scope: CoroutineScope, vm: CloudVM) {
        super.toggleVm(context, scope, vm)
        scope.launch {
            mSurfaceView?.stopConnect()
            delay(600)
            toggleVmCommon(context, vm)
        }
    }

    /**
     * Marks only the VM with a matching padCode as selected, and does so before currVm() is read
     * for the new activity's extra. The menu is dismissed before the 600 ms pause and the activity
     * restart.
     */
    override fun toggleVmSync(context: Context, vm: CloudVM, scope: CoroutineScope, syncModeDataList: ArrayList<CloudVM>) {
        scope.launch {
            mSurfaceView?.stopConnect()
            vmList.forEach {
                it.isSelected = it.padCode == vm.padCode
            }
            dismissListener?.invoke()
            delay(600)
            ActivityUtils.finishActivity(CvmTencentActivity::class.java)
            val extra = CvmTencentActivity.InExtra(currVm(), syncModeDataList)
            val intent = Intent(context, CvmTencentActivity::class.java).apply {
                putExtra("_extra_", extra)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }

    /**
     * Nothing opens when there is no current VM or no top activity, but the menu is dismissed in
     * every case.
     */
    override fun upload() {
        val vm = currVm()
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(vm?.padCode,"6","upload","true",currVm()?.supplierType,currVm()?.equipmentId))
        vm?.let {
            val activity = ActivityUtils.getTopActivity() ?: return@let
            CloudSpaceActivity.startCloudSpaceActivity(activity, currentCvm = arrayListOf(it))
        }
        dismissListener?.invoke()
    }

    /**
     * Still needs a current VM to open anything, yet passes the whole vmList to the cloud-space
     * screen.
     */
    override fun uploadSync() {
        val vm = currVm()
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(vm?.padCode,"6","syncUpload","true",currVm()?.supplierType,currVm()?.equipmentId))
        vm?.let {
            val activity = ActivityUtils.getTopActivity() ?: return@let
            CloudSpaceActivity.startCloudSpaceActivity(activity, currentCvm = vmList)
        }
        dismissListener?.invoke()
    }

    /**
     * The reboot event carries the current VM under "cvm_data_extra". It is posted before the
     * render activity is finished, and the work happens in whoever subscribes to it.
     */
    override fun reboot() {
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(currVm()?.padCode,"6","reboot","true",currVm()?.supplierType,currVm()?.equipmentId))
        GlobalEventBus.getInstance().publisher.post(EventMessage("reboot_cvm_action").apply {
            bundle.putParcelable("cvm_data_extra", currVm())
        })
        dismissListener?.invoke()
        ActivityUtils.finishActivity(CvmTencentActivity::class.java)
    }

    /**
     * Uses the same bundle key as reboot, but the value is the whole vmList sent as a parcelable
     * array list.
     */
    override fun syncReboot() {
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(currVm()?.padCode,"6","syncReboot","true",currVm()?.supplierType,currVm()?.equipmentId))
        GlobalEventBus.getInstance().publisher.post(EventMessage("sync_reboot_cvm_action").apply {
            bundle.putParcelableArrayList("cvm_data_extra", vmList)
        })
        dismissListener?.invoke()
        ActivityUtils.finishActivity(CvmTencentActivity::class.java)
    }

    /**
     * Posts "createCvmSuccess" and closes the render activity. Unlike the reboot actions, it does
     * not invoke dismissListener.
     */
    override fun exit() {
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(currVm()?.padCode,"6","exit","true",currVm()?.supplierType,currVm()?.equipmentId))
        GlobalEventBus.getInstance().publisher.post(EventMessage("createCvmSuccess"))
        ActivityUtils.finishActivity(CvmTencentActivity::class.java)
    }

    /**
     * This report uses supplierName where the other reports use the fixed "6". LOCAL keyboard
     * input is chosen when enable is true, CLOUD when false, and the choice is saved to
     * KVPool.localInput.
     */
    override fun toggleLocalInput(context: Context, enable: Boolean, scope: CoroutineScope) {
        val vm = currVm()
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(vm?.padCode,vm?.supplierName,"local_input",enable.toString(),currVm()?.supplierType,currVm()?.equipmentId))
        mSurfaceView?.setKeyboardType(
            if (enable) KeyboardType.LOCAL
            else KeyboardType.CLOUD
        )
        KVPool.localInput = enable
    }

    companion object {
        private val VideoDefinitions = arrayListOf(
            VideoDefinition(9, 8, 15),
            VideoDefinition(10, 8, 15),
            VideoDefinition(12, 8, 1),
            VideoDefinition(15, 1, 3)
        )

        /**
         * Returns the same mutable list on every access, so a change made by one caller is seen by
         * all.
         */
        val videoDefinitions: ArrayList<VideoDefinition> get() = VideoDefinitions
    }

    /**
     * Sample indexes 3, 7 and 11 produce an all-zero vector in both sensor generators.
     */
    private val zeroIndexes = listOf(3, 7, 11)  // 要置0的索引
    private val sensorLength = 14  // 数组固定长度
    /**
     * One Random instance is shared by both generators.
     */
    private val random = Random()

    /**
     * Each axis is a random sign times a base, plus a uniform value in [0, span). x falls in
     * [−5,0) or [5,10), and y in [−10,0) or [10,20). Because z's base is −3, it falls in [−3,2)
     * when the sign is +1 and in [3,8) when the sign is −1.
     */
    fun generateAccelerometerData(index: Int): FloatArray {
        if (zeroIndexes.contains(index)) {
            return floatArrayOf(0.0f, 0.0f, 0.0f)
        }
        return floatArrayOf(
            (if (random.nextBoolean()) 1 else -1) * 5 + random.nextFloat() * 5.0f,
            (if (random.nextBoolean()) 1 else -1) * 10 + random.nextFloat() * 10.0f,
            (if (random.nextBoolean()) 1 else -1) * -3 + random.nextFloat() * 5.0f
        )
    }

    /**
     * Built the same way as the accelerometer data. x and z fall in [−3,2) or [3,8), and y falls
     * in [−5,5) or [5,15).
     */
    fun generateGyroscopeData(index: Int): FloatArray {
        if (zeroIndexes.contains(index)) {
            return floatArrayOf(0.0f, 0.0f, 0.0f)
        }
        return floatArrayOf(
            (if (random.nextBoolean()) 1 else -1) * 3 + random.nextFloat() * 5.0f,
            (if (random.nextBoolean()) 1 else -1) * 5 + random.nextFloat() * 10.0f,
            (if (random.nextBoolean()) 1 else -1) * 3 + random.nextFloat() * 5.0f
        )
    }

    /**
     * Sends the shake command with the argument 4. The callback only logs the returned message.
     */
    override fun startShaker() {
        TopicManager.getInstance().setttingShake(4, object : StreamOperatorListener {
            override fun onCallback(isSuccess: Boolean, message: String, requestId: String) {
                Log.d(TAG, "摇一摇" + message)
            }
        })
    }

    /**
     * The OperatorListener callback only logs the operation result and changes no state.
     */
    override fun operatorResult(requestId: String, instanceId: String, code: Int, message: String, data: String) {
        Log.d(TAG, "操作结果：requestId:$requestId\n instanceId:$instanceId \n $message")
    }
}
