package cn.galtator.cloudphone.home

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.galtator.R

/** The timing (billed by the hour) cloud-phone service, offered to members from the home tab. */
class TimerServiceDialog : DialogFragment() {
    companion object {
        const val TAG = "TimerCVMDialog"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.timing_cvm)
            .setMessage(R.string.timing_cvm_service_desc)
            .setPositiveButton(R.string.commons_confirm, null)
            .create()
}

typealias TimerCVMDialog = TimerServiceDialog
