/*
 * Keeps the screenshot links of the visible cloud-phone cards up to date. request() turns cards
 * into bindings for eligible devices, hands them to MobileGroupScreenshotUrls, and runs a single
 * coroutine that resolves URLs through the batch and refresh callbacks, writes each new link into
 * its CloudVM and reports it through changed. While bindings are visible, a loop calls request
 * again every second. Each written image gets a one-second deadline: imageResult clears it when
 * the load outcome arrives, and otherwise the deadline cancels the image and asks again. A change
 * of session runs cancel() first.
 */
package cn.galtator.cloudphone.home.viewmodel

import cn.galtator.cloudphone.groupcontrol.GroupScreenshotBatchRequest
import cn.galtator.cloudphone.groupcontrol.GroupScreenshotRefreshRequest
import cn.galtator.cloudphone.groupcontrol.GroupScreenshotUrlsResponse
import cn.galtator.cloudphone.groupcontrol.MobileGroupScreenshotUrls
import cn.galtator.cloudphone.service.DeviceListV2Mapper
import com.galtator.bean.cvm.CloudVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class DeviceListV2BatchScreenshots(
    private val scope: CoroutineScope,
    private val canRefresh: () -> Boolean,
    private val currentDevice: (Int) -> CloudVM?,
    private val batch: suspend (GroupScreenshotBatchRequest) -> GroupScreenshotUrlsResponse,
    private val refresh: suspend (GroupScreenshotRefreshRequest) -> GroupScreenshotUrlsResponse,
    private val changed: (CloudVM) -> Unit,
    now: () -> Long = { System.nanoTime() / 1_000_000L },
    private val session: () -> String? = { null },
    private val cancelImage: (DeviceListV2ScreenshotImageKey) -> Unit = {},
) {
    // Only devices whose supplier is "1" or "5" pass the predicate given to the URL store.
    private val urls = MobileGroupScreenshotUrls({ it.supplier == "1" || it.supplier == "5" }, now)
    private var visible = emptyList<MobileGroupScreenshotUrls.Binding>()
    private var visibleCards: List<DeviceListV2ScreenshotCard> = emptyList()
    // Keyed by equipment id, this holds the binding and image last written into each device, so
    // that repeat passes can skip unchanged ones.
    private val applied = mutableMapOf<Long, Pair<MobileGroupScreenshotUrls.Binding, MobileGroupScreenshotUrls.Image>>()
    private val loadingImages = mutableMapOf<Long, DeviceListV2ScreenshotImageKey>()
    private val imageDeadlines = mutableMapOf<Long, Job>()
    private var currentSession = session()
    private var job: Job? = null
    private var periodicJob: Job? = null
    // Null means no pass is queued, false means a non-periodic pass is queued, and true means at
    // least one queued request was periodic.
    private var pending: Boolean? = null

    fun request(cards: List<DeviceListV2ScreenshotCard>, periodic: Boolean) {
        if (!canRefresh()) return
        if (currentSession != session()) {
            cancel()
            currentSession = session()
        }
        // A card is dropped when its device is missing, ineligible or has a binding version that
        // differs from the card's. If two cards share an id, only the first binding is kept.
        val next = cards.mapNotNull { card -> currentDevice(card.device.equipmentId)?.takeIf { it.eligible() && it.bindingVersion == card.device.bindingVersion }?.binding(card.scale) }.distinctBy { it.id }
        visible = next
        visibleCards = cards
        urls.replaceBindings(visible)
        if (visible.isEmpty()) {
            periodicJob?.cancel()
            periodicJob = null
        } else if (periodicJob?.isActive != true) {
            periodicJob = scope.launch {
                while (canRefresh()) {
                    delay(1_000L)
                    if (canRefresh()) request(visibleCards, true)
                }
            }
        }
        val validIds = visible.map { it.id }.toSet()
        applied.keys.retainAll(validIds)
        // Iterates over a copy so that entries can be removed from loadingImages inside the loop.
        loadingImages.toMap().forEach { (id, image) ->
            if (applied[id]?.first !in visible) {
                imageDeadlines.remove(id)?.cancel()
                loadingImages.remove(id)
                cancelImage(image)
            }
        }
        // Periodic sticks: a periodic request followed by a non-periodic one still leaves true.
        pending = periodic || pending == true
        // A running job picks up the pending flag after its current pass.
        if (job?.isActive == true) return
        val requestedSession = currentSession
        job = scope.launch {
            pending ?: return@launch
            if (!canRefresh()) return@launch
            var periodic = pending == true
            pending = null
            var requested = visible
            urls.resolve(requested, batch, refresh)
            while (true) {
                coroutineContext.ensureActive()
                // Stops if the session changed after this job was launched.
                if (!canRefresh() || session() != requestedSession) return@launch
                requested.forEach binding@{ requestedBinding ->
                    if (requestedBinding !in visible) return@binding
                    val vm = currentDevice(requestedBinding.id.toInt())
                        ?.takeIf { it.eligible() && it.binding(requestedBinding.scale) == requestedBinding } ?: return@binding
                    val image = urls.image(requestedBinding) ?: return@binding
                    // A pass skips a device whose binding, image and link are unchanged. On a
                    // periodic pass, the skip also needs that image to still be loading under the
                    // device's current key, so an image whose load has ended is written again.
                    if (applied[requestedBinding.id] == requestedBinding to image && vm.screenshotLink == image.url &&
                        (!periodic || loadingImages[requestedBinding.id] == DeviceListV2ScreenshotImageKey.from(vm))
                    ) return@binding
                    applied[requestedBinding.id] = requestedBinding to image
                    vm.screenshotLink = image.url
                    vm.screenshotExpireAt = null
                    DeviceListV2Mapper.markFixedUrlScreenshotRefresh(vm, 0L, true)
                    val imageKey = DeviceListV2ScreenshotImageKey.from(vm)
                    loadingImages[requestedBinding.id] = imageKey
                    imageDeadlines.remove(requestedBinding.id)?.cancel()
                    // Give up on the image load after a second and request again
                    imageDeadlines[requestedBinding.id] = scope.launch {
                        delay(1_000L)
                        // Acts only if neither imageResult nor a newer write has replaced this
                        // key.
                        if (loadingImages[requestedBinding.id] == imageKey) {
                            loadingImages.remove(requestedBinding.id)
                            imageDeadlines.remove(requestedBinding.id)
                            cancelImage(imageKey)
                            request(visibleCards, true)
                        }
                    }
                    changed(vm)
                }
                // Ends the job when no request arrived during the pass.
                if (pending == null || !canRefresh()) return@launch
                periodic = pending == true
                pending = null
                requested = visible
                urls.resolve(requested, batch, refresh)
            }
        }
    }

    fun imageResult(vm: CloudVM, image: DeviceListV2ScreenshotImageKey, loaded: Boolean) {
        // Results from another session, for a key that is no longer current, or for a binding that
        // has changed since it was applied are ignored. Otherwise the deadline is cleared and the
        // version and outcome go to the URL store.
        if (session() == currentSession && DeviceListV2ScreenshotImageKey.from(vm) == image) applied[vm.equipmentId.toLong()]
            ?.takeIf { vm.binding(it.first.scale) == it.first && image.url == it.second.url && loadingImages[it.first.id] == image }
            ?.let { (binding, urlImage) ->
                imageDeadlines.remove(binding.id)?.cancel()
                loadingImages.remove(binding.id)
                urls.imageResult(binding, urlImage.version, loaded)
            }
    }

    fun cancel() {
        periodicJob?.cancel()
        periodicJob = null
        visibleCards = emptyList()
        job?.cancel()
        job = null
        pending = null
        visible = emptyList()
        applied.clear()
        imageDeadlines.values.forEach(Job::cancel)
        imageDeadlines.clear()
        // Clears the map before calling cancelImage for the copied keys.
        loadingImages.values.toList().also { loadingImages.clear() }.forEach(cancelImage)
        urls.replaceBindings(emptyList())
    }

    // Only device-list-v2 Baidu or LingYi pods that can render a stream and have a non-blank
    // padCode get screenshots.
    private fun CloudVM.eligible() = deviceListV2 && (isBaiduPod() || isLingYiPod()) && canRenderStream() && !padCode.isNullOrBlank()

    private fun CloudVM.binding(scale: Int) =
        MobileGroupScreenshotUrls.Binding(equipmentId.toLong(), supplierType, padCode, bindingVersion, scale)
}
