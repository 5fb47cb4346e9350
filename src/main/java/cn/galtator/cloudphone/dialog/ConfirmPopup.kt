/*
 * Shows a centered popup with a message, an optional title, optional cancel and confirm buttons
 * and an optional status icon. Both buttons only dismiss the popup, and all views are filled in
 * once, when the popup is created.
 */
package cn.galtator.cloudphone.dialog

import android.content.Context
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.visible
import com.lxj.androidktx.core.visibleOrGone
import com.lxj.xpopup.core.CenterPopupView
import com.galtator.R
import com.galtator.databinding.BaseDialogConfirm2Binding

class ConfirmPopup(
    context: Context,
    val title: String?,
    val content: String,
    val cancel: String?,
    val confirm: String?,
    val img: Int? = 0,
) : CenterPopupView(context) {

    lateinit var binding: BaseDialogConfirm2Binding

    override fun getImplLayoutId() = R.layout.base_dialog_confirm2

    override fun onCreate() {
        super.onCreate()
        // The binding exists only from here on, so reading it before onCreate fails as an
        // uninitialized lateinit.
        binding = BaseDialogConfirm2Binding.bind(popupImplView)

        binding.dialogTitle.run {
            visibleOrGone(!title.isNullOrBlank())
            text = title
        }
        binding.tvContent.text = content

        binding.dialogCancel.run {
            text = cancel
            // A null or blank label hides the button, so passing null for both labels leaves a
            // popup with no buttons.
            visibleOrGone(!cancel.isNullOrBlank())
            click {
                dismiss()
            }
        }
        binding.dialogConfirm.run {
            text = confirm
            visibleOrGone(!confirm.isNullOrBlank())
            click {
                dismiss()
            }
        }
        // An image resource of 0 means no status icon
        if (img != null && img != 0) {
            binding.ivStatus.visible()
            binding.ivStatus.setImageResource(img)
        }
    }
}
