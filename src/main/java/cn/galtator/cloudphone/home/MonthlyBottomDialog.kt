/*
 * Shows a bottom sheet with the details and per-device operations of the cloud VM that the view
 * model currently selects. Each emission of viewModel.mCurShowCVM is stored in mCurShowCVM and
 * passed to updateCVMDetailUI, which rebuilds texts and visibility and rebinds the per-VM click
 * handlers. Two coroutines started at view creation run updateCVMDetailUI again when they finish:
 * a server time sync and the operation info request. The fields opInfo and imageResp are shared
 * between rendering and click handlers, deciding which buttons show and whether an image update is
 * offered first. setClick binds the remaining handlers once; most start an activity, a dialog or a
 * view model call and then dismiss the sheet.
 */
package cn.galtator.cloudphone.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.cloudspace.CloudSpaceActivity
import cn.galtator.cloudphone.dialog.ChangeDeviceNoticeDialog
import cn.galtator.cloudphone.dialog.DialogPacks
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.home.changeconfig.ChangeConfigActivity
import cn.galtator.cloudphone.home.changezone.ChangeDcZoneActivity
import cn.galtator.cloudphone.home.changezone.ZoneExtras
import cn.galtator.cloudphone.home.repalcedevice.ReplaceDeviceActivity
import cn.galtator.cloudphone.home.rom.ImageUpdateActivity
import cn.galtator.cloudphone.home.rom.UpdateInExtra
import cn.galtator.cloudphone.home.timingreboot.TimingRebootTaskListActivity
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.EquipmentOperateInfo
import cn.galtator.cloudphone.service.vo.ImageVersionListResp
import cn.galtator.cloudphone.service.vo.OpType
import cn.galtator.cloudphone.webview.WebViewActivity
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.disable
import com.lxj.androidktx.core.gone
import com.lxj.androidktx.core.isVisible
import com.lxj.androidktx.core.visible
import com.lxj.androidktx.core.visibleOrGone
import com.lxj.androidktx.core.visibleOrInvisible
import com.lxj.xpopup.XPopup
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.LayoutDialogMothlySubscriptBinding
import com.galtator.user.UserManager
import com.galtator.utils.ExpiredTimerUtils
import com.galtator.utils.FormatterUtils
import com.galtator.utils.GlideUtils
import com.britenia.ability.utils.ResUtil
import com.britenia.baseview.MessageAlertDialog
import kotlinx.coroutines.launch

/**
 * onEnterVmCallback is invoked when the enter button is tapped, before the sheet dismisses itself;
 * when it is null the tap only reports and dismisses.
 */
class MonthlyBottomDialog(private val onEnterVmCallback: (() -> Unit)? = null) : BaseBottomDialog() {

    companion object {
        const val TAG = "MonthlyBottomDialog"
    }

    /**
     * Set in onCreateView, so every method that touches a view must run after the view exists.
     */
    private lateinit var binding: LayoutDialogMothlySubscriptBinding

    /**
     * Stays null until a fetchOpInfo request succeeds. While it is null, setDynamicBtn hides every
     * dynamic button, setDcUI draws no zone arrow, and tapping the server room does nothing beyond
     * reporting.
     */
    private var opInfo: EquipmentOperateInfo? = null
    /**
     * Assigned from response.data even when the request fails. Reboot, reset and config change
     * treat null, or hasNewVersion other than true, as "no new image" and go straight to the
     * action.
     */
    private var imageResp: ImageVersionListResp? = null


    /**
     * Assigned by the LiveData observer. Reading it before the first emission throws, which is why
     * the time sync and op info coroutines check isInitialized.
     */
    lateinit var mCurShowCVM: CloudVM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the dialog framework attaches the returned root itself.
        binding = LayoutDialogMothlySubscriptBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The remaining-time text is computed from ExpiredTimerUtils.currentTimeMillis, so the VM
        // is rendered again once the server clock has been synced.
        lifecycleScope.launch {
            ExpiredTimerUtils.syncServerTime(false)
            if (::mCurShowCVM.isInitialized) {
                updateCVMDetailUI(mCurShowCVM)
            }
        }
        // Started before the observer is registered, so this reads the LiveData value directly
        // instead of the lateinit field.
        fetchOpInfo()

        setClick()
        (binding.root.parent as FrameLayout).setBackgroundColor(ResUtil.getColor(R.color.transparent_color))
        // Every emission replaces mCurShowCVM and re-renders. Because updateCVMDetailUI also calls
        // setBottomButtonEnable for statuses 1 and 3, the call below runs it again for all
        // statuses.
        viewModel.mCurShowCVM.observe(viewLifecycleOwner) { cvm ->
            mCurShowCVM = cvm
            updateCVMDetailUI(cvm)
            binding.tvDialogHomeCvmName.text = mCurShowCVM.padName

            // Uses authorizedExpirationTimeTamp rather than the Raw field; the !! throws if it is
            // null. A result at or below zero disables reboot, reset and change.
            setBottomButtonEnable(
                mCurShowCVM.authorizedExpirationTimeTamp!! - ExpiredTimerUtils.currentTimeMillis()
            )

        }
    }

    /**
     * Re-renders everything derived from cloudVm and opInfo and can run several times per VM. Each
     * run rebinds the click listeners set here, so the latest cloudVm is the one the handlers act
     * on. The last step, applyAuthorizeRestrictedUI, overrides visibility chosen earlier.
     */
    private fun updateCVMDetailUI(cloudVm: CloudVM) {
        GlideUtils.load(binding.androidLogo, cloudVm.androidVersionAvatar)

        // Negative once the grant has expired. For example, an expiry 90,000,000 ms after the
        // synced clock gives 25 hours, which the formatter receives with the day, hour and minute
        // format strings.
        val remainingTime =
            cloudVm.authorizedExpirationTimeTampRaw - ExpiredTimerUtils.currentTimeMillis()
        val remainingTimeStr: String = FormatterUtils.formatTimeMillisWithDDhhmm(
            remainingTime,
            ResUtil.getString(R.string.commons_day_format),
            ResUtil.getString(R.string.commons_hour_format),
            ResUtil.getString(R.string.commons_minute_format)
        )
        Log.i(
            TAG,
            "authorizedExpirationTimeTampRaw: ${cloudVm.authorizedExpirationTimeTampRaw} remain: $remainingTimeStr"
        )
        binding.tvGrantRemain.text = getString(
            R.string.grant_remain_duration,
            remainingTimeStr
        )

        // The granted tag shows only for VMs granted to this user, while the remaining time shows
        // for grants in either direction.
        binding.tvGrantedTag.visibleOrGone(cloudVm.isGrantedToMe)
        binding.tvGrantRemain.visibleOrGone(cloudVm.isGrantedToOther || cloudVm.isGrantedToMe)
        binding.clVmEnter.visibleOrGone(cloudVm.canRenderStream())
        // For authorized VMs, reboot and change are left alone here because
        // applyAuthorizeRestrictedUI hides them at the end anyway.
        if (!cloudVm.isAuthorized) {
            binding.clVmReboot.visibleOrGone(cloudVm.canRenderStream())
            // Change shows only for status 1 and non-Kyy pods. Its enabled state is further
            // decided by the replacement count check and setBottomButtonEnable.
            binding.clVmChange.visibleOrGone(cloudVm.status == 1 && !cloudVm.isKyyPod)
        }

        // Passed to setDynamicBtn, but the changeConfig branch there opens ReplaceDeviceActivity
        // and never reads the url.
        val url = "https://h5.cloudvendor.example/pages/Device/replace?equipmentId=" +
                mCurShowCVM.equipmentId

        // 更换户型
        val opType = OpType.changeConfig(cloudVm.equipmentId.toString())
        // setDynamicBtn reads opInfo, so before the operation info arrives this button stays
        // hidden. It appears on the re-render that fetchOpInfo triggers.
        setDynamicBtn(opType, binding.tvVmReplaceTip, binding.clVmReplace, binding.ivVmReplace, url)
        // 更换配置
        val opTypeUpOrDown = OpType.upOrDownConfig(cloudVm.equipmentId.toString())
        setDynamicBtn(
            opTypeUpOrDown,
            binding.tvVmUpOrDownConfigTip,
            binding.clVmUpOrDownConfig,
            binding.ivVmUpOrDownConfig
        )
        // 视频定制
        val videoUrl = "https://h5.cloudvendor.example/pages/Device/videoChangeOpType?equipmentId=" +
                mCurShowCVM.equipmentId
        // Only the else branch of setDynamicBtn, used for neither config type, opens this url in a
        // web view.
        val opTypeVideoChange = OpType.videoChangeOpType
        setDynamicBtn(
            opTypeVideoChange,
            binding.tvVideoCustomizeTip,
            binding.clVideoCustomize,
            binding.ivVideoCustomize,
            videoUrl
        )

        // 机房UI
        setDcUI()
        // 镜像更新
        setImageUpdateBtn(cloudVm)

        // The same tag view reads "watch only" for authorized VMs and "granted to me" otherwise.
        binding.tvGrantedTag.text =
            if (cloudVm.isAuthorized) getString(R.string.watch_only) else getString(R.string.granted_to_me)
        binding.tvCancelGrant.visibleOrGone(cloudVm.isGrantedToOther || cloudVm.isGrantedToMe)
        binding.tvRenewGrant.visibleOrGone(cloudVm.isGrantedToOther)
        // Invisible rather than gone, so the reboot tip keeps its layout space.
        binding.tvRebootTip.visibleOrInvisible(false)
        updateTimingRebootEntryUI(cloudVm)

        // 续费
        binding.tvRenewGrant.click {
            lifecycleScope.launch {
            }
        }

        // 取消授权
        binding.tvCancelGrant.click {
            // On confirm, cancelGrant is called with the VM captured by this render. Then both the
            // alert and this sheet close.
            MessageAlertDialog(requireContext())
                .setMessage("确定取消授权")
                .setDialogTitle("确定取消授权")
                .setCancelClickListener(R.string.commons_cancel) { clickDialog, _ ->
                    clickDialog.dismissDialog()
                }
                .setConfirmClickListener(R.string.commons_confirm) { clickDialog, _ ->
                    viewModel.cancelGrant(cloudVm)
                    clickDialog.dismissDialog()
                    this.dismiss()
                }
                .showDialog()
        }

        binding.tvDialogHomeCvmCode.text =
            ResUtil.getString(R.string.commons_id_prefix, mCurShowCVM.subCode)


        // tvServerRoom
        if (!mCurShowCVM.dcName.isNullOrBlank()) {
            binding.tvServerRoom.text = mCurShowCVM.dcName
            binding.tvServerRoom.visible()
        } else {
            binding.tvServerRoom.text = ""
        }

        //  replacementCount/replacementFreecount
        UserManager.getUserAction()?.updateUserInfo { userInfo ->
            val commonConfig = VmosHelper.getCommonConfig()
            if (commonConfig != null && userInfo != null) {
                // A null free count is treated as 0, so any count disables change. For example, 3
                // used of 3 free disables it; 2 of 3 keeps it enabled. In both cases the tip is
                // formatted from the two numbers, with the raw, possibly null, free count.
                if (userInfo.replacementCount >= (commonConfig.replacementFreecount ?: 0)) {
                    binding.tvVmChangeTip.text = ResUtil.getString(
                        R.string.count_des,
                        userInfo.replacementCount,
                        commonConfig.replacementFreecount
                    )
                    binding.clVmChange.disable()
                } else {
                    binding.tvVmChangeTip.text = ResUtil.getString(
                        R.string.count_des,
                        userInfo.replacementCount,
                        commonConfig.replacementFreecount
                    )
                }
            } else {
                // Without either the common config or the user info, change is disabled with no
                // tip text.
                binding.clVmChange.disable()
            }
        }

        // Upload is offered only for these five pod kinds. A grant to this user shows it again
        // below, and applyAuthorizeRestrictedUI can hide it.
        if (cloudVm.isBaiduPod || cloudVm.isByteDancePod || cloudVm.isLingYiPod || cloudVm.isLocalStorage || cloudVm.isTencentPod) {
            binding.clVmUpload.visible()
        } else {
            binding.clVmUpload.gone()
        }

        // VMs granted to this user hide renewal, the expiry status and change, and show a granting
        // label in place of the status copy. The status text may still be replaced by the status
        // 1/3 branch further down.
        if (cloudVm.isGrantedToMe) {
            binding.renewBtn.gone()
            binding.vmStatus.gone()
            binding.clVmChange.gone()
            binding.tvDialogHomeCvmStatusValue.text = getString(R.string.granting)
            binding.clVmUpload.visible()
        } else {
            // Otherwise the expiry description is drawn from signExpirationTimeTamp, which is a
            // different field from the authorized expiry used for button enabling.
            ExpiredTimerUtils.setExpiredDes(
                mCurShowCVM.signExpirationTimeTamp,
                binding.vmStatus,
                ResUtil.getColor(R.color.t4_color),
                ResUtil.getColor(R.color.text_color_secondary)
            )
        }

        // Clear applies only to Kyy pods that can render a stream.
        binding.clVmClear.visibleOrGone(cloudVm.isKyyPod && cloudVm.canRenderStream())

        // supplierType is compared as the string "2". That path only requests a status update for
        // the pad code and skips it for a null or empty code, while other suppliers get an
        // automatic new device and close the sheet on success.
        binding.clNewDevice.click {
            if (cloudVm.supplierType == "2") {
                cloudVm.padCode?.takeIf { it.isNotEmpty() }
                    ?.let { viewModel.updateVolcanoPodStatus(it) }
            } else {
                viewModel.autoNewDevice(cloudVm, successAction = {
                    ToastUtils.showShort(R.string.commons_auto_new_device_success)
                    this.dismiss()
                })

            }
        }

        // Only statuses 1 and 3 set the status text from statusConfig. Any other status keeps
        // whatever the text was.
        when (mCurShowCVM.status) {
            1, 3 -> {
                binding.tvDialogHomeCvmStatusValue.text =
                    mCurShowCVM.statusConfig?.copywriting
                // Above 107, the bottom options hide only when canOp() returns false. A null
                // statusConfig makes the comparison false, so the options stay visible; for
                // example, cvmStatus 108 with no config shows them.
                if (mCurShowCVM.cvmStatus > 107) {
                    if (mCurShowCVM.statusConfig?.canOp() == false) {
                        binding.llBottomOptions.gone()
                    } else {
                        binding.llBottomOptions.visible()
                    }
                } else {
                    // Statuses 100 to 103, 106 and 107 refresh the button enabling, while 104, 105
                    // and anything below 100 leave it unchanged.
                    when (mCurShowCVM.cvmStatus) {
                        100, 101 ->
                            setBottomButtonEnable(
                                mCurShowCVM.authorizedExpirationTimeTamp!! - ExpiredTimerUtils.currentTimeMillis()
                            )

                        102,
                        103,
                        106,
                        107 -> setBottomButtonEnable(
                            mCurShowCVM.authorizedExpirationTimeTamp!! - ExpiredTimerUtils.currentTimeMillis()
                        )

                        else -> {}
                    }
                }
            }

            else -> {}
        }

        // Runs last so its hide calls win over everything set above for authorized VMs.
        applyAuthorizeRestrictedUI(cloudVm)
    }

    /**
     * A no-op unless the VM is authorized. In that case it keeps enter, shows image update only
     * for ByteDance and local storage pods with status 1, and hides all management entries.
     */
    private fun applyAuthorizeRestrictedUI(cloudVm: CloudVM) {
        Log.i(TAG, "applyAuthorizeRestrictedUI isAuthorized:${cloudVm.isAuthorized}")
        if (!cloudVm.isAuthorized) return
        binding.clVmEnter.visibleOrGone(cloudVm.canRenderStream())
        binding.clUpdateImage.visibleOrGone(if (cloudVm.isByteDancePod || cloudVm.isLocalStorage) cloudVm.status == 1 else false)
        binding.renewBtn.gone()
        binding.renameIcon.gone()
        binding.tvRenewGrant.gone()
        binding.clVmReboot.gone()
        binding.clVmUpload.gone()
        binding.clVmChange.gone()
        binding.clVmReplace.gone()
        binding.clVmUpOrDownConfig.gone()
        binding.clVmReset.gone()
        binding.clVideoCustomize.gone()
        binding.clVmClear.gone()
        binding.tvServerRoom.gone()
    }

    /**
     * leftTime is authorized expiry minus the synced clock. Status 106 disables reboot and reset
     * but leaves change as it was. Otherwise a leftTime of zero or less, for example -500,
     * disables all three, and a positive one enables them. Reset, once hidden for the authorized
     * user, is never made visible here.
     */
    private fun setBottomButtonEnable(leftTime: Long) {
        if (mCurShowCVM.authorizedUserId == UserManager.getCurrentUserInfo()?.userId) {
            binding.clVmReset.visibility = View.GONE
        }
        if (mCurShowCVM.cvmStatus == 106) {
            binding.clVmReboot.isEnabled = false
            binding.clVmReset.isEnabled = false
        } else if (leftTime <= 0) {
            binding.clVmReboot.isEnabled = false
            binding.clVmReset.isEnabled = false
            binding.clVmChange.isEnabled = false
        } else {
            binding.clVmReboot.isEnabled = true
            binding.clVmReset.isEnabled = true
            binding.clVmChange.isEnabled = true
        }
    }

    // 控制台入口状态控制
    private fun fetchOpInfo() {
        // The reply is kept in opInfo only on success; a failure leaves it null and triggers no
        // re-render.
        lifecycleScope.launch {
            val cvm = viewModel.mCurShowCVM.value ?: return@launch
            val response = httpCall2(false) { fetchOpInfoResp(cvm) }
            if (response.isOk()) {
                opInfo = response.data
                // Renders the VM captured at launch, which may differ from mCurShowCVM if a newer
                // emission arrived meanwhile. A reply before the first emission is left to it.
                if (::mCurShowCVM.isInitialized) updateCVMDetailUI(cvm)
            }
        }
    }

    /**
     * Called once per view. These handlers read mCurShowCVM at tap time, so a tap before the first
     * emission throws on the lateinit field.
     */
    private fun setClick() {

        // The rename dialog is opened first and then the sheet dismisses, so that dialog must not
        // depend on this sheet staying shown.
        binding.renameIcon.click {
            showUpdatePadNameDialog(mCurShowCVM)
            Reporter.fire(
                REvent.ON_CLICK_HOME_ITEM_OP(
                    viewModel.mCurShowCVM.value?.padCode,
                    "rename",
                    viewModel.mCurShowCVM.value?.supplierType,
                    viewModel.mCurShowCVM.value?.equipmentId
                )
            )
            this.dismiss()
        }

        binding.renewBtn.click {
            // Built from the VM current at tap time, including the full CloudVM object.
            val renewParameters = RenewParameters(
                mCurShowCVM.goodId, mCurShowCVM.configId, mCurShowCVM.equipmentId.toString(),
                mCurShowCVM.padName, mCurShowCVM.subCode, mCurShowCVM.authorizedExpirationTimeTamp,
                mCurShowCVM
            )
            RenewDeviceActivity.start(requireContext(), renewParameters)
            Reporter.fire(
                REvent.ON_CLICK_HOME_ITEM_OP(
                    viewModel.mCurShowCVM.value?.padCode,
                    "renew",
                    viewModel.mCurShowCVM.value?.supplierType,
                    viewModel.mCurShowCVM.value?.equipmentId
                )
            )
            this.dismiss()
        }

        binding.copyId.click {
            // Copies subCode, the same value shown with the ID prefix, and confirms with a toast.
            ClipboardUtils.copyText(mCurShowCVM.subCode)
            ToastUtils.showShort(R.string.copy_to_clipboard_success)
        }
        binding.tvServerRoom.click {
            Reporter.fire(
                REvent.ON_CLICK_HOME_ITEM_OP(
                    viewModel.mCurShowCVM.value?.padCode,
                    "changeZone",
                    viewModel.mCurShowCVM.value?.supplierType,
                    viewModel.mCurShowCVM.value?.equipmentId

                )

            )
            // The zone change entry is looked up by the simple class name of
            // OpType.zoneChangeOpType. Navigation happens only when canClick is exactly true;
            // otherwise the tap is reported and nothing else happens.
            val info =
                opInfo?.operateInfos?.firstOrNull { it?.opType == OpType.zoneChangeOpType::class.java.simpleName }
            if (info?.canClick == true) {
                ChangeDcZoneActivity.startSelf(requireContext(), ZoneExtras(mCurShowCVM.equipmentId))
                this.dismiss()
            }
        }

        binding.clVmEnter.click {
            onEnterVmCallback?.invoke()
            Reporter.fire(
                REvent.ON_CLICK_HOME_ITEM_OP(
                    viewModel.mCurShowCVM.value?.padCode,
                    "enter",
                    viewModel.mCurShowCVM.value?.supplierType,
                    viewModel.mCurShowCVM.value?.equipmentId
                )
            )
            dismiss()
        }

        binding.clVmReboot.click {
            // The reboot action depends on the pod kind. Kyy pods call kyyReboot and leave the
            // sheet open. Lingyi, Tencent and Baidu pods, and ByteDance and local storage pods, go
            // through the same image update check. All other pods report and batch reboot at once.
            MessageAlertDialog(requireContext())
                .setMessage(getString(R.string.reboot_message))
                .setDialogTitle(getString(R.string.reboot_title))
                .setCancelClickListener(ResUtil.getString(R.string.commons_cancel)) { clickDialog, _ ->
                    clickDialog.dismissDialog()
                }
                .setConfirmClickListener(R.string.commons_reboot_cvm) { clickDialog, _ ->
                    if (mCurShowCVM.isKyyPod) {
                        viewModel.kyyReboot(mCurShowCVM)
                    } else if (mCurShowCVM.isLingYiPod
                        || mCurShowCVM.isTencentPod
                        || mCurShowCVM.isBaiduPod
                    ) {
                        // Captured before any image update dialog opens, so the later reboot
                        // targets this VM even if a new emission replaces mCurShowCVM meanwhile.
                        val cloudVm = mCurShowCVM
                        if (imageResp?.hasNewVersion == true) {
                            // With a newer image, the update dialog opens first and the callback
                            // passed to it performs the reboot; how that callback is triggered is
                            // up to showImageUpdateDialog.
                            showImageUpdateDialog(
                                requireContext(),
                                this@MonthlyBottomDialog,
                                lifecycleScope,
                                mCurShowCVM,
                                imageResp?.latestImg?.imageId
                            ) {
                                toReboot(cloudVm)
                            }
                        } else {
                            toReboot(cloudVm)
                        }
                    } else if (mCurShowCVM.isByteDancePod
                        || mCurShowCVM.isLocalStorage
                    ) {
                        val cloudVm = mCurShowCVM
                        if (imageResp?.hasNewVersion == true) {
                            showImageUpdateDialog(
                                requireContext(),
                                this@MonthlyBottomDialog,
                                lifecycleScope,
                                mCurShowCVM,
                                imageResp?.latestImg?.imageId
                            ) {
                                toReboot(cloudVm)
                            }
                        } else {
                            toReboot(cloudVm)
                        }
                    } else {
                        Reporter.fire(
                            REvent.ON_CLICK_HOME_ITEM_OP(
                                viewModel.mCurShowCVM.value?.padCode,
                                "reboot",
                                viewModel.mCurShowCVM.value?.supplierType,
                                viewModel.mCurShowCVM.value?.equipmentId
                            )
                        )
                        viewModel.batchReboot(arrayListOf(mCurShowCVM), false)
                        this.dismiss()
                    }
                    // The alert closes whichever branch ran, while the sheet itself is dismissed
                    // only by the reboot paths.
                    clickDialog.dismissDialog()
                }.also {
                    // Applied before showDialog so the confirm button is drawn with the red
                    // background from the start.
                    it.confirmTextView.setBackgroundResource(R.drawable.shape_rect_solid_red_primary_c46)
                }.showDialog()
        }

        binding.clVmUpload.click {
            Reporter.fire(
                REvent.ON_CLICK_HOME_ITEM_OP(
                    viewModel.mCurShowCVM.value?.padCode,
                    "upload",
                    viewModel.mCurShowCVM.value?.supplierType,
                    viewModel.mCurShowCVM.value?.equipmentId
                )
            )
            // The !! throws if the LiveData holds no value at tap time.
            CloudSpaceActivity.startCloudSpaceActivity(
                requireActivity(), 0, arrayListOf(viewModel.mCurShowCVM.value!!), true
            )
            this.dismiss()
        }

        binding.clVmChange.click {
            Reporter.fire(
                REvent.ON_CLICK_HOME_ITEM_OP(
                    viewModel.mCurShowCVM.value?.padCode,
                    "change",
                    viewModel.mCurShowCVM.value?.supplierType,
                    viewModel.mCurShowCVM.value?.equipmentId
                )
            )
            // The sheet is dismissed right after the dialog is shown. The confirm callback, when
            // invoked, calls autoChangeDevice and dismisses again.
            showAutoNewDeviceDialog {
                viewModel.autoChangeDevice(mCurShowCVM)
                this.dismiss()
            }
            this.dismiss()
        }

        binding.clVmReset.click {
            Reporter.fire(
                REvent.ON_CLICK_HOME_ITEM_OP(
                    viewModel.mCurShowCVM.value?.padCode,
                    "reset",
                    viewModel.mCurShowCVM.value?.supplierType,
                    viewModel.mCurShowCVM.value?.equipmentId
                )
            )
            // As with reboot, a newer image routes through the update dialog before
            // showResetDialog; otherwise the reset dialog opens directly. This path passes the
            // LiveData value, which may be null, rather than mCurShowCVM.
            if (imageResp?.hasNewVersion == true) {
                showImageUpdateDialog(
                    requireContext(),
                    this@MonthlyBottomDialog,
                    lifecycleScope,
                    viewModel.mCurShowCVM.value,
                    imageResp?.latestImg?.imageId
                ) {
                    showResetDialog()
                }
            } else {
                showResetDialog()
            }
        }

        binding.clVmClear.click {
            DialogPacks.showConfirm(
                requireContext(),
                content = getString(R.string.vm_clear_confirm)
            ) { popup ->
                popup.binding.dialogConfirm.click {
                    popup.dismiss()
                    lifecycleScope.launch {
                        clearVm(this@MonthlyBottomDialog)
                    }
                }
            }
        }
    }

    /**
     * Reports using the LiveData value but reboots the cloudVm passed in, which callers capture
     * before any image update dialog.
     */
    private fun toReboot(cloudVm: CloudVM) {
        Reporter.fire(
            REvent.ON_CLICK_HOME_ITEM_OP(
                viewModel.mCurShowCVM.value?.padCode,
                "reboot",
                viewModel.mCurShowCVM.value?.supplierType,
                viewModel.mCurShowCVM.value?.equipmentId
            )
        )
        viewModel.batchReboot(arrayListOf(cloudVm), false)
        this.dismiss()
    }

    private fun setImageUpdateBtn(curShowCVM: CloudVM) {
        // Image update is offered only for status 1; for a hidden entry no version request is
        // made.
        binding.clUpdateImage.visibleOrGone(curShowCVM.status == 1)
        if (binding.clUpdateImage.isVisible()) {
            lifecycleScope.launch {
                val response = httpCall2(false) { fetchImageVersionResp(curShowCVM) }
                imageResp = response.data
                if (response.isOk()) {
                    // The tip is invisible rather than gone, so the layout stays stable when there
                    // is no new version or the request fails.
                    binding.tvUpdateImageTip.visibleOrInvisible(response.data?.hasNewVersion == true)
                }
            }
        }

        // Rebound on every render with the VM passed in, so the activity opens for the most
        // recently rendered VM.
        binding.clUpdateImage.click {
            Reporter.fire(
                REvent.ON_CLICK_HOME_IMAGE_VERSION(
                    viewModel.mCurShowCVM.value?.padCode,
                    viewModel.mCurShowCVM.value?.supplierType,
                    viewModel.mCurShowCVM.value?.equipmentId,
                )
            )

            context?.let {
                val intent = Intent(it, ImageUpdateActivity::class.java)
                // The extra key must match what ImageUpdateActivity reads.
                intent.putExtra("_extra_", UpdateInExtra(curShowCVM))
                // a non-activity context needs a new task to start an activity
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.startActivity(intent)
            }
            dismiss()
        }
    }

    private fun updateTimingRebootEntryUI(cloudVm: CloudVM) {
        // With no scheduled task, all three timing reboot views are hidden and no request is made.
        val hasTimingRebootTask = cloudVm.hasScheduledRebootTask
        binding.tvTimingRebootStatus.visibleOrGone(hasTimingRebootTask)
        binding.tvViewTimingRebootTask.visibleOrGone(hasTimingRebootTask)
        binding.tvNextFireTime.visibleOrGone(hasTimingRebootTask)

        if (!hasTimingRebootTask) return
        fetchTimingRebootStatus(cloudVm.equipmentId)
    }

    private fun fetchTimingRebootStatus(equipmentId: Int?) {
        val id = equipmentId
        // A null equipment id shows the "off" state without a request.
        if (id == null) {
            applyTimingRebootStatusUI(null)
            return
        }

        lifecycleScope.launch {
            val response = httpCall2(false) { fetchTimingRebootResp(id) }
            // A failed request and an empty nextFireTime both count as off.
            val nextFireTime = if (response.isOk()) {
                response.data?.nextFireTime
            } else {
                null
            }
            applyTimingRebootStatusUI(nextFireTime)
        }
    }

    private fun applyTimingRebootStatusUI(nextFireTime: String?) {
        // A blank string counts as off, so "" and "  " both show the off text and the default
        // next-fire text.
        val isOn = !nextFireTime.isNullOrBlank()
        binding.tvTimingRebootStatus.text = if (isOn) {
            getString(R.string.timing_reboot_status_on)
        } else {
            getString(R.string.timing_reboot_status_off)
        }
        binding.tvNextFireTime.text = if (isOn) {
            getString(R.string.timing_reboot_next_fire_time, nextFireTime)
        } else {
            getString(R.string.timing_reboot_next_fire_default)
        }
        // setOnClickListener replaces the previous listener on each call. The tap opens the task
        // list for the VM current at tap time.
        binding.tvViewTimingRebootTask.setOnClickListener {
            TimingRebootTaskListActivity.start(requireContext(), mCurShowCVM.equipmentId)
        }
    }

    private fun setDcUI() {
        // Background 0 removes the background. Kyy pods never get the clickable-looking
        // background, but the end arrow depends only on canShow.
        val info =
            opInfo?.operateInfos?.firstOrNull { it?.opType == OpType.zoneChangeOpType::class.java.simpleName }
        val background =
            if (info?.canShow == true && !mCurShowCVM.isKyyPod) R.drawable.home_batch_all_bg else 0
        binding.tvServerRoom.setBackgroundResource(background)
        binding.tvServerRoom.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_dc,
            0,
            if (info?.canShow == true) R.drawable.ic_going else 0,
            0
        )
    }

    private fun getChangeDevicesText(): String {
        return getString(R.string.month_o_change_devices_tip)
    }

    // 更换设备时
    private fun showAutoNewDeviceDialog(confirmAction: Runnable) {
        val userInfo = UserManager.getCurrentUserInfo()
        if (userInfo?.replacementWhiteUser == true || userInfo?.baiduReplacementWhiteUser == true) {
            context?.let { ctx ->
                val replaceDeviceCheckDialog = ChangeDeviceNoticeDialog(ctx) { isConfirmed ->
                    viewModel.autoChangeDevice(mCurShowCVM, holdDataFlag = isConfirmed)
                    dismiss()
                }
                // Shown only while the fragment still has a context; otherwise nothing happens.
                XPopup.Builder(ctx).asCustom(replaceDeviceCheckDialog).show()
            }
        } else {
            MessageAlertDialog(requireContext())
                .setMessage(getChangeDevicesText())
                .setDialogTitle(R.string.change_device_title)
                .setCancelClickListener(R.string.commons_cancel, null)
                .setConfirmClickListener(R.string.commons_confirm) { clickDialog, _ ->
                    clickDialog.dismissDialog()
                    confirmAction.run()
                }.showDialog()
        }

    }

    /**
     * Drives one operation button from the opInfo entry whose opType equals the simple class name
     * of opType. A missing entry leaves the tip null, hides the container and dims the icon to
     * 0.8. Reports always use the "changeConfig" label, whichever op type is tapped.
     */
    private fun setDynamicBtn(
        opType: OpType,
        tvTip: TextView,
        cl: ConstraintLayout,
        iv: ImageView,
        url: String? = null,
    ) {
        val info =
            opInfo?.operateInfos?.firstOrNull { it?.opType == opType::class.java.simpleName }
        // When clickable, the tip shows opTip; otherwise it shows clickToast, which explains why
        // the operation is blocked.
        val tip = if (info?.canClick == true) info.opTip else info?.clickToast
        tvTip.text = tip
        cl.visibleOrGone(info?.canShow == true)
        iv.alpha = if (info?.canClick == true) 1.0f else 0.8f
        cl.click {
            // Only an explicit false shows the blocking toast. A missing entry falls through to
            // the action, but the container is then gone and cannot be tapped.
            if (info?.canClick == false) {
                ToastUtils.showShort(info.clickToast)
            } else {
                Reporter.fire(
                    REvent.ON_CLICK_HOME_ITEM_OP(
                        viewModel.mCurShowCVM.value?.padCode,
                        "changeConfig",
                        viewModel.mCurShowCVM.value?.supplierType,
                        viewModel.mCurShowCVM.value?.equipmentId
                    )
                )
                // upOrDownConfig goes through the image update check before ChangeConfigActivity.
                // changeConfig opens ReplaceDeviceActivity directly, and any other op type opens
                // url in a web view.
                if (opType is OpType.upOrDownConfig) {
                    // 更换配置
                    if (imageResp?.hasNewVersion == true) {
                        showImageUpdateDialog(
                            requireContext(),
                            this,
                            lifecycleScope,
                            mCurShowCVM,
                            imageResp?.latestImg?.imageId
                        ) {
                            context?.let {
                                val intent = Intent(it, ChangeConfigActivity::class.java)
                                // Uses the equipment id carried by the OpType instance, which was
                                // built from the render's cloudVm.
                                intent.putExtra("_extra_", ChangeConfigActivity.Extras(opType.equipmentId))
                                if (it !is Activity) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                it.startActivity(intent)
                            }
                            dismiss()
                        }
                    } else {
                        context?.let {
                            val intent = Intent(it, ChangeConfigActivity::class.java)
                            intent.putExtra("_extra_", ChangeConfigActivity.Extras(opType.equipmentId))
                            if (it !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            it.startActivity(intent)
                        }
                        dismiss()
                    }
                } else if (opType is OpType.changeConfig) {
                    // 更换户型
                    context?.let {
                        val intent = Intent(it, ReplaceDeviceActivity::class.java)
                        intent.putExtra("_extra_", ReplaceDeviceActivity.Extras(opType.equipmentId))
                        if (it !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        it.startActivity(intent)
                    }
                    dismiss()
                } else {
                    // 视频定制
                    WebViewActivity.startWebViewActivity(
                        context = requireContext(),
                        url = url
                    )
                    dismiss()
                }
            }
        }
    }

}
