/*
 * The caller sets the current type and a listener, then calls showDialog, which builds a new
 * AlertDialog with the three names in index order. The listener gets the picked index (0, 1 or 2),
 * not a task type, so the caller maps it back.
 */
package cn.galtator.cloudphone.cloudspace

import android.app.AlertDialog
import android.content.Context
import com.galtator.R

/**
 * The history type filter: 0 all, 1 backup, 2 recovery. [setCurrentType] takes the current task
 * type (4 backup, 3 recovery, null all) and ticks its choice.
 */
class CloudDataTypeChooseDialog(private val context: Context) {

    private var checked = 0
    private var listener: ((Int) -> Unit)? = null

    fun setCurrentType(taskType: Int?): CloudDataTypeChooseDialog {
        // For example, taskType 4 gives index 1, and showDialog then ticks the backup entry.
        checked = when (taskType) {
            4 -> 1
            3 -> 2
            else -> 0
        }
        return this
    }

    fun setTypeClickListener(listener: (Int) -> Unit): CloudDataTypeChooseDialog {
        this.listener = listener
        return this
    }

    fun showDialog() {
        val names = arrayOf(
            context.getString(R.string.vbean_history_type_all),
            context.getString(R.string.backup),
            context.getString(R.string.recovery),
        )
        // Picking an option dismisses the dialog and then reports the index; checked is not
        // updated, so showing again without setCurrentType ticks the earlier choice.
        AlertDialog.Builder(context)
            .setSingleChoiceItems(names, checked) { dialog, which ->
                dialog.dismiss()
                listener?.invoke(which)
            }
            .show()
    }
}
