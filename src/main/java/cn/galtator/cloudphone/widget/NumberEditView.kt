package cn.galtator.cloudphone.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

/**
 * A count editor: "-", the number, "+". The buttons step the number inside [min, max] and turn
 * off at the ends; every change of the text reaches the listener as the raw text, and a typed
 * number over max is then set back to max.
 */
class NumberEditView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvSub: TextView = AppCompatTextView(context)
    private val etNumber: EditText = AppCompatEditText(context)
    private val tvPlus: TextView = AppCompatTextView(context)
    private var minNumber = 0
    private var maxNumber = Int.MAX_VALUE
    private var numberChangeListener: ((String) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        tvSub.text = "-"
        tvPlus.text = "+"
        tvSub.gravity = Gravity.CENTER
        tvPlus.gravity = Gravity.CENTER
        etNumber.gravity = Gravity.CENTER
        etNumber.isSingleLine = true
        etNumber.inputType = InputType.TYPE_CLASS_NUMBER
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        addView(tvSub, LayoutParams(wrap, wrap))
        addView(etNumber, LayoutParams(wrap, wrap))
        addView(tvPlus, LayoutParams(wrap, wrap))
        tvSub.setOnClickListener { setNumber(getNumber() - 1) }
        tvPlus.setOnClickListener { setNumber(getNumber() + 1) }
        etNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshButtons()
                numberChangeListener?.invoke(s?.toString() ?: "")
                if (getNumber() > maxNumber) setNumber(maxNumber)
            }
        })
    }

    /** The number shown (0 when the text is not a number). */
    fun getNumber(): Int = etNumber.text?.toString()?.toIntOrNull() ?: 0

    /** Shows [number], kept inside [min, max]. */
    fun setNumber(number: Int) {
        val value = number.coerceAtMost(maxNumber).coerceAtLeast(minNumber)
        etNumber.setText(value.toString())
        etNumber.setSelection(etNumber.length())
    }

    fun setMinNumber(min: Int) {
        minNumber = min
        refreshButtons()
    }

    fun setMaxNumber(max: Int) {
        maxNumber = max
        refreshButtons()
    }

    fun setNumberChangeListener(listener: (String) -> Unit) {
        numberChangeListener = listener
    }

    /** Turns the input and both buttons on again (the ends still turn their button off). */
    fun enableAll() {
        etNumber.isEnabled = true
        tvSub.isEnabled = true
        tvPlus.isEnabled = true
        refreshButtons()
    }

    private fun refreshButtons() {
        val number = getNumber()
        tvSub.isEnabled = number > minNumber
        tvPlus.isEnabled = number < maxNumber
    }
}
