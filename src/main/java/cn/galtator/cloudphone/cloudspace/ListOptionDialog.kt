package cn.galtator.cloudphone.cloudspace

import android.app.AlertDialog
import android.content.Context

/**
 * A list of options. The click listener gets the dialog and the option's index and returns
 * whether the dialog stays open (false closes it).
 */
class ListOptionDialog(private val context: Context) {

    private val items = mutableListOf<CharSequence>()
    private var listener: ((ListOptionDialog, Int) -> Boolean)? = null
    private var dialog: AlertDialog? = null

    fun addItem(item: CharSequence): ListOptionDialog {
        items.add(item)
        return this
    }

    fun setItemClickListener(listener: (ListOptionDialog, Int) -> Boolean): ListOptionDialog {
        this.listener = listener
        return this
    }

    fun showDialog(): ListOptionDialog {
        dialog = AlertDialog.Builder(context)
            .setItems(items.toTypedArray(), null)
            .create().apply {
                setOnShowListener { listView.setOnItemClickListener { _, _, position, _ -> onItemClick(position) } }
                show()
            }
        return this
    }

    private fun onItemClick(position: Int) {
        if (listener?.invoke(this, position) != true) dismissDialog()
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }
}
