/*
 * Holds a single shared Gson instance and exposes static JSON parse and serialize calls for Kotlin
 * and Java; the Type overload handles generic targets.
 */
package com.galnolix.lib_rtc.utils

import com.google.gson.Gson
import java.lang.reflect.Type
import kotlin.jvm.JvmStatic

object GsonUtil {
    private val mGson: Gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String, classOfT: Class<T>): T {
        return mGson.fromJson(json, classOfT)
    }

    @JvmStatic
    fun <T> fromJson(json: String, typeOfT: Type): T {
        return mGson.fromJson(json, typeOfT)
    }

    @JvmStatic
    fun toJson(obj: Any): String {
        return mGson.toJson(obj)
    }
}
