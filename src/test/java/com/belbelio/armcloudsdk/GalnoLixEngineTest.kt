/*
 * Plays a cloud phone through GalnoLixEngine under Robolectric, against a local HttpServer that
 * answers the applyToken, refreshToken and clientException calls. Each test calls play, which
 * prepares the engine, starts it with a PhonePlayConfig and pumps the main looper through waitFor
 * until the player listener has recorded playSuccess or an error. The server handlers and the
 * listeners append to shared CopyOnWriteArrayLists, and the assertions read those lists together
 * with the rooms of the latest RtcVideo or RTCVideo. The room token the server issues is derived
 * from the request, so a test can check what the engine sent. stopOpenApi stops the engine, then
 * the server, then clears the host property.
 */
package com.belbelio.armcloudsdk

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import b.RtcVideo
import com.ss.bytertc.engine.RTCVideo
import com.belbelio.armcloudsdk.bean.SystemKeyStrokeEnum
import com.belbelio.armcloudsdk.config.PhonePlayConfig
import com.belbelio.armcloudsdk.innerapi.IClipBoardListener
import com.belbelio.armcloudsdk.innerapi.IPlayerListener
import com.belbelio.armcloudsdk.innerapi.IStreamListener
import com.belbelio.armcloudsdk.innerapi.PreLoadListener
import com.belbelio.armcloudsdk.innerapi.ScreenShotCallBack
import com.galnolix.sdk.cloudview.HttpClient
import com.galnolix.sdk.cloudview.TaskDescription
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Plays a cloud phone through GalnoLixEngine as the app does. The vendor open API is a small
 * HTTP server in this test: it issues a room token computed from the request (the STS token,
 * the phone and the user); the rtc engine is the b.RtcVideo stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GalnoLixEngineTest {

    /**
     * Bound to port 0 in startOpenApi, so the OS picks a free port; that port is read back for the
     * host property and for the signal URL.
     */
    private lateinit var server: HttpServer
    /**
     * Holds each applyToken body with the token header copied in as "sts". Server threads write
     * these lists while the test thread reads them, hence CopyOnWriteArrayList.
     */
    private val tokenRequests = CopyOnWriteArrayList<JsonObject>()
    /**
     * Bodies posted to the exception-report endpoint, in arrival order.
     */
    private val reports = CopyOnWriteArrayList<JsonObject>()
    /**
     * Listener callbacks as short strings such as "playSuccess 12" or "error 2001"; waitFor and
     * the assertions match on these.
     */
    private val events = CopyOnWriteArrayList<String>()

    @Before
    fun startOpenApi() {
        // A backlog of 0 leaves the queue length to the JDK default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/rtc/open/room/applyToken") { ex ->
            val body = JsonParser().parse(ex.requestBody.reader().readText()).asJsonObject
            // A missing header becomes "", which the blank check below turns into a code 401 body.
            // The HTTP status is 200 either way, so only the body's code marks the failure.
            val sts = ex.requestHeaders.getFirst("token") ?: ""
            body.addProperty("sts", sts)
            tokenRequests.add(body)
            val pad = body.get("padCode").asString
            val reply = JsonObject().apply {
                if (sts.isBlank()) {
                    addProperty("code", 401); addProperty("msg", "token missing")
                } else {
                    addProperty("code", 200); addProperty("msg", "ok")
                    add("data", JsonObject().apply {
                        addProperty("appId", "app-1")
                        addProperty("roomCode", pad)
                        // Mixes the STS token and userId into the token, so a different user or
                        // STS gives a different token. For AC001 it reads room-AC001-<hash>;
                        // refreshToken later appends #r and a count.
                        addProperty("roomToken", "room-$pad-${(sts + body.get("userId").asString).hashCode()}")
                        // phones whose code starts with VC are served by the Volcano engine
                        addProperty("streamType", if (pad.startsWith("VC")) 1 else 2)
                        // Points the signal server at this same local port.
                        addProperty("signalServer", "ws://127.0.0.1:${server.address.port}/signal")
                        // Resolution "17" is answered with H265 and any other value with H264. The
                        // tests send "12", so they get H264.
                        addProperty("videoCodec", body.getAsJsonObject("videoStream").let { if (it.get("resolution").asString == "17") "H265" else "H264" })
                        addProperty("stuns", "[{\"uri\":\"stun:127.0.0.1:3478\"}]")
                        // TURN credentials are built from the request: for pad AC001 and sts
                        // "sts-7" the username is AC001 and the password is "7-sts".
                        addProperty("turns", "[{\"uri\":\"turn:127.0.0.1:3478\",\"username\":\"$pad\",\"pwd\":\"${sts.reversed()}\"}]")
                        addProperty("connectId", "c-$pad")
                        addProperty("reportSdkLog", false)
                        addProperty("reportSdkTimeLog", true)
                    })
                }
            }.toString().toByteArray()
            // The length must be sent before the body. The use block closes the stream, which ends
            // the exchange.
            ex.sendResponseHeaders(200, reply.size.toLong())
            ex.responseBody.use { it.write(reply) }
        }
        server.createContext("/openapi/open/clientException/sendInfo") { ex ->
            reports.add(JsonParser().parse(ex.requestBody.reader().readText()).asJsonObject)
            reply(ex, JsonObject().apply { addProperty("code", 200) })
        }
        // a refreshed room token: the old one with its refresh count raised
        server.createContext("/rtc/open/room/refreshToken") { ex ->
            val old = JsonParser().parse(ex.requestBody.reader().readText()).asJsonObject.get("roomToken").asString
            // A token without "#r" counts as 0, so the first refresh of "room-VC001-5" gives
            // "room-VC001-5#r1" and the next gives "#r2".
            val count = old.substringAfter("#r", "0").toInt() + 1
            reply(ex, JsonObject().apply { addProperty("code", 200); addProperty("data", old.substringBefore("#r") + "#r" + count) })
        }
        server.start()
        // Set only after start, because the base URL needs the bound port.
        System.setProperty(HttpClient.OPENAPI_HOST_PROPERTY, "http://127.0.0.1:${server.address.port}/")
    }

    /**
     * Writes a JSON reply with status 200 and an exact content length, then closes the body.
     */
    private fun reply(ex: com.sun.net.httpserver.HttpExchange, json: JsonObject) {
        val bytes = json.toString().toByteArray()
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    @After
    fun stopOpenApi() {
        // The engine is stopped while the server can still answer; the property is cleared so the
        // next test's setup installs its own port.
        GalnoLixEngine.stop()
        server.stop(0)
        System.clearProperty(HttpClient.OPENAPI_HOST_PROPERTY)
    }

    /**
     * Records only errors, play success, service init and multi-phone join/leave; the other
     * callbacks are deliberately empty.
     */
    private val playerListener = object : IPlayerListener {
        override fun networkQualityRtt(errorCode: Int) {}
        override fun onError(errorCode: Int, errorMsg: String) { events.add("error $errorCode") }
        override fun onWarning(warnCode: Int, warnMsg: String) {}
        override fun onPlaySuccess(networkQuality: Int) { events.add("playSuccess $networkQuality") }
        override fun onNetworkChanged(networkQuality: Int) {}
        // With a null map this records "serviceInit null", which the containsAll checks would not
        // match.
        override fun onServiceInit(data: Map<String, Any>?) { events.add("serviceInit ${data?.get("ingestType")}") }
        override fun onMultiCloudPhoneJoin(userId: String) { events.add("join $userId") }
        override fun onMultiCloudPhoneLeave(userId: String) { events.add("leave $userId") }
    }

    private val streamListener = object : IStreamListener {
        override fun onFirstRemoteVideoFrame(uid: String, width: Int, height: Int) { events.add("firstFrame $uid") }
        override fun onFirstAudioFrame(uid: String) {}
        override fun onVideoSizeChanged(uid: String, width: Int, height: Int) {}
        override fun onStreamPaused() {}
        // Only the previous state is recorded, so "connection 3" means a change away from state 3.
        override fun onStreamConnectionStateChanged(previous: Int, current: Int) { events.add("connection $previous") }
        override fun onScreenRotation(rotation: Int) {}
    }

    /**
     * Returns the activity and the container the video view is added to. A non-null multi turns on
     * multi control for those pads. A pad starting with VC makes the server answer streamType 1.
     */
    private fun play(multi: List<String>? = null, pad: String = "AC001"): Pair<FragmentActivity, FrameLayout> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        // prepare must run before start; its listener records "loaded <code>", and the first test
        // expects code 0.
        GalnoLixEngine.prepare(RuntimeEnvironment.getApplication(), PreLoadListenerAdapter(PreLoadListener { code, _ -> events.add("loaded $code") }))
        val builder = PhonePlayConfig.Builder().context(activity).padCode(pad).token("sts-7")
            .userId("Android_u1").clientType("android").rotation(1).container(container)
            .videoStreamProfileId(12, 3, 3).streamListener(streamListener)
        if (multi != null) builder.enableMultiControl(true).setPadCodes(multi)
        GalnoLixEngine.INSTANCE.start(builder.build(), playerListener)
        // Waits for either outcome, so a failed start returns as soon as the error is recorded.
        waitFor { events.any { it.startsWith("playSuccess") || it.startsWith("error") } }
        return activity to container
    }

    /**
     * Polls for up to 30 s and idles the main looper between polls, so callbacks posted there can
     * run. It does not fail on a timeout; the caller's next assertion does. The final idle runs
     * work posted after the condition turned true.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The latest RtcVideo's room flagged main; first throws if no room has the flag.
     */
    private fun mainRoom() = RtcVideo.last!!.rooms.first { it.main }

    @Test
    fun startPlaysThroughTheEngineAndStopReleasesIt() {
        val (_, container) = play()

        // single also checks that starting issued exactly one token request.
        val request = tokenRequests.single()
        assertEquals("AC001", request.get("padCode").asString)
        assertEquals("sts-7", request.get("sts").asString)
        assertEquals("12", request.getAsJsonObject("videoStream").get("resolution").asString)
        // Passing events as the message shows the whole list when the check fails.
        assertTrue(events.toString(), events.containsAll(listOf("loaded 0", "serviceInit ArmRtc", "connection 3", "firstFrame AC001", "playSuccess 12")))
        assertTrue(container.getChildAt(0) is TaskDescription)
        assertEquals(4, GalnoLixEngine.getStatus())
        // The report is posted asynchronously, so it may arrive after play has returned.
        waitFor { reports.isNotEmpty() }
        assertEquals("1", reports.single().get("type").asString)
        assertEquals("AC001", reports.single().get("padCode").asString)

        GalnoLixEngine.sendKeyEvent(SystemKeyStrokeEnum.HOME)
        GalnoLixEngine.clipBoardServiceManager!!.sendClipBoardMessage("copied on the phone")
        val sent = mainRoom().roomMessages.map { JsonParser().parse(it).asJsonObject }
        // HOME goes out as Android key code 3 in a room message, not a user message.
        assertTrue(sent.any { it.get("touchType").asString == "keystroke" && it.get("keyCode").asInt == 3 })
        assertTrue(sent.any { it.get("touchType").asString == "clipboard" && it.get("text").asString == "copied on the phone" })

        val fromCloud = CopyOnWriteArrayList<String>()
        GalnoLixEngine.clipBoardServiceManager!!.setBoardSyncClipListener(IClipBoardListener { fromCloud.add(it) })
        // An incoming user message keyed "clipboard" is expected to reach the sync listener with
        // its data as the text.
        mainRoom().receiveUserMessage("AC001", "{\"key\":\"clipboard\",\"data\":\"copied in the cloud\"}")
        assertEquals(listOf("copied in the cloud"), fromCloud)

        // Kept before stop so the assertions below can inspect the destroyed instance.
        val video = RtcVideo.last!!
        GalnoLixEngine.INSTANCE.stop()
        // Runs the teardown posted to the main looper before destruction is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(video.destroyed && video.rooms.all { it.destroyed })
        assertEquals(5, GalnoLixEngine.getStatus())
    }

    @Test
    fun syncModeOpensGroupControlOnTheGroupsPhones() {
        play(multi = listOf("AC002", "AC003"))
        // The multi-control room is the only room not flagged main.
        val multiRoom = RtcVideo.last!!.rooms.first { !it.main }

        multiRoom.userJoin("AC002")
        // AC999 is not in the group passed to play, so it must get no message.
        multiRoom.userJoin("AC999")

        assertTrue(events.contains("join AC002"))
        val toGroup = multiRoom.userMessages.filter { it.first == "AC002" }.map { JsonParser().parse(it.second).asJsonObject }
        assertEquals("openGroupControl", toGroup.single().get("touchType").asString)
        // The content field is itself a JSON string, so the check is a substring match.
        assertTrue(toGroup.single().get("content").asString.contains("\"isOpen\":true"))
        assertTrue(multiRoom.userMessages.none { it.first == "AC999" })
    }

    /** The local screenshot reads each colour plane with its own row stride. */
    @Test
    fun localScreenshotUsesEachPlanesStride() {
        play()
        var shot: Bitmap? = null
        GalnoLixEngine.setScreenShotCallBack(ScreenShotCallBack { shot = it })

        // There is no waitFor, so the callback must already have run when screenShot returns.
        GalnoLixEngine.screenShot(0)

        val bitmap = shot!!
        assertEquals(RtcVideo.FRAME_WIDTH, bitmap.width)
        // Every pixel must read as strong red; a plane read with the wrong stride would show other
        // colours.
        for (x in 0 until bitmap.width) for (y in 0 until bitmap.height) {
            val p = bitmap.getPixel(x, y)
            assertTrue("pixel $x,$y ${Integer.toHexString(p)}", Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60)
        }
    }

    @Test
    fun volcanoPhonePlaysThroughTheVolcanoEngine() {
        val (_, container) = play(pad = "VC001")
        // A VC pad runs on the RTCVideo engine, so RtcVideo is not used here.
        val engine = RTCVideo.current()!!
        val room = engine.rooms.single()

        assertEquals("app-1", engine.appId)
        assertEquals("VC001", room.roomId)
        assertTrue(events.toString(), events.containsAll(listOf("serviceInit VolcanoRtc", "firstFrame VC001", "playSuccess 12")))
        assertTrue(events.none { it.startsWith("error") })
        assertTrue(container.getChildAt(0) is com.galnolix.sdk.cloudview.CloudControlView)
        // Engine state 2 while playing here, and 1 after stop at the end of the test.
        assertEquals(2, GalnoLixEngine.getEngineState())
        // the device is asked for its input state, not the user's own id
        assertTrue(room.userMessages.any { it[0] == "VC001" && it[1].contains("\"inputState\"") })
        assertTrue(room.userMessages.none { it[0] == "Android_u1" })

        GalnoLixEngine.sendKeyEvent(SystemKeyStrokeEnum.BACK)
        // BACK goes out as Android key code 4, addressed to the device.
        assertTrue(room.userMessages.any { it[0] == "VC001" && JsonParser().parse(it[1]).asJsonObject.get("keyCode").asInt == 4 })

        // Should make the engine call refreshToken; the room's token then gains the "#r1" suffix.
        room.tokenWillExpire()
        waitFor { room.token.endsWith("#r1") }
        assertTrue(room.token, room.token.startsWith("room-VC001-") && room.token.endsWith("#r1"))

        GalnoLixEngine.stop()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(engine.destroyed && room.destroyed)
        assertEquals(1, GalnoLixEngine.getEngineState())
    }

    /** The cloud ends the stream with stopflow; without operation the phone is handed back after the recycle time. */
    @Test
    fun stopflowIsAnErrorAndIdleTimeRecyclesThePhone() {
        play()
        val recycled = CopyOnWriteArrayList<Int>()
        GalnoLixEngine.setAutoRecycleTimeCallback(com.belbelio.armcloudsdk.innerapi.SetAutoRecycleTimeCallback { recycled.add(it) })
        // Trace: 50 s idle, then BACK, then 50 s more gives 100 s in all but only 50 s since the
        // key, so nothing fires. Another 11 s makes 61 s since the key, and the callback gets 60.
        GalnoLixEngine.autoRecycleTime(60)

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(50))
        GalnoLixEngine.sendKeyEvent(SystemKeyStrokeEnum.BACK)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(50))
        assertTrue(recycled.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11))
        assertEquals(listOf(60), recycled)

        // The data value is a JSON string nested in the message; its code "2001" must come out as
        // the error code.
        mainRoom().receiveUserMessage("AC001", "{\"key\":\"stopflow\",\"data\":\"{\\\"msg\\\":\\\"pod reclaimed\\\",\\\"code\\\":\\\"2001\\\"}\"}")
        assertTrue(events.toString(), events.contains("error 2001"))
    }

    /** After the cloud reports its screen size the video is laid out, and a touch on it goes to the phone as a gesture. */
    @Test
    fun touchOnTheVideoIsSentAsAGesture() {
        play()
        // A 1080 by 1920 portrait screen size; only after this is the canvas view laid out.
        mainRoom().receiveUserMessage("AC001", "{\"key\":\"refreshUiType\",\"data\":\"{\\\"height\\\":1920,\\\"isVertical\\\":true,\\\"refreshUiType\\\":\\\"rotate\\\",\\\"width\\\":1080}\"}")
        // A parent on the canvas view shows that it was added to the layout.
        waitFor { RtcVideo.last!!.canvasView?.parent != null }

        val canvas = RtcVideo.last!!.canvasView!!
        // A single ACTION_DOWN at (10, 20) must give a gesture with one point and x still 10.
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10f, 20f, 0))

        val gesture = mainRoom().roomMessages.map { JsonParser().parse(it).asJsonObject }.single { it.get("touchType").asString == "gesture" }
        assertEquals(1, gesture.get("pointCount").asInt)
        assertEquals(10f, gesture.getAsJsonArray("coords")[0].asJsonObject.get("x").asFloat)
    }
}
