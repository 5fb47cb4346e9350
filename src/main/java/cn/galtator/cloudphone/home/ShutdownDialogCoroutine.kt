package cn.galtator.cloudphone.home

import cn.galtator.cloudphone.service.vo.BaseCVMOperRequest
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.britenia.ability.utils.ResUtil
import com.galtator.pro.view.BaseAlertDialogKt
import com.britenia.baseview.MessageAlertDialog
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Batch shutdown from the batch sheet: asks to confirm shutting down [selectList] (the devices
 * [ids] name); on confirm the home view model sends the shutdown and closes the confirm dialog once
 * the server answered, the sheet closes and batch mode ends, then [onDone] runs. Cancelling closes
 * only the confirm dialog. Suspends until the user chose.
 */
internal suspend fun shutdownDialogCoroutine(
    ids: List<Int>,
    dialog: BatchOperateBottomDialog,
    selectList: MutableList<CloudVM>,
    onDone: () -> Unit,
) {
    val homeFragment = dialog.requireParentFragment() as HomeFragment
    val confirmed = suspendCancellableCoroutine<BaseAlertDialogKt?> { cont ->
        val confirmDialog = MessageAlertDialog(dialog.requireContext())
        confirmDialog.setMessage(ResUtil.getString(R.string.batch_shutdown_message, selectList.size.toString()))
            .setDialogTitle(R.string.commons_shutdown)
            .setCancelClickListener(R.string.commons_cancel) { d: BaseAlertDialogKt, _ ->
                d.dismissDialog()
                if (cont.isActive) cont.resume(null)
            }.setConfirmClickListener(R.string.commons_confirm) { d: BaseAlertDialogKt, _ ->
                if (cont.isActive) cont.resume(d)
            }.showDialog()
        cont.invokeOnCancellation { confirmDialog.dismissDialog() }
    } ?: return
    homeFragment.homeViewModel.batchShutdown(confirmed, BaseCVMOperRequest(ids))
    dialog.dismiss()
    homeFragment.toggleBatchOperateMode(false)
    onDone()
}
