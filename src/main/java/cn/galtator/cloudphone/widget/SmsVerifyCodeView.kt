package cn.galtator.cloudphone.widget

import android.content.Context
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.galtator.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * An SMS code box: the code input and a "send code" button. The button runs the caller's send
 * action in the given scope; after a send the caller starts the countdown, during which the
 * button shows the seconds left and can't be tapped.
 */
class SmsVerifyCodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val editText: EditText = AppCompatEditText(context)
    private val sendButton: TextView = AppCompatTextView(context)
    private var countDownTimer: CountDownTimer? = null
    private var counting = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        editText.background = null
        editText.isSingleLine = true
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.filters = arrayOf(InputFilter.LengthFilter(CODE_MAX_LENGTH))
        editText.setHint(R.string.verify_code_hint)
        sendButton.setText(R.string.send_verify_code)
        addView(editText, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        addView(sendButton, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** The code typed so far. */
    fun getInputText(): String = editText.text?.toString() ?: ""

    /**
     * Taps on the send button run [action] in [scope], with this view as receiver and argument
     * (so `isEnabled = false` turns the send button off until the caller turns it on again).
     */
    fun setOnSendSmsClickListener(scope: CoroutineScope, action: suspend View.(View) -> Unit) {
        sendButton.setOnClickListener {
            if (counting || !isEnabled) return@setOnClickListener
            scope.launch { action(this@SmsVerifyCodeView, this@SmsVerifyCodeView) }
        }
    }

    /** The enabled state is the send button's; the code input stays usable. */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        sendButton.isEnabled = enabled && !counting
    }

    /** Starts the resend countdown: the button is off and shows the seconds left until it ends. */
    fun startCountdown() {
        countDownTimer?.cancel()
        counting = true
        sendButton.isEnabled = false
        countDownTimer = object : CountDownTimer(COUNTDOWN_MS, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                sendButton.text = context.getString(R.string.resend_verify_code_countdown, (millisUntilFinished + 999) / 1000)
            }

            override fun onFinish() {
                counting = false
                sendButton.setText(R.string.resend_verify_code)
                sendButton.isEnabled = true
                super@SmsVerifyCodeView.setEnabled(true)
            }
        }.start()
    }

    override fun onDetachedFromWindow() {
        countDownTimer?.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val COUNTDOWN_MS = 60_000L
        private const val CODE_MAX_LENGTH = 6
    }
}
