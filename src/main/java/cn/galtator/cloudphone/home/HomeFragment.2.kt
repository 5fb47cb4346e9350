/*
 * Connects the home screen's views to homeViewModel and turns its state into what is shown.
 * initViews attaches listeners, and each user action becomes a view-model call: refresh,
 * screenshot requests, search filtering and tab switching. onViewCreated observes the view model's
 * LiveData to switch the layout per UI state, label the selected group, pass the slot type to
 * idAdapter and pick a status icon for the current cloud VM. The search text in edSearch and the
 * selected group's filterNameOrId must agree, so hiding search clears both. Observers are bound to
 * viewLifecycleOwner and stop when the view is destroyed.
 */
package cn.galtator.cloudphone.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.google.android.material.appbar.AppBarLayout
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.gone
import com.lxj.androidktx.core.isVisible
import com.lxj.androidktx.core.visible
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.pro.view.BaseAlertDialogKt
import com.galtator.user.UserManager
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.baseview.BaseCompatFragment
import com.britenia.baseview.MessageAlertDialog
import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.adapter.HomeCVMAdapter
import cn.galtator.cloudphone.groupcontrol.MobileGroupSelectActivity
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.home.viewmodel.HomeViewModel
import com.galtator.databinding.LayoutHomeFragmentBinding

/**
 * The lint warning is suppressed because the UI-state observer refreshes the whole adapter with
 * notifyDataSetChanged each time it flips the edit-mode and user-input flags.
 */
@SuppressLint("NotifyDataSetChanged")
class HomeFragment : BaseCompatFragment<LayoutHomeFragmentBinding>(),
  HomeCVMAdapter.HomeCVMAdapterInterface, IEventMessageReceiver,
  OnItemDragListener {

  companion object

  //********************* 初始化 ***********************//
  override fun initViews() {
    // 随 AppBar 折叠比例调整内容区顶部间距
    val maxPaddingTop = BarUtils.getStatusBarHeight()
    // verticalOffset is 0 when the bar is expanded and grows negative as it collapses. The padding
    // therefore rises from 0 to the full status-bar height at an offset of -dp2px(97). Example: a
    // status bar of 72px, an offset of -150 and dp2px(97) = 291 give 72*150/291 = 37px.
    // Multiplying before the integer division keeps small offsets from rounding down to 0.
    mBinding.appBarLayout.addOnOffsetChangedListener { _: AppBarLayout, verticalOffset: Int ->
      mBinding.clHomeContent.setPadding(
        0,
        maxPaddingTop * -verticalOffset / SizeUtils.dp2px(97f),
        0,
        0
      )
    }
    // The fragment itself is registered as the drag listener for idAdapter's items.
    mBinding.idAdapter.setOnItemDragListener(this)

    // Baidu / LingYi 类型的云机改为刷新所有可见云机的截图
    mBinding.idAdapter.onRequestScreenshot = { vm: CloudVM ->
      if (!vm.isBaiduPod && !vm.isLingYiPod) {
        homeViewModel.requestDeviceListV2Screenshot(vm)
      } else {
        requestVisibleDeviceListV2Screenshots()
      }
    }

    //分组选择
    mBinding.groupDropDownMenu.setOnClickListener {
      // Only logged-in users open group selection; for anyone else the tap does nothing.
      if (UserManager.isLogin) {
        MobileGroupSelectActivity.start(requireContext())
      }
    }

    //刷新
    mBinding.smartRefresh.setOnRefreshListener {
      // Pull-to-refresh reloads group data with the current search text as the filter, so a
      // refresh keeps the active search applied.
      homeViewModel.fetchCVMGroupData(
        filter = mBinding.edSearch.text.toString()
      )
    }

    mBinding.edSearch.setOnFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        val activity = requireActivity()
        if (activity is MainActivity) {
          // The field is registered for automatic keyboard hiding only when the host is
          // MainActivity; in any other host, focus changes do nothing here.
          activity.setAutoHideImeEditText(mBinding.edSearch)
        }
      }
    }
    //显示/隐藏搜索
    mBinding.ivSearch.click {
      Reporter.fire(REvent.ON_CLICK_HOME_SEARCH())
      if (mBinding.clSearch.isVisible()) {
        //输入不为空时需先清空才能收起
        if (mBinding.edSearch.text == null || mBinding.edSearch.length() <= 0) {
          // The search panel hides directly only when the input is empty; otherwise a confirmation
          // dialog below must clear it first.
          mBinding.clSearch.gone()
          homeViewModel.selectedCVMGroup.value?.filterNameOrId("")
          // The same group object is posted again after its filter is reset. LiveData notifies
          // observers on every postValue, even with an unchanged reference, so the list re-renders
          // unfiltered.
          homeViewModel.selectedCVMGroup.postValue(homeViewModel.selectedCVMGroup.value)
        } else {
          val messageDialog = MessageAlertDialog(requireContext())
          messageDialog.setMessage("需要清空输入才能关闭搜索")
            .setDialogTitle(R.string.kind_tips)
            .setCancelClickListener(R.string.commons_cancel) { dialog: BaseAlertDialogKt, _: View ->
              dialog.dismissDialog()
            }.setConfirmClickListener(
              "清空"
            ) { dialog: BaseAlertDialogKt, _: View ->
              mBinding.edSearch.text?.clear()
              mBinding.clSearch.gone()
              homeViewModel.selectedCVMGroup.value?.filterNameOrId("")
              homeViewModel.selectedCVMGroup.postValue(homeViewModel.selectedCVMGroup.value)
              dialog.dismissDialog()
            }.setDialogCancelable(false)
          messageDialog.showDialog()
        }
      } else {
        mBinding.clSearch.visible()
      }
    }
    mBinding.acdClear.click {
      mBinding.edSearch.text?.clear()
    }

    // The menu is built from the view model's current cloud VM, not from anything the adapter
    // passes, and is skipped while that value is null.
    mBinding.idAdapter.onShowDetailMenu = {
      homeViewModel.mCurShowCVM.value?.let {
        showDetailMenu(it)
      }
    }

    //点击了付费按钮
    mBinding.tvMonthPay.setOnClickListener {
      // true selects the monthly-pay list and the minute-pay handler below passes false.
      switchTabbedCVMList(true)
    }

    mBinding.tvMinutePay.setOnClickListener {
      switchTabbedCVMList(false)
    }
  }

  @SuppressLint("SetTextI18n")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // LOGIN, TOURIST and NORMAL differ only in whether the group dropdown shows; all three
    // re-enable user input and leave edit mode. CREATE_PHONE, EXPIRED and ABNORMAL change a single
    // view and keep whatever adapter mode the previous state set.
    homeViewModel.homeUIState.observe(viewLifecycleOwner) {
      when (it) {
        HomeViewModel.HomeUIState.LOGIN -> { // 正常登陆状态
          mBinding.groupDropDownMenu.isVisible = true
          mBinding.flCreateCloudPhone.isVisible = false
          mBinding.idAdapter.apply {
            isUserInputEnabled = true
            isEditMode = false
            notifyDataSetChanged()
          }
          return@observe
        }

        HomeViewModel.HomeUIState.TOURIST -> { // 游客进入的状态
          mBinding.groupDropDownMenu.isVisible = false
          mBinding.flCreateCloudPhone.isVisible = false
          mBinding.idAdapter.apply {
            isUserInputEnabled = true
            isEditMode = false
            notifyDataSetChanged()
          }
          return@observe
        }

        HomeViewModel.HomeUIState.NORMAL -> { // 普通状态
          mBinding.groupDropDownMenu.isVisible = false
          mBinding.flCreateCloudPhone.isVisible = false
          mBinding.idAdapter.apply {
            isUserInputEnabled = true
            isEditMode = false
            notifyDataSetChanged()
          }
          return@observe
        }

        HomeViewModel.HomeUIState.CREATE_PHONE -> { // 新建云手机状态
          mBinding.flCreateCloudPhone.isVisible = true
          return@observe
        }

        HomeViewModel.HomeUIState.EXPIRED -> { // 欠费状态
          mBinding.groupDropDownMenu.isVisible = true
          return@observe
        }

        HomeViewModel.HomeUIState.ABNORMAL -> { // 机器异常状态
          mBinding.groupDropDownMenu.isVisible = true
          return@observe
        }

        HomeViewModel.HomeUIState.EDIT -> {
          mBinding.idAdapter.apply {
            // Edit mode disables the adapter's user input so item gestures do not compete with
            // edit actions.
            isUserInputEnabled = false
            isEditMode = true
            notifyDataSetChanged()
          }
          return@observe
        }

        else -> {
          // Any state not listed above only shows the group dropdown.
          mBinding.groupDropDownMenu.isVisible = true
          return@observe
        }
      }
    }

    homeViewModel.selectedCVMGroup.observe(viewLifecycleOwner) {
      // This also fires after the search panel reposts the group, so the label is reapplied then
      // too.
      mBinding.groupDropDownMenu.text = it.name
    }
    homeViewModel.mCurrViewSlotType.observe(viewLifecycleOwner) {
      mBinding.idAdapter.setVSlotType(it)
    }
    homeViewModel.mCurShowCVM.observe(viewLifecycleOwner) {

      // Inspect mode treats every VM, even a null one, as viewable, which hides the status icon
      // and shows the detail-menu button.
      val isCanShowCloudPhone = it?.isCanShowCloudPhone == true || UserManager.isInspectMode

      mBinding.ivShowDetailMenu.isVisible = isCanShowCloudPhone
      mBinding.ivCloudPhoneStatus.isVisible = !isCanShowCloudPhone
      if (!isCanShowCloudPhone) {
        // The branches run in priority order and the first match wins. Example: a VM with a pad
        // error description that is also rebooting shows the pad error icon, not the restarting
        // one.
        val padViewStatus = it?.padViewStatus
        if (it != null && padViewStatus?.errorCodeDesc != null) {
          mBinding.ivCloudPhoneStatus.setImageResource(padViewStatus.getIconId())
          // While the pad status is recovering, the icon is set but kept hidden.
          if (!it.isPadStatusRecovery) {
            mBinding.ivCloudPhoneStatus.visible()
          } else {
            mBinding.ivCloudPhoneStatus.gone()
          }
        } else if (it?.isRuntimeValid == true) {
          if (it.isRebootStatus) {
            mBinding.ivCloudPhoneStatus.setImageResource(R.drawable.status_restarting)
            mBinding.ivCloudPhoneStatus.visible()
          } else if (it.isResetStatus) {
            mBinding.ivCloudPhoneStatus.setImageResource(R.drawable.status_repairing)
            mBinding.ivCloudPhoneStatus.visible()
          } else {
            // 运行状态
            mBinding.ivCloudPhoneStatus.gone()
          }
        } else if (it?.isDeployStatus == true) {
          mBinding.ivCloudPhoneStatus.setImageResource(R.drawable.status_deploying)
          mBinding.ivCloudPhoneStatus.visible()
        } else if (it?.isExpirationRecyclable() == true) {
          mBinding.ivCloudPhoneStatus.setImageResource(R.drawable.status_out_of_truase)
          mBinding.ivCloudPhoneStatus.visible()
        } else if (it?.isRestoreStatus == true) {
          mBinding.ivCloudPhoneStatus.setImageResource(R.drawable.status_recovering)
          mBinding.ivCloudPhoneStatus.visible()
        } else if (it?.isCreateErrorStatus == true || it?.isCreateErrorByFrostedMode == true) {
          // A frosted-mode create error is checked before sold-out and reuses the recovering icon.
          if (it.isCreateErrorByFrostedMode) {
            mBinding.ivCloudPhoneStatus.setImageResource(R.drawable.status_recovering)
          } else if (it.isCreateErrorBySoldOut) {
            mBinding.ivCloudPhoneStatus.setImageResource(R.drawable.status_deficient_resources)
          } else {
            mBinding.ivCloudPhoneStatus.setImageResource(R.drawable.status_create_failed)
          }
          mBinding.ivCloudPhoneStatus.visible()
        } else if (it?.isExpired == true) {
          val errorCode = it.getErrorCode()
          // Only AccountInsufficientAmount maps to the needs-payment icon; every other error code
          // on an expired VM shows contact-customer-service.
          if (errorCode == AccountInsufficientAmount) {
            mBinding.ivCloudPhoneStatus.setImageResource(R.drawable.status_needs_payment)
          } else {
            mBinding.ivCloudPhoneStatus.setImageResource(R.drawable.status_contact_cs)
          }
          mBinding.ivCloudPhoneStatus.visible()
        } else {
          // This is the last fallback. A null VM, when inspect mode is off, also lands here and
          // hides the icon.
          if (it?.isSwitchDeviceStatus == true) {
            mBinding.ivCloudPhoneStatus.setImageResource(R.drawable.status_save_switching)
            mBinding.ivCloudPhoneStatus.visible()
          } else {
            mBinding.ivCloudPhoneStatus.gone()
          }
        }
      }
    }
  }
}
