/*
 * Builds the first tab of the floating-ball panel, which controls the cloud-phone session held in
 * `IBall.ball`: latency display, normal/pro mode, quality level, fullscreen, shaker, screenshots,
 * switching devices, upload, reboot and exit. Every control reads `IBall.ball` again when it fires
 * and sends a `Reporter` event built from `currVm()` fields before it acts. The view switches
 * between a main layout and two sub-panels, permissions and clipboard, which take its place.
 * `onResume` rebuilds both sub-panels each time, and the `action` argument decides whether the
 * clipboard panel opens first. Stored flags live in `KVPool` and are read back to set the initial
 * state of each switch and mode.
 */
package cn.galtator.cloudphone.activity.ball

import android.Manifest
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.dialog.TopNotificationPopup
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.disable
import com.lxj.androidktx.core.enable
import com.lxj.androidktx.core.gone
import com.lxj.androidktx.core.runOnUIThread
import com.lxj.androidktx.core.visibleOrGone
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.databinding.CommonEmptyViewBinding
import com.galtator.databinding.DialogFloatBallTab1Binding
import com.galtator.utils.ex.requestManageExternalStoragePermissionAndDo
import com.britenia.ability.utils.ResUtil
import com.britenia.baseview.MessageAlertDialog

class BallTab1Fragment : BaseBallTabFragment<DialogFloatBallTab1Binding>() {

    companion object {
        /**
         * Stores `action` in the arguments so it survives re-creation; `onViewCreated` and
         * `onResume` both read it, and a value of 1 opens the clipboard panel in place of the main
         * layout.
         */
        fun newInstance(action: Int): BallTab1Fragment {
            val args = Bundle()
            val fragment = BallTab1Fragment()
            args.putInt("action", action)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Keeps the exact lambda this fragment put on `onRttChanged`, so `onDestroyView` can tell by
     * identity whether that callback still belongs to this fragment.
     */
    private var rttListener: Any? = null

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogFloatBallTab1Binding {
        return DialogFloatBallTab1Binding.inflate(inflater, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments give null and a missing key gives 0, so only an explicit 1 changes the
        // opening panel.
        val action: Int? = arguments?.getInt("action", 0)
        // Updates are dropped while the fragment is not visible, and view changes are posted
        // through `runOnUIThread` so the binding is only touched on the main thread.
        IBall.ball?.onRttChanged = { rtt, lost ->
            if (isVisible) {
                runOnUIThread {
                    // RTT is bucketed into 0..90 as green, 91..150 as yellow and anything else as
                    // red, which includes negative values; for example 120 ms is yellow and -1 is
                    // red. The icon tint below uses the same buckets.
                    mBinding.tvDelay.setTextColor(if (rtt in 0..90) ColorUtils.getColor(R.color.green_primary) else if (rtt in 91..150) ColorUtils.getColor(R.color.yellow_primary) else ColorUtils.getColor(R.color.red_primary))
                    mBinding.ivRtt.imageTintList = if (rtt in 0..90) ColorStateList.valueOf(ColorUtils.getColor(R.color.green_primary)) else if (rtt in 91..150) ColorStateList.valueOf(ColorUtils.getColor(R.color.yellow_primary)) else ColorStateList.valueOf(ColorUtils.getColor(R.color.red_primary))
                    mBinding.tvDelay.text = "${rtt}ms"
                    // A null loss value is shown as 0%.
                    mBinding.tvLost.text = "丢包率 ${lost ?: 0}%"
                }
            }
        }
        rttListener = IBall.ball?.onRttChanged
        // The initial highlight follows the stored mode; the click handlers below repeat the same
        // styling when the mode changes.
        if (KVPool.podProMode) {
            mBinding.tvPro.setBackgroundResource(R.drawable.shape_round_ff3071f2)
            mBinding.tvCommon.setBackgroundResource(R.drawable.shape_round_gray)
            mBinding.tvPro.setTextColor(resources.getColor(R.color.white))
            mBinding.tvCommon.setTextColor(resources.getColor(R.color.text_color_1))
        } else {
            mBinding.tvCommon.setBackgroundResource(R.drawable.shape_round_ff3071f2)
            mBinding.tvPro.setBackgroundResource(R.drawable.shape_round_gray)
            mBinding.tvCommon.setTextColor(resources.getColor(R.color.white))
            mBinding.tvPro.setTextColor(resources.getColor(R.color.text_color_1))
        }
        // Only acts when pro mode is off. It restyles the buttons first, closes the panel through
        // `dismissListener`, then asks the ball to switch to pro; the normal button below does the
        // mirror image with false.
        mBinding.tvPro.click {
            if (!KVPool.podProMode) {
                mBinding.tvPro.setBackgroundResource(R.drawable.shape_round_ff3071f2)
                mBinding.tvCommon.setBackgroundResource(R.drawable.shape_round_gray)
                mBinding.tvPro.setTextColor(resources.getColor(R.color.white))
                mBinding.tvCommon.setTextColor(resources.getColor(R.color.text_color_1))
                IBall.ball?.dismissListener?.invoke()
                IBall.ball?.setProMode(requireContext(), lifecycleScope, true)
            }
        }
        mBinding.tvCommon.click {
            if (KVPool.podProMode) {
                mBinding.tvCommon.setBackgroundResource(R.drawable.shape_round_ff3071f2)
                mBinding.tvPro.setBackgroundResource(R.drawable.shape_round_gray)
                mBinding.tvCommon.setTextColor(resources.getColor(R.color.white))
                mBinding.tvPro.setTextColor(resources.getColor(R.color.text_color_1))
                IBall.ball?.dismissListener?.invoke()
                IBall.ball?.setProMode(requireContext(), lifecycleScope, false)
            }
        }
        //清晰度
        mBinding.layQualityLevel.children.toList().getOrNull(IBall.ball?.currQuality ?: 2)?.isSelected = true
        // The current quality index selects one child of `layQualityLevel`, defaulting to 2 when
        // there is no ball; `getOrNull` leaves nothing selected if the index is out of range. When
        // another child is tapped, its position is sent to both `changeQuality` and `onQuality`,
        // and every other child is deselected; tapping the child that is already selected does
        // nothing.
        mBinding.layQualityLevel.children.toList().forEachIndexed { index, btn ->
            btn.click {
                if (!btn.isSelected) {
                    btn.isSelected = true
                    mBinding.layQualityLevel.children.toList().minus(btn).forEach { it.isSelected = false }
                    IBall.ball?.changeQuality(index)
                    IBall.ball?.onQuality?.invoke(index)
                }
            }
        }

        // The activated state starts from the stored fullscreen flag. Each tap flips it and passes
        // the new state to `toggleScreen` before the panel is dismissed.
        mBinding.layFullscreen.setActivated(KVPool.podFullScreen)
        mBinding.layFullscreen.click {
            mBinding.layFullscreen.setActivated(!mBinding.layFullscreen.isActivated)
            IBall.ball?.toggleScreen(mBinding.layFullscreen.isActivated)

            IBall.ball?.dismissListener?.invoke()
        }
        mBinding.layPaste.click(0) {
            toggleMainOrClipboardUI(false)
        }
        mBinding.layShaker.click {
            val ball = IBall.ball
            ball?.startShaker()
            val currVm = ball?.currVm()
            Reporter.fire(
                REvent.ON_CLICK_FLOAT_BALL_SHAKER(
                    currVm?.padCode, "6", currVm?.supplierType,
                    currVm?.equipmentId
                )
            )
        }
        // Baidu pods get no remote screenshot entry; the local screenshot entry stays visible.
        if (IBall.ball?.currVm()?.isBaiduPod() == true) {
            mBinding.layScreenshot.gone()
        }
        mBinding.layScreenshot.click {
            val ball = IBall.ball
            val currVm = ball?.currVm()
            Reporter.fire(
                REvent.ON_CLICK_FLOAT_BALL_SCREENSHOT(
                    currVm?.padCode, "6", currVm?.supplierType,
                    currVm?.equipmentId
                )
            )
            // This call uses the view lifecycle scope, while the other ball calls in this file use
            // the fragment's `lifecycleScope`.
            IBall.ball?.screenshot(viewLifecycleOwner.lifecycleScope)
            IBall.ball?.dismissListener?.invoke()
        }

        // The local capture and the dismiss run only inside the storage-permission granted
        // callback, and nothing happens when the fragment has no context.
        mBinding.layLocalScreenshot.click(500) {
            context?.let {
                it.requestManageExternalStoragePermissionAndDo(onPermissionGranted = {
                    IBall.ball?.localScreenshot(requireContext(), lifecycleScope)
                    IBall.ball?.dismissListener?.invoke()
                })
            }
        }

        mBinding.layPermission.click {
            toggleMainOrPermissionUI(false)
        }
        // Previous and next start disabled when there are zero or one devices.
        // `updateAuthorizedOperationState` sets both of them again whenever the clipboard panel is
        // built.
        val size = IBall.ball?.vmList?.size ?: 0
        if (size <= 1) {
            mBinding.layPrevious.disable()
        } else {
            mBinding.layPrevious.enable()
        }
        val size2 = IBall.ball?.vmList?.size ?: 0
        if (size2 <= 1) {
            mBinding.layNext.disable()
        } else {
            mBinding.layNext.enable()
        }
        mBinding.layPrevious.click {
            val ball = IBall.ball
            val currVm = ball?.currVm()
            Reporter.fire(
                REvent.ON_CLICK_FLOAT_BALL_PREVIOUS(
                    currVm?.padCode, "6", currVm?.supplierType,
                    currVm?.equipmentId
                )
            )
            // In sync mode, switching device is refused with a toast, while upload, reboot and
            // exit have their own sync variants.
            if (IBall.ball?.isSyncMode == true) {
                ToastUtils.showLong(R.string.sync_mode_desc)
            } else {
                IBall.ball?.previous(requireContext(), lifecycleScope)
            }

        }

        mBinding.layUpload.click {
            val ball = IBall.ball
            val currVm = ball?.currVm()
            Reporter.fire(
                REvent.ON_CLICK_FLOAT_BALL_UPLOAD(
                    currVm?.padCode, "6", currVm?.supplierType,
                    currVm?.equipmentId
                )
            )
            if (IBall.ball?.isSyncMode == true) {
                IBall.ball?.uploadSync()
            } else {
                IBall.ball?.upload()
            }

        }
        mBinding.layNext.click {
            val ball = IBall.ball
            val currVm = ball?.currVm()
            Reporter.fire(
                REvent.ON_CLICK_FLOAT_BALL_NEXT(
                    currVm?.padCode, "6", currVm?.supplierType,
                    currVm?.equipmentId
                )
            )
            if (IBall.ball?.isSyncMode == true) {
                ToastUtils.showLong(R.string.sync_mode_desc)
            } else {
                IBall.ball?.next(requireContext(), lifecycleScope)
            }

        }

        // The reboot report and the reboot call run only after the user confirms in the dialog;
        // cancelling just closes it.
        mBinding.tvReboot.setOnClickListener {
            val dialog = MessageAlertDialog(requireContext())
            dialog.setMessage(
                getString(R.string.reboot_message)
            )
                .setDialogTitle(getString(R.string.reboot_title))
                .setCancelClickListener(
                    ResUtil.getString(R.string.commons_cancel)
                ) { alertDialog, _ ->
                    alertDialog.dismissDialog()
                }
                .setConfirmClickListener(R.string.commons_reboot_cvm) { alertDialog, _ ->
                    val ball = IBall.ball
                    val currVm = ball?.currVm()
                    Reporter.fire(
                        REvent.ON_CLICK_FLOAT_BALL_REBOOT(
                            currVm?.padCode, "6", currVm?.supplierType,
                            currVm?.equipmentId
                        )
                    )
                    if (IBall.ball?.isSyncMode == true) {
                        IBall.ball?.syncReboot()
                    } else {
                        IBall.ball?.reboot()
                    }
                    alertDialog.dismissDialog()
                }
            // The confirm button gets a red background after the dialog is built and before it is
            // shown.
            dialog.getConfirmTextView()
                .setBackgroundResource(R.drawable.shape_rect_solid_red_primary_c46)
            dialog.showDialog()
        }
        mBinding.tvExit.click {
            val ball = IBall.ball
            val currVm = ball?.currVm()
            Reporter.fire(
                REvent.ON_CLICK_FLOAT_BALL_EXIT(
                    currVm?.padCode, "6", currVm?.supplierType,
                    currVm?.equipmentId
                )
            )
            // In sync mode, exiting needs an explicit confirmation in a dialog that cannot be
            // cancelled; otherwise the ball exits at once.
            if (IBall.ball?.isSyncMode == true) {
                MessageAlertDialog(requireContext(), R.style.FullDialogTheme)
                    .setMessage("是否确认退出同步操作")
                    .setDialogTitle(R.string.kind_tips)
                    .setCancelClickListener("取消") { alertDialog, _ ->
                        alertDialog.dismissDialog()
                    }
                    .setConfirmClickListener("确认") { alertDialog, _ ->
                        alertDialog.dismissDialog()
                        IBall.ball?.exit()
                    }.setDialogCancelable(false)
                    .show()
            } else {
                IBall.ball?.exit()
            }
        }

        // Opens the clipboard panel during view creation; `onResume` checks the same argument
        // again afterwards.
        if (action == 1) {
            toggleMainOrClipboardUI(false)
        }
    }

    /**
     * The callback is reset only if it is still the one this fragment installed, so a listener set
     * by a newer fragment is left in place. It is replaced with a no-op rather than null.
     */
    override fun onDestroyView() {
        val ball = IBall.ball
        if (ball != null && ball.onRttChanged === rttListener) {
            ball.onRttChanged = { _, _ -> }
        }
        rttListener = null
        super.onDestroyView()
    }

    /**
     * On each resume both sub-panels are rebuilt and listeners re-attached, the permission panel
     * is closed, and then the clipboard panel is shown or hidden by `action`. Each call to
     * `toggleMainOrClipboardUI` also fires a clipboard report.
     */
    override fun onResume() {
        super.onResume()
        setPermissionUI()
        toggleMainOrPermissionUI(true)
        setClipboardUI()
        if (arguments?.getInt("action", 0) == 1) {
            toggleMainOrClipboardUI(false)
        } else {
            toggleMainOrClipboardUI(true)
        }
    }

    /**
     * The permission panel and the main layout take each other's place, so exactly one of them is
     * visible.
     */
    private fun toggleMainOrPermissionUI(isMain: Boolean) {
        mBinding.layMain.visibleOrGone(isMain)
        mBinding.llPermission.visibleOrGone(!isMain)
    }

    /**
     * A report fires on every call, including when the panel closes. When the panel opens, the
     * current system clipboard text is added to the stored list and the panel is rebuilt, so the
     * new entry appears in it.
     */
    private fun toggleMainOrClipboardUI(isMain: Boolean) {
        val ball = IBall.ball
        val currVm = ball?.currVm()
        Reporter.fire(
            REvent.ON_CLICK_FLOAT_BALL_CLIPBOARD(
                currVm?.padCode, "6", currVm?.supplierType,
                currVm?.equipmentId
            )
        )
        if (!isMain) {
            KVPool.addClipboard(ClipboardUtils.getText().toString())
            setClipboardUI()
        }
        mBinding.layMain.visibleOrGone(isMain)
        mBinding.llClipboard.visibleOrGone(!isMain)
    }


    /**
     * The microphone, camera and location switches are driven by `setCheckedListener`, and the
     * `KVPool` property name is used as the storage key. The sensor and vibrator switches only
     * store the flag and send a report, with no runtime permission request.
     */
    private fun setPermissionUI() {
        mBinding.layTitle.click {
            toggleMainOrPermissionUI(true)
        }
        setCheckedListener(
            mBinding.microphoneButton, KVPool::microPhonePermission.name, android.Manifest.permission.RECORD_AUDIO,
        )
        setCheckedListener(
            mBinding.cameraButton, KVPool::cameraPermission.name, android.Manifest.permission.CAMERA,
        )
        setCheckedListener(
            mBinding.locationSwitchButton,
            KVPool::locationPermission.name,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        )
        // `setCheckedNoEvent` restores the stored state without firing the listener attached
        // below, so restoring a switch sends no report.
        mBinding.gravitySensorButton.setCheckedNoEvent(KVPool.sensorPermission)
        mBinding.gravitySensorButton.setOnCheckedChangeListener { view, isChecked ->
            KVPool.sensorPermission = isChecked
            val ball = IBall.ball
            val currVm = ball?.currVm()
            Reporter.fire(
                REvent.ON_CLICK_RENDER_DRAWER_OP(
                    currVm?.padCode, currVm?.supplierName, view.transitionName,
                    isChecked.toString(), currVm?.supplierType, currVm?.equipmentId
                )
            )
        }
        mBinding.vibratorSwitchButton.setCheckedNoEvent(KVPool.vibratorPermission)
        mBinding.vibratorSwitchButton.setOnCheckedChangeListener { view, isChecked ->
            KVPool.vibratorPermission = isChecked
            val ball = IBall.ball
            val currVm = ball?.currVm()
            Reporter.fire(
                REvent.ON_CLICK_RENDER_DRAWER_OP(
                    currVm?.padCode, currVm?.supplierName, view.transitionName,
                    isChecked.toString(), currVm?.supplierType, currVm?.equipmentId
                )
            )
        }
        // For Tencent pods the camera and microphone rows are hidden. The text views are nullable
        // bindings because they are not present in every layout variant, so they are accessed with
        // `?.`.
        if (IBall.ball?.currVm()?.isTencentPod() == true) {
            mBinding.cameraView.visibility = View.GONE
            mBinding.cameraText?.visibility = View.GONE
            mBinding.cameraButton.visibility = View.GONE
            mBinding.microphoneView.visibility = View.GONE
            mBinding.microphoneText?.visibility = View.GONE
            mBinding.microphoneButton.visibility = View.GONE
        }
    }

    /**
     * The stored clipboard JSON is parsed into a mutable list, and a new adapter with an empty
     * view is attached on every call. The header shows the list size against 10, for example
     * "(3/10)".
     */
    private fun setClipboardUI() {
        mBinding.ivBack2.click {
            toggleMainOrClipboardUI(true)
        }
        val clipList: MutableList<String> =
            GsonUtils.fromJson(KVPool.globalClipboard, object : TypeToken<MutableList<String>>() {}.type)
        mBinding.tvClip1.text = "剪切板(${clipList.size}/10)"
        val adapter = ClipboardAdapter()
        val emptyViewBinding = CommonEmptyViewBinding.inflate(LayoutInflater.from(context))
        val emptyView = emptyViewBinding.root
        adapter.setEmptyView(emptyView)
        mBinding.rvClip.adapter = adapter

// 设置初始数据
        adapter.setNewInstance(clipList)

        mBinding.ivDelete.click {
            // Clearing writes an empty JSON array and resets the adapter and the header to zero.
            KVPool.globalClipboard = "[]"
            adapter.setNewInstance(mutableListOf())
            mBinding.tvClip1.text = "剪切板(0/10)"
            ToastUtils.showShort("已全部清空")
        }

        // Each bound row's icon pastes that row's text into the remote device.
        adapter.itemListener = { holder, item ->
            holder.binding.iv1.click {
                IBall.ball?.paste(item)
            }
        }


        // A delete is applied only for an index inside the adapter's data. The entry is removed
        // from the adapter, from the local list and from storage, and the system clipboard is
        // cleared. For example, deleting position 1 of three entries leaves the header at
        // "(2/10)". Any other index is only logged.
        adapter.onDeleteClick = { position, item ->
            if (position >= 0 && position < adapter.data.size) {
                adapter.removeAt(position)
                ToastUtils.showShort("删除了：$item")
                clipList.remove(item)
                KVPool.removeClipboardItem(item)
                ClipboardUtils.clear()
                mBinding.tvClip1.text = "剪切板(${clipList.size}/10)"
            } else {
                Log.w("BallTab1Fragment", "Invalid position: $position, adapter size: ${adapter.data.size}")
            }
        }
        // Runs last, so the enabled state it sets for each control, including previous and next,
        // overrides the state set earlier in `onViewCreated`.
        updateAuthorizedOperationState()
    }

    /**
     * When the current device is authorized, the listed controls are disabled and dimmed to 0.45
     * alpha. Previous and next are enabled only when the device is not authorized and there are
     * two or more devices; for example, an unauthorized device in a list of 3 leaves both enabled.
     */
    private fun updateAuthorizedOperationState() {
        val isAuthorized = IBall.ball?.currVm()?.isAuthorized == true
        arrayOf(
            mBinding.tvCommon,
            mBinding.tvPro,
            mBinding.layLtt,
            mBinding.layShaker,
            mBinding.layPaste,
            mBinding.layScreenshot,
            mBinding.layLocalScreenshot,
            mBinding.layPermission,
            mBinding.layUpload,
            mBinding.tvReboot
        ).forEach { view ->
            view.isEnabled = !isAuthorized
            view.alpha = if (isAuthorized) 0.45f else 1f
        }

        val hasMultipleDevices = !isAuthorized && (IBall.ball?.vmList?.size ?: 0) > 1
        if (hasMultipleDevices) {
            mBinding.layPrevious.enable()
            mBinding.layNext.enable()
            mBinding.layPrevious.alpha = 1f
            mBinding.layNext.alpha = 1f
        } else {
            mBinding.layPrevious.disable()
            mBinding.layNext.disable()
            mBinding.layPrevious.alpha = 0.45f
            mBinding.layNext.alpha = 0.45f
        }
    }

    /**
     * Turning a switch off only stores false and tells the user it takes effect after
     * reconnecting. Turning it on shows a top popup explaining the permission and then requests it
     * at runtime. The stored value and the switch are then set from the result, without firing the
     * listener again.
     */
    private fun setCheckedListener(
        switchButton: com.kyleduo.switchbutton.SwitchButton, key: String, permission: String
    ) {
        switchButton.setCheckedNoEvent(KVPool.get(key, false))
        switchButton.setOnCheckedChangeListener { view, isChecked ->
            if (!isChecked) {
                KVPool.set(key, false)
                ToastUtils.showShort("切换成功，重新连接后生效")
                return@setOnCheckedChangeListener

            }
            when (permission) {
                Manifest.permission.RECORD_AUDIO -> {

                    TopNotificationPopup.show(
                        requireContext(),
                        R.string.permission_microphone,
                        R.string.permission_microphone_tip
                    )
                }

                Manifest.permission.CAMERA -> {
                    TopNotificationPopup.show(
                        requireContext(),
                        R.string.permission_camera,
                        R.string.permission_camera_tip
                    )
                }

                Manifest.permission.ACCESS_FINE_LOCATION -> {
                    TopNotificationPopup.show(
                        requireContext(),
                        R.string.permission_location,
                        R.string.permission_location_tip
                    )
                }
            }
            // Location requests both fine and coarse location; each other switch requests only its
            // own permission.
            var permissionArr = arrayOf(permission)
            if (permission == android.Manifest.permission.ACCESS_FINE_LOCATION) {
                permissionArr = arrayOf(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                )
            }
            XXPermissions.with(requireContext())
                .permission(*permissionArr)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        // The value stored is `allGranted`, so a partial grant, such as coarse
                        // location without fine, leaves the switch off.
                        KVPool.set(key, allGranted)
                        switchButton.setCheckedNoEvent(allGranted)
                    }

                    // A denial stores false and unchecks the switch. When the denial is permanent,
                    // the system permission settings page is opened instead of asking again.
                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        KVPool.set(key, false)
                        switchButton.setCheckedNoEvent(false)
                        if (doNotAskAgain) {
                            XXPermissions.startPermissionActivity(requireContext(), permissions)
                        }
                    }
                })
        }
    }
}
