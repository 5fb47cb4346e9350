/*
 * Builds a confirm dialog on the base_dialog_confirm_close layout: each constructor installs that
 * layout, and the fluent setters then find the title, content slot, cancel, confirm and close
 * views by id in contentView and return this for chaining. The cancel setter records its listener
 * in cancelClickListener. showDialog reads that field to decide whether the cancel view gets a
 * default dismiss handler, and dismissDialog clears it again. Setters are meant to run after
 * construction and before showDialog. If a view id is missing, the matching setter does nothing,
 * except getConfirmTextView, which throws.
 */
package com.britenia.baseview

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.galtator.R
import com.galtator.pro.view.BaseAlertDialogKt
import com.britenia.ability.base.SafeClickListener

open class BaseConfirmAlertCloseDialog : BaseAlertDialogKt {
    /**
     * Non-null only from setCancelClickListener with a listener until the next dismissDialog.
     * While it is set, showDialog leaves the cancel view's click handler alone.
     */
    private var cancelClickListener: ((dialog: BaseAlertDialogKt, view: View) -> Unit)? = null

    /**
     * Each constructor forwards to the matching superclass constructor and then installs the same
     * layout, so every id lookup below depends on that layout.
     */
    constructor(context: Context) : super(context) {
        setDialogContentView(R.layout.base_dialog_confirm_close)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setDialogContentView(R.layout.base_dialog_confirm_close)
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context, cancelable, cancelListener
    ) {
        setDialogContentView(R.layout.base_dialog_confirm_close)
    }

    fun setDialogTitle(@StringRes res: Int) = setDialogTitle(context.getString(res))

    fun setDialogTitle(title: CharSequence): BaseConfirmAlertCloseDialog {
        contentView?.findViewById<TextView>(R.id.dialog_title)?.let {
            it.text = title
        }
        return this
    }

    /**
     * Inflates with dialog_content as parent but attachToRoot false, so the parent only supplies
     * layout params and the view is attached once, by setContent(View). Without dialog_content the
     * view is still inflated but never added.
     */
    fun setContent(@LayoutRes res: Int): BaseConfirmAlertCloseDialog {
        return setContent(
            LayoutInflater.from(context).inflate(
                res,
                contentView?.findViewById<ViewGroup>(R.id.dialog_content),
                false,
            ),
        )
    }

    /**
     * Clones the root's current constraints and always pins the title's start to the parent's
     * start. Only when isCenter is true does it also pin the end to the parent's end. Passing
     * false adds no end constraint but does not remove one that already exists.
     */
    fun setTitleCenter(isCenter: Boolean): BaseConfirmAlertCloseDialog {
        val titleLayoutParamsCmp = ConstraintSet()
        titleLayoutParamsCmp.clone(contentView as? ConstraintLayout)
        val title = contentView?.findViewById<TextView>(R.id.dialog_title)
        title?.let { view ->
            titleLayoutParamsCmp.connect(
                view.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
            )
            if (isCenter) {
                titleLayoutParamsCmp.connect(
                    view.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                )
            }
        }
        titleLayoutParamsCmp.applyTo(contentView as? ConstraintLayout)
        return this
    }

    /**
     * Appends rather than replaces, so calling it twice leaves both views in dialog_content. The
     * parameter shadows the property, which is why the lookup uses this.contentView.
     */
    fun setContent(contentView: View): BaseConfirmAlertCloseDialog {
        contentView.let {
            this.contentView?.findViewById<ViewGroup>(R.id.dialog_content)?.addView(it)
        }
        return this
    }

    /**
     * Null text hides the cancel view, and non-null text shows it with that text. A null listener
     * clears the click handler and also nulls the field, so showDialog will then install the
     * default dismiss handler.
     */
    fun setCancelClickListener(
        text: CharSequence? = null,
        listener: ((dialog: BaseAlertDialogKt, view: View) -> Unit)?,
    ): BaseConfirmAlertCloseDialog {
        cancelClickListener = listener
        contentView?.findViewById<TextView>(R.id.dialog_cancel)?.let {
            if (text != null) {
                it.text = text
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
            if (listener == null) it.setOnClickListener(null) else it.setOnClickListener(object : SafeClickListener() {
                override fun onSafeClick(v: View?) {
                    // this@BaseConfirmAlertCloseDialog is needed because a plain this here would
                    // be the SafeClickListener object.
                    listener(this@BaseConfirmAlertCloseDialog, v!!)
                }
            })
        }
        return this
    }

    /**
     * Resource id 0 maps to null text, so the default value hides the cancel view.
     */
    fun setCancelClickListener(
        @StringRes text: Int = 0,
        listener: ((dialog: BaseAlertDialogKt, view: View) -> Unit)?,
    ): BaseConfirmAlertCloseDialog {
        return setCancelClickListener(
            text = if (text == 0) null else context.getString(text),
            listener = listener,
        )
    }

    fun setConfirmClickListener(
        @StringRes text: Int = 0,
        listener: ((dialog: BaseAlertDialogKt, view: View) -> Unit)?,
    ): BaseConfirmAlertCloseDialog {
        return setConfirmClickListener(
            text = if (text == 0) null else context.getString(text),
            listener = listener,
        )
    }

    /**
     * Unlike the cancel setter, this stores no listener, so showDialog never adds a default
     * handler to the confirm view. A null listener leaves confirm with no click action at all.
     */
    open fun setConfirmClickListener(
        text: String? = null,
        listener: ((dialog: BaseAlertDialogKt, view: View) -> Unit)?,
    ): BaseConfirmAlertCloseDialog {
        contentView?.findViewById<TextView>(R.id.dialog_confirm)?.let {
            if (text != null) {
                it.text = text
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
            if (listener == null) it.setOnClickListener(null) else it.setOnClickListener(object :
                SafeClickListener() {
                override fun onSafeClick(v: View?) {
                    listener(this@BaseConfirmAlertCloseDialog, v!!)
                }
            })
        }
        return this
    }

    /**
     * Throws NullPointerException instead of returning null when contentView or dialog_confirm is
     * missing.
     */
    fun getConfirmTextView(): TextView {
        return contentView?.findViewById<TextView>(R.id.dialog_confirm)!!
    }

    // Callers read it as a property too.
    val confirmTextView: TextView @JvmName("confirmTextViewProperty") get() = getConfirmTextView()

    /**
     * Default handlers are attached at show time rather than in the constructors, so a cancel
     * listener set earlier is not overwritten. The close button gets a dismiss handler on every
     * show.
     */
    override fun showDialog() {
        if (cancelClickListener == null) {
            contentView?.findViewById<TextView>(R.id.dialog_cancel)?.setOnClickListener { dismissDialog() }
        }
        contentView?.findViewById<ImageButton>(R.id.dialog_close)?.setOnClickListener { dismissDialog() }
        super.showDialog()
    }

    /**
     * Clearing the field first means a later showDialog replaces any custom cancel handler with a
     * plain dismiss, unless setCancelClickListener is called again.
     */
    override fun dismissDialog() {
        cancelClickListener = null
        super.dismissDialog()
    }
}
