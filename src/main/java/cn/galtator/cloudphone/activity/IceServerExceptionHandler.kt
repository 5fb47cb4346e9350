/*
 * Supplies a coroutine exception handler, registered under a caller-given key, whose handler body
 * discards every exception it receives.
 */
package cn.galtator.cloudphone.activity

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key is passed straight to the base element.
 */
class IceServerExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {}

}
