package cn.galtator.cloudphone.create.preorder

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.galtator.R
import com.lxj.xpopup.core.CenterPopupView

/** The preorder agreement: confirming runs [onConfirm] (the preorder is then remembered as agreed). */
@SuppressLint("ViewConstructor")
class PreorderConfirmView(context: Context, private val onConfirm: () -> Unit) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.popup_preorder_confirm

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_content).text =
            context.getString(R.string.preorder_agreement_1) + context.getString(R.string.preorder_agreement_2)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            onConfirm()
            dismiss()
        }
    }
}
