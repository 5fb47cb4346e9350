/*
 * Wraps a response as a status code, an optional payload of type T and an optional message.
 */
package com.belbelio.armcloudsdk.net

data class HttpData<T>(val code: Int, val data: T?, val msg: String?)
