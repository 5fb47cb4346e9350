package cn.galtator.cloudphone.home

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import cn.galtator.cloudphone.activity.CvmBaiduActivity
import cn.galtator.cloudphone.activity.CvmLingYiActivity
import cn.galtator.cloudphone.activity.CvmTencentActivity
import cn.galtator.cloudphone.adapter.HomeCVMAdapter
import cn.galtator.cloudphone.dialog.ChangeDeviceNoticeDialog
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.lxj.xpopup.XPopup
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.LayoutHomeFragmentBinding
import com.galtator.user.UserManager
import com.galtator.utils.ex.PodsCache
import com.galtator.utils.ex.isDeviceProtectionPeriod
import com.galtator.utils.ex.isPayMonthly
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.baseview.BaseCompatFragment
import com.britenia.baseview.MessageAlertDialog

/**
 * Home screen fragment that reports item clicks, picks the activity for a cloud VM by supplier,
 * and shows the device-change dialog.
 */
class HomeFragment : BaseCompatFragment<LayoutHomeFragmentBinding>(), HomeCVMAdapter.HomeCVMAdapterInterface, IEventMessageReceiver, OnItemDragListener {
    private var syncModeDataList: ArrayList<CloudVM>? = null

    /**
     * The syncModeDataList parameter hides the property of the same name, so the LingYi and
     * Tencent extras always carry the caller's list, not the field.
     */
    internal fun enterVMResolved(data: CloudVM, syncModeDataList: ArrayList<CloudVM>) {
        // Fired before any check, so a click is reported even when no activity opens.
        Reporter.fire(REvent.ON_CLICK_HOME_ITEM_ENTER(data.padCode, data.supplierType, data.equipmentId))

        fun buPadRole() {
            // Pods that cannot render, or monthly pods inside the protection period, open nothing;
            // the second case only logs.
            if (data.canRenderStream().not()) return
            if (isPayMonthly(data) && isDeviceProtectionPeriod(data)) {
                Log.w("VMOS-HomeFragment2", "the(${data.equipmentId}) device has expired")
                return
            }
            if (data.isBaiduPod()) {
                // filter data
                val podList = homeViewModel.mGroupList.value
                    ?.flatMap { it.currUserPads.orEmpty() } // flatMap
                    ?.filter { it.canRenderStream() }
                    ?.filter { it.signExpirationTimeTamp - System.currentTimeMillis() > 0 }
                    ?.distinctBy { it.padCode }
                    ?: emptyList()

                // fill cache(render use!)
                PodsCache.cloudVMList = ArrayList(podList)
                // set current device selected for render
                podList.find { it.padCode == data.padCode }?.apply { isSelected = true }
                // enter mlphone
                context?.also { ctx ->
                    val extra = CvmBaiduActivity.InExtra(data)
                    // PodsCache is filled before the launch so the new activity can read it.
                    // ArrayList() copies only references, so setting isSelected afterwards still
                    // reaches the cached item. If data is missing from the filtered list, nothing
                    // is selected but the activity still opens.
                    val intent = Intent(ctx, CvmBaiduActivity::class.java).apply {
                        putExtra("_extra_", extra)
                        // Starting an activity from a non-Activity context without
                        // FLAG_ACTIVITY_NEW_TASK throws AndroidRuntimeException.
                        if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    ctx.startActivity(intent)
                }
                // Each supplier branch returns, so a pod matching several checks opens only the
                // first one: Baidu, then LingYi, then Tencent.
                return
            }

            // Unlike the Baidu branch, this list skips group -99 and keeps duplicate padCodes.
            // find() then marks only the first copy.
            if (data.isLingYiPod()) {
                // filter data .
                val podList = homeViewModel.mGroupList.value
                    ?.filter { it.groupId != -99 }
                    ?.flatMap { it.currUserPads.orEmpty() } // flatMap
                    ?.filter { it.canRenderStream() }
                    ?.filter { it.signExpirationTimeTamp - System.currentTimeMillis() > 0 }
                    ?: emptyList()

                // fill cache(render use!)
                PodsCache.cloudVMList = ArrayList(podList)
                // set current device selected for render
                podList.find { it.padCode == data.padCode }?.apply { isSelected = true }
                context?.also { ctx ->
                    val extra = CvmLingYiActivity.InExtra(data, syncModeDataList)
                    val intent = Intent(ctx, CvmLingYiActivity::class.java).apply {
                        putExtra("_extra_", extra)
                        if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    ctx.startActivity(intent)
                }

                return
            }

            // Same filtering as the LingYi branch: group -99 is dropped and padCodes are not
            // deduplicated.
            if (data.isTencentPod()) {
                // filter data .
                val podList = homeViewModel.mGroupList.value
                    ?.filter { it.groupId != -99 }
                    ?.flatMap { it.currUserPads.orEmpty() } // flatMap
                    ?.filter { it.canRenderStream() }
                    ?.filter { it.signExpirationTimeTamp - System.currentTimeMillis() > 0 }
                    ?: emptyList()

                // fill cache(render use!)
                PodsCache.cloudVMList = ArrayList(podList)
                // set current device selected for render
                podList.find { it.padCode == data.padCode }?.apply { isSelected = true }
                context?.also { ctx ->
                    val extra = CvmTencentActivity.InExtra(data, syncModeDataList)
                    val intent = Intent(ctx, CvmTencentActivity::class.java).apply {
                        putExtra("_extra_", extra)
                        if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    ctx.startActivity(intent)
                }
                return
            }
        }

        when {
            // statuses above 107 enter by supplier only when the status config allows it
            data.cvmStatus <= 107 || data.statusConfig?.canGetIn() != true -> {
                // Only this path checks for an empty padCode. The supplier routing below opens the
                // activity without that check.
                if (TextUtils.isEmpty(data.padCode)) return
                // The signature filter keeps a pad only if it expires strictly after now. For
                // example, expiry 5000 with now 5000 gives 0, and the pad is dropped.
                buPadRole()
            }

            else -> {
                // 过滤掉到期的设备
                when (data.supplierType) {
                    // 百度
                    "1" -> {
                        // In this routing every supplier deduplicates by padCode and none drops
                        // group -99. An unmatched supplierType opens nothing.
                        val podList = homeViewModel.mGroupList.value
                            ?.flatMap { it.currUserPads.orEmpty() } // flatMap
                            ?.filter { it.canRenderStream() }
                            ?.filter { it.signExpirationTimeTamp - System.currentTimeMillis() > 0 }
                            ?.distinctBy { it.padCode }
                            ?: emptyList()

                        // fill cache(render use!)
                        PodsCache.cloudVMList = ArrayList(podList)
                        // set current device selected for render
                        podList.find { it.padCode == data.padCode }?.apply { isSelected = true }
                        // enter mlphone
                        context?.also { ctx ->
                            val extra = CvmBaiduActivity.InExtra(data)
                            val intent = Intent(ctx, CvmBaiduActivity::class.java).apply {
                                putExtra("_extra_", extra)
                                if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            ctx.startActivity(intent)
                        }
                    }
                    // 灵翼
                    "5" -> {
                        val podList = homeViewModel.mGroupList.value
                            ?.flatMap { it.currUserPads.orEmpty() } // flatMap
                            ?.filter { it.canRenderStream() }
                            ?.filter { it.signExpirationTimeTamp - System.currentTimeMillis() > 0 }
                            ?.distinctBy { it.padCode }
                            ?: emptyList()

                        // fill cache(render use!)
                        PodsCache.cloudVMList = ArrayList(podList)
                        // set current device selected for render
                        podList.find { it.padCode == data.padCode }?.apply { isSelected = true }

                        context?.also { ctx ->
                            val extra = CvmLingYiActivity.InExtra(data, syncModeDataList)
                            val intent = Intent(ctx, CvmLingYiActivity::class.java).apply {
                                putExtra("_extra_", extra)
                                if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            ctx.startActivity(intent)
                        }

                    }
                    // 腾讯
                    "6" -> {
                        val podList = homeViewModel.mGroupList.value
                            ?.flatMap { it.currUserPads.orEmpty() } // flatMap
                            ?.filter { it.canRenderStream() }
                            ?.filter { it.signExpirationTimeTamp - System.currentTimeMillis() > 0 }
                            ?.distinctBy { it.padCode }
                            ?: emptyList()

                        // fill cache(render use!)
                        PodsCache.cloudVMList = ArrayList(podList)
                        // set current device selected for render
                        podList.find { it.padCode == data.padCode }?.apply { isSelected = true }
                        context?.also { ctx ->
                            val extra = CvmTencentActivity.InExtra(data, syncModeDataList)
                            val intent = Intent(ctx, CvmTencentActivity::class.java).apply {
                                putExtra("_extra_", extra)
                                if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            ctx.startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Whitelisted users get ChangeDeviceNoticeDialog, which calls autoChangeDevice itself and
     * never runs confirmAction. Everyone else gets a confirm dialog that runs confirmAction.
     */
    private fun showAutoNewDeviceDialog(cloudVM: CloudVM, confirmAction: Runnable) {
        val currentUserInfo = UserManager.getCurrentUserInfo()
        if (currentUserInfo?.replacementWhiteUser == true
            || currentUserInfo?.baiduReplacementWhiteUser == true
        ) {
            // Shows nothing when the fragment is detached. The other branch uses requireContext(),
            // which throws IllegalStateException in that state.
            context?.let { ctx ->
                XPopup.Builder(ctx)
                    .asCustom(ChangeDeviceNoticeDialog(ctx) { isAgree ->
                        homeViewModel.autoChangeDevice(cloudVM, false, isAgree)
                    })
                    .show()
            }
        } else {
            MessageAlertDialog(requireContext())
                .setMessage(R.string.month_o_change_devices_tip)
                .setDialogTitle(R.string.home_cvm_auto_new_device_dialog_title)
                .setCancelClickListener(R.string.commons_cancel, null)
                .setConfirmClickListener(R.string.commons_confirm) { alertDialog, bottomButton ->
                    confirmAction.run()
                    // Dismissed after confirmAction, so an exception there leaves the dialog open.
                    alertDialog.dismiss()
                }
                .showDialog()
        }
    }

}
