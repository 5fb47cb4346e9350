/*
 * Builds one POST request from the fields of a request object and hands the parsed reply to a
 * callback on the main thread. The request object is stored first with request(api) or api(api),
 * and enqueue throws if none was stored. enqueue then reads the object's fields by reflection,
 * turns them into headers and a multipart, form or JSON body, and picks the request's own OkHttp
 * client or the shared one. The call is filed in RequestManager under the owner's tag until it
 * ends, and the owner is registered with HttpLifecycleManager on the main thread.
 */
package com.galnolix.sdk.cloudview

import android.os.Handler
import android.os.Looper
import com.belbelio.armcloudsdk.net.http.lifecycle.HttpLifecycleManager
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.lang.reflect.Modifier

/**
 * Sends one request object of the vendor open API with OkHttp and reads the reply into the
 * callback's type. The request is cancelled when the owner's lifecycle is destroyed
 * (HttpLifecycleManager, RequestManager).
 *
 * The open API host is the setting [OPENAPI_HOST_PROPERTY] (a Java system property); the host the
 * request class names stays the default.
 */
class HttpClient(private val owner: LifecycleOwner) {

    companion object {
        const val OPENAPI_HOST_PROPERTY = "armcloud.openapi.host"
        private const val OPENAPI_HOST = "https://openapi.service.example/"
        private val JSON_TYPE = "application/json; charset=utf-8".toMediaType()
        private val gson = Gson()
        private val mainHandler = Handler(Looper.getMainLooper())

        /** host + path; the open API host follows the setting. */
        fun urlOf(api: RequestApi): String {
            // A request that does not implement RequestHost gets an empty host, so its URL is just
            // "/" followed by the path.
            var host = (api as? RequestHost)?.getHost() ?: ""
            // Only the default open API host is swapped for the system property; any other host is
            // used as it stands.
            if (host == OPENAPI_HOST) host = System.getProperty(OPENAPI_HOST_PROPERTY, OPENAPI_HOST)
            // Trimming on both sides leaves exactly one slash at the join, so a host ending in "/"
            // and a path "/a/b" give host + "/a/b".
            return host.trimEnd('/') + "/" + api.getApi().trimStart('/')
        }
    }

    /**
     * The last stored request stays here, so the same client can enqueue it again.
     */
    private var api: RequestApi? = null

    fun request(api: RequestApi): HttpClient {
        this.api = api
        return this
    }

    fun api(api: RequestApi): HttpClient = request(api)

    fun request(callback: HttpCallback<*>) = enqueue(callback)

    fun enqueue(callback: HttpCallback<*>) {
        val api = api ?: throw IllegalStateException("no request")
        val builder = Request.Builder().url(urlOf(api))
        val body = JsonObject()
        val files = LinkedHashMap<String, File>()
        var cls: Class<*>? = api.javaClass
        // Walks from the request's own class up through its superclasses, stopping before Any, so
        // inherited fields are sent too.
        while (cls != null && cls != Any::class.java) {
            for (field in cls.declaredFields) {
                // Static and synthetic fields are not request data.
                if (Modifier.isStatic(field.modifiers) || field.isSynthetic) continue
                field.isAccessible = true
                // Null fields are left out of the request rather than sent as null.
                val value = field.get(api) ?: continue
                when {
                    field.isAnnotationPresent(RequestHeader::class.java) -> builder.header(field.name, value.toString())
                    value is File -> files[field.name] = value
                    else -> body.add(field.name, gson.toJsonTree(value))
                }
            }
            cls = cls.superclass
        }
        // Any File field makes the body multipart, even for a JSON-typed request. JSON primitives
        // go in as their plain string, objects and arrays as JSON text.
        val requestBody: RequestBody = when {
            files.isNotEmpty() -> MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                body.entrySet().forEach { (k, v) -> addFormDataPart(k, if (v.isJsonPrimitive) v.asString else v.toString()) }
                files.forEach { (k, f) -> addFormDataPart(k, f.name, f.asRequestBody()) }
            }.build()

            // Form bodies flatten values the same way as multipart text parts.
            api is FormRequest || api.getBodyType() == RequestBodyType.FORM -> FormBody.Builder().apply {
                body.entrySet().forEach { (k, v) -> add(k, if (v.isJsonPrimitive) v.asString else v.toString()) }
            }.build()

            else -> body.toString().toRequestBody(JSON_TYPE)
        }
        // A request that implements RequestClient brings its own client, for example one with
        // longer timeouts.
        val client = (api as? RequestClient)?.getOkHttpClient() ?: HttpConfig.getInstance().okHttpClient
        val call = client.newCall(builder.post(requestBody).build())
        val tag = LifecycleTags.tagOf(owner)
        // The call is removed from RequestManager in both callbacks below.
        RequestManager.add(tag, call)
        runOnMain { HttpLifecycleManager.register(owner) }
        @Suppress("UNCHECKED_CAST")
        val cb = callback as HttpCallback<Any?>
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnMain {
                    RequestManager.remove(tag, call)
                    // A cancelled call ends quietly, without calling onFailure.
                    if (!call.isCanceled()) cb.onFailure(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val result = runCatching {
                    response.use {
                        // A non-2xx reply becomes a failure, for example "HTTP 500".
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
                        // Parsing runs on OkHttp's thread. An empty or missing body reads as null,
                        // which reaches onSuccess(null).
                        gson.fromJson<Any?>(it.body?.string() ?: "", cb.resultType())
                    }
                }
                // Only delivery moves to the main thread; parse errors arrive as onFailure.
                runOnMain {
                    RequestManager.remove(tag, call)
                    result.fold({ cb.onSuccess(it) }, { cb.onFailure(it) })
                }
            }
        })
    }

    private fun runOnMain(block: () -> Unit) {
        // On the main thread the block runs at once; from any other thread it is posted to the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}
