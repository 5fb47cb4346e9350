/*
 * Tracks events through VMOSAnalysis and checks what reaches a local HttpServer. The server parses
 * each POST body as a ReportLogs protobuf and answers with the status field. Setup points the
 * upload URL property at that server before init. A 200 upload empties the cache, a 500 keeps the
 * event until submitDataImmediately retries it, and putCache refuses a batch in which any row is
 * invalid. Tests share state only through received, status and config.
 */
package com.galtator.analysis

import android.app.Application
import com.galtator.analysis.internal.ReportLogs
import com.galtator.analysis.model.EventData
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** The upload endpoint stand-in: POST /analysis stores each body and answers with [status]. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VMOSAnalysisTest {
    /**
     * Upload bodies, parsed as ReportLogs, in arrival order.
     */
    private val received = CopyOnWriteArrayList<ReportLogs>()
    /**
     * Volatile because the server thread reads it while the test thread changes it.
     */
    @Volatile private var status = 200
    private lateinit var server: HttpServer
    private lateinit var config: AnalysisConfig

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/analysis") { ex ->
            received.add(ReportLogs.parseFrom(ex.requestBody.readBytes()))
            // A length of -1 sends no body; close ends the exchange.
            ex.sendResponseHeaders(status, -1)
            ex.close()
        }
        server.start()
        System.setProperty("galtator.analysis.url", "http://127.0.0.1:${server.address.port}/analysis")
        val app = RuntimeEnvironment.getApplication()
        // The .invalid host can never resolve, so uploads must go to the property's URL.
        config = AnalysisConfig(app, "http://analysis.invalid/", null)
        VMOSAnalysis.getInstance().setDebug(true)
        VMOSAnalysis.getInstance().init(app, "app-1", "test", config)
    }

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty("galtator.analysis.url")
    }

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        // Plain polling without idling a looper: uploads are waited on from other threads. A
        // timeout is not a failure here; the assertions that follow catch it.
        while (!what() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun trackedEventReachesTheServerAsAProtobufBatch() {
        VMOSAnalysis.getInstance().onEvent("ON_CLICK_HOME_ITEM_ENTER", mapOf("podCode" to "P1", "equipmentId" to "7"))
        waitFor { received.isNotEmpty() }
        val report = received.single()
        assertEquals("app-1", report.appId)
        val log = report.logList.single()
        assertEquals("ON_CLICK_HOME_ITEM_ENTER", log.eventId)
        assertEquals(mapOf("podCode" to "P1", "equipmentId" to "7"), log.paramsMap)
        assertEquals("test", log.channel)
        // The cache is emptied only after the upload succeeds, possibly after the body has been
        // received.
        waitFor { config.cacheManger.cacheCount == 0L }
        assertEquals(0L, config.cacheManger.cacheCount)
    }

    @Test
    fun failedUploadKeepsTheEventsForTheNextTry() {
        status = 500
        VMOSAnalysis.getInstance().onEvent("ON_CLICK_MINE_SETTINGS", emptyMap())
        waitFor { received.isNotEmpty() }
        // Gives the failed upload time to finish, so the count is checked after the failure has
        // been handled.
        Thread.sleep(200)
        assertEquals(1L, config.cacheManger.cacheCount)

        status = 200
        // Retries the cached event now, instead of waiting for the next scheduled upload.
        config.uploadStage.submitDataImmediately()
        waitFor { received.size == 2 && config.cacheManger.cacheCount == 0L }
        assertEquals("ON_CLICK_MINE_SETTINGS", received[1].logList.single().eventId)
        assertEquals(0L, config.cacheManger.cacheCount)
    }

    @Test
    fun aBatchThatFailsHalfWayIsNotCached() {
        val good = EventData().setEventId("A").setVersionName("1.0").setTimestamp(1)
        val bad = EventData().setEventId("B").setTimestamp(2) // no version name: the row is refused
        // false and a count of 0 show the whole batch was refused, including the valid row.
        assertFalse(config.cacheManger.putCache(listOf(good, bad)))
        assertEquals(0L, config.cacheManger.cacheCount)
    }
}
