/*
 * Stacks a video container, an opacity backdrop and a loading overlay, and drives the overlay
 * through the life of one connection at a time. `connect` raises a generation counter, shows the
 * spinner and wraps the caller's listener. The first video-size callback then hides the overlay,
 * while an error before it shows a failure message. Size and error callbacks run on the main
 * thread and are dropped once a newer `connect` or `clearVideo` has raised the generation.
 */
package cn.galtator.cloudphone.groupcontrol

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import cn.galtator.cloudphone.groupcontrol.nativecontrol.NativeGroupController
import cn.galtator.cloudphone.groupcontrol.nativecontrol.NativeGroupListener

import java.util.concurrent.CancellationException

import kotlinx.coroutines.TimeoutCancellationException

internal class GroupControlViewport(context: Context) : FrameLayout(context) {
    /**
     * Callers put the picture views in here; `setPictureWidth` sizes it.
     */
    val video = FrameLayout(context)
    private val opacityBackdrop = GroupOpacityBackdrop(context)
    private val progress = ProgressBar(context).apply {
        isIndeterminate = true
        indeterminateTintList = ColorStateList.valueOf(Color.rgb(48, 113, 242))
    }
    private val label = TextView(context).apply {
        textSize = 13f
        gravity = Gravity.CENTER
        setTextColor(Color.rgb(141, 156, 181))
        setPadding(dp(12), dp(12), dp(12), 0)
    }
    /**
     * Being clickable, the overlay takes touches itself while visible, so they do not reach the
     * video underneath.
     */
    private val loading = FrameLayout(context).apply {
        setBackgroundColor(Color.rgb(23, 37, 56))
        isClickable = true
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(progress, LinearLayout.LayoutParams(dp(32), dp(32)))
            addView(label, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /**
     * Raised by each `connect` and `clearVideo`; callbacks that captured an older value do
     * nothing.
     */
    private var generation = 0

    init {
        // Later children draw on top, so this order puts the overlay over the backdrop and the
        // backdrop over the video.
        addView(video, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(opacityBackdrop, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(loading, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        showLoading()
    }

    /**
     * Is false in the failure state, where the overlay is visible but the spinner is gone.
     */
    val isLoading: Boolean
        get() = loading.visibility == View.VISIBLE && progress.visibility == View.VISIBLE

    /**
     * The value is rounded to the nearest pixel, e.g. 12 at density 2.75 gives 33 + 0.5, which
     * truncates to 33.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density + 0.5f).toInt()

    fun setPictureWidth(width: Int) {
        // The backdrop gets the same width and centring, so it lines up exactly behind the
        // picture.
        video.layoutParams = LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL)
        opacityBackdrop.layoutParams =
            LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL)
    }

    fun bindOpacityBackdrop(source: View, backgroundColor: Int) {
        opacityBackdrop.bind(source, backgroundColor)
    }

    fun setPictureOpacity(value: Float) {
        // The view's own alpha is reset to 1 and the opacity is applied through the backdrop
        // instead.
        alpha = 1f
        opacityBackdrop.setPictureOpacity(value)
    }

    fun showLoading() {
        label.text = "\u6B63\u5728\u8FDE\u63A5\u2026"
        progress.visibility = View.VISIBLE
        loading.visibility = View.VISIBLE
    }

    private fun ready() {
        loading.visibility = View.GONE
        progress.visibility = View.GONE
    }

    fun showFailure(message: String) {
        label.text = groupControlNotice(message)
        progress.visibility = View.GONE
        loading.visibility = View.VISIBLE
    }

    fun clearVideo() {
        // The generation is raised first, so a late size callback from the old connection cannot
        // hide this failure state.
        generation += 1
        video.removeAllViews()
        showFailure("\u8FDE\u63A5\u5DF2\u65AD\u5F00\uFF0C\u8BF7\u91CD\u8BD5")
    }

    suspend fun <T : NativeGroupController> connect(
        listener: NativeGroupListener,
        create: suspend (NativeGroupListener) -> T,
    ): T {
        val callbackGeneration = ++generation
        // Becomes true on the first size callback; after that, errors go to the caller's listener
        // instead of the overlay.
        var connected = false
        showLoading()
        val bridge = object : NativeGroupListener {
            override fun onVideoSizeChanged(width: Int, height: Int) {
                connectCurrent(this@GroupControlViewport, callbackGeneration) {
                    connected = true
                    ready()
                    listener.onVideoSizeChanged(width, height)
                }
            }

            override fun onClipboardData(deviceId: Long, text: String) {
                // Clipboard data is forwarded at once, with no generation check and no switch to
                // the main thread.
                listener.onClipboardData(deviceId, text)
            }

            override fun onError(code: Int, message: String) {
                connectCurrent(this@GroupControlViewport, callbackGeneration) {
                    if (connected) listener.onError(code, message)
                    else showFailure(message.ifBlank { "\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5" })
                }
            }
        }
        return try {
            create(bridge)
        } catch (error: TimeoutCancellationException) {
            connectCurrent(this, callbackGeneration) { showFailure("\u8FDE\u63A5\u8D85\u65F6\uFF0C\u8BF7\u91CD\u8BD5") }
            throw IllegalStateException("\u8FDE\u63A5\u8D85\u65F6\uFF0C\u8BF7\u91CD\u8BD5", error)
        } catch (error: CancellationException) {
            // Any other cancellation propagates unchanged and leaves the overlay as it is.
            throw error
        } catch (error: Exception) {
            connectCurrent(this, callbackGeneration) {
                showFailure(error.message ?: "\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5")
            }
            throw error
        }
    }

    private companion object {
        // Runs block on the main thread, but only while no newer connection has been started.
        fun connectCurrent(viewport: GroupControlViewport, generation: Int, block: () -> Unit) {
            // The generation is compared when the action runs, not when it is posted, so a
            // `connect` that starts in between still suppresses it.
            val action = Runnable { if (generation == viewport.generation) block() }
            if (Looper.myLooper() == Looper.getMainLooper()) action.run() else viewport.post(action)
        }
    }
}
