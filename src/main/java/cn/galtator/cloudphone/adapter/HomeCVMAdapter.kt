/*
 * Shows the home list of cloud devices (CloudVM), plus an optional ADD tile, in one of several
 * grid densities. The layout of every non-ADD item comes from the single adapter-wide
 * mViewSlotType. Grid slots bind through bindVerticalVH: it resets every overlay, then picks the
 * visible layers from status, cvmStatus, taskStatus and the stale flag. It also loads screenshots
 * through Glide and shows a monthly-plan expiry reminder that refreshes itself with posted
 * Runnables. PENETRATE slots delegate to PenetrateVH. Runtime-only updates arrive as the
 * PAYLOAD_RUNTIME_STATE payload and rebind without reloading the screenshot.
 */
package cn.galtator.cloudphone.adapter

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import cn.galtator.cloudphone.helper.AppTimeUtils
import cn.galtator.cloudphone.helper.ExpiringDeviceReminderStore
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.home.RenewDeviceActivity
import cn.galtator.cloudphone.home.RenewParameters
import cn.galtator.cloudphone.home.viewmodel.DeviceListV2ScreenshotImageKey
import cn.galtator.cloudphone.service.DeviceListV2Mapper
import cn.galtator.cloudphone.widget.OnRVItemClickListener
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.androidktx.core.gone
import com.lxj.androidktx.core.visible
import com.lxj.androidktx.core.visibleOrGone
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.ItemHomeAddCvmBinding
import com.galtator.databinding.ItemHomeCvmBinding
import com.galtator.databinding.ItemHomeCvmPenetrateBinding
import com.galtator.utils.ExpiredTimerUtils
import com.galtator.utils.GlideUtils
import com.galtator.utils.ViewAnimUtils
import com.galtator.utils.ex.isDeviceProtectionPeriod
import com.galtator.utils.ex.isPayMonthly
import com.galtator.utils.function.SafeClickListener
import com.galtator.utils.setVisible
import com.britenia.ability.utils.ResUtil
import java.util.Date
import kotlin.math.roundToInt

/**
 * The selection overlay needs both conditions, so leaving batch mode hides it even while a
 * device's isSelected stays true.
 */
fun shouldShowBatchSelection(batchOperateMode: Boolean, isSelected: Boolean): Boolean {
    return batchOperateMode && isSelected
}

private const val EXPIRY_REMINDER_REFRESH_INTERVAL_MS = 60_000L

private const val EXPIRY_REMINDER_REFRESH_BUFFER_MS = 100L

/**
 * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms. The expiry reminder is shown only when the signing
 * expiry is closer than this.
 */
val TIP_MIN_SECOND = 3L * 24 * 60 * 60 * 1000 // 3 天

class HomeCVMAdapter(
    private val mInterface: HomeCVMAdapterInterface,
    val viewLifecycleOwner: LifecycleOwner
) : BaseDelegateMultiAdapter<Any, BaseViewHolder>(), LoadMoreModule, DraggableModule {
    /**
     * Holds at most one pending reminder Runnable per holder, keyed by holder, so it can be
     * removed from that holder's itemView before rescheduling or on recycle.
     */
    private val expiryReminderRefreshCallbacks = mutableMapOf<VerticalVH, Runnable>()

    /**
     * 是否显示刷新按钮
     */
    var mShowRefresh = true

    /**
     * Shared by every non-ADD row. Changing it does not notify, so rows already bound keep their
     * old type until the list is refreshed.
     */
    var mViewSlotType = ViewSlotType.SINGLE

    val viewSlotType: ViewSlotType
        get() = mViewSlotType

    init {
        // Stable ids come from getItemId, so the same device keeps its id across full list
        // replacements.
        setHasStableIds(true)

        // The ADD tile is stored in data as the ViewSlotType.ADD enum value itself. Every other
        // item gets the current slot type's index.
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<Any>() {
            override fun getItemType(data: List<Any>, position: Int): Int {
                return when {
                    data.getOrNull(position) == ViewSlotType.ADD -> ViewSlotType.ADD.index
                    else -> mViewSlotType.index
                }
            }
        })

        // The four grid densities share one layout, but their distinct type indices still keep
        // separate view types, and all four build a VerticalVH.
        getMultiTypeDelegate()
            ?.addItemType(ViewSlotType.ADD.index, R.layout.item_home_add_cvm)
            ?.addItemType(ViewSlotType.SINGLE.index, R.layout.item_home_cvm)
            ?.addItemType(ViewSlotType.FOUR.index, R.layout.item_home_cvm)
            ?.addItemType(ViewSlotType.NINE.index, R.layout.item_home_cvm)
            ?.addItemType(ViewSlotType.SIXTEEN.index, R.layout.item_home_cvm)
            ?.addItemType(ViewSlotType.PENETRATE.index, R.layout.item_home_cvm_penetrate)
    }

    /**
     * Devices use equipmentId. Any other item, in practice the ADD marker, uses its hashCode,
     * which stays fixed for an enum value within a process.
     */
    override fun getItemId(position: Int): Long {
        val item = data[position]
        return when (item) {
            is CloudVM -> item.equipmentId.toLong()
            else -> item.hashCode().toLong()
        }
    }

    /**
     * If any device in the new list is granted to this user, every ADD tile is dropped. Example:
     * [vm1 (granted to me), ADD] becomes [vm1]. The list then replaces the data through
     * setNewInstance.
     */
    fun setData(data: List<Any>) {
        val tmpList = data.toMutableList()
        val grantedVM = tmpList.filterIsInstance<CloudVM>().find { it.isGrantedToMe }
        if (grantedVM != null) {
            tmpList.removeAll { it == ViewSlotType.ADD }
        }

        super.setNewInstance(tmpList)
    }

    fun setViewSlotType(viewSlotType: ViewSlotType) {
        // Only stores the value. The caller has to refresh the list for bound rows to change type.
        mViewSlotType = viewSlotType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The four grid types use VerticalVH on ItemHomeCvmBinding. PENETRATE gets the lifecycle
        // owner for its coroutine. Unknown types fall back to the base adapter.
        return when (viewType) {
            ViewSlotType.ADD.index -> AddVH(parent)
            ViewSlotType.SINGLE.index,
            ViewSlotType.FOUR.index,
            ViewSlotType.NINE.index,
            ViewSlotType.SIXTEEN.index -> {
                val binding = ItemHomeCvmBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                VerticalVH(binding)
            }

            ViewSlotType.PENETRATE.index -> {
                val binding = ItemHomeCvmPenetrateBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                PenetrateVH(binding, viewLifecycleOwner)
            }

            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        if (holder is AddVH) {
            // The ADD tile's image follows the density: a large background for SINGLE, a small
            // image for FOUR, and the icon for every other type.
            when (mViewSlotType) {
                ViewSlotType.SINGLE -> {
                    holder.mBinding.itemImg.setImageResource(R.drawable.img_cvm_backgroud)
                }

                ViewSlotType.FOUR -> {
                    holder.mBinding.itemImg.setImageResource(R.drawable.img_cvm_small)
                }

                else -> {
                    holder.mBinding.itemImg.setImageResource(R.drawable.img_icon)
                }
            }
        }

        // Both type checks must pass, so a non-CloudVM item in a device holder binds nothing.
        if (holder is VerticalVH && item is CloudVM) {
            bindVerticalVH(holder, item)
        }

        if (holder is PenetrateVH && item is CloudVM) {
            bindPenetrateVH(holder, item)
        }
    }

    override fun convert(
        holder: BaseViewHolder,
        item: Any,
        payloads: List<Any>
    ) {
        // A runtime-state payload rebinds status overlays but skips the screenshot load, keeping
        // the current image. Any other payload list, including an empty one, triggers a full bind.
        if (payloads.contains(PAYLOAD_RUNTIME_STATE) && item is CloudVM) {
            when (holder) {
                is VerticalVH -> bindVerticalVH(holder, item, shouldLoadScreenshot = false)
                is PenetrateVH -> bindPenetrateVH(holder, item)
                else -> convert(holder, item)
            }
            return
        }
        convert(holder, item)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        // Cancels the pending reminder refresh, stops tracking the screenshot view and cancels its
        // Glide load. The tag is cleared so the next bind treats its device as new.
        if (holder is VerticalVH) {
            cancelExpiryReminderRefresh(holder)
            activeScreenshotImages.remove(holder.mBinding.ivItemHomeCvmScreenshot)
            Glide.with(holder.mBinding.ivItemHomeCvmScreenshot)
                .clear(holder.mBinding.ivItemHomeCvmScreenshot)
            holder.mBinding.ivItemHomeCvmScreenshot.tag = null
        }
        super.onViewRecycled(holder)
    }

    private fun bindVerticalVH(holder: VerticalVH, data: CloudVM, shouldLoadScreenshot: Boolean = true) {
        // Sizes come first because they depend only on mViewSlotType, and the reminder itself is
        // hidden or shown further down.
        applyExpiryReminderStyle(holder)
        // This is the per-holder RotateAnimation stored in the tag by VerticalVH's init. It is
        // stopped here so a reused holder doesn't keep spinning, and only the loading branches
        // below restart it.
        val ra = holder.mBinding.ivItemHomeCvmRefresh.tag as RotateAnimation
        ra.apply {
            cancel()
            reset()
        }

        // Example key "42:3" for equipmentId 42 at bindingVersion 3. When the holder shows a
        // different device or binding, the old image and load are dropped for the background. The
        // same key keeps the image so loadScreen can reuse it as placeholder.
        val screenshotKey = "${data.equipmentId}:${data.bindingVersion}"
        if (holder.mBinding.ivItemHomeCvmScreenshot.tag != screenshotKey) {
            activeScreenshotImages.remove(holder.mBinding.ivItemHomeCvmScreenshot)
            Glide.with(holder.mBinding.ivItemHomeCvmScreenshot)
                .clear(holder.mBinding.ivItemHomeCvmScreenshot)
            holder.mBinding.ivItemHomeCvmScreenshot.setImageResource(
                getResBg(data.androidVersion)
            )
            holder.mBinding.ivItemHomeCvmScreenshot.tag = screenshotKey
        }

        // True only for status 1, not stale, cvmStatus 114 and a non-blank link.
        val renderableRuntime = data.status == 1 &&
            !data.stale &&
            data.cvmStatus == 114 &&
            !data.screenshotLink.isNullOrBlank()

        // The load is cancelled for a stale device-list-v2 entry, for an empty link, or when the
        // device can neither stream nor counts as a renderable runtime.
        if ((data.deviceListV2 && data.stale) ||
            data.screenshotLink.isNullOrEmpty() ||
            (!data.canRenderStream() && !renderableRuntime)
        ) {
            Glide.with(holder.mBinding.ivItemHomeCvmScreenshot.context)
                .clear(holder.mBinding.ivItemHomeCvmScreenshot)
        }

        if (shouldShowBatchSelection(
                batchOperateMode = batchOperateMode,
                isSelected = data.isSelected
            )
        ) {
            holder.mBinding.clBatchSelected.visible()
        } else {
            holder.mBinding.clBatchSelected.gone()
        }
        // 批量操作状态下不显示启动和菜单按钮
        holder.mBinding.tvItemHomeCvmBoot.setVisible(!batchOperateMode)
        holder.mBinding.ivItemHomeCvmMenu.setVisible(!batchOperateMode)

        //name
        holder.mBinding.tvItemHomeCvmName.text = data.padName

        // Fills the view with the version background whenever nothing is drawn, for example after
        // a cleared load.
        if (holder.mBinding.ivItemHomeCvmScreenshot.drawable == null) {
            holder.mBinding.ivItemHomeCvmScreenshot.setImageResource(
                getResBg(data.androidVersion)
            )
        }

        // When both grant flags are set, the granted-to-other label wins. When neither is set, the
        // text is left as it was and hidden on the next line.
        if (data.isGrantedToOther) {
            holder.mBinding.tvGrantState.text = context.getString(R.string.granted)
        } else if (data.isGrantedToMe) {
            holder.mBinding.tvGrantState.text = context.getString(R.string.granted_to_me)
        }
        holder.mBinding.tvGrantState.visibleOrGone(data.isGrantedToOther || data.isGrantedToMe)
        //android logo
        holder.mBinding.androidLogo.visibleOrGone(data.authorizedUserId?.isBlank() == true)
        // The logo is shown only when authorizedUserId is non-null and blank, because a null id
        // gives null, not true. The task and grant branches below may override this.
        GlideUtils.load(holder.mBinding.androidLogo, data.androidVersionAvatar)

        //启动时间
        val startupTime = data.startupTime
        // The scheduled startup time is shown only when it is set and the common config's
        // appointment switch is on. Otherwise the plain boot label is used.
        if (startupTime != null && VmosHelper.getCommonConfig()?.appointmentStartupSwitch == true) {
            holder.mBinding.bootText.text = ResUtil.getString(
                R.string.start_up_time_des,
                TimeUtils.date2String(Date(startupTime), "yyyy-MM-dd HH:mm:ss")
            )
        } else {
            holder.mBinding.bootText.text = ResUtil.getString(R.string.commons_boot)
        }

        //重置为初始状态
        holder.mBinding.tvItemHomeCvmTaskStatus.visibility = View.GONE
        // Every overlay starts hidden, because a reused holder may still show another device's
        // state, and each branch below turns on only what it needs.
        holder.mBinding.flItemHomeCvmRefresh.visibility = View.GONE
        holder.mBinding.flItemHomeCvmError.visibility = View.GONE
        holder.mBinding.deviceMaintainLayout.visibility = View.GONE
        //lottieview的显示与隐藏
        holder.mBinding.lottieBackUpView.visibility = View.GONE
        holder.mBinding.lottieRecoverView.visibility = View.GONE
        holder.mBinding.tvStatusConfigTip.visibility = View.GONE
        // Also cancels any pending refresh. Only the 100/101 and 106 branches can show the
        // reminder again, through handleDeviceOverdue.
        hideExpiryReminder(holder)

        // A stale device-list-v2 entry shows only a syncing spinner and returns early. It skips
        // the status branches, the duration, the renew rules and the batch-mode renew check.
        if (data.deviceListV2 && data.stale) {
            holder.mBinding.llItemHomeCvmShutdown.visibility = View.GONE
            holder.mBinding.vItemHomeCvmTopGradient.visibility = View.VISIBLE
            holder.mBinding.flItemHomeCvmRefresh.visibility = View.VISIBLE
            holder.mBinding.tvItemHomeCvmRefreshTitle.text =
                ResUtil.getString(R.string.device_list_v2_status_syncing)
            holder.mBinding.tvItemHomeCvmRefreshMsg.visibility = View.GONE
            holder.mBinding.ivItemHomeCvmRefresh.startAnimation(ra)
            holder.mBinding.ivItemHomeCvmScreenshot.setImageResource(
                getResBg(data.androidVersion)
            )
            holder.mBinding.tvDuration.text = ""
            holder.mBinding.tvRenew.visibility = View.GONE
            return
        }

        //关机类状态显示关机层
        when (data.status) {
            // Statuses 2, 4 and 5 show the shutdown layer over the background instead of a
            // screenshot.
            2, 4, 5 -> {
                holder.mBinding.ivItemHomeCvmScreenshot.setImageResource(
                    getResBg(data.androidVersion)
                )
                holder.mBinding.llItemHomeCvmShutdown.visibility = View.VISIBLE
                holder.mBinding.vItemHomeCvmTopGradient.visibility = View.GONE
            }

            else -> {
                holder.mBinding.flItemHomeCvmRefresh.visibility = View.GONE
                holder.mBinding.llItemHomeCvmShutdown.visibility = View.GONE
                holder.mBinding.vItemHomeCvmTopGradient.visibility = View.VISIBLE
            }
        }

        val taskStatus = data.taskStatus
        // A streamable device with taskStatus 0 or 1 shows an animation: taskType 4 picks the
        // backup view, and any other type picks the recover view. Otherwise exactly one of grant
        // label and logo is shown.
        if (data.canRenderStream() && taskStatus != null && (taskStatus == 0 || taskStatus == 1)) {
            if (data.taskType == 4) {
                holder.mBinding.lottieBackUpView.visibility = View.VISIBLE
                holder.mBinding.lottieRecoverView.visibility = View.GONE
            } else {
                holder.mBinding.lottieBackUpView.visibility = View.GONE
                holder.mBinding.lottieRecoverView.visibility = View.VISIBLE
            }

            holder.mBinding.androidLogo.visibility = View.GONE
        } else {
            holder.mBinding.lottieBackUpView.visibility = View.GONE
            holder.mBinding.lottieRecoverView.visibility = View.GONE
            if (data.isGrantedToOther || data.isGrantedToMe) {
                holder.mBinding.tvGrantState.visible()
                holder.mBinding.androidLogo.gone()
            } else {
                holder.mBinding.tvGrantState.gone()
                holder.mBinding.androidLogo.visible()
            }
        }

        when {
            // Only status 1 or 3 reaches the cvmStatus branches. Every other status goes straight
            // to the duration and renew logic.
            data.status == 1 || data.status == 3 -> {
                Log.i(TAG, "status :${data.status} mShowRefresh ${mShowRefresh}, cvm status=${data.cvmStatus}")
                val statusConfig = data.statusConfig
                holder.mBinding.tvStatusConfigTip.gone()
                // The config blocks only when it exists, its cvmStatus is above 107 and canGetIn
                // is not true. A null config gives 0, which passes. Example: config cvmStatus 110
                // with canGetIn false shows its copywriting and returns, skipping duration and
                // renew.
                if (statusConfig?.canGetIn() != true && (statusConfig?.cvmStatus ?: 0) > 107) {
                    holder.mBinding.tvStatusConfigTip.visible()
                    holder.mBinding.tvStatusConfigTip.text = statusConfig?.copywriting
                    return
                } else {
                    when (data.cvmStatus) {
                        // 100 and 101 are the states where task badges, the screenshot and the
                        // expiry reminder are shown. layoutPosition is passed only as the position
                        // argument.
                        101, 100 -> {
                            holder.mBinding.deviceMaintainLayout.visibility = View.GONE
                            //隐藏左上角refresh
                            holder.mBinding.flItemHomeCvmRefresh.visibility = View.GONE
                            setTaskStatus(data, holder)
                            if (shouldLoadScreenshot) {
                                loadScreen(data, holder, ra)
                            }
                            handleDeviceOverdue(data, holder, holder.layoutPosition)
                        }

                        // These three states share the spinner overlay, and the inner when only
                        // changes the texts and keeps the background image.
                        102, 103, 107 -> {
                            holder.mBinding.deviceMaintainLayout.visibility = View.GONE
                            //reboot|reset|changeFirmware
                            //显示左上角refresh 隐藏浮层
                            holder.mBinding.flItemHomeCvmRefresh.visibility = View.VISIBLE
                            when (data.cvmStatus) {
                                102 -> {
                                    //重启中
                                    holder.mBinding.tvItemHomeCvmRefreshTitle.text =
                                        ResUtil.getString(R.string.home_cvm_rebooting_title)
                                    holder.mBinding.tvItemHomeCvmRefreshMsg.visibility =
                                        View.VISIBLE
                                    holder.mBinding.tvItemHomeCvmRefreshMsg.text =
                                        ResUtil.getString(R.string.home_cvm_rebooting_msg)
                                    holder.mBinding.ivItemHomeCvmRefresh.startAnimation(ra)
                                    holder.mBinding.ivItemHomeCvmScreenshot.setImageResource(
                                        getResBg(data.androidVersion)
                                    )
                                }

                                103 -> {
                                    //重置中
                                    holder.mBinding.tvItemHomeCvmRefreshTitle.text =
                                        ResUtil.getString(R.string.home_cvm_resetting_title)
                                    holder.mBinding.tvItemHomeCvmRefreshMsg.visibility =
                                        View.VISIBLE
                                    holder.mBinding.tvItemHomeCvmRefreshMsg.text =
                                        ResUtil.getString(R.string.home_cvm_resetting_msg)
                                    holder.mBinding.ivItemHomeCvmRefresh.startAnimation(ra)
                                    holder.mBinding.ivItemHomeCvmScreenshot.setImageResource(
                                        getResBg(data.androidVersion)
                                    )
                                }

                                107 -> {
                                    holder.mBinding.tvItemHomeCvmRefreshTitle.text =
                                        ResUtil.getString(R.string.update_rom_please_wait)
                                    holder.mBinding.tvItemHomeCvmRefreshMsg.visibility = View.GONE
                                    holder.mBinding.ivItemHomeCvmRefresh.startAnimation(ra)
                                    holder.mBinding.ivItemHomeCvmScreenshot.setImageResource(
                                        getResBg(data.androidVersion)
                                    )
                                }
                            }
                        }

                        // Same spinner pattern, with change-machine texts.
                        117 -> {
                            holder.mBinding.deviceMaintainLayout.visibility = View.GONE
                            holder.mBinding.flItemHomeCvmRefresh.visibility = View.VISIBLE
                            holder.mBinding.tvItemHomeCvmRefreshTitle.text =
                                ResUtil.getString(R.string.home_cvm_change_machine_title)
                            holder.mBinding.tvItemHomeCvmRefreshMsg.visibility = View.VISIBLE
                            holder.mBinding.tvItemHomeCvmRefreshMsg.text =
                                ResUtil.getString(R.string.home_cvm_change_machine_msg)
                            holder.mBinding.ivItemHomeCvmRefresh.startAnimation(ra)
                            holder.mBinding.ivItemHomeCvmScreenshot.setImageResource(
                                getResBg(data.androidVersion)
                            )
                        }

                        105 -> {
                            // The screenshot is blanked with a null bitmap and the retry button is
                            // shown. The new-device button's text depends on supplierType.
                            holder.mBinding.ivItemHomeCvmScreenshot.setImageBitmap(null)

                            holder.mBinding.tvItemHomeCvmErrorRetry.visibility = View.VISIBLE
                            //仅用来标识自动重置按钮 1:自动重置 2:手动跳转
                            if (data.supplierType == "1") {
                                holder.mBinding.deviceMaintainLayout.visibility = View.GONE
                                //重置出错
                                //显示左上角errorIcon+title 隐藏浮层
                                holder.mBinding.flItemHomeCvmError.visibility = View.VISIBLE
                                holder.mBinding.tvItemHomeCvmErrorTitle.text =
                                    ResUtil.getString(R.string.home_cvm_reset_fail)
                                holder.mBinding.tvItemHomeCvmErrorNewDevice.text =
                                    ResUtil.getString(R.string.commons_auto_new_device)
                            } else {
                                holder.mBinding.deviceMaintainLayout.visibility = View.GONE
                                //重置出错
                                //显示左上角errorIcon+title 隐藏浮层
                                holder.mBinding.flItemHomeCvmError.visibility = View.VISIBLE
                                holder.mBinding.tvItemHomeCvmErrorTitle.text =
                                    ResUtil.getString(R.string.home_cvm_reset_fail)
                                holder.mBinding.tvItemHomeCvmErrorNewDevice.gone()
                            }
                        }

                        // The new-device button shows only when supplierType is "1", so no stale
                        // visibility carries over.
                        104 -> {
                            //重启出错
                            //显示左上角errorIcon+title 隐藏浮层
                            holder.mBinding.deviceMaintainLayout.visibility = View.GONE
                            holder.mBinding.flItemHomeCvmError.visibility = View.VISIBLE
                            holder.mBinding.tvItemHomeCvmErrorTitle.text =
                                ResUtil.getString(R.string.home_cvm_reboot_fail)
                            holder.mBinding.ivItemHomeCvmScreenshot.setImageBitmap(null)

                            holder.mBinding.tvItemHomeCvmErrorRetry.visible()
                            // 仅用来标识自动重置按钮 | 1:自动重置 | 2:手动跳转
                            holder.mBinding.tvItemHomeCvmErrorNewDevice.visibleOrGone(data.supplierType == "1")
                        }

                        // While cvmStatus is 99, a loading spinner replaces the screenshot with
                        // the background.
                        99 -> {
                            holder.mBinding.deviceMaintainLayout.visibility = View.GONE
                            //开机中
                            //显示左上角refresh 隐藏浮层
                            holder.mBinding.flItemHomeCvmRefresh.visibility = View.VISIBLE
                            holder.mBinding.tvItemHomeCvmRefreshTitle.text =
                                ResUtil.getString(R.string.loading)
                            holder.mBinding.tvItemHomeCvmRefreshMsg.visibility = View.GONE
                            holder.mBinding.ivItemHomeCvmRefresh.startAnimation(ra)
                            holder.mBinding.ivItemHomeCvmScreenshot.setImageResource(
                                getResBg(data.androidVersion)
                            )
                        }

                        106 -> {
                            // A monthly-plan device in its protection period skips the maintenance
                            // layer and may get the expiry reminder instead. Otherwise the
                            // maintenance layer shows maintainContent.
                            if (isPayMonthly(data) && isDeviceProtectionPeriod(data)) {
                                holder.mBinding.deviceMaintainLayout.gone()
                                handleDeviceOverdue(data, holder, holder.layoutPosition)
                            } else {
                                holder.mBinding.deviceMaintainLayout.visibility = View.VISIBLE
                                holder.mBinding.deviceMaintainDuration.text =
                                    data.maintainContent
                            }
                            holder.mBinding.ivItemHomeCvmScreenshot.setImageBitmap(null)
                        }

                        114 -> {
                            // With a blank link nothing is loaded and the current image stays.
                            // loadScreen's no-link spinner is not reached from this branch.
                            if (shouldLoadScreenshot && !data.screenshotLink.isNullOrBlank()) {
                                loadScreen(data, holder, ra)
                            }
                        }
                    }

                    // Applied after the cvmStatus branches, so the wait-maintenance spinner
                    // overrides them. loadScreen may still replace the title with the
                    // refresh-screenshot text when the link is empty.
                    if (data.waitMaintenance == true) {
                        holder.mBinding.deviceMaintainLayout.visibility = View.GONE
                        //等待维护中
                        //显示左上角refresh 隐藏浮层
                        holder.mBinding.flItemHomeCvmRefresh.visibility = View.VISIBLE
                        holder.mBinding.tvItemHomeCvmRefreshTitle.text =
                            ResUtil.getString(R.string.home_cvm_wait_maintenance)
                        if (shouldLoadScreenshot) {
                            loadScreen(data, holder, ra)
                        }
                    }

                }

            }

        }

        // A monthly plan with a future authorizedExpirationTimeTamp shows the time left. A
        // non-monthly device that can stream shows the time since bootTime. Everything else shows
        // nothing. Example: a monthly expiry two hours ahead formats a two-hour span.
        holder.mBinding.tvDuration.text =
            if (isPayMonthly(data) && data.authorizedExpirationTimeTamp > ExpiredTimerUtils.currentTimeMillis()) {
                StringUtils.getString(
                    R.string.vm_left_duration, AppTimeUtils.getTimeSpanAuto(
                        ExpiredTimerUtils.currentTimeMillis(),
                        data.authorizedExpirationTimeTamp
                    )
                )
            } else if (!isPayMonthly(data) && data.canRenderStream()) {
                StringUtils.getString(
                    R.string.vm_boot_duration,
                    AppTimeUtils.getTimeSpanAuto(
                        data.bootTime,
                        ExpiredTimerUtils.currentTimeMillis()
                    )
                )
            } else {
                ""
            }

        // The renew button is hidden in the two densest grids. Otherwise it shows for monthly
        // plans outside batch mode, and the grant check below can still hide it.
        when (mViewSlotType) {
            ViewSlotType.NINE -> {
                holder.mBinding.tvRenew.visibility = View.GONE
            }

            ViewSlotType.SIXTEEN -> {
                holder.mBinding.tvRenew.visibility = View.GONE
            }

            else -> {
                holder.mBinding.tvRenew.visibleOrGone(isPayMonthly(data) && !batchOperateMode)
            }
        }
        // 被授权设备不显示续费按钮
        if (data.isGrantedToMe) {
            holder.mBinding.tvRenew.gone()
        }


    }

    /**
     * 到期和过期显示弹窗
     */
    private fun handleDeviceOverdue(data: CloudVM, holder: VerticalVH, position: Int) {
        // Cancelling first keeps at most one pending refresh per holder, whichever path follows.
        cancelExpiryReminderRefresh(holder)
        if (batchOperateMode || data.waitMaintenance == true || data.isGrantedToMe) {
            hideExpiryReminder(holder)
            return
        }
        // A device whose reminder was closed through ivTimeRemainingClose can be suppressed by the
        // store here.
        if (!ExpiringDeviceReminderStore.shouldShow(data.equipmentId)) {
            hideExpiryReminder(holder)
            return
        }
        if (isPayMonthly(data)) {
            val now = TimeUtils.getNowDate()
            val date = Date()
            date.time = data.signExpirationTimeTamp
            // Any diff below three days qualifies, including negative ones, and the overload
            // renders those as expired.
            if (date.time - now.time < TIP_MIN_SECOND) {
                // The click handler captures this device, and it is replaced each time the
                // reminder is shown for another device.
                holder.mBinding.btnRenewMonth.setOnClickListener {
                    val params = RenewParameters(
                        goodId = data.goodId,
                        configId = data.configId,
                        equipmentId = data.equipmentId.toString(),
                        padName = data.padName,
                        subCode = data.subCode,
                        signExpirationTimeTamp = data.signExpirationTimeTamp,
                        originVmId = data,
                    )
                    RenewDeviceActivity.start(context, params)
                }
                holder.mBinding.btnRenewMonth.visible()
                // Hides the refresh spinner so it doesn't overlap the reminder panel.
                holder.mBinding.flItemHomeCvmRefresh.gone()
                handleDeviceOverdue(date, now, holder, position, data)
            } else {
                hideExpiryReminder(holder)
            }
        } else {
            hideExpiryReminder(holder)
        }
    }

    private fun hideExpiryReminder(holder: VerticalVH) {
        // Restores the normal info panel that the reminder covers.
        cancelExpiryReminderRefresh(holder)
        holder.mBinding.clTimeRemainingMonth.gone()
        holder.mBinding.vTimeRemainingUnderlay.gone()
        holder.mBinding.clItemHomeCvmInfo.visible()
    }

    private fun cancelExpiryReminderRefresh(holder: VerticalVH) {
        // Removes both the map entry and the posted Runnable from the itemView's message queue.
        expiryReminderRefreshCallbacks.remove(holder)?.let(holder.itemView::removeCallbacks)
    }

    private fun scheduleExpiryReminderRefresh(holder: VerticalVH, data: CloudVM, diff: Long) {
        // An expired reminder is static, so nothing is scheduled once diff reaches 0.
        if (diff <= 0L) return
        cancelExpiryReminderRefresh(holder)
        val equipmentId = data.equipmentId
        // When the Runnable runs, it re-reads the item at the holder's current position and
        // redraws only if the holder still shows the same equipmentId. A reused holder is left
        // alone.
        val refreshTask = Runnable {
            expiryReminderRefreshCallbacks.remove(holder)
            val position = holder.bindingAdapterPosition
            val currentData = this.data.getOrNull(position) as? CloudVM
            if (position != RecyclerView.NO_POSITION && currentData != null && currentData.equipmentId == equipmentId) {
                handleDeviceOverdue(currentData, holder, position)
            }
        }
        expiryReminderRefreshCallbacks[holder] = refreshTask
        // 最多每分钟刷新一次剩余时间
        val delayMillis = minOf(diff, 60000L) + 100L
        holder.itemView.postDelayed(refreshTask, delayMillis)
    }

    private fun applyExpiryReminderStyle(holder: VerticalVH) {
        // The positional values are dp and sp figures in ExpiryReminderLayoutSpec's constructor
        // order. PENETRATE and ADD fall back to the same values as FOUR.
        val spec = when (mViewSlotType) {
            ViewSlotType.SINGLE -> ExpiryReminderLayoutSpec(132, 16, 14, 12, 24, 5, 12f, 11f, 6, 36, 12, 12f)
            ViewSlotType.FOUR -> ExpiryReminderLayoutSpec(120, 14, 10, 10, 22, 5, 12f, 11f, 4, 32, 8, 11f)
            ViewSlotType.NINE -> ExpiryReminderLayoutSpec(78, 8, 4, 6, 18, 4, 9f, 8f, 1, 20, 3, 8f)
            ViewSlotType.SIXTEEN -> ExpiryReminderLayoutSpec(56, 5, 3, 3, 14, 3, 7f, 6f, 1, 16, 1, 6f)
            else -> ExpiryReminderLayoutSpec(120, 14, 10, 10, 22, 5, 12f, 11f, 4, 32, 8, 11f)
        }
        // Both values are pixels per unit. Example: with _1dp at 3 px, dp(22) gives 66 px.
        val density = holder.itemView.resources.getDimension(R.dimen._1dp)
        val spUnit = holder.itemView.resources.getDimension(R.dimen._1sp)
        fun dp(value: Int) = (value * density).roundToInt()
        fun sp(value: Float) = value * spUnit
        val small = mViewSlotType == ViewSlotType.NINE || mViewSlotType == ViewSlotType.SIXTEEN
        // Screens 360 dp wide or narrower get fixed smaller text sizes for the two densest grids.
        val narrow = holder.itemView.resources.configuration.screenWidthDp <= 360
        // SINGLE and the two dense grids keep the title to one line, while FOUR and the fallback
        // allow two.
        val singleLineTitle = small || mViewSlotType == ViewSlotType.SINGLE

        holder.mBinding.clTimeRemainingMonth.layoutParams =
            holder.mBinding.clTimeRemainingMonth.layoutParams.apply {
                height = dp(spec.height)
            }
        holder.mBinding.clTimeRemainingMonth.setPadding(
            dp(spec.paddingStart),
            dp(spec.paddingVertical),
            dp(spec.paddingEnd),
            dp(spec.paddingVertical)
        )

        holder.mBinding.ivTimeRemainingClose.layoutParams =
            holder.mBinding.ivTimeRemainingClose.layoutParams.apply {
                width = dp(spec.closeSize)
                height = dp(spec.closeSize)
            }
        val closeClickPadding = dp(spec.closePadding)
        holder.mBinding.ivTimeRemainingClose.setPadding(
            closeClickPadding,
            closeClickPadding,
            closeClickPadding,
            closeClickPadding
        )

        holder.mBinding.tvStrongTitleMonth.apply {
            includeFontPadding = false
            ellipsize = TextUtils.TruncateAt.END
            setSingleLine(singleLineTitle)
            maxLines = if (singleLineTitle) 1 else 2
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                sp(
                    when (mViewSlotType) {
                        // On narrow screens the dense grids use these fixed sizes instead of the
                        // spec's title size.
                        ViewSlotType.NINE -> if (narrow) 8f else spec.titleSize
                        ViewSlotType.SIXTEEN -> if (narrow) 6f else spec.titleSize
                        else -> spec.titleSize
                    }
                )
            )
        }

        holder.mBinding.tvTimeRemainingMonth.apply {
            includeFontPadding = false
            ellipsize = TextUtils.TruncateAt.END
            setSingleLine(true)
            maxLines = 1
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                sp(
                    when (mViewSlotType) {
                        ViewSlotType.NINE -> if (narrow) 7f else spec.timeSize
                        ViewSlotType.SIXTEEN -> if (narrow) 5f else spec.timeSize
                        else -> spec.timeSize
                    }
                )
            )
            // In dense grids the time text gets height 0, so it stretches between the title and
            // the button. Elsewhere it wraps its content and has no bottom anchor.
            val timeParams = layoutParams
            (timeParams as? ConstraintLayout.LayoutParams)?.apply {
                topToBottom = holder.mBinding.tvStrongTitleMonth.id
                topMargin = dp(spec.timeTopMargin)
                if (small) {
                    height = 0
                    bottomToTop = holder.mBinding.btnRenewMonth.id
                    bottomMargin = 0
                } else {
                    height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                    bottomToTop = ConstraintLayout.LayoutParams.UNSET
                    bottomMargin = 0
                }
            }
            // The params are assigned back so the changed constraints take effect.
            layoutParams = timeParams
        }

        holder.mBinding.btnRenewMonth.apply {
            layoutParams = layoutParams.apply {
                height = dp(spec.buttonHeight)
                (this as? ConstraintLayout.LayoutParams)?.apply {
                    if (small) {
                        // In dense grids the button is pinned to the parent's bottom. Otherwise it
                        // sits below the time text with the spec's top margin.
                        topToBottom = ConstraintLayout.LayoutParams.UNSET
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        topMargin = 0
                        bottomMargin = 0
                    } else {
                        topToBottom = holder.mBinding.tvTimeRemainingMonth.id
                        bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        topMargin = dp(spec.buttonTopMargin)
                    }
                }
            }
            // Zero minimum heights and zero padding let the spec's button height decide the size.
            minimumHeight = 0
            minHeight = 0
            setPadding(0, 0, 0, 0)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sp(spec.buttonTextSize))
        }
    }

    private fun handleDeviceOverdue(
        endData: Date,
        now: Date,
        holder: VerticalVH,
        pos: Int,
        data: CloudVM,
    ) {
        // Positive diff means time is left and zero or less means expired. The panel and its
        // underlay are shown in both cases.
        val diff = endData.time - now.time
        holder.setVisible(R.id.cl_time_remaining_month, true)
        holder.mBinding.vTimeRemainingUnderlay.visible()
        Log.d(TAG, "nowDate=$now, date=$endData, diff=$diff")
        // Example: diff 93,784,000 ms gives 1 day, 2 hours (7,384,000 / 3,600,000) and 3 minutes
        // (184,000 / 60,000). Zero parts are left out.
        if (diff in 1 until TIP_MIN_SECOND) {
            val day = diff / 86400000
            val hour = diff % 86400000 / 3600000
            val minute = diff % 3600000 / 60000
            var left = ""
            if (day > 0) {
                left = day.toString() + StringUtils.getString(R.string.time_format_day)
            }
            if (hour > 0) {
                left += hour.toString() + StringUtils.getString(R.string.time_format_hour)
            }
            if (minute > 0) {
                left += minute.toString() + StringUtils.getString(R.string.time_format_minute)
            }
            if (left.isEmpty()) {
                // Used only when less than a minute is left, and it rounds up. Example: 45,500 ms
                // gives 46 seconds, and the result is never below 1.
                val second = ((diff + 999) / 1000).coerceAtLeast(1)
                left += second.toString() + StringUtils.getString(R.string.time_format_second)
            }
            holder.mBinding.tvStrongTitleMonth.visible()
            holder.mBinding.tvStrongTitleMonth.text =
                StringUtils.getString(R.string.time_remaining_tip)
            holder.mBinding.tvTimeRemainingMonth.visible()
            val str = StringUtils.getString(R.string.time_remaining_format, left)
            Log.d(TAG, "str=$str")
            holder.mBinding.tvTimeRemainingMonth.text = str
            // Schedules the next redraw so the countdown keeps updating while the row stays bound.
            scheduleExpiryReminderRefresh(holder, data, diff)
        } else if (diff <= 0L) {
            holder.mBinding.tvTimeRemainingMonth.gone()
            val commonConfig = VmosHelper.getCommonConfig()
            // After expiry the title shows the configured renewal message. With no message the
            // title is hidden too, and only the renew button remains.
            val renewalMsg = commonConfig?.renewalReminderMsg
            if (!renewalMsg.isNullOrBlank()) {
                holder.mBinding.tvStrongTitleMonth.visible()
                holder.mBinding.tvStrongTitleMonth.text = renewalMsg
            } else {
                holder.mBinding.tvStrongTitleMonth.gone()
            }
        }

    }

    private fun bindPenetrateVH(holder: PenetrateVH, vm: CloudVM) {

        // The listener's result is ignored and false is returned, so the touch still reaches the
        // view's normal handling.
        holder.mBinding.root.setOnTouchListener { _, event ->
            itemTouchListener?.invoke(holder.mBinding, event)
            false
        }

        holder.onBindData(vm)
    }

    /**
     * Receives every touch on a PENETRATE row's root view together with that row's binding.
     */
    var itemTouchListener: ((holder: ItemHomeCvmPenetrateBinding, event: MotionEvent) -> Boolean)? = null

    /**
     * Called when either task animation view is clicked. setTaskStatus sets those click handlers.
     */
    var animationViewClick: (() -> Unit)? = null

    /**
     * Maps an ImageView to the key of its tracked screenshot load. Entries are added only for
     * streamable device-list-v2 Baidu or LingYi devices. They are removed on completion, recycle,
     * key change or cancelScreenshotImage.
     */
    private val activeScreenshotImages = mutableMapOf<ImageView, DeviceListV2ScreenshotImageKey>()

    /**
     * Invoked by loadScreen for every device-list-v2 device before its image load starts.
     */
    var deviceListV2ScreenshotRequest: ((CloudVM) -> Unit)? = null

    /**
     * Receives the key and whether the tracked load succeeded.
     */
    var deviceListV2ScreenshotImageResult:
        ((DeviceListV2ScreenshotImageKey, Boolean) -> Unit)? = null

    fun cancelScreenshotImage(image: DeviceListV2ScreenshotImageKey) {
        // The matching keys are copied to a list before removal, so the map is not changed while
        // it is being iterated. Every view tracking this key has its load cancelled.
        activeScreenshotImages
            .filterValues { it == image }
            .keys
            .toList()
            .forEach { imageView ->
                activeScreenshotImages.remove(imageView)
                Glide.with(imageView).clear(imageView)
            }
    }

    private fun loadScreen(
        data: CloudVM,
        holder: VerticalVH,
        ra: RotateAnimation,
    ) {
        // The request callback fires even when the link is empty and no image load follows.
        if (data.deviceListV2) {
            deviceListV2ScreenshotRequest?.invoke(data)
        }

        if (!data.screenshotLink.isNullOrEmpty()) {
            val imageView = holder.mBinding.ivItemHomeCvmScreenshot
            // A copy of the bitmap on screen becomes the placeholder, so the old screenshot stays
            // visible while loading. The copy doesn't depend on the bitmap Glide may release when
            // into() replaces the request.
            val currentDrawable = when (val drawable = imageView.drawable) {
                is BitmapDrawable -> {
                    val bitmap = drawable.bitmap.copy(Bitmap.Config.ARGB_8888, false)
                    BitmapDrawable(imageView.resources, bitmap)
                }

                else -> drawable
            }
            val imageKey = DeviceListV2ScreenshotImageKey.from(data)
            // Any change in the binding version, screenshot version, times or token gives a new
            // signature and so a new memory-cache key. Disk caching is off.
            val requestBuilder = Glide.with(imageView)
                .load(DeviceListV2Mapper.screenshotLoadUrl(data))
                .signature(ObjectKey(
                    "${data.bindingVersion}:${data.screenshotVersion}:" +
                        "${data.screenshotUpdatedAt}:${data.screenshotExpireAt}:" +
                        data.screenshotRefreshToken
                ))
                .diskCacheStrategy(DiskCacheStrategy.NONE)

            // With nothing on screen, the version background serves as placeholder and error
            // image. Otherwise the copied screenshot serves as both.
            when {
                currentDrawable == null -> {
                    requestBuilder
                        .placeholder(getResBg(data.androidVersion))
                        .error(getResBg(data.androidVersion))
                }

                else -> {
                    requestBuilder
                        .placeholder(currentDrawable)
                        .error(currentDrawable)
                }
            }

            if (
                data.deviceListV2 &&
                (data.isBaiduPod || data.isLingYiPod) &&
                data.canRenderStream()
            ) {
                activeScreenshotImages[imageView] = imageKey
                requestBuilder.listener(
                    object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The entry is removed only if it still holds this key, so a newer
                            // load on the same view keeps its tracking.
                            if (activeScreenshotImages[imageView] == imageKey) {
                                activeScreenshotImages.remove(imageView)
                            }
                            deviceListV2ScreenshotImageResult?.invoke(imageKey, false)
                            // Returning false lets Glide still apply the error drawable.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            if (activeScreenshotImages[imageView] == imageKey) {
                                activeScreenshotImages.remove(imageView)
                            }
                            deviceListV2ScreenshotImageResult?.invoke(imageKey, true)
                            return false
                        }
                    }
                )
            }

            requestBuilder.into(imageView)
        } else {
            //刷新截图loading
            holder.mBinding.flItemHomeCvmRefresh.visibility = View.VISIBLE
            holder.mBinding.tvItemHomeCvmRefreshTitle.text =
                ResUtil.getString(R.string.home_cvm_refresh_screenshot)
            holder.mBinding.tvItemHomeCvmRefreshMsg.visibility = View.GONE
            holder.mBinding.ivItemHomeCvmRefresh.startAnimation(ra)
            holder.mBinding.ivItemHomeCvmScreenshot.setImageResource(
                getResBg(data.androidVersion)
            )
        }
    }


    fun getResBg(androidVersion: String?): Int {
        return R.drawable.android_bg
    }

    /**
     * Read during binding. Change it through toggleBatchOperateMode so the ADD tile and the rows
     * are rebuilt.
     */
    var batchOperateMode: Boolean = false

    /**
     * 切换批量操作模式
     *
     * @param enable 批量操作状态
     */
    fun toggleBatchOperateMode(enable: Boolean) {
        batchOperateMode = enable
        val tmpList = data.toMutableList()
        // Entering batch mode removes the ADD tile. Leaving it appends one ADD tile at the end if
        // missing, though setData drops it again when a device is granted to this user.
        if (enable) {
            tmpList.removeAll { it == ViewSlotType.ADD }
        } else {
            if (tmpList.none { it == ViewSlotType.ADD }) {
                tmpList.add(ViewSlotType.ADD)
            }
        }
        setData(tmpList)
    }

    fun getVmPosition(cloudVM: CloudVM): Int? {
        // Returns the first position whose device has the same equipmentId, or null when none
        // matches.
        data.forEachIndexed { position, item ->
            if (item is CloudVM && cloudVM.equipmentId == item.equipmentId) {
                return position
            }
        }
        return null
    }

    fun notifyRuntimeStatesChanged(equipmentIds: Set<Int>) {
        data.forEachIndexed { position, item ->
            val cloudId = (item as? CloudVM)?.equipmentId ?: return@forEachIndexed
            if (equipmentIds.contains(cloudId)) {
                notifyItemChanged(position, PAYLOAD_RUNTIME_STATE)
            }
        }
    }

    private fun setTaskStatus(data: CloudVM, holder: VerticalVH) {
        //备份或者恢复任务
        if (data.taskType == 4 || data.taskType == 3) {
            //任务状态 | 0:文件准备 | 1:文件处理中 | 2:处理成功 | 3:处理失败 | 4:任务取消 | 说明(先置灰) | 5:任务超时 | 暂未使用 | 6:恢复进行中(状态弹窗) | 快照恢复进行中 | 7|恢复失败(状态弹窗)|
            when (data.taskStatus) {
                // Statuses 5 and 6, and any other value, leave the badge hidden from the earlier
                // reset.
                0 -> {//文件准备,
                    holder.mBinding.tvItemHomeCvmTaskStatus.visibility = View.VISIBLE
                    holder.mBinding.tvItemHomeCvmTaskStatus.text =
                        if (data.taskType == 4) ResUtil.getString(R.string.home_cvm_item_backup_wait)
                        else ResUtil.getString(R.string.home_cvm_item_restore_wait)
                    holder.mBinding.tvItemHomeCvmTaskStatus.setBackgroundResource(R.drawable.shape_rect_solid_yellow_primary_c46)
                    holder.mBinding.tvItemHomeCvmTaskStatus.setTextColor(
                        ResUtil.getColor(
                            R.color.yellow_secondary
                        )
                    )
                }

                1 -> {//文件处理中 不显示小公仔
                    holder.mBinding.androidLogo.visibility = View.GONE
                    //显示lottie动画 隐藏浮层
                    if (data.taskType == 4) {
                        holder.mBinding.lottieBackUpView.visibility = View.VISIBLE
                        holder.mBinding.lottieRecoverView.visibility = View.GONE
                    } else {
                        holder.mBinding.lottieBackUpView.visibility = View.GONE
                        holder.mBinding.lottieRecoverView.visibility = View.VISIBLE
                    }
                }

                2 -> {//处理成功
                    holder.mBinding.androidLogo.visibility = View.GONE
                    holder.mBinding.tvItemHomeCvmTaskStatus.visibility = View.VISIBLE
                    holder.mBinding.tvItemHomeCvmTaskStatus.text =
                        if (data.taskType == 4) ResUtil.getString(R.string.home_cvm_item_backup_success)
                        else ResUtil.getString(R.string.home_cvm_item_restore_success)
                    holder.mBinding.tvItemHomeCvmTaskStatus.setBackgroundResource(R.drawable.shape_round_green_primary)
                    holder.mBinding.tvItemHomeCvmTaskStatus.setTextColor(
                        ResUtil.getColor(
                            R.color.white
                        )
                    )
                    //隐藏lottie动画 隐藏浮层
                    holder.mBinding.lottieBackUpView.visibility = View.GONE
                    holder.mBinding.lottieRecoverView.visibility = View.GONE
                }

                3, 7 -> {//处理失败 / 恢复失败
                    holder.mBinding.androidLogo.visibility = View.GONE
                    holder.mBinding.tvItemHomeCvmTaskStatus.visibility = View.VISIBLE
                    holder.mBinding.tvItemHomeCvmTaskStatus.text =
                        if (data.taskType == 4) ResUtil.getString(R.string.home_cvm_item_backup_failure)
                        else ResUtil.getString(R.string.home_cvm_item_restore_failure)
                    holder.mBinding.tvItemHomeCvmTaskStatus.setTextColor(
                        ResUtil.getColor(
                            R.color.white
                        )
                    )
                    holder.mBinding.tvItemHomeCvmTaskStatus.setBackgroundResource(R.drawable.shape_rect_solid_red_primary_c46)
                }

                // A cancelled task uses the same failure text and red style as statuses 3 and 7.
                4 -> {//任务取消
                    holder.mBinding.androidLogo.visibility = View.GONE
                    holder.mBinding.tvItemHomeCvmTaskStatus.visibility = View.VISIBLE
                    holder.mBinding.tvItemHomeCvmTaskStatus.text =
                        if (data.taskType == 4) ResUtil.getString(R.string.home_cvm_item_backup_failure)
                        else ResUtil.getString(R.string.home_cvm_item_restore_failure)
                    holder.mBinding.tvItemHomeCvmTaskStatus.setTextColor(
                        ResUtil.getColor(
                            R.color.white
                        )
                    )
                    holder.mBinding.tvItemHomeCvmTaskStatus.setBackgroundResource(R.drawable.shape_rect_solid_red_primary_c46)
                }
            }
            //lottie动画点击回调
            holder.mBinding.lottieBackUpView.setOnClickListener {
                animationViewClick?.invoke()
            }
            holder.mBinding.lottieRecoverView.setOnClickListener {
                animationViewClick?.invoke()
            }
        }
    }


    /**
     * The count covers only the data list, including the ADD marker.
     */
    override fun getItemCount(): Int = data.size

    inner class AddVH(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_home_add_cvm, parent, false)
    ), SafeClickListener {
        val mBinding = ItemHomeAddCvmBinding.bind(itemView).also { binding ->
            binding.root.setOnClickListener(this)
        }

        override fun onSafeClick(v: View) {
            // The position is read at click time, so a holder that is being removed reports
            // nothing.
            val pos = adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                mInterface.onItemClick(data[pos], this, pos, v)
            }
        }

    }

    inner class VerticalVH(val mBinding: ItemHomeCvmBinding) :
        BaseViewHolder(mBinding.root), SafeClickListener {
        init {
            // Each holder creates one infinite rotation and keeps it in the icon's tag, where
            // bindVerticalVH casts it back.
            mBinding.ivItemHomeCvmRefresh.tag = ViewAnimUtils.createInfinityRotateAnimation(null)
            mBinding.ivItemHomeCvmMenu.setOnClickListener(this)
            mBinding.ivItemHomeCvmScreenshot.setOnClickListener(this)
            mBinding.tvItemHomeCvmErrorRetry.setOnClickListener(this)
            mBinding.tvItemHomeCvmErrorNewDevice.setOnClickListener(this)
            mBinding.tvItemHomeCvmBoot.setOnClickListener(this)
            mBinding.tvItemHomeCvmTaskStatus.setOnClickListener(this)
            mBinding.tvRenew.setOnClickListener(this)
            // Records the dismissal for this device in ExpiringDeviceReminderStore and hides the
            // reminder now. Later binds check the store's shouldShow before showing it again.
            mBinding.ivTimeRemainingClose.setOnClickListener {
                val position = bindingAdapterPosition
                val currentData = data.getOrNull(position) as? CloudVM
                if (currentData != null) {
                    ExpiringDeviceReminderStore.dismiss(currentData.equipmentId)
                }
                hideExpiryReminder(this)
            }
        }

        /**
         * DebouncingUtils.isValid ignores rapid repeat clicks on the same view. The clicked view
         * is passed on so the receiver can tell the buttons apart.
         */
        override fun onSafeClick(v: View) {
            val pos = adapterPosition
            if (pos != RecyclerView.NO_POSITION && DebouncingUtils.isValid(v)) {
                mInterface.onItemClick(data[pos], this, pos, v)
            }
        }


    }

    companion object {
        const val TAG = "HomeCVMAdapter"
        private const val PAYLOAD_RUNTIME_STATE = "payload_runtime_state"
    }

    enum class ViewSlotType(val index: Int) {
        /**
         * No type uses index 5, so getType maps 5, like any unknown index, to SINGLE.
         */
        ADD(0), SINGLE(1), FOUR(2), NINE(3), SIXTEEN(4), PENETRATE(6);

        companion object {
            fun getType(index: Int): ViewSlotType {
                return ViewSlotType.entries.firstOrNull { it.index == index } ?: SINGLE
            }
        }
    }

    interface HomeCVMAdapterInterface : OnRVItemClickListener<Any, RecyclerView.ViewHolder>
}
