package com.galnolix.sdk.cloudview

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The result of one HttpClient request, on the main thread. The type argument is the type the
 * reply body is read into.
 */
abstract class HttpCallback<T> {
    abstract fun onSuccess(data: T?)

    abstract fun onFailure(e: Throwable?)

    internal fun resultType(): Type {
        var type: Type? = javaClass.genericSuperclass
        var cls: Class<*>? = javaClass
        while (type !is ParameterizedType || type.rawType != HttpCallback::class.java) {
            cls = cls?.superclass ?: return Any::class.java
            type = cls.genericSuperclass
        }
        return type.actualTypeArguments[0]
    }
}
