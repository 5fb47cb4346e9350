/*
 * An attachable popup that offers four view-slot layouts (single, four, nine, sixteen). Once the
 * popup is created, each option row gets a click handler that passes a position index and slot
 * type to the callback, fires a report event, then dismisses the popup.
 */
package cn.galtator.cloudphone.dialog

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.galtator.cloudphone.adapter.HomeCVMAdapter
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import com.lxj.xpopup.core.AttachPopupView
import com.galtator.R
import com.galtator.databinding.LayoutViewingPopupBinding

class ViewingPopup(context: Context, private val onlyShowBootPod: Boolean) : AttachPopupView(
    context
) {
    /**
     * Set this before the user taps an option; if it is null, clicks still report and dismiss but
     * notify no one.
     */
    var callback: Callback? = null

    private lateinit var binding: LayoutViewingPopupBinding

    override fun getImplLayoutId(): Int {
        return R.layout.layout_viewing_popup
    }

    override fun onCreate() {
        super.onCreate()
        // This has to run after super.onCreate(), because popupImplView is inflated from
        // getImplLayoutId() by then.
        binding = LayoutViewingPopupBinding.bind(popupImplView)

        // The Holder is not stored anywhere. It is built only for its init side effect, which
        // attaches the click listener to the row.
        Holder(binding.llSingle, binding.ivSingle, binding.tvSingle) {
            callback?.onClick(0, HomeCVMAdapter.ViewSlotType.SINGLE)
            Reporter.fire(REvent.ON_CLICK_HOME_VIEWSLOT_TYPE("single"))
            dismiss()

        }
        Holder(binding.llFour, binding.ivFour, binding.tvFour) {
            callback?.onClick(1, HomeCVMAdapter.ViewSlotType.FOUR)
            Reporter.fire(REvent.ON_CLICK_HOME_VIEWSLOT_TYPE("four"))
            dismiss()
        }
        Holder(binding.llNine, binding.ivNine, binding.tvNine) {
            callback?.onClick(2, HomeCVMAdapter.ViewSlotType.NINE)
            Reporter.fire(REvent.ON_CLICK_HOME_VIEWSLOT_TYPE("nine"))
            dismiss()
        }
        Holder(binding.llSixteen, binding.ivSixteen, binding.tvSixteen) {
            callback?.onClick(3, HomeCVMAdapter.ViewSlotType.SIXTEEN)
            Reporter.fire(REvent.ON_CLICK_HOME_VIEWSLOT_TYPE("sixteen"))
            dismiss()
        }
    }

    data class Holder(
        val linearLayoutCompat: LinearLayoutCompat,
        val appCompatImageView: AppCompatImageView,
        val appCompatTextView: AppCompatTextView,
        val block: () -> Unit,
    ) {
        /**
         * Only the row layout receives the click; the icon and text are kept but not wired.
         */
        init {
            linearLayoutCompat.setOnClickListener {
                block.invoke()
            }
        }
    }

    interface Callback {
        fun onSwitch(value: Boolean)
        /**
         * Positions run 0 for SINGLE through 3 for SIXTEEN, in the order the rows are set up in
         * onCreate.
         */
        fun onClick(position: Int, type: HomeCVMAdapter.ViewSlotType)
    }
}
