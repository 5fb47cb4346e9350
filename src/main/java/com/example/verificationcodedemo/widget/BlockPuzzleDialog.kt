// Stand-in for the slider-captcha widget's dialog (a captcha demo library the app copied in; not
// served). It asks the backend for a puzzle (captcha get), lets the user slide the piece, sends the
// piece's position for checking (captcha check) and, when the backend accepts it, closes and hands
// the verification string to the listener; a refused position loads a new puzzle.
package com.example.verificationcodedemo.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.widget.captcha.bean.CaptchaCheckOt
import cn.galtator.cloudphone.widget.captcha.bean.CaptchaGetOt
import com.blankj.utilcode.util.ToastUtils
import com.galtator.databinding.DialogBlockPuzzleBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * token and secretKey come from the most recent successful load and are used by the next check.
 * Both coroutines run on the main dispatcher, so they can update views right after the network
 * call returns.
 */
class BlockPuzzleDialog(context: Context) : AppCompatDialog(context) {

    fun interface OnResultsListener {
        fun onResultsClick(result: String)
    }

    /**
     * SupervisorJob stops one failed child from cancelling the scope. cancelChildren in onStop
     * also leaves the scope usable for a later show.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var binding: DialogBlockPuzzleBinding
    private var listener: OnResultsListener? = null
    /**
     * These are replaced only by a successful load, so a failed load leaves the previous values in
     * place.
     */
    private var token: String? = null
    private var secretKey: String? = null

    fun setOnResultsListener(listener: OnResultsListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogBlockPuzzleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        binding.tvDelete.setOnClickListener { dismiss() }
        binding.tvRefresh.setOnClickListener { loadPuzzle() }
        binding.dragView.setDragListener { x -> checkPosition(x) }
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the dialog becomes visible, including a re-show after dismiss, so every
        // showing fetches a new puzzle.
        loadPuzzle()
    }

    override fun onStop() {
        // Only the children are cancelled, so responses that arrive after stop are dropped while
        // the scope stays open.
        scope.coroutineContext.cancelChildren()
        super.onStop()
    }

    private fun loadPuzzle() {
        binding.rlPb.visibility = View.VISIBLE
        scope.launch {
            // runCatching turns any exception from the request into null, which is then handled
            // like an error response.
            val puzzle = runCatching { ServiceManager.retrofit.getAsync(CaptchaGetOt()) }.getOrNull()
            binding.rlPb.visibility = View.GONE
            val data = puzzle?.data?.repData
            // A toast shows the server's message when it is non-blank, and a fixed fallback text
            // otherwise.
            if (puzzle == null || !puzzle.isOk() || data == null) {
                ToastUtils.showShort(puzzle?.msg?.takeIf { it.isNotBlank() } ?: "验证码加载失败")
                return@launch
            }
            token = data.token
            secretKey = data.secretKey
            val bg = decode(data.originalImageBase64)
            val piece = decode(data.jigsawImageBase64)
            // If either image fails to decode, dragView is not set up and keeps whatever it showed
            // before.
            if (bg != null && piece != null) binding.dragView.setUp(bg, piece)
        }
    }

    private fun checkPosition(x: Float) {
        // The position goes out as a JSON object holding the dragged x and a fixed y.
        val point = "{\"x\":$x,\"y\":5.0}"
        val pointJson = encrypt(point)
        binding.rlPb.visibility = View.VISIBLE
        scope.launch {
            val checked = runCatching {
                ServiceManager.retrofit.checkAsync(CaptchaCheckOt(pointJson = pointJson, token = token))
            }.getOrNull()
            binding.rlPb.visibility = View.GONE
            // Only a successful response whose repCode equals PASSED counts as accepted.
            val passed = checked != null && checked.isOk() && checked.data?.repCode == PASSED
            if (passed) {
                // Joins token and point with "---" and encrypts the result the same way. For
                // example, token t1 and x 120.0 give t1---{"x":120.0,"y":5.0} before encryption.
                val verification = encrypt("$token---$point")
                // dismiss runs onStop, which cancels this coroutine's job. The listener call that
                // follows does not suspend, so it still runs.
                dismiss()
                listener?.onResultsClick(verification)
            } else {
                ToastUtils.showShort(checked?.data?.repMsg?.takeIf { it.isNotBlank() } ?: "验证失败，请重试")
                // Every refused or failed check fetches a new puzzle, so each attempt uses a fresh
                // token.
                loadPuzzle()
            }
        }
    }

    /** With a secret key from the backend the position travels AES-encrypted; without one, plain. */
    private fun encrypt(text: String): String {
        val key = secretKey
        // A null or empty key sends the text as plain text.
        if (key.isNullOrEmpty()) return text
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        // The key's UTF-8 bytes are used directly, so Cipher.init throws unless they are 16, 24 or
        // 32 bytes long.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"))
        return Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }

    private fun decode(base64: String?) = base64?.let {
        runCatching {
            // substringAfter returns the whole string when "base64," is missing, so both data-URI
            // and bare base64 input decode. Bad input yields null.
            val bytes = Base64.decode(it.substringAfter("base64,"), Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }.getOrNull()
    }

    private companion object {
        const val PASSED = "0000"
    }
}
