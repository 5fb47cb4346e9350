/*
 * Implements the floating control ball's actions for one cloud-phone screen, driving a nullable
 * BaseSdk stream and relaunching CvmLingYiActivity when the session must change. Most actions fire
 * a Reporter click event tagged with the current device's pad code. They then change the stream,
 * persist a setting in KVPool, post a GlobalEventBus message or open another screen, often closing
 * the menu through dismissListener. Switching devices or modes follows one order: stop the phone
 * stream, wait 600 ms, then finish and restart the activity or hand over to toggleVmCommon. Local
 * screenshots chain a task request, a polling loop and a Glide download before saving to the
 * album, while startShaker feeds 14 synthetic motion samples to the SDK.
 */
package cn.galtator.cloudphone.activity.ball

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.Sensor
import android.os.Build
import android.os.Handler
import android.os.Looper

import cn.galtator.cloudphone.activity.CvmLingYiActivity
import cn.galtator.cloudphone.cloudspace.CloudSpaceActivity
import cn.galtator.cloudphone.constant.CommonConstant
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.PadTaskRequest
import cn.galtator.cloudphone.service.vo.ScreenInfoReq
import cn.galtator.cloudphone.service.vo.ScreenInfoResp

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.ToastUtils
import com.smart.sdk.BaseSdk
import com.tencent.mars.xlog.Log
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
 * The host supplies the callbacks and the device list, and each SDK call goes through baseSdk?.,
 * so with a null baseSdk the stream calls do nothing while reporting, KVPool writes and activity
 * changes still run.
 */
class BallLingYiImpl(
    override var vmList: ArrayList<CloudVM>,
    override var dismissListener: (() -> Unit)?,
    override var onRttChanged: ((Int, Int) -> Unit)?,
    override var onToggleNavBar: ((Boolean) -> Unit)?,
    override var onToggleFullscreen: ((Boolean) -> Unit)?,
    override var onToggleNavbarStyle: ((Boolean) -> Unit)?,
    override var onQuality: ((Int) -> Unit)?,
    override var onMute: ((Boolean) -> Unit)?,
    override var isSyncMode: Boolean?,
    val baseSdk: BaseSdk? = null,
) : IBall {

    private val TAG = "BallLingYiImpl"

    companion object {
        val VideoDefinitions = arrayListOf(
            VideoDefinition(9, 8, 15),
            VideoDefinition(10, 8, 15),
            VideoDefinition(12, 8, 1),
            VideoDefinition(15, 1, 3)
        )
    }

    /**
     * The SDK call and KVPool.podAudioEnable are separate steps, so the saved preference changes
     * even when the SDK call throws.
     */
    override fun toggleAudio(enable: Boolean) {
        try {
            if (enable) {
                baseSdk?.volumeOn()
            } else {
                baseSdk?.volumeOff()
            }
        } catch (e: IllegalStateException) {
            Log.w(TAG, "toggleAudio: MediaStreamTrack error - ${e.message}")
        }
        KVPool.podAudioEnable = enable
        Reporter.fire(
            REvent.ON_CLICK_RENDER_DRAWER_OP(
                currVm()?.padCode, "elf", "audio", enable.toString(),
                currVm()?.supplierType, currVm()?.equipmentId
            )
        )
    }

    override fun toggleScreen(fullscreen: Boolean) {
        Reporter.fire(
            REvent.ON_CLICK_RENDER_DRAWER_OP(
                currVm()?.padCode, "elf", "fullscreen", fullscreen.toString(),
                currVm()?.supplierType, currVm()?.equipmentId
            )
        )
        // The host callback does the actual layout change. KVPool.podFullScreen only records the
        // choice afterwards.
        onToggleFullscreen?.invoke(fullscreen)
        KVPool.podFullScreen = fullscreen
    }

    override fun setProMode(
        context: Context,
        scope: CoroutineScope,
        promode: Boolean,
    ) {
        // The stream is stopped and given 600 ms before the activity is finished, so the old
        // session is torn down before CvmLingYiActivity is started again with the new pro-mode
        // flag in KVPool.
        scope.launch {
            baseSdk?.stopPhone()
            delay(600)
            KVPool.podProMode = promode
            ActivityUtils.finishActivity(CvmLingYiActivity::class.java)
            // A null second argument starts the screen without a sync-mode device list, which is
            // what separates this path from setSyncProMode.
            val extra = CvmLingYiActivity.InExtra(currVm(), null)
            val intent = Intent(context, CvmLingYiActivity::class.java).apply {
                putExtra("_extra_", extra)
                // Starting an activity from a non-Activity context such as the application context
                // requires FLAG_ACTIVITY_NEW_TASK on Android.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }

    override fun setSyncProMode(
        context: Context,
        scope: CoroutineScope,
        promode: Boolean,
        syncModeDataList: ArrayList<CloudVM>,
    ) {
        scope.launch {
            baseSdk?.stopPhone()
            delay(600)
            KVPool.podProMode = promode
            ActivityUtils.finishActivity(CvmLingYiActivity::class.java)
            // Same restart sequence as setProMode, but the sync-mode device list is passed so the
            // relaunched screen keeps its group of devices.
            val extra = CvmLingYiActivity.InExtra(currVm(), syncModeDataList)
            val intent = Intent(context, CvmLingYiActivity::class.java).apply {
                putExtra("_extra_", extra)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }

    /**
     * level must be a valid index into CommonConstant.lingYiProfileList. The same index is stored
     * in KVPool.videoDefinitionIndex, which currQuality reads back.
     */
    override fun changeQuality(level: Int) {
        Log.e(TAG, "-----------------" + CommonConstant.lingYiProfileList[level].toString())
        val setting = CommonConstant.lingYiProfileList[level]
        baseSdk?.setStreamProfile(
            setting.width,
            setting.height,
            setting.fps,
            setting.bitrate
        )
        KVPool.videoDefinitionIndex = level
        Reporter.fire(
            REvent.ON_CLICK_FLOAT_BALL_QUALITY(
                currVm()?.padCode, "elf", level, "elf", currVm()?.equipmentId
            )
        )
        dismissListener?.invoke()
    }

    override val currQuality: Int get() {
        return KVPool.videoDefinitionIndex
    }

    override fun paste(content: String, needShowMessage: Boolean?) {
        Reporter.fire(
            REvent.ON_CLICK_RENDER_DRAWER_OP(
                currVm()?.padCode, "elf", "paste", "true",
                currVm()?.supplierType, currVm()?.equipmentId
            )
        )
        // An empty clip shows a toast except on Android 10 or later while the app is in the
        // background, where nothing is shown.
        if (content.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !AppUtils.isAppForeground()) {
            } else {
                ToastUtils.showLong(ResUtil.getString(R.string.clip_is_null))
            }
        } else {
            baseSdk?.sendCopy(content)
            // A null needShowMessage shows the hint like true does; only an explicit false
            // suppresses it.
            if (needShowMessage != false) {
                ToastUtils.showLong("内容已放置在云机内剪切板，若未自动输入，请在云机内长按粘贴")
            }
        }
    }

    override fun screenshot(scope: CoroutineScope) {
        Reporter.fire(
            REvent.ON_CLICK_RENDER_DRAWER_OP(
                currVm()?.padCode, "elf", "screenshot", "true",
                currVm()?.supplierType, currVm()?.equipmentId
            )
        )
        // The cloud-side screenshot stays on the cloud device, so success only needs the HTTP
        // status. On failure the server's message is shown.
        scope.launch {
            val response = httpCall2(false) {
                this.cloudScreenshotResp()
            }
            if (response.isOk()) {
                ToastUtils.showLong("截图已保存在云机相册中")
            } else {
                ToastUtils.showShort(response.msg)
            }
        }
    }

    override fun localScreenshot(context: Context, scope: CoroutineScope) {
        Reporter.fire(
            REvent.ON_CLICK_RENDER_DRAWER_OP(
                currVm()?.padCode, "elf", "screenshot", "true",
                currVm()?.supplierType, currVm()?.equipmentId
            )
        )
        scope.launch {
            localScreenshotWork(context)
        }
    }

    private suspend fun getScreenShotInfo(
        taskId: Long?,
        retryCount: AtomicInteger,
    ): String? {
        // Polls the screenshot task until its status equals 7 and returns that entry's url. Each
        // miss increments retryCount and waits 2000 ms times the new count. Starting from 0, that
        // gives five polls with waits of 2, 4, 6, 8 and 10 seconds before the sixth call returns
        // null.
        return withContext(Dispatchers.IO) {
            if (retryCount.get() >= 5) {
                return@withContext null
            }

            val info: BaseResponseV2<List<ScreenInfoResp?>?> =
                httpCall2(false) {
                    // A null taskId is sent as 0L, so the poll still runs and simply ends with
                    // null after the retries.
                    this.screenInfo(ScreenInfoReq(listOf(taskId ?: 0L)))
                }
            if (info.data?.firstOrNull()?.taskStatus == 7) {
                return@withContext info.data?.firstOrNull()?.url
            } else {
                retryCount.incrementAndGet()
                delay(2000L * retryCount.get())
                return@withContext getScreenShotInfo(taskId, retryCount)
            }
        }
    }

    /** The cloud screenshot of the current device, kept in the device's own album. */
    private suspend fun ApiService.cloudScreenshotResp() =
        padScreenShots(PadTaskRequest(listOf(currVm()?.padCode ?: "")))

    /**
     * Starts a screenshot task for the current device, waits for its picture and saves it to the
     * phone's album.
     */
    private suspend fun localScreenshotWork(context: Context) {
        val task = httpCall2(false) {
            this.padScreenshotsTask(PadTaskRequest(listOf(currVm()?.padCode ?: "")))
        }
        // When the task request fails, the server's message is shown and no polling starts.
        if (!task.isOk()) {
            ToastUtils.showShort(task.msg)
            return
        }
        val url = getScreenShotInfo(task.data?.taskId, AtomicInteger(0))
        // Both a timed-out poll (null) and a blank url end here with a failure toast.
        if (url.isNullOrBlank()) {
            ToastUtils.showShort("截图失败，请稍后重试")
            return
        }
        // Glide's submit().get() blocks until the bitmap is loaded, so the download and save run
        // on Dispatchers.IO. runCatching turns any load or save exception into false.
        val saved = withContext(Dispatchers.IO) {
            runCatching {
                val target = Glide.with(context).asBitmap().load(url).submit()
                try {
                    val bitmap = target.get()
                    // A non-null result from save2Album counts as saved.
                    ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG) != null
                } finally {
                    // The finally block clears the Glide target whether loading and saving
                    // succeeded or threw.
                    Glide.with(context).clear(target)
                }
            }.getOrDefault(false)
        }
        ToastUtils.showShort(if (saved) "截图已保存到手机相册" else "截图保存失败")
    }

    override fun previous(context: Context, scope: CoroutineScope) {
        Reporter.fire(
            REvent.ON_CLICK_RENDER_DRAWER_OP(
                currVm()?.padCode, "elf", "preview", "true",
                currVm()?.supplierType, currVm()?.equipmentId
            )
        )
        if (vmList.isEmpty()) {
            return
        }
        // indexOfFirst gives -1 when the current device is not in vmList, and toPreviousPhone
        // still computes an index from it.
        val index = vmList.indexOfFirst {
            it.padCode == currVm()?.padCode
        }
        toPreviousPhone(context, scope, index)
    }

    private fun toPreviousPhone(
        context: Context,
        scope: CoroutineScope,
        currIndex: Int,
        checkedCount: Int = 0,
    ) {
        // checkedCount caps the search at vmList.size steps, so when every device has expired the
        // recursion stops with a toast instead of looping forever.
        if (checkedCount >= vmList.size) {
            Log.i(TAG, "toPreviousPhone: 所有设备都已过期，无法切换")
            ToastUtils.showShort("暂无可用设备")
            return
        }
        // Adding vmList.size before the modulo keeps the index non-negative: with 5 devices and
        // currIndex 0, preIndex is (0 - 1 + 5) % 5 = 4.
        val preIndex = (currIndex - 1 + vmList.size) % vmList.size
        val vm = vmList.getOrNull(preIndex)
        if (vm == null) {
            Log.i(TAG, "toPreviousPhone: 无法获取设备")
            return
        }
        // A device counts as expired once signExpirationTimeTamp is at or before the current time
        // in milliseconds. An expired device is skipped by recursing from its own index.
        val isExpired = vm.signExpirationTimeTamp - System.currentTimeMillis() <= 0
        Log.i(TAG, "toPreviousPhone: currIndex=$currIndex, preIndex=$preIndex, padCode=${vm.padCode}, signExpirationTimeTamp=${vm.signExpirationTimeTamp}, currentTimeMillis=${System.currentTimeMillis()}, isExpired=$isExpired, checkedCount=$checkedCount")
        if (!isExpired) {
            toggleVm(context, scope, vm)
        } else {
            Log.i(TAG, "toPreviousPhone: 设备已过期，继续循环查找")
            toPreviousPhone(context, scope, preIndex, checkedCount + 1)
        }
    }

    override fun next(context: Context, scope: CoroutineScope) {
        Reporter.fire(
            REvent.ON_CLICK_RENDER_DRAWER_OP(
                currVm()?.padCode, "elf", "next", "true",
                currVm()?.supplierType, currVm()?.equipmentId
            )
        )
        if (vmList.isEmpty()) {
            return
        }
        // When the current device is missing from vmList, index is -1 and toNextPhone wraps it to
        // 0, the first device.
        val index = vmList.indexOfFirst {
            it.padCode == currVm()?.padCode
        }
        toNextPhone(context, scope, index)
    }

    private fun toNextPhone(
        context: Context,
        scope: CoroutineScope,
        currIndex: Int,
        checkedCount: Int = 0,
    ) {
        if (checkedCount >= vmList.size) {
            Log.i(TAG, "toNextPhone: 所有设备都已过期，无法切换")
            ToastUtils.showShort("暂无可用设备")
            return
        }
        // With 5 devices and currIndex 4, nextIndex is (4 + 1 + 5) % 5 = 0, so the search wraps
        // from the last device to the first.
        val nextIndex = (currIndex + 1 + vmList.size) % vmList.size
        val vm = vmList.getOrNull(nextIndex)
        if (vm == null) {
            Log.i(TAG, "toNextPhone: 无法获取设备")
            return
        }
        val isExpired = vm.signExpirationTimeTamp - System.currentTimeMillis() <= 0
        Log.i(TAG, "toNextPhone: currIndex=$currIndex, nextIndex=$nextIndex, padCode=${vm.padCode}, signExpirationTimeTamp=${vm.signExpirationTimeTamp}, currentTimeMillis=${System.currentTimeMillis()}, isExpired=$isExpired, checkedCount=$checkedCount")
        if (!isExpired) {
            toggleVm(context, scope, vm)
        } else {
            Log.i(TAG, "toNextPhone: 设备已过期，继续循环查找")
            toNextPhone(context, scope, nextIndex, checkedCount + 1)
        }
    }

    /**
     * IBall's default toggleVm runs first. Then the stream is stopped, and toggleVmCommon runs 600
     * ms later inside the caller's scope.
     */
    override fun toggleVm(context: Context, scope: CoroutineScope, vm: CloudVM) {
        super.toggleVm(context, scope, vm)
        scope.launch {
            baseSdk?.stopPhone()
            delay(600)
            toggleVmCommon(context, vm)
        }
    }

    override fun toggleVmSync(
        context: Context,
        vm: CloudVM,
        scope: CoroutineScope,
        syncModeDataList: ArrayList<CloudVM>,
    ) {
        scope.launch {
            baseSdk?.stopPhone()
            // Only the device whose padCode matches vm stays selected. currVm() is read further
            // down only after these flags are rewritten.
            for (disConfigVM in vmList) {
                disConfigVM.isSelected = disConfigVM.padCode == vm.padCode
            }
            dismissListener?.invoke()
            // The menu is dismissed before the 600 ms wait, and the old activity is finished only
            // after it, so the stopped stream has time to close.
            delay(600)
            ActivityUtils.finishActivity(CvmLingYiActivity::class.java)
            val extra = CvmLingYiActivity.InExtra(currVm(), syncModeDataList)
            val intent = Intent(context, CvmLingYiActivity::class.java).apply {
                putExtra("_extra_", extra)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }

    override fun upload() {
        val currVm = currVm()
        Reporter.fire(
            REvent.ON_CLICK_RENDER_DRAWER_OP(
                currVm?.padCode,
                "elf",
                "upload",
                "true",
                currVm()?.supplierType,
                currVm()?.equipmentId
            )
        )
        // With no current device or no top activity nothing is opened, but the menu is still
        // dismissed.
        currVm?.let {
            val topActivity = ActivityUtils.getTopActivity() ?: return@let
            CloudSpaceActivity.startCloudSpaceActivity(topActivity, currentCvm = arrayListOf(it))
        }
        dismissListener?.invoke()
    }

    override fun uploadSync() {
        val currVm = currVm()
        Reporter.fire(
            REvent.ON_CLICK_RENDER_DRAWER_OP(
                currVm?.padCode,
                "elf",
                "syncUpload",
                "true",
                currVm()?.supplierType,
                currVm()?.equipmentId
            )
        )
        currVm?.let {
            val topActivity = ActivityUtils.getTopActivity() ?: return@let
            // The sync variant hands the whole vmList to the cloud space screen instead of only
            // the current device.
            CloudSpaceActivity.startCloudSpaceActivity(topActivity, currentCvm = vmList)
        }
        dismissListener?.invoke()
    }

    override fun reboot() {
        Reporter.fire(
            REvent.ON_CLICK_RENDER_DRAWER_OP(
                currVm()?.padCode, "elf", "reboot", "true",
                currVm()?.supplierType, currVm()?.equipmentId
            )
        )
        // The current device travels as a Parcelable under cvm_data_extra. The activity is
        // finished after posting, so the reboot request goes out before the screen closes.
        val message = EventMessage("reboot_cvm_action")
        message.bundle.putParcelable("cvm_data_extra", currVm())
        GlobalEventBus.getInstance().publisher.post(message)
        dismissListener?.invoke()
        ActivityUtils.finishActivity(CvmLingYiActivity::class.java)
    }

    override fun syncReboot() {
        Reporter.fire(
            REvent.ON_CLICK_RENDER_DRAWER_OP(
                currVm()?.padCode, "elf", "syncReboot", "true",
                currVm()?.supplierType, currVm()?.equipmentId
            )
        )
        val message = EventMessage("sync_reboot_cvm_action")
        // The sync reboot sends every device in vmList under the same key as a Parcelable list.
        message.bundle.putParcelableArrayList("cvm_data_extra", vmList)
        GlobalEventBus.getInstance().publisher.post(message)
        dismissListener?.invoke()
        ActivityUtils.finishActivity(CvmLingYiActivity::class.java)
    }

    override fun exit() {
        Reporter.fire(
            REvent.ON_CLICK_RENDER_DRAWER_OP(
                currVm()?.padCode, "elf", "exit", "true",
                currVm()?.supplierType, currVm()?.equipmentId
            )
        )

        // The createCvmSuccess event is posted before CvmLingYiActivity is finished.
        GlobalEventBus.getInstance().publisher.post(EventMessage("createCvmSuccess"))
        ActivityUtils.finishActivity(CvmLingYiActivity::class.java)
    }

    /**
     * Only reports the change and stores KVPool.localInput; no SDK call is made here.
     */
    override fun toggleLocalInput(context: Context, enable: Boolean, scope: CoroutineScope) {
        val currVm = currVm()
        Reporter.fire(
            REvent.ON_CLICK_RENDER_DRAWER_OP(
                currVm?.padCode, currVm?.supplierName, "local_input", enable.toString(),
                currVm()?.supplierType, currVm()?.equipmentId
            )
        )
        KVPool.localInput = enable
    }

    /**
     * 生成加速计数据
     * @param index 当前序号(0-13)
     */
    fun generateAccelerometerData(index: Int): FloatArray {
        // Indexes 3, 7 and 11 give all-zero readings. Otherwise each axis picks a random sign: x
        // falls in [5,10) or [-5,0), y in [10,20) or [-10,0), and z in [-3,2) or [3,8).
        return if (index in zeroIndexes) {
            floatArrayOf(0f, 0f, 0f)
        } else {
            floatArrayOf(
                (if (random.nextBoolean()) 1 else -1) * 5 + random.nextFloat() * 5f,
                (if (random.nextBoolean()) 1 else -1) * 10 + random.nextFloat() * 10f,
                (if (random.nextBoolean()) 1 else -1) * -3 + random.nextFloat() * 5f
            )
        }
    }

    /**
     * 生成陀螺仪数据
     * @param index 当前序号(0-13)
     */
    fun generateGyroscopeData(index: Int): FloatArray {
        // Uses the same zero indexes as the accelerometer. Otherwise x and z fall in [3,8) or
        // [-3,2), and y in [5,15) or [-5,5).
        return if (index in zeroIndexes) {
            floatArrayOf(0f, 0f, 0f)
        } else {
            floatArrayOf(
                (if (random.nextBoolean()) 1 else -1) * 3 + random.nextFloat() * 5f,
                (if (random.nextBoolean()) 1 else -1) * 5 + random.nextFloat() * 10f,
                (if (random.nextBoolean()) 1 else -1) * 3 + random.nextFloat() * 5f
            )
        }
    }

    /**
     * currentIndex is the shaker's step counter, shared by startShaker and its Runnable, and reset
     * at each start.
     */
    private var currentIndex = 0
    private val zeroIndexes = listOf(3, 7, 11) // 序号3,7,11为零
    private val sensorLength = 14
    private val random = Random()
    /**
     * The handler is bound to the main looper, so every shaker step runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun startShaker() {
        // Removing pending callbacks first means a second call restarts the sequence from index 0
        // instead of running two sequences at once.
        handler.removeCallbacksAndMessages(null)
        currentIndex = 0
        // Each run sends one accelerometer and one gyroscope sample, then reposts itself after 50
        // ms. After indexes 0 to 13 it stops, about 700 ms from the start.
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (currentIndex >= sensorLength) {
                    return
                }
                val acceleration = generateAccelerometerData(currentIndex)
                val gyroscopeData = generateGyroscopeData(currentIndex)
                baseSdk?.sendSensor(Sensor.TYPE_ACCELEROMETER, acceleration[0], acceleration[1], acceleration[2])
                baseSdk?.sendSensor(Sensor.TYPE_GYROSCOPE, gyroscopeData[0], gyroscopeData[1], gyroscopeData[2])
                currentIndex++
                handler.postDelayed(this, 50)
            }
        }, 50)
    }
}
