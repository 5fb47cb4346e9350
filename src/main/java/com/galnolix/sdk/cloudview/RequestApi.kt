package com.galnolix.sdk.cloudview

import okhttp3.OkHttpClient

/**
 * How a request class of the vendor open API describes itself to HttpClient: its path, its host
 * and how its fields travel (JSON body or form). Fields marked @RequestHeader go as headers,
 * every other field of the request object goes into the body.
 */
interface RequestApi {
    fun getApi(): String

    fun getBodyType(): RequestBodyType = RequestBodyTypes.JSON
}

interface RequestHost {
    fun getHost(): String
}

/** A request whose body is a form even where it does not say so itself. */
interface FormRequest

/** A request that needs its own client (an upload with long timeouts, say). */
interface RequestClient {
    fun getOkHttpClient(): OkHttpClient
}

enum class RequestBodyType { JSON, FORM }

object RequestBodyTypes {
    @JvmField
    val JSON = RequestBodyType.JSON

    @JvmField
    val FORM = RequestBodyType.FORM
}

/** Marks a request field that is sent as an HTTP header under its own name. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestHeader

typealias ApiRequest = RequestApi
typealias ApiMarker = RequestHost
typealias BodyType = RequestBodyType
typealias BodyTypes = RequestBodyTypes
