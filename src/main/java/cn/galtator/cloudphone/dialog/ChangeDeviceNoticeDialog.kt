/*
 * Shows a centered popup asking whether data should be recovered automatically after a device
 * change, and hands the chosen yes or no to the caller's block when confirm is tapped.
 */
package cn.galtator.cloudphone.dialog

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.lxj.androidktx.core.click
import com.lxj.xpopup.core.CenterPopupView
import com.galtator.R
import com.galtator.databinding.LayoutChangeDeviceNoticeBinding

/**
 * block receives true for the yes button and false for the no button; it is never called by
 * cancel.
 */
class ChangeDeviceNoticeDialog(context: Context,val block:(isRecovery:Boolean)->Unit) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.layout_change_device_notice
    }

    private lateinit var binding : LayoutChangeDeviceNoticeBinding

    override fun onCreate() {
        super.onCreate()
        binding = LayoutChangeDeviceNoticeBinding.bind(popupImplView)
        binding.dialogCancel.click {
            dismiss()
        }
        // Pre-selects yes, so confirming untouched reports true; the -1 branch is reached only if
        // the group has no checked button.
        binding.radioYes.isChecked = true
        binding.dialogConfirm.click {
            val checkedRadioButtonId = binding.radioGroup.checkedRadioButtonId
            when (checkedRadioButtonId) {
                -1 -> {
                    ToastUtils.showShort("请选择是否自动恢复数据")
                }
                R.id.radio_yes -> {
                    block(true)
                }
                R.id.radio_no -> {
                    block(false)
                }
            }
            // Runs after every branch, including the no-selection toast, so confirm always closes
            // the popup.
            dialog.dismiss()
        }
    }
}
