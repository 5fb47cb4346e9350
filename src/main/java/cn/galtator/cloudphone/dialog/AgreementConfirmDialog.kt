package cn.galtator.cloudphone.dialog

import android.content.Context
import com.galtator.R
import com.galtator.databinding.BaseDialogConfirm2Binding
import com.lxj.androidktx.core.gone
import com.lxj.xpopup.core.CenterPopupView

/**
 * Asks the buyer to agree to the purchase agreement before paying: "agree" closes the popup and
 * runs [onConfirm]; "cancel" only closes it.
 */
class AgreementConfirmDialog(
    context: Context,
    private val onConfirm: () -> Unit,
) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.base_dialog_confirm2

    override fun onCreate() {
        super.onCreate()
        val binding = BaseDialogConfirm2Binding.bind(popupImplView)
        binding.ivStatus.gone()
        binding.dialogTitle.setText(R.string.kind_tips)
        binding.tvContent.setText(R.string.agreement_confirm_content)
        binding.dialogCancel.setText(R.string.commons_cancel)
        binding.dialogConfirm.setText(R.string.agree)
        binding.dialogCancel.setOnClickListener { dismiss() }
        binding.dialogConfirm.setOnClickListener {
            dismiss()
            onConfirm()
        }
    }
}
