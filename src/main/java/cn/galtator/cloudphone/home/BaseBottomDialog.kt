package cn.galtator.cloudphone.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import cn.galtator.cloudphone.home.rom.ImageUpdateActivity
import cn.galtator.cloudphone.home.rom.UpdateInExtra
import cn.galtator.cloudphone.home.viewmodel.HomeViewModel
import cn.galtator.cloudphone.service.vo.UpdatePadNameRequest
import com.blankj.utilcode.util.ToastUtils
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.britenia.baseview.MessageAlertDialog
import com.britenia.baseview.SingleLineInputDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Base of the home tab's bottom sheets. It is shown from the home fragment's child fragment
 * manager and shares that fragment's [HomeViewModel]; it holds the dialogs the sheets open:
 * rename, reset and the "new image available" offer.
 */
abstract class BaseBottomDialog : BottomSheetDialogFragment() {

    val viewModel: HomeViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /** Asks for a new name (the current one prefilled); an empty name is refused. */
    fun showUpdatePadNameDialog(cloudVM: CloudVM) {
        val dialog = SingleLineInputDialog(requireContext())
        dialog.setHint(R.string.pad_name_hint).setMaxLength(PAD_NAME_MAX_LENGTH)
        dialog.editText.setText(cloudVM.padName)
        dialog.setDialogTitle(R.string.update_pad_name_title)
            .setCancelClickListener(R.string.commons_cancel) { d, _ -> d.dismissDialog() }
            .setConfirmClickListener(R.string.commons_confirm) { d, _ ->
                val name = dialog.editText.text.toString().trim()
                if (name.isEmpty()) {
                    ToastUtils.showShort(R.string.pad_name_empty)
                } else {
                    viewModel.updatePadName(UpdatePadNameRequest(cloudVM.equipmentId, name), cloudVM)
                    d.dismissDialog()
                }
            }
        dialog.showDialog()
    }

    /** Asks before resetting the shown device; on confirm the reset runs and the sheet closes. */
    fun showResetDialog() {
        val cloudVM = viewModel.mCurShowCVM.value ?: return
        MessageAlertDialog(requireContext())
            .setMessage(R.string.reset_message)
            .setDialogTitle(R.string.reset_title)
            .setCancelClickListener(R.string.commons_cancel) { d, _ -> d.dismissDialog() }
            .setConfirmClickListener(R.string.commons_confirm) { d, _ ->
                viewModel.batchReset(listOf(cloudVM))
                d.dismissDialog()
                dismiss()
            }
            .showDialog()
    }

    companion object {
        private const val PAD_NAME_MAX_LENGTH = 20

        /**
         * Offers the newer image [imageId] before an operation: "update" opens the image update
         * screen for [cloudVM] (and closes [fragment] when it is a dialog), "skip" goes on with
         * [onDone].
         */
        fun showImageUpdateDialog(
            context: Context,
            fragment: Fragment?,
            scope: CoroutineScope,
            cloudVM: CloudVM?,
            imageId: String?,
            onDone: () -> Unit,
        ) {
            MessageAlertDialog(context)
                .setMessage(R.string.image_update_message)
                .setDialogTitle(R.string.image_update_title)
                .setCancelClickListener(R.string.image_update_skip) { d, _ ->
                    d.dismissDialog()
                    onDone()
                }
                .setConfirmClickListener(R.string.update) { d, _ ->
                    d.dismissDialog()
                    if (cloudVM != null) {
                        val intent = Intent(context, ImageUpdateActivity::class.java)
                        intent.putExtra("_extra_", UpdateInExtra(cloudVM))
                        if (context !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent)
                    }
                    (fragment as? DialogFragment)?.dismiss()
                }
                .showDialog()
        }
    }
}
