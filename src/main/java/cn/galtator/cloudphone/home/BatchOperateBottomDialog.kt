/*
 * Shows a bottom sheet of batch actions for the cloud VMs selected in the home fragment's list.
 * The menu starts from a fixed set of OperateBean entries keyed by numeric ids, then drops entries
 * based on the common config and the VMs in the list. A click goes through onItemClick by id to a
 * handler. Each handler filters homeFragment.mAdapterData down to the selected CloudVMs that suit
 * that action and shows a toast if none remain. Otherwise it confirms through a dialog or opens an
 * activity, calls the HomeViewModel shared with the parent fragment, then dismisses the sheet and
 * turns off batch mode on homeFragment.
 */
package cn.galtator.cloudphone.home

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.activity.GroupManageActivity
import cn.galtator.cloudphone.batch.BatchActionActivity
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.home.timingreboot.TimingRebootSettingActivity
import cn.galtator.cloudphone.home.viewmodel.HomeViewModel
import cn.galtator.cloudphone.service.vo.BootRequest
import cn.galtator.cloudphone.service.vo.OperateBean
import cn.galtator.cloudphone.upload.UploadActivity
import cn.galtator.cloudphone.upload.UploadExtras
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.DialogHomeBatchOperateBinding
import com.galtator.func.CVMStatusTester
import com.galtator.utils.ex.isPayMonthly
import com.galtator.utils.ex.requestManageExternalStoragePermissionAndDo
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.utils.ResUtil
import com.britenia.ability.utils.TraversalManager
import com.britenia.baseview.BaseConfirmWarringDialog
import com.britenia.baseview.MessageAlertDialog
import kotlinx.coroutines.launch

class BatchOperateBottomDialog(private val homeFragment: HomeFragment) : BottomSheetDialogFragment(),
  OnItemClickListener {
  /**
   * Scoped to the parent fragment, so this sheet works on the same HomeViewModel instance as its
   * host; requireParentFragment throws if the sheet was not added through a fragment's child
   * fragment manager.
   */
  private val homeViewModel: HomeViewModel by viewModels(ownerProducer = { requireParentFragment() })

  private lateinit var binding: DialogHomeBatchOperateBinding
  /**
   * One adapter per sheet instance; its items are filled in initView from getOperateList.
   */
  private val operateAdapter = OperateAdapter(R.layout.item_operate)

  /**
   * Builds the menu in display order with ids 1, 2, 3, 4, 7, 8, 13, 10, 11 and 12, then removes
   * entries by id. Example: if any VM in the list is paid monthly, ids 3, 4 and 7 are removed and
   * seven entries remain.
   */
  private fun getOperateList(): MutableList<OperateBean> {
    val operateList: ArrayList<OperateBean> = ArrayList()

    operateList.add(
      OperateBean(
        ResUtil.getString(R.string.commons_reboot),
        R.drawable.ic_vm_reboot, 1
      )
    )
    operateList.add(
      OperateBean(
        ResUtil.getString(R.string.commons_reset_cvm),
        R.drawable.ic_vm_reset, 2
      )
    )
    operateList.add(
      OperateBean(
        ResUtil.getString(R.string.commons_boot),
        R.drawable.ic_home_cvm_start, 3
      )
    )
    operateList.add(
      OperateBean(
        ResUtil.getString(R.string.commons_shutdown),
        R.drawable.ic_home_cvm_stop, 4
      )
    )
    operateList.add(
      OperateBean(
        ResUtil.getString(R.string.home_cvm_delete),
        R.drawable.home_vm_delete, 7
      )
    )
    operateList.add(
      OperateBean(ResUtil.getString(R.string.commons_upload), R.drawable.ic_vm_upload, 8)
    )
    operateList.add(
      OperateBean(
        ResUtil.getString(R.string.timing_reboot),
        R.mipmap.ic_home_cvm_timing_reboot, 13
      )
    )
    operateList.add(
      OperateBean(ResUtil.getString(R.string.commons_start), R.drawable.home_vm_start, 10)
    )
    operateList.add(
      OperateBean(ResUtil.getString(R.string.commons_stop), R.drawable.home_vm_stop, 11)
    )
    operateList.add(
      OperateBean(ResUtil.getString(R.string.commons_uninstall), R.drawable.home_vm_uninstall, 12)
    )

    // A null common config counts the same as batch root being off.
    val commonConfig = VmosHelper.getCommonConfig()
    val openRoot =  commonConfig?.batchRoot ?: false
    //如果用户没开通root，ROOT(5)、UNROOT(6)不显示
    operateList.removeAll { (!openRoot && it.ItemId == 6) || (!openRoot && it.ItemId == 5) }

    //只要列表中有一台是包月机器，则不显示开机(3)、关机(4)、删除(7)
    homeFragment.mAdapterData.filterIsInstance<CloudVM>().firstOrNull { it.isPayMonthly() }?.let {
      // Inside removeAll, it is the OperateBean, not the matched VM; the match only decides
      // whether removal runs. The check covers every CloudVM in the list, selected or not.
      operateList.removeAll { it.ItemId == 3 || it.ItemId == 4 || it.ItemId == 7 }
    }
    // Like the monthly check, this looks at every CloudVM in the adapter data, not only the
    // selected ones.
    homeFragment.mAdapterData.filterIsInstance<CloudVM>().firstOrNull { it.isGrantedToMe }?.let {
      //如果列表中有授权机器，则所有的机器不能进行ROOT、UNROOT操作
      operateList.removeAll { it.ItemId == 6 || it.ItemId == 5 }
    }


    return operateList
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // setStyle only takes effect before the dialog is created, which is why it runs in onCreate
    // rather than onCreateView.
    setStyle(STYLE_NORMAL, R.style.Theme_CloudVMOS_Dialog)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Inflate the layout for this fragment
    binding = DialogHomeBatchOperateBinding.inflate(inflater, container, false)
    // initView needs the inflated binding because it attaches the adapter to
    // binding.batchOperateList.
    initView()

    return binding.root
  }

  private fun initView() {
    operateAdapter.setOnItemClickListener(this@BatchOperateBottomDialog)
    // The list is computed when the view is created, so the menu reflects homeFragment's data at
    // the moment the sheet opens.
    operateAdapter.setNewInstance(getOperateList())
    binding.batchOperateList.adapter = operateAdapter
  }

  /**
   * Ids not matched by any branch do nothing. The report event fires after the handler returns,
   * even when the handler stopped early with the "please wait" toast.
   */
  override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    when (operateAdapter.getItem(position).ItemId) {
      1 -> {
        doOperateReboot()
        Reporter.fire(REvent.ON_CLICK_HOME_BATCH_OP("REBOOT"))
      }

      2 -> {
        doOperateReset()
        Reporter.fire(REvent.ON_CLICK_HOME_BATCH_OP("RESET"))
      }

      3 -> {
        doOperateBoot()
        Reporter.fire(REvent.ON_CLICK_HOME_BATCH_OP("BOOT"))
      }

      4 -> {
        doOperateShutdown()
        Reporter.fire(REvent.ON_CLICK_HOME_BATCH_OP("SHUTDOWN"))
      }

      5 -> {
        doOperateRoot()
        Reporter.fire(REvent.ON_CLICK_HOME_BATCH_OP("ROOT"))
      }

      6 -> {
        doOperateUnRoot()
        Reporter.fire(REvent.ON_CLICK_HOME_BATCH_OP("UNROOT"))
      }

      7 -> {
        doOperateDelete()
        Reporter.fire(REvent.ON_CLICK_HOME_BATCH_OP("DELETE"))
      }

      8 -> {
        doOperateBatchUpload()
        Reporter.fire(REvent.ON_CLICK_HOME_BATCH_OP("UPLOAD"))
      }

      13 -> {
        doOperateTimingReboot()
        Reporter.fire(REvent.ON_CLICK_HOME_BATCH_OP("TIMING_REBOOT"))
      }
      9 -> {
        doOperateBatchSync()
        Reporter.fire(REvent.ON_CLICK_HOME_BATCH_OP("SYNC"))
      }
      10 -> {
        doOperateBatchAction(10)
        Reporter.fire(REvent.ON_CLICK_HOME_BATCH_OP("START"))
      }
      11 -> {
        doOperateBatchAction(11)
        Reporter.fire(REvent.ON_CLICK_HOME_BATCH_OP("STOP"))
      }
      12 -> {
        doOperateBatchAction(12)
        Reporter.fire(REvent.ON_CLICK_HOME_BATCH_OP("UNINSTALL"))
      }
    }
  }


  /**
   * A VM is eligible only when it is selected, has a non-blank padCode, and passes
   * CVMStatusTester.canOperateCloudVm with false. The eligible list is fixed before the confirm
   * dialog opens, so confirming acts on that snapshot.
   */
  private fun doOperateReboot() {
    val rebootList = homeFragment.mAdapterData.filterIsInstance<CloudVM>().filter { it.isSelected }.filter {
      it.padCode.isNullOrBlank().not() && CVMStatusTester.canOperateCloudVm(it, false)
    }.toMutableList()

    if (rebootList.isEmpty()) {
      ToastUtils.showShort(getString(R.string.device_error_please_wait))
      return
    }

    val rebootDialog = MessageAlertDialog(requireContext())
    rebootDialog.setMessage(getString(R.string.reboot_message))
      .setDialogTitle(getString(R.string.reboot_title))
      .setCancelClickListener(ResUtil.getString(R.string.commons_cancel)) { dialog, _ ->
        dialog.dismissDialog()
      }.setConfirmClickListener(R.string.commons_reboot_cvm) { mDialog, _ ->
        val mCurShowCVM = homeViewModel.mCurShowCVM.value
        // Reports the view model's currently shown VM, not the VMs being rebooted; if mCurShowCVM
        // is null, every reported field is null.
        Reporter.fire(REvent.ON_CLICK_HOME_ITEM_OP(mCurShowCVM?.padCode, "reboot",mCurShowCVM?.supplierType,mCurShowCVM?.equipmentId))
        homeViewModel.batchReboot(rebootList, changeIp = false)
        // The sheet is dismissed and batch mode is switched off before the confirm dialog itself
        // is closed.
        dismiss()
        homeFragment.toggleBatchOperateMode(false)
        mDialog.dismissDialog()

      }
    rebootDialog.confirmTextView.setBackgroundResource(R.drawable.shape_rect_solid_red_primary_c46)
    rebootDialog.showDialog()

  }

  private fun doOperateReset() {
    // Unlike reboot, reset does not require a padCode, only canOperateCloudVm with false.
    val resetList = homeFragment.mAdapterData.filterIsInstance<CloudVM>().filter { it.isSelected }.filter {
      CVMStatusTester.canOperateCloudVm(it, false)
    }.toMutableList()
    if (resetList.isEmpty()) {
      ToastUtils.showShort(getString(R.string.device_error_please_wait))
      return
    }

    val resetDialog = MessageAlertDialog(requireContext())
    resetDialog.setMessage(getString(R.string.reset_message))
      .setDialogTitle(getString(R.string.reset_title))
      .setCancelClickListener(ResUtil.getString(R.string.commons_cancel)) { dialog, _ ->
        dialog.dismissDialog()

      }.setConfirmClickListener(R.string.commons_reset_cvm2) { mDialog, _ ->

        homeViewModel.batchReset(resetList)
        mDialog.dismissDialog()
        dismiss()
        homeFragment.toggleBatchOperateMode(false)
      }
    resetDialog.confirmTextView.setBackgroundResource(R.drawable.shape_rect_solid_red_primary_c46)
    resetDialog.showDialog()
  }

  private fun doOperateBoot() {
    // A VM qualifies when it is selected, has status 2 and cvmStatus other than 103, and
    // CVMStatusTester.getBatchStatus returns true for the arguments true and false.
    val selectList =
            homeFragment.mAdapterData.filterIsInstance<CloudVM>()
                    .filter { it.isSelected && it.status == 2 && it.cvmStatus != 103 }
                    .filter { cloudVm ->
                      CVMStatusTester.getBatchStatus(cloudVm, true, false)
                    }
                    .toMutableList()

    if (selectList.isEmpty()) {
      ToastUtils.showShort(getString(R.string.device_error_please_wait))
      return
    }
    // 待机中的设备支持启动 并在状态上展示为启动中
    gotoGroupManageByBoot(selectList)
  }


  /**
   * The confirm dialog is built on TraversalManager's top activity instead of this sheet's
   * context. On confirm, any open GroupManageActivity is finished before the boot request is sent.
   */
  private fun gotoGroupManageByBoot(mtList: MutableList<CloudVM>) {
    MessageAlertDialog(TraversalManager.getInstance().topActivity).setMessage(getString(R.string.batch_boot_tips))
      .setDialogTitle(getString(R.string.batch_boot_title))
      .setCancelClickListener(R.string.commons_cancel) { baseAlertDialog, _ ->
        baseAlertDialog.dismissDialog()
      }.setConfirmClickListener(R.string.commons_confirm) { mDialog, _ ->
        TraversalManager.getInstance().finishActivity(GroupManageActivity::class.java.name)

        val bootRequest = BootRequest()
        val idList = mtList.map { it.equipmentId }
        bootRequest.equipmentIdList = idList
        // Every batch boot from this menu is sent with restoreIfNeed set to false.
        bootRequest.restoreIfNeed=false
        // Each VM's status is changed locally before batchBoot is called, so the list shows the
        // new state without waiting for the request.
        idList.forEach {
          // 99：启动中
          homeFragment.updateVmStatus(it, 99)
        }
        homeViewModel.batchBoot(bootRequest)
        mDialog.dismissDialog()
        dismiss()
        homeFragment.toggleBatchOperateMode(false)
      }.showDialog()
  }

  private fun doOperateShutdown() {
    // Shutdown needs selected VMs with status 1 and cvmStatus neither 103 nor 102; no
    // CVMStatusTester check is applied here.
    val selectList =
            homeFragment.mAdapterData.filterIsInstance<CloudVM>()
                    .filter { it.isSelected && it.status == 1 && it.cvmStatus != 103 && it.cvmStatus != 102 }
    if (selectList.isEmpty()) {
      ToastUtils.showShort(getString(R.string.device_error_please_wait))
      return
    }

    showShutdownDialog(selectList.toMutableList())
  }

  private fun showShutdownDialog(selectList: MutableList<CloudVM>) {
    val idList = selectList.map { it.equipmentId }
    // Runs in the fragment's lifecycleScope, so the coroutine is cancelled once this sheet's
    // lifecycle is destroyed. It receives the ids, this sheet and the VM list, with an empty
    // callback.
    lifecycleScope.launch {
      shutdownDialogCoroutine(idList, this@BatchOperateBottomDialog, selectList) {}
    }

  }

  /**
   * Root and unroot share the same eligibility filter (getBatchStatus with false, false) and
   * differ only in the string passed to batchRoot.
   */
  private fun doOperateRoot() {
    val selectList = homeFragment.mAdapterData.filterIsInstance<CloudVM>().filter { it.isSelected }.filter {
      CVMStatusTester.getBatchStatus(it,false,false)
    }.toMutableList()

    if (selectList.isEmpty()) {
      ToastUtils.showShort(getString(R.string.device_error_please_wait))
      return
    }

    batchRoot(ArrayList(selectList), "ROOT")

  }

  private fun batchRoot(cloudVMList: ArrayList<CloudVM>, rootPermission: String) {
    // Only non-null, non-empty pad codes are sent to the view model. A selected VM without one
    // still counts toward the non-empty check in the caller.
    val selectPadCodeList = cloudVMList.mapNotNull { cvm ->
      cvm.padCode
    }.filter { it.isNotEmpty() }

    // Only the exact string "ROOT" picks the open-root texts; any other value, such as "UNROOT",
    // gets the close-root message and title.
    MessageAlertDialog(requireContext()).setMessage(
      if (rootPermission == "ROOT") getString(R.string.root_open_message) else getString(
        R.string.close_root_message
      )
    ).setDialogTitle(
      if (rootPermission == "ROOT") getString(R.string.batch_root_title) else getString(
        R.string.close_root_title
      )
    ).setCancelClickListener(R.string.commons_cancel) { baseAlertDialog, _ ->
      baseAlertDialog.dismissDialog()
    }.setConfirmClickListener(R.string.commons_confirm) { mDialog, _ ->
      homeViewModel.batchRoot(selectPadCodeList, rootPermission)
      mDialog.dismissDialog()
      dismiss()
      homeFragment.toggleBatchOperateMode(false)
    }.showDialog()
  }


  private fun doOperateUnRoot() {
    val selectList = homeFragment.mAdapterData.filterIsInstance<CloudVM>().filter { it.isSelected }.filter {
      CVMStatusTester.getBatchStatus(it,false,false)
    }.toMutableList()
    if (selectList.isEmpty()) {
      ToastUtils.showShort(getString(R.string.device_error_please_wait))
      return
    }

    batchRoot(ArrayList(selectList), "UNROOT")

  }

  private fun doOperateDelete() {
    // Deletion requires a selected VM whose cvmStatus is neither 103 nor 102 and whose status is 1
    // or 2.
    val deleteList = homeFragment.mAdapterData.filterIsInstance<CloudVM>().filter {
      it.isSelected && it.cvmStatus != 103 && it.cvmStatus != 102 && (it.status == 2 || it.status == 1)
    }
    if (deleteList.isEmpty()) {
      ToastUtils.showShort(getString(R.string.device_error_please_wait))
      return
    }

    BaseConfirmWarringDialog(requireContext())
      .setMessage(R.string.home_cvm_delete_alert_message).setDialogTitle(R.string.delete_alert)
      .setCancelClickListener(R.string.commons_cancel, null)
      .setConfirmClickListener(R.string.delete) { mDialog, _ ->
        deleteList.forEach { ca:CloudVM ->
          val msg = EventMessage(
            "delete_cvm_action"
          )
          // Each VM is posted as its own "delete_cvm_action" event carrying the VM parcel under
          // "cvm_data_extra". The actual deletion is left to whichever subscriber handles that
          // event on GlobalEventBus.
          msg.bundle.putParcelable("cvm_data_extra", ca)
          GlobalEventBus.getInstance().publisher.post(msg)
        }
        mDialog.dismissDialog()
        dismiss()
        homeFragment.toggleBatchOperateMode(false)
      }.showDialog()
  }

  private fun doOperateTimingReboot(){
    // Timing reboot applies no status filter; any selected VM is passed on.
    val selectList = homeFragment.mAdapterData.filterIsInstance<CloudVM>().filter { it.isSelected }.toMutableList()
    if (selectList.isEmpty()) {
      ToastUtils.showShort(getString(R.string.device_error_please_wait))
      return
    }

    // Equipment ids are widened to Long for TimingRebootSettingActivity.
    TimingRebootSettingActivity.start(requireContext(),selectList.map { it.equipmentId.toLong() })
    dismiss()
    homeFragment.toggleBatchOperateMode(false)
  }

  private fun doOperateBatchUpload() {
    // The when inside mapNotNull keeps only CloudVM items, the same result as filterIsInstance.
    // Each kept VM must also be selected and pass canRenderStream.
    val selectList = homeFragment.mAdapterData.mapNotNull { data ->
      when (data) {
        is CloudVM -> data
        else -> null
      }
    }.filter { it.isSelected && it.canRenderStream() }

    if (selectList.isEmpty()) {
      ToastUtils.showShort(getString(R.string.device_error_please_wait))
      return
    }

    val cloudVmList = ArrayList(selectList)

    // 获取存储管理权限后再进入上传页面
    context?.requestManageExternalStoragePermissionAndDo(
      onPermissionGranted = {
        dismiss()
        homeFragment.toggleBatchOperateMode(false)

        UploadActivity.startSelf(requireContext(), uploadExtras = UploadExtras(
          cvmList = cloudVmList,
        ))
      }
    )
  }

  /**
   * type is the menu id (10 start, 11 stop, 12 uninstall), passed unchanged to
   * BatchActionActivity. It uses the same canRenderStream eligibility as upload.
   */
  private fun doOperateBatchAction(type:Int) {
    val selectList = homeFragment.mAdapterData.filterIsInstance<CloudVM>().filter {
      it.isSelected && it.canRenderStream()
    }

    if (selectList.isEmpty()) {
      ToastUtils.showShort(getString(R.string.device_error_please_wait))
      return
    }

    val cloudVmList = ArrayList(selectList)
    BatchActionActivity.startSelf(requireContext(), type, cloudVmList)
    dismiss()
    homeFragment.toggleBatchOperateMode(false)

  }

  private fun showPermissionExplanationDialog(context: Context, permission: String, onPositiveButtonClick: () -> Unit) {
    AlertDialog.Builder(context)
      .setTitle("需要权限")
      .setMessage(R.string.premission_desc)
      .setPositiveButton("允许") { dialog, _ ->
        onPositiveButtonClick()
      }
      .setNegativeButton("取消") { dialog, _ ->
        dialog.dismiss()
      }
      .create()
      .show()
  }

  private fun doOperateBatchSync(){
    // Sync has no early return on an empty selection; instead it requires more than one selected
    // VM. Example: with one VM selected, size is 1, so only the toast shows. The sheet is
    // dismissed in both cases, and batch mode is not toggled here.
    val selectList = homeFragment.mAdapterData.filterIsInstance<CloudVM>().filter {
      it.isSelected
    }

    val cloudVmList = ArrayList(selectList)

    if (cloudVmList.size > 1){
      homeFragment.toggleSyncMode(true)
    }else{
      ToastUtils.showLong("请至少选择两台设备进行同步操作")
    }

    dismiss()

  }
  companion object {
    const val TAG = "BatchOperateBottomDialog"
  }
}
