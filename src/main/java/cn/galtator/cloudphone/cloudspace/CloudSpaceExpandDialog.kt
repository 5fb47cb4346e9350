/*
 * The setters store the storage and the mode before the dialog is shown, and onViewCreated reads
 * them to set the title, the text and the confirm action. Confirm disables itself, sends the
 * expand or renewal request through httpCall2, and re-enables itself when the call returns. Only
 * an ok response shows the toast, posts the event and dismisses the dialog; otherwise the dialog
 * stays open for another try.
 */
package cn.galtator.cloudphone.cloudspace

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.SpaceExpandRequest
import cn.galtator.cloudphone.service.vo.SpaceRenewalRequest
import cn.galtator.cloudphone.service.vo.StorageResponse
import com.blankj.utilcode.util.ToastUtils
import com.galtator.R
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import kotlinx.coroutines.launch

/**
 * Expands or renews the bought cloud storage. A success posts CLOUD_SPACE_EXPAND_SUCCESS, which
 * the cloud-space screens answer by reloading the storage.
 */
class CloudSpaceExpandDialog : DialogFragment() {

    enum class ExpandType(val index: Int) {
        EXPAND(0),
        RENEWAL(1),
    }

    /**
     * This stays null until setStorage is called; with no storage the content text is empty.
     */
    private var storage: StorageResponse? = null
    private var expandType = ExpandType.EXPAND

    fun setStorage(storage: StorageResponse): CloudSpaceExpandDialog {
        this.storage = storage
        return this
    }

    fun setExpandType(type: ExpandType): CloudSpaceExpandDialog {
        expandType = type
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_cloud_space_expand, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This single flag picks the title, which tip is shown and which endpoint confirm calls.
        val isExpand = expandType == ExpandType.EXPAND
        view.findViewById<TextView>(R.id.tv_title).setText(if (isExpand) R.string.add_storage else R.string.renew)
        // listOfNotNull drops missing fields, so capacity text and an expiration time with no tip
        // give two lines.
        view.findViewById<TextView>(R.id.tv_content).text = listOfNotNull(
            storage?.storageCapacityText,
            storage?.expirationTime,
            if (isExpand) storage?.expansionSubscriptTips else storage?.renewSubscriptTips
        ).joinToString("\n")
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        val confirm = view.findViewById<View>(R.id.tv_confirm)
        confirm.setOnClickListener {
            // Disabling the button keeps a second tap from sending a second paid request while the
            // first is still in flight.
            confirm.isEnabled = false
            lifecycleScope.launch {
                val response = httpCall2 {
                    if (isExpand) expandCloudSpace(SpaceExpandRequest()) else renewalCloudSpace(SpaceRenewalRequest())
                }
                confirm.isEnabled = true
                if (response.isOk) {
                    ToastUtils.showShort(R.string.pay_success)
                    // The event is posted before dismiss; BuyStorageActivity answers it by
                    // refreshing its usage view.
                    GlobalEventBus.getInstance().publisher.post(EventMessage("CLOUD_SPACE_EXPAND_SUCCESS"))
                    dismiss()
                }
            }
        }
    }
}
