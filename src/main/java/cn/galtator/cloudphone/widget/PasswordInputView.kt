/*
 * A single-line password field with a tap toggle. The isPasswordVisible flag, the field's input
 * type and the toggle's label are all set together in setPasswordVisible. The init block calls
 * setPasswordVisible once, so the box starts hidden.
 */
package cn.galtator.cloudphone.widget

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.galtator.R

/**
 * A password box: the text is hidden until the show/hide toggle at its end is tapped.
 */
class PasswordInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Public so that callers can read and watch the typed text directly.
     */
    val editText: EditText = AppCompatEditText(context)
    private val toggle: TextView = AppCompatTextView(context)
    /**
     * Written only by setPasswordVisible, together with the input type and the toggle label.
     */
    var isPasswordVisible = false
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        editText.background = null
        editText.isSingleLine = true
        editText.setHint(R.string.password_input_hint)
        // Zero width with weight 1 lets the field take the row's free space, while the toggle
        // keeps its natural size.
        addView(editText, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        addView(toggle, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        toggle.setOnClickListener { setPasswordVisible(!isPasswordVisible) }
        setPasswordVisible(false)
    }

    /** Shows or hides the typed text, keeping the cursor at the end. */
    fun setPasswordVisible(visible: Boolean) {
        isPasswordVisible = visible
        // TYPE_CLASS_TEXT is combined with either the visible-password variation, which shows
        // plain characters, or the password variation, which masks them.
        editText.inputType = InputType.TYPE_CLASS_TEXT or if (visible) {
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        toggle.setText(if (visible) R.string.password_hide else R.string.password_show)
        editText.setSelection(editText.length())
    }
}
