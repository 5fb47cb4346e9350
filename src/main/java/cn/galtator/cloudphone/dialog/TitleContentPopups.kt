package cn.galtator.cloudphone.dialog

import android.content.Context
import android.widget.CheckBox
import android.widget.TextView
import com.galtator.R
import com.lxj.androidktx.core.gone
import com.lxj.androidktx.core.visible
import com.lxj.xpopup.core.CenterPopupView

/*
 * Centre popups with a title, a text, and cancel / confirm buttons, on the layout
 * popup_title_content_check (its close icon, warning line and checkbox are shown where a popup
 * uses them).
 */

/**
 * Title, text and a red warning, with a close icon. The first tap on confirm shows
 * [warningConfirm] in the warning line; the second runs [onConfirm] (which closes the popup).
 */
class TitleContentWarningWithClosePopup(
    context: Context,
    private val title: String,
    private val content: String,
    private val warning: String,
    private val cancel: String,
    private val confirm: String,
    private val warningConfirm: String,
    private val onConfirm: (TitleContentWarningWithClosePopup) -> Unit,
) : CenterPopupView(context) {

    private var warned = false

    override fun getImplLayoutId() = R.layout.popup_title_content_check

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.popup_title).text = title
        findViewById<TextView>(R.id.popup_content).text = content
        val warningView = findViewById<TextView>(R.id.popup_warning)
        warningView.text = warning
        findViewById<CheckBox>(R.id.popup_checkbox).gone()
        findViewById<TextView>(R.id.popup_cancel).apply {
            text = cancel
            setOnClickListener { dismiss() }
        }
        findViewById<android.view.View>(R.id.popup_close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.popup_confirm).apply {
            text = confirm
            setOnClickListener {
                if (!warned) {
                    warned = true
                    warningView.text = warningConfirm
                    warningView.visible()
                } else {
                    onConfirm(this@TitleContentWarningWithClosePopup)
                }
            }
        }
    }
}

/**
 * Title, a warning text and a checkbox (starting [checked]); both buttons hand the popup to their
 * callback, which reads [isChecked] and closes it.
 */
class TitleContentCheckboxPopup(
    context: Context,
    private val title: String,
    private val warning: String,
    private val checkboxContent: String,
    private val checked: Boolean,
    private val cancel: String,
    private val confirm: String,
    private val onCancel: (TitleContentCheckboxPopup) -> Unit,
    private val onConfirm: (TitleContentCheckboxPopup) -> Unit,
) : CenterPopupView(context) {

    val isChecked: Boolean get() = findViewById<CheckBox>(R.id.popup_checkbox).isChecked

    override fun getImplLayoutId() = R.layout.popup_title_content_check

    override fun onCreate() {
        super.onCreate()
        findViewById<android.view.View>(R.id.popup_close).gone()
        findViewById<TextView>(R.id.popup_title).text = title
        findViewById<TextView>(R.id.popup_content).gone()
        findViewById<TextView>(R.id.popup_warning).text = warning
        findViewById<CheckBox>(R.id.popup_checkbox).apply {
            text = checkboxContent
            isChecked = checked
        }
        findViewById<TextView>(R.id.popup_cancel).apply {
            text = cancel
            setOnClickListener { onCancel(this@TitleContentCheckboxPopup) }
        }
        findViewById<TextView>(R.id.popup_confirm).apply {
            text = confirm
            setOnClickListener { onConfirm(this@TitleContentCheckboxPopup) }
        }
    }
}

/**
 * Title, text and a "don't remind me again" checkbox; each button runs its callback with the
 * checkbox state and closes the popup.
 */
class ConfirmPopupCheckBox(
    context: Context,
    private val title: String,
    private val content: String,
    private val cancel: String,
    private val confirm: String,
    private val onCancel: (ConfirmPopupCheckBox.(checked: Boolean) -> Unit)?,
    private val onConfirm: (ConfirmPopupCheckBox.(checked: Boolean) -> Unit)?,
) : CenterPopupView(context) {

    val isChecked: Boolean get() = findViewById<CheckBox>(R.id.popup_checkbox).isChecked

    override fun getImplLayoutId() = R.layout.popup_title_content_check

    override fun onCreate() {
        super.onCreate()
        findViewById<android.view.View>(R.id.popup_close).gone()
        findViewById<TextView>(R.id.popup_warning).gone()
        findViewById<TextView>(R.id.popup_title).text = title
        findViewById<TextView>(R.id.popup_content).text = content
        findViewById<CheckBox>(R.id.popup_checkbox).setText(R.string.no_more_remind)
        findViewById<TextView>(R.id.popup_cancel).apply {
            text = cancel
            setOnClickListener {
                onCancel?.invoke(this@ConfirmPopupCheckBox, isChecked)
                dismiss()
            }
        }
        findViewById<TextView>(R.id.popup_confirm).apply {
            text = confirm
            setOnClickListener {
                onConfirm?.invoke(this@ConfirmPopupCheckBox, isChecked)
                dismiss()
            }
        }
    }
}
