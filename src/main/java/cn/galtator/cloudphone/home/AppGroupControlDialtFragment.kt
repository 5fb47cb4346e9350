/*
 * A DialogFragment whose onCreateDialog builds a plain AlertDialog with cancel and confirm
 * buttons; cancel only closes it.
 */
package cn.galtator.cloudphone.home

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import cn.galtator.cloudphone.groupcontrol.MobileGroupSelectActivity
import com.galtator.R

/** The home tab's group-control entry: confirming opens the device picker of a group session. */
class AppGroupControlDialtFragment : DialogFragment() {
    /**
     * requireContext is read when the confirm button is clicked, so the fragment must still be
     * attached at that moment.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.group_control)
            .setMessage(R.string.group_control_desc)
            .setNegativeButton(R.string.commons_cancel, null)
            .setPositiveButton(R.string.commons_confirm) { _, _ -> MobileGroupSelectActivity.start(requireContext()) }
            .create()
}
