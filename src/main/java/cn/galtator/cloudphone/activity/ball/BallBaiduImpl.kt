/*
 * Implements the floating-ball control menu for a streamed cloud phone session. Each menu action
 * becomes calls on an optional BgsSdk stream object, local key-value settings, backend HTTP tasks,
 * global event-bus messages and report events. Most actions fire a report event first, then act,
 * then close the menu through dismissListener. Switching device, changing pro mode and sync
 * toggling stop the stream, wait 600 ms, finish CvmBaiduActivity and relaunch it with the current
 * VM. Previous and next step around vmList and skip pads whose signing time has passed, and the
 * shaker feeds randomized motion samples from a main-thread handler.
 */
package cn.galtator.cloudphone.activity.ball

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper

import cn.galtator.cloudphone.activity.CvmBaiduActivity
import cn.galtator.cloudphone.cloudspace.CloudSpaceActivity
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.VMOSMMKV
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.PadTaskRequest
import cn.galtator.cloudphone.service.vo.TaskResult

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.mci.base.SWPlayInfo
import com.mci.commonplaysdk.BgsSdk
import com.tencent.mars.xlog.Log
import com.galtator.bean.cvm.CloudVM
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Menu actions work on vmList and the optional mBgsSdk. When mBgsSdk is null the stream calls are
 * skipped, but reports, stored settings and navigation still happen.
 */
class BallBaiduImpl(
    override var vmList: ArrayList<CloudVM>,
    override var dismissListener: (() -> Unit)?,
    override var onRttChanged: ((Int, Int) -> Unit)?,
    override var onToggleNavBar: ((Boolean) -> Unit)?,
    override var onToggleFullscreen: ((Boolean) -> Unit)?,
    val mBgsSdk: BgsSdk? = null,
    override var onQuality: ((Int) -> Unit)?,
    override var onMute: ((Boolean) -> Unit)?,
    override var onToggleNavbarStyle: ((Boolean) -> Unit)?,
    override var isSyncMode: Boolean?,
) : IBall {


    // Sample positions at which the shaker sends an all-zero reading
    private val zeroIndexes = listOf(3, 7, 11)


    /**
     * Shared by both sensor generators, so every sample draws its signs and magnitudes from one
     * sequence.
     */
    private val random = java.util.Random()


    /**
     * Delegates to the IBall default; every report and relaunch below reads the current VM through
     * this.
     */
    override fun currVm(): CloudVM? = super.currVm()


    override fun pasteClipboard() {
        super.pasteClipboard()
    }

    override fun toggleVmCommon(context: Context, vm: CloudVM) {
        super.toggleVmCommon(context, vm)
    }

    /**
     * The flag is stored whether or not mBgsSdk is present.
     */
    override fun toggleAudio(enable: Boolean) {
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(currVm()?.padCode, "baidu", "audio",enable.toString(), "1", currVm()?.equipmentId))
        VMOSMMKV.Default.setPodAudioEnable(enable)
        mBgsSdk?.audioPauseOrResume(enable)
    }


    /**
     * The UI callback runs first, then the fullscreen flag is reported and persisted.
     */
    override fun toggleScreen(fullscreen: Boolean) {
        onToggleFullscreen?.invoke(fullscreen)
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(currVm()?.padCode, "baidu", "fullscreen",fullscreen.toString(), "1", currVm()?.equipmentId))

        VMOSMMKV.Default.setPodFullScreen(fullscreen)
    }


    /**
     * level is the menu index: the stream gets level + 1, while the stored value stays the raw
     * level that currQuality later returns. The matching preset is the entry whose videoQuality
     * equals 4 - level, so level 1 picks the entry with videoQuality 3. A level with no match
     * skips both the stream config and its report, but the menu is still dismissed.
     */
    override fun changeQuality(level: Int) {
        mBgsSdk?.setVideoLevel(level + 1)
        VMOSMMKV.Default.setBaiduVideoQuality(level)
        val videoLevel = videoQualities.firstOrNull { 4 - it.videoQuality == level }
        videoLevel?.let {
            mBgsSdk?.setStreamConfig(it.width, it.height, it.bitrate, it.maxFps)
            Reporter.fire(REvent.ON_CLICK_FLOAT_BALL_QUALITY(currVm()?.padCode, "baidu", level, "1", currVm()?.equipmentId))

        }
        dismissListener?.invoke()
    }


    /**
     * Returns the raw menu index stored by changeQuality, not the level sent to the stream.
     */
    override val currQuality: Int get() {
        return VMOSMMKV.Default.getBaiduVideoQuality()
    }


    /**
     * The report fires even for empty content; only non-empty text is sent.
     */
    override fun paste(content: String, needShowMessage: Boolean?) {
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(currVm()?.padCode, "baidu", "paste", null, "1", currVm()?.equipmentId))
        if (content.isNotEmpty()) {
            // A NUL terminator is appended before encoding, so "abc" goes over as the bytes of
            // "abc" followed by one zero byte.
            mBgsSdk?.copyToRemote("$content\u0000".toByteArray())
        }
    }


    /**
     * Only starts the server-side screenshot task; its response is not inspected. With no current
     * VM the request carries an empty pad code.
     */
    override fun screenshot(scope: CoroutineScope) {
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(currVm()?.padCode, "baidu", "screenshot", null, "1", currVm()?.equipmentId))

        scope.launch {
            httpCall2(false) {
                val request = PadTaskRequest(listOf(currVm()?.padCode ?: ""))
                it.padScreenshotsTask(request)
            }
        }
    }

    /**
     * Requests a local screenshot task, waits one second, asks once for the task detail, and loads
     * the result as an image URL with Glide.
     */
    override fun localScreenshot(context: Context, scope: CoroutineScope) {
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(currVm()?.padCode, "baidu", "local_screenshot", null, "1", currVm()?.equipmentId))

        scope.launch {
            val resp = httpCall2<List<TaskResult>>(false) {
                it.padScreenshotsLocal(PadTaskRequest(listOf(currVm()?.padCode ?: "")))
            }
            // Any non-zero response code ends the flow before the detail lookup.
            if (resp.code != 0) {
                return@launch
            }
            // A missing task id is sent as 0 by getScreenShotInfo.
            val taskId = resp.data?.firstOrNull()?.taskId
            delay(1000)
            val retryCount = AtomicInteger(0)
            val imgUrl = getScreenShotInfo(taskId, retryCount)
            // A null or blank result means no image load is started.
            if (imgUrl.isNullOrBlank()) {
                return@launch
            }
            Glide.with(context)
                .asBitmap()
                .load(imgUrl)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }


    /**
     * The stream is stopped and given 600 ms before the pro-mode flag is stored. The old activity
     * is finished only after that, and a new one is started.
     */
    override fun setProMode(context: Context, scope: CoroutineScope, promode: Boolean) {
        scope.launch {
            mBgsSdk?.stopPhone()
            delay(600)
            KVPool.setPodProMode(promode)
            ActivityUtils.finishActivity(CvmBaiduActivity::class.java)

            // The relaunch carries the current VM in the "_extra_" extra.
            val data = CvmBaiduActivity.InExtra(currVm())

            val intent = Intent(context, CvmBaiduActivity::class.java).also {
                it.putExtra("_extra_", data)
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Runs the same stop, wait, store and relaunch sequence as setProMode.
     */
    override fun setSyncProMode(
        context: Context,
        scope: CoroutineScope,
        promode: Boolean,
        syncModeDataList: java.util.ArrayList<CloudVM>
    ) {
        scope.launch {
            mBgsSdk?.stopPhone()
            delay(600)
            KVPool.setPodProMode(promode)
            ActivityUtils.finishActivity(CvmBaiduActivity::class.java)

            val data = CvmBaiduActivity.InExtra(currVm())

            val intent = Intent(context, CvmBaiduActivity::class.java).also {
                it.putExtra("_extra_", data)
            }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Stops the stream, updates the selection, closes the menu, waits 600 ms and then relaunches.
     * The launch extra is built from currVm() after the selection change.
     */
    override fun toggleVmSync(
        context: Context,
        vm: CloudVM,
        scope: CoroutineScope,
        syncModeDataList: ArrayList<CloudVM>
    ) {
        scope.launch {
            mBgsSdk?.stopPhone()
            vmList.forEach {
                // Matching is by padCode, so every entry sharing vm's code is selected and all
                // others are cleared.
                it.isSelected = it.padCode == vm.padCode
            }
            dismissListener?.invoke()
            delay(600)

            ActivityUtils.finishActivity(CvmBaiduActivity::class.java)

            val data = CvmBaiduActivity.InExtra(currVm())

            val intent = Intent(context, CvmBaiduActivity::class.java).also {
                it.putExtra("_extra_", data)
            }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Opens cloud space with the whole vmList, unlike upload, which passes only the current VM.
     * Nothing opens without a current VM, but the menu is dismissed either way.
     */
    override fun uploadSync() {
        val curr = currVm()
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(curr?.padCode, "elf", "syncUpload", "true", currVm()?.supplierType, currVm()?.equipmentId))

        if (curr != null) {
            CloudSpaceActivity.startCloudSpaceActivity(
                ActivityUtils.getTopActivity(),
                0, vmList, false, null, null, null
            )
        }
        dismissListener?.invoke()
    }

    /**
     * Broadcasts a sync reboot carrying the whole vmList under "cvm_data_extra", then closes the
     * menu and finishes CvmBaiduActivity.
     */
    override fun syncReboot() {
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(currVm()?.padCode, "elf", "syncReboot", "true", currVm()?.supplierType, currVm()?.equipmentId))
        val action = "sync_reboot_cvm_action"
        val msg = EventMessage(action)
        msg.bundle.putParcelableArrayList("cvm_data_extra", vmList)
        GlobalEventBus.getInstance().publisher.post(msg)
        dismissListener?.invoke()
        ActivityUtils.finishActivity(CvmBaiduActivity::class.java)
    }

    /**
     * Queries the task detail on the IO dispatcher. It returns the taskResult of the first entry,
     * or null when the data is missing or empty.
     */
    private suspend fun getScreenShotInfo(taskId: Long?, retryCount: AtomicInteger): String? {
        return withContext(Dispatchers.IO) {
            val resp = httpCall2<List<TaskResult>>(false) {
                it.padTaskDetail(listOf(taskId ?: 0L))
            }
            return@withContext resp.data?.firstOrNull()?.taskResult
        }
    }


    /**
     * Returning on an empty list also keeps the modulo in toPreviousPhone from dividing by zero.
     */
    override fun previous(context: Context, scope: CoroutineScope) {
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(currVm()?.padCode, "baidu", "preview", null, "1", currVm()?.equipmentId))
        if (vmList.isEmpty()) {
            return
        }
        // This is -1 when the current VM is not in the list.
        val currIndex = vmList.indexOfFirst { it.padCode == currVm()?.padCode }
        toPreviousPhone(context, scope, currIndex)
    }

    /**
     * Steps backward one slot per call and skips expired pads. It gives up after vmList.size
     * checks, so the recursion is bounded.
     */
    private fun toPreviousPhone(
        context: Context,
        scope: CoroutineScope,
        currIndex: Int,
        checkedCount: Int = 0
    ) {
        if (checkedCount >= vmList.size) {
            Log.i(TAG, "toPreviousPhone: 所有设备都已过期，无法切换")
            ToastUtils.showShort("暂无可用设备")
            return
        }

        // Adding the size keeps the index non-negative: with 3 pads and currIndex 0, preIndex is
        // (0 - 1 + 3) % 3 = 2.
        val preIndex = (currIndex - 1 + vmList.size) % vmList.size
        val vm = vmList.getOrNull(preIndex) ?: run {
            Log.i(TAG, "toPreviousPhone: 无法获取设备")
            return
        }

        // A pad counts as expired once its signExpirationTimeTamp is at or before the current
        // time.
        val isExpired = (vm.signExpirationTimeTamp - System.currentTimeMillis() <= 0L)

        Log.i(TAG, "toPreviousPhone: currIndex=$currIndex, preIndex=$preIndex, " +
                "padCode=${vm.padCode}, signExpirationTimeTamp=${vm.signExpirationTimeTamp}, " +
                "currentTimeMillis=${System.currentTimeMillis()}, isExpired=$isExpired, " +
                "checkedCount=$checkedCount")

        if (!isExpired) {
            toggleVm(context, scope, vm)
        } else {
            Log.i(TAG, "toPreviousPhone: 设备已过期，继续循环查找")
            // The search continues from the expired slot. With 3 pads starting at 0 it checks 2,
            // 1, then 0, so the current pad itself is chosen when the other two are expired.
            toPreviousPhone(context, scope, preIndex, checkedCount + 1)
        }
    }

    override fun next(context: Context, scope: CoroutineScope) {
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(currVm()?.padCode, "baidu", "next", null, "1", currVm()?.equipmentId))
        if (vmList.isEmpty()) {
            return
        }
        val currIndex = vmList.indexOfFirst { it.padCode == currVm()?.padCode }
        toNextPhone(context, scope, currIndex)
    }

    /**
     * Mirrors toPreviousPhone, moving forward, with the same bound of vmList.size checks.
     */
    private fun toNextPhone(
        context: Context,
        scope: CoroutineScope,
        currIndex: Int,
        checkedCount: Int = 0
    ) {
        if (checkedCount >= vmList.size) {
            Log.i(TAG, "toNextPhone: 所有设备都已过期，无法切换")
            ToastUtils.showShort("暂无可用设备")
            return
        }

        // When currIndex is -1 the first candidate is (-1 + 1 + n) % n = 0, the head of the list.
        val nextIndex = (currIndex + 1 + vmList.size) % vmList.size
        val vm = vmList.getOrNull(nextIndex) ?: run {
            Log.i(TAG, "toNextPhone: 无法获取设备")
            return
        }

        val isExpired = (vm.signExpirationTimeTamp - System.currentTimeMillis() <= 0L)

        Log.i(TAG, "toNextPhone: currIndex=$currIndex, nextIndex=$nextIndex, " +
                "padCode=${vm.padCode}, signExpirationTimeTamp=${vm.signExpirationTimeTamp}, " +
                "currentTimeMillis=${System.currentTimeMillis()}, isExpired=$isExpired, " +
                "checkedCount=$checkedCount")

        if (!isExpired) {
            toggleVm(context, scope, vm)
        } else {
            Log.i(TAG, "toNextPhone: 设备已过期，继续循环查找")
            toNextPhone(context, scope, nextIndex, checkedCount + 1)
        }
    }

    /**
     * The IBall default runs first, then the stream is stopped before toggleVmCommon.
     */
    override fun toggleVm(context: Context, scope: CoroutineScope, vm: CloudVM) {
        super.toggleVm(context, scope, vm)
        mBgsSdk?.stopPhone()
        toggleVmCommon(context, vm)
    }


    /**
     * Passes only the current VM to cloud space; the menu is dismissed even when there is none.
     */
    override fun upload() {
        val curr = currVm()
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(curr?.padCode, "baidu", "upload", null, "1", currVm()?.equipmentId))
        if (curr != null) {
            CloudSpaceActivity.startCloudSpaceActivity(
                ActivityUtils.getTopActivity(),
                0, arrayListOf(curr), false, null, null, null
            )
        }
        dismissListener?.invoke()
    }

    /**
     * Posts the restore-reboot event with only the current VM, closes the menu and finishes
     * whichever activity is on top.
     */
    override fun reboot() {
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(currVm()?.padCode, "baidu", "reboot", null, "1", currVm()?.equipmentId))
        val action = "reboot_cvm_by_restore_action"
        val msg = EventMessage(action)
        msg.bundle.putParcelable("cvm_data_extra", currVm())
        GlobalEventBus.getInstance().publisher.post(msg)
        dismissListener?.invoke()
        ActivityUtils.getTopActivity()?.finish()
    }

    /**
     * The "createCvmSuccess" event is posted and EXIT_REASON is set before the top activity is
     * finished.
     */
    override fun exit() {
        CvmBaiduActivity.EXIT_REASON = "ON_BALL_EXIT"
        GlobalEventBus.getInstance().publisher.post(EventMessage("createCvmSuccess"))
        dismissListener?.invoke()
        ActivityUtils.getTopActivity()?.finish()

    }

    companion object {
        private const val TAG = "BallBaiduImpl"

        /**
         * Stream presets that changeQuality reads through width, height, bitrate, maxFps and
         * videoQuality.
         */
        val videoQualities: Array<SWPlayInfo.VideoLevel> = arrayOf(
            SWPlayInfo.VideoLevel(2, 720, 1280, 24, 5, 4096, 80, 1),
            SWPlayInfo.VideoLevel(2, 576, 1024, 24, 5, 2048, 80, 2),
            SWPlayInfo.VideoLevel(2, 432, 768, 15, 5, 1024, 80, 3),
            SWPlayInfo.VideoLevel(2, 288, 512, 15, 5, 512, 80, 4),
        )
    }

    /**
     * Outside the zero slots, each axis is a random sign times a base plus a random offset. x
     * falls in [5, 10) or [-5, 0), y in [10, 20) or [-10, 0), and z in [3, 8) or [-3, 2), since
     * its base is negative.
     */
    fun generateAccelerometerData(index: Int): FloatArray {

        if (index in zeroIndexes) {
            return floatArrayOf(0f, 0f, 0f)
        }
        return floatArrayOf(
            5 * (if (random.nextBoolean()) 1 else -1) + random.nextFloat() * 5f,
            10 * (if (random.nextBoolean()) 1 else -1) + random.nextFloat() * 10f,
            -3 * (if (random.nextBoolean()) 1 else -1) + random.nextFloat() * 5f,
        )
    }

    /**
     * Uses the same scheme with other bases: x and z fall in [3, 8) or [-3, 2), and y in [5, 15)
     * or [-5, 5).
     */
    fun generateGyroscopeData(index: Int): FloatArray {
        if (index in zeroIndexes) {
            return floatArrayOf(0f, 0f, 0f)
        }
        return floatArrayOf(
            3 * (if (random.nextBoolean()) 1 else -1) + random.nextFloat() * 5f,
            5 * (if (random.nextBoolean()) 1 else -1) + random.nextFloat() * 10f,
            3 * (if (random.nextBoolean()) 1 else -1) + random.nextFloat() * 5f,
        )
    }

    /**
     * Number of samples per shake; at 50 ms spacing a shake lasts about 700 ms and includes the
     * three zero slots.
     */
    private val sensorLength = 14

    /**
     * Bound to the main looper, so samples are sent on the UI thread and currentIndex is touched
     * from one thread only.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Reset by startShaker and advanced by its posted runnable.
     */
    private var currentIndex = 0

    /**
     * Clearing pending callbacks first means a second call restarts the sequence instead of
     * running two chains at once.
     */
    override fun startShaker() {
        val intervalMs = 50L // 50ms一次

        // 开始定时发送
        handler.removeCallbacksAndMessages(null)
        currentIndex = 0
        handler.postDelayed(object : Runnable {
            override fun run() {
                // The chain ends by not reposting, so index 13 is the last sample sent.
                if (currentIndex >= sensorLength) {
                    return
                }

                val accelerometerValues = generateAccelerometerData(currentIndex)
                val gyroscopeValues = generateGyroscopeData(currentIndex)
                // Both readings use the same index, so the zero slots line up across the two
                // sensors.
                mBgsSdk?.sendSensorData(202, accelerometerValues)
                mBgsSdk?.sendSensorData(204, gyroscopeValues)
                currentIndex++
                handler.postDelayed(this, intervalMs)
            }
        }, intervalMs)
    }

    /**
     * Enabling local input switches the remote keyboard off, and disabling it switches it back on.
     * The toast and the menu dismissal happen regardless of mBgsSdk.
     */
    override fun toggleLocalInput(context: Context, enable: Boolean ,scope: CoroutineScope) {
        val curr = currVm()
        Reporter.fire(REvent.ON_CLICK_RENDER_DRAWER_OP(curr?.padCode, curr?.supplierName, "local_input", enable.toString(), curr?.supplierType, currVm()?.equipmentId))

        mBgsSdk?.apply {
            setRemoteKeyboardActive(!enable)
        }
        ToastUtils.showShort(if (enable) "开启成功" else "关闭成功")
        dismissListener?.invoke()
        if (enable) {
            // context must be an Activity whenever enable is true, otherwise this cast throws.
            KeyboardUtils.showSoftInput(context as Activity)
        }
    }
}
