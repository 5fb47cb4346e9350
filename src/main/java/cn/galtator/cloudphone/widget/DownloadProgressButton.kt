/*
 * Gives a ProgressButton-based download button six fixed states, each with its own text,
 * enablement, subtitle and visual style. Each constructor sets the text sizes, hands the
 * superclass a map from status code to ProgressStatus, and then applies STATUS_PENDING, so the
 * button starts in a known state. Callers then call setStatus to move between states and
 * setProgress to advance the bar. setProgress clamps negative values to zero and writes
 * currentStatus back into buttonStatus after each update. The map has to be installed before
 * setStatus runs, because the style for a code is looked up by that code.
 */
package cn.galtator.cloudphone.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import com.galtator.pro.view.ProgressButton
import com.britenia.ability.utils.ResourceUtils
import com.galtator.R
import kotlin.math.max

class DownloadProgressButton : ProgressButton {

    /**
     * Status codes used both as keys of the style map and as the cases handled by setStatus. Any
     * other integer gets no entry and no branch.
     */
    companion object {
        const val STATUS_SUCCESS = 1
        const val STATUS_PENDING = 2
        const val STATUS_DOWNLOADING = 3
        const val STATUS_PAUSED = 4
        const val STATUS_FAILURE = 5
        const val STATUS_HIDDEN = 6
    }

    /**
     * The three constructors differ only in which superclass constructor they call; the setup
     * after it is the same in each, so a style change has to be made in all three.
     */
    constructor(context: Context) : super(context) {
        tvProgressStatus.textSize = 10f
        tvSubtitle.textSize = 8f
        // Every entry passes four arguments in the same order. SUCCESS and FAILURE fill the third
        // slot and leave the fourth null, PENDING, DOWNLOADING and PAUSED do the reverse, and
        // HIDDEN leaves both null. PAUSED is the only entry that uses the pause layer list. The
        // FAILURE colour argb(0xff, 0xff, 0xff, 0xff) is opaque white, the same value as
        // Color.WHITE.
        setProgressStatusList(mapOf(
                STATUS_SUCCESS to ProgressStatus(ColorStateList.valueOf(Color.WHITE),
                        ColorStateList.valueOf(Color.WHITE),
                        ResourceUtils.getDrawable(R.drawable.shape_round_green_primary),
                        null),
                STATUS_PENDING to ProgressStatus(ColorStateList.valueOf(Color.WHITE),
                        ColorStateList.valueOf(Color.WHITE),
                        null,
                        ResourcesCompat.getDrawable(
                                context.resources,
                                R.drawable.download_layer_list_progress,
                                context.theme)),
                STATUS_DOWNLOADING to ProgressStatus(ColorStateList.valueOf(Color.WHITE),
                        ColorStateList.valueOf(Color.TRANSPARENT),
                        null,
                        ResourcesCompat.getDrawable(
                                context.resources,
                                R.drawable.download_layer_list_progress,
                                context.theme)),
                STATUS_PAUSED to ProgressStatus(ColorStateList.valueOf(Color.WHITE),
                        ColorStateList.valueOf(Color.TRANSPARENT),
                        null,
                        ResourcesCompat.getDrawable(
                                context.resources,
                                R.drawable.download_layer_list_progress_pause,
                                context.theme)),
                STATUS_FAILURE to ProgressStatus(ColorStateList.valueOf(Color.WHITE),
                        ColorStateList.valueOf(Color.argb(0xff, 0xff, 0xff, 0xff)),
                        ResourceUtils.getDrawable(R.drawable.shape_round_596380),
                        null),
                STATUS_HIDDEN to ProgressStatus(ColorStateList.valueOf(ResourceUtils.getColor(R.color.green_primary)),
                        ColorStateList.valueOf(Color.TRANSPARENT),
                        null,
                        null)))
        // Applied only after setProgressStatusList, so the map already has an entry for the
        // initial status when it is set.
        setStatus(STATUS_PENDING)
    }

    /**
     * Constructor used when the view is inflated from XML; the setup is the same as in the
     * single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        tvProgressStatus.textSize = 10f
        tvSubtitle.textSize = 8f
        setProgressStatusList(mapOf(
                STATUS_SUCCESS to ProgressStatus(ColorStateList.valueOf(Color.WHITE),
                        ColorStateList.valueOf(Color.WHITE),
                        ResourceUtils.getDrawable(R.drawable.shape_round_green_primary),
                        null),
                STATUS_PENDING to ProgressStatus(ColorStateList.valueOf(Color.WHITE),
                        ColorStateList.valueOf(Color.WHITE),
                        null,
                        ResourcesCompat.getDrawable(
                                context.resources,
                                R.drawable.download_layer_list_progress,
                                context.theme)),
                STATUS_DOWNLOADING to ProgressStatus(ColorStateList.valueOf(Color.WHITE),
                        ColorStateList.valueOf(Color.TRANSPARENT),
                        null,
                        ResourcesCompat.getDrawable(
                                context.resources,
                                R.drawable.download_layer_list_progress,
                                context.theme)),
                STATUS_PAUSED to ProgressStatus(ColorStateList.valueOf(Color.WHITE),
                        ColorStateList.valueOf(Color.TRANSPARENT),
                        null,
                        ResourcesCompat.getDrawable(
                                context.resources,
                                R.drawable.download_layer_list_progress_pause,
                                context.theme)),
                STATUS_FAILURE to ProgressStatus(ColorStateList.valueOf(Color.WHITE),
                        ColorStateList.valueOf(Color.argb(0xff, 0xff, 0xff, 0xff)),
                        ResourceUtils.getDrawable(R.drawable.shape_round_596380),
                        null),
                STATUS_HIDDEN to ProgressStatus(ColorStateList.valueOf(ResourceUtils.getColor(R.color.green_primary)),
                        ColorStateList.valueOf(Color.TRANSPARENT),
                        null,
                        null)))
        setStatus(STATUS_PENDING)
    }

    /**
     * Constructor that also takes a default style attribute; the setup is the same as in the other
     * two.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        tvProgressStatus.textSize = 10f
        tvSubtitle.textSize = 8f
        setProgressStatusList(mapOf(
                STATUS_SUCCESS to ProgressStatus(ColorStateList.valueOf(Color.WHITE),
                        ColorStateList.valueOf(Color.WHITE),
                        ResourceUtils.getDrawable(R.drawable.shape_round_green_primary),
                        null),
                STATUS_PENDING to ProgressStatus(ColorStateList.valueOf(Color.WHITE),
                        ColorStateList.valueOf(Color.WHITE),
                        null,
                        ResourcesCompat.getDrawable(
                                context.resources,
                                R.drawable.download_layer_list_progress,
                                context.theme)),
                STATUS_DOWNLOADING to ProgressStatus(ColorStateList.valueOf(Color.WHITE),
                        ColorStateList.valueOf(Color.TRANSPARENT),
                        null,
                        ResourcesCompat.getDrawable(
                                context.resources,
                                R.drawable.download_layer_list_progress,
                                context.theme)),
                STATUS_PAUSED to ProgressStatus(ColorStateList.valueOf(Color.WHITE),
                        ColorStateList.valueOf(Color.TRANSPARENT),
                        null,
                        ResourcesCompat.getDrawable(
                                context.resources,
                                R.drawable.download_layer_list_progress_pause,
                                context.theme)),
                STATUS_FAILURE to ProgressStatus(ColorStateList.valueOf(Color.WHITE),
                        ColorStateList.valueOf(Color.argb(0xff, 0xff, 0xff, 0xff)),
                        ResourceUtils.getDrawable(R.drawable.shape_round_596380),
                        null),
                STATUS_HIDDEN to ProgressStatus(ColorStateList.valueOf(ResourceUtils.getColor(R.color.green_primary)),
                        ColorStateList.valueOf(Color.TRANSPARENT),
                        null,
                        null)))
        setStatus(STATUS_PENDING)
    }

    /**
     * Clamps the value before passing it up, so -5f reaches the superclass as 0f; values above
     * zero are passed through unchanged.
     */
    override fun setProgress(progress: Float, changed: Boolean) {
        super.setProgress(max(progress, 0f), changed)
        // Writes currentStatus back into buttonStatus after every progress update.
        buttonStatus = currentStatus
    }

    /**
     * Sets buttonStatus first and then adjusts visibility, text, enablement and subtitle for the
     * matching branch. An unknown code changes only buttonStatus and leaves everything else as it
     * was.
     */
    fun setStatus(@DownloadStatus status: Int) {
        buttonStatus = status
        when (status) {
            STATUS_SUCCESS -> {
                progressVisibility = VISIBLE
                text = context.getString(R.string.download_success)
                isEnabled = true
                subtitle = null
            }
            STATUS_PENDING -> {
                progressVisibility = VISIBLE
                text = resources.getString(R.string.pending)
                isEnabled = true
                subtitle = null
            }
            STATUS_DOWNLOADING -> {
                progressVisibility = VISIBLE
                text = resources.getString(R.string.downloading)
                isEnabled = true
                subtitle = null
            }
            STATUS_PAUSED -> {
                progressVisibility = VISIBLE
                text = context.getString(R.string.upload_pause)
                isEnabled = true
                subtitle = null
            }
            // FAILURE is the only state that sets a subtitle; every other branch clears it to
            // null.
            STATUS_FAILURE -> {
                progressVisibility = VISIBLE
                text = context.getString(R.string.download_failure)
                isEnabled = true
                subtitle = context.getString(R.string.click_to_retry)
            }
            // Hides the progress area and disables the button. It does not assign text, so the
            // label from the previous state stays in place.
            STATUS_HIDDEN -> {
                progressVisibility = GONE
                isEnabled = false
                subtitle = null
            }
        }
    }

    /**
     * Marks status parameters at source level only. It declares no list of allowed values, so
     * nothing checks that an argument is one of the STATUS_ codes.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE_PARAMETER, AnnotationTarget.VALUE_PARAMETER)
    annotation class DownloadStatus

}
