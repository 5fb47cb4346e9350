/*
 * Keeps one preview image per bound group member card up to date. Cards either poll screenshot
 * URLs through MobileGroupScreenshotUrls and fetch them with Glide, or draw frames pushed in
 * through show for SDK-fed suppliers. start runs a loop every 100 ms that recomputes each card's
 * binding scale, passes all bindings to the URL resolver, starts a batch resolve when none is
 * running, and launches a load for each visible card whose interval has passed. All loads go
 * through load, where the card's serial counter makes stale Glide callbacks discard their frames.
 * bind must come before show or polling can touch a card, and stop or clear ends the loops.
 */
package cn.galtator.cloudphone.groupcontrol

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.ImageView

import cn.galtator.cloudphone.adapter.HomeScreenshotTransformation
import cn.galtator.cloudphone.service.ServiceManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.galtator.R

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.sync.Semaphore

internal class MobileGroupPreviewLoader(
    private val scope: CoroutineScope,
    private val normalIntervalMs: Long = 2500L,
) {
    /**
     * Per-member state, keyed in targets by equipmentId; version is the presentation binding
     * version captured at bind time.
     */
    private class Card(
        val member: MobileGroupMember,
        val image: ImageView,
        val version: Long?,
    ) {
        val requests = Glide.with(image)
        var binding = MobileGroupScreenshotUrls.Binding(
            member.equipmentId,
            member.supplierType,
            member.padCode,
            version,
        )
        /**
         * Starts far in the past so the first interval check passes at once: with now at 1000,
         * 1000 minus -8000 gives 9000, above both 500 and 2500.
         */
        var requestedAt = -8_000L
        var job: Job? = null
        /**
         * Holds only the newest SDK frame; a frame that arrives before the previous one is drawn
         * replaces it.
         */
        var nextSdkFrame: Any? = null
        /**
         * Bumped by each load and each cancel; a Glide callback draws only if the serial it
         * captured is still current.
         */
        var serial = 0L
        var pending: CustomTarget<Drawable>? = null
        /**
         * The target whose drawable is on screen, kept until a newer frame replaces it so Glide
         * does not reclaim the shown bitmap.
         */
        var displayed: CustomTarget<Drawable>? = null
        var boostedUntil = 0L

        /**
         * True only when the view is shown, has a nonzero size and some part of it lies in the
         * global visible rectangle.
         */
        fun visible(): Boolean {
            return image.isShown &&
                image.width > 0 &&
                image.height > 0 &&
                image.getGlobalVisibleRect(Rect())
        }
    }

    // Only suppliers "1" and "5" use screenshot URLs, and only while no SDK source feeds them.
    private val urls = MobileGroupScreenshotUrls({
        it.supplier in setOf("1", "5") && it.supplier !in sdkOnlySuppliers
    })
    /**
     * Sent with every screenshot URL request.
     */
    private val headers = LazyHeaders.Builder()
        .addHeader("Cache-Control", "no-cache, no-store")
        .build()
    private val screenshotTransformation = HomeScreenshotTransformation(true)
    /**
     * Linked map, so the polling queue walks cards in bind order.
     */
    private val targets = linkedMapOf<Long, Card>()
    /**
     * Caps URL loads and direct show loads at four at a time; the SDK frame drain takes no permit.
     */
    private val slots = Semaphore(4)
    private val sdkOnlySuppliers = mutableSetOf<String>()

    private var job: Job? = null
    private var resolveJob: Job? = null

    /**
     * Returns early when the set did not change; otherwise it resets the supplier's cards so URL
     * polling can pick them up on the next tick.
     */
    fun setSdkSourceActive(supplier: String, active: Boolean) {
        val changed = if (active) sdkOnlySuppliers.add(supplier) else sdkOnlySuppliers.remove(supplier)
        if (!changed) return
        resolveJob?.cancel()
        resolveJob = null
        targets.values.filter { it.member.supplierType == supplier }.forEach {
            cancelPending(it)
            it.requestedAt = -8_000L
        }
        urls.replaceBindings(targets.values.map { it.binding })
    }

    /**
     * Returns early when the same view already shows the same member and version. Otherwise it
     * releases any card on this view or with this id, then shows the placeholder.
     */
    fun bind(member: MobileGroupMember, image: ImageView) {
        val item = MobileGroupPresentation.device(member.equipmentId)?.takeIf {
            it.padCode == member.padCode && it.supplierType == member.supplierType
        }
        val current = targets[member.equipmentId]
        if (current != null &&
            current.image === image &&
            current.member.padCode == member.padCode &&
            current.member.supplierType == member.supplierType &&
            current.version == item?.bindingVersion) {
            return
        }
        targets.values
            .filter { it.image === image || it === current }
            .forEach {
                release(it)
                targets.remove(it.member.equipmentId)
            }
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.setImageResource(R.drawable.android_bg)
        targets[member.equipmentId] = Card(member, image, item?.bindingVersion)
    }

    /**
     * Acts only when the card still owns this view, so a late unbind does not release a view
     * already bound to another member.
     */
    fun unbind(id: Long, image: ImageView) {
        targets[id]?.takeIf { it.image === image }?.let {
            release(it)
            targets.remove(id)
        }
    }

    fun show(id: Long, image: Any) {
        val card = targets[id] ?: return
        // Frames are ignored while the polling loop is stopped or the card is off screen.
        if (job?.isActive != true || !card.visible()) return
        // Supplier "5" frames are taken only while its SDK source is active.
        if (card.member.supplierType == "5" && "5" !in sdkOnlySuppliers) return
        if (card.member.supplierType == "5") {
            card.nextSdkFrame = image
            // A running drain picks up the new frame on its next pass.
            if (card.job?.isActive == true) return
            // Draws the most recent SDK frame until no newer one is queued.
            card.job = scope.launch {
                while (isActive) {
                    val frame = card.nextSdkFrame ?: break
                    card.nextSdkFrame = null
                    if (!card.visible()) break
                    // load suspends until the frame is drawn or fails, so frames are drawn one at
                    // a time and the ones in between are skipped.
                    load(card, frame, null)
                }
            }
            return
        }
        cancelPending(card)
        // Recording the time makes the polling loop wait a full interval before it fetches a URL
        // image for this card.
        card.requestedAt = SystemClock.elapsedRealtime()
        card.job = scope.launch {
            slots.acquire()
            try {
                if (!card.visible()) return@launch
                load(card, image, null)
            } finally {
                slots.release()
            }
        }
    }

    fun boost(ids: Set<Long>) {
        // Boosted cards poll every 500 ms for the next two seconds.
        val until = SystemClock.elapsedRealtime() + 2_000L
        ids.forEach { targets[it]?.boostedUntil = until }
    }

    fun start() {
        if (job?.isActive == true) return
        job = scope.launch {
            while (isActive) {
                targets.values.forEach { card ->
                    val next = card.binding.copy(
                        scale = mobileGroupScreenshotScale(card.image.width, card.image.height),
                    )
                    // The binding changes when the view size yields a different scale; the reset
                    // lets the new URL load on this tick.
                    if (next != card.binding) {
                        cancelPending(card)
                        card.binding = next
                        card.requestedAt = -8_000L
                    }
                    if (!card.visible()) cancelPending(card)
                }
                urls.replaceBindings(targets.values.map { it.binding })
                val queue = targets.values.filter {
                    it.visible() && it.member.supplierType !in sdkOnlySuppliers
                }
                // Only one resolve runs at a time. Both fetchers time out after 8 s, and check or
                // requireNotNull throws when the response is not ok or has no data.
                if (resolveJob?.isActive != true && queue.isNotEmpty()) {
                    resolveJob = scope.launch {
                        urls.resolve(queue.map { it.binding }, { ids ->
                            withTimeout(8_000L) {
                                val response = withContext(Dispatchers.IO) {
                                    ServiceManager.retrofit.homeScreenshotBatch(ids)
                                }
                                check(response.isOk)
                                requireNotNull(response.data)
                            }
                        }, { ids ->
                            withTimeout(8_000L) {
                                val response = withContext(Dispatchers.IO) {
                                    ServiceManager.retrofit.homeScreenshotRefresh(ids)
                                }
                                check(response.isOk)
                                requireNotNull(response.data)
                            }
                        })
                    }
                }
                queue.forEach { card ->
                    val now = SystemClock.elapsedRealtime()
                    val interval = if (card.boostedUntil > now) 500L else normalIntervalMs
                    // Example: requestedAt 10000 and now 12000 gives 2000 ms, so an unboosted card
                    // with the default interval waits, but a boosted one loads.
                    if (card.job?.isActive == true || now - card.requestedAt < interval) return@forEach
                    // Cards whose URL has not resolved yet are skipped until a later tick.
                    val image = urls.image(card.binding) ?: return@forEach
                    card.job = scope.launch {
                        slots.acquire()
                        try {
                            // Rechecked after the permit is acquired, because the card may have
                            // been unbound, replaced or scrolled away while it waited.
                            if (targets[card.member.equipmentId] !== card || !card.visible()) return@launch
                            card.requestedAt = SystemClock.elapsedRealtime()
                            val binding = card.binding
                            val delivered = load(
                                card,
                                GlideUrl(image.url, headers),
                                "${image.version}:${card.requestedAt}",
                            )
                            // The result is reported only if the binding did not change during the
                            // load.
                            if (card.binding == binding) urls.imageResult(binding, image.version, delivered)
                        } finally {
                            slots.release()
                        }
                    }
                }
                delay(100)
            }
        }
    }

    /**
     * Clears any earlier pending request, loads the model into a target sized to the view (at
     * least 1x1) and resumes with true only when the frame was drawn.
     */
    private suspend fun load(card: Card, model: Any, signature: String?): Boolean {
        return suspendCancellableCoroutine { cancellation ->
            card.pending?.let(card.requests::clear)
            card.pending = null
            val serial = ++card.serial
            val width = card.image.width.coerceAtLeast(1)
            val height = card.image.height.coerceAtLeast(1)
            val target = object : CustomTarget<Drawable>(width, height) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?,
                ) {
                    if (card.pending === this) card.pending = null
                    // Drawn only if no newer load or cancel came after this one, the coroutine is
                    // still waiting and the view is visible.
                    val ready = card.serial == serial &&
                        cancellation.isActive &&
                        card.visible()
                    if (ready) {
                        val previous = card.displayed
                        card.image.setImageDrawable(resource)
                        card.displayed = this
                        // The previous frame is cleared only after the new drawable is set, so the
                        // view never holds a cleared bitmap.
                        if (previous != null && previous !== this) card.requests.clear(previous)
                    } else {
                        // An undrawn frame is released once this callback has returned.
                        val target = this
                        Handler(Looper.getMainLooper()).post { card.requests.clear(target) }
                    }
                    // Guarded because cancellation may already have ended the coroutine.
                    if (cancellation.isActive) cancellation.resume(ready)
                }

                // Leaves whatever the view currently shows in place.
                override fun onLoadCleared(placeholder: Drawable?) = Unit

                override fun onLoadFailed(error: Drawable?) {
                    // A failure of a superseded request is ignored, leaving its coroutine to
                    // cancellation.
                    if (card.pending !== this) return
                    card.pending = null
                    if (cancellation.isActive) cancellation.resume(false)
                }
            }
            card.pending = target
            var request = card.requests.load(model)
                .dontAnimate()
                .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                .transform(screenshotTransformation)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
            signature?.let { request = request.signature(ObjectKey(it)) }
            request.into(target)
            cancellation.invokeOnCancellation {
                if (card.pending === target) {
                    // Bumping the serial stops a late onResourceReady from drawing.
                    card.serial++
                    card.pending = null
                }
                card.requests.clear(target)
            }
        }
    }

    /**
     * Drops the queued SDK frame, invalidates pending callbacks and cancels the card's job. The
     * displayed frame stays on screen.
     */
    private fun cancelPending(card: Card) {
        card.nextSdkFrame = null
        card.serial++
        card.job?.cancel()
        card.job = null
        card.pending?.let(card.requests::clear)
        card.pending = null
    }

    /**
     * Also resets the placeholder and frees the displayed frame.
     */
    private fun release(card: Card) {
        cancelPending(card)
        card.image.setImageResource(R.drawable.android_bg)
        card.displayed?.let(card.requests::clear)
        card.displayed = null
    }

    /**
     * Cards stay bound and keep their displayed images, so start can resume polling them.
     */
    fun stop() {
        job?.cancel()
        job = null
        resolveJob?.cancel()
        resolveJob = null
        targets.values.forEach {
            cancelPending(it)
            it.boostedUntil = 0L
        }
    }

    /**
     * Ends polling, drops every card and empties the URL resolver's bindings.
     */
    fun clear() {
        stop()
        targets.values.forEach(::release)
        targets.clear()
        urls.replaceBindings(emptyList())
    }
}
