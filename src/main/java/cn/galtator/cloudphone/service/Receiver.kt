package cn.galtator.cloudphone.service

/**
 * What a [vmosHttpRequest] block fills in: the call to make and what to do when it fails. Callers
 * assign the properties (`apiServer = { }`), call them as functions (`apiServer { }`) or use the
 * Java-style setters (`setApiServer { }`); all three set the same value.
 */
class Receiver<T> {
    @set:JvmName("assignApiServer")
    var apiServer: (suspend () -> T)? = null

    @set:JvmName("assignErrorHandler")
    var errorHandler: ((HttpApiResult.Failure) -> Unit)? = null

    fun apiServer(block: suspend () -> T) {
        apiServer = block
    }

    fun errorHandler(block: (HttpApiResult.Failure) -> Unit) {
        errorHandler = block
    }

    fun setApiServer(block: suspend () -> T) {
        apiServer = block
    }

    fun setErrorHandler(block: (HttpApiResult.Failure) -> Unit) {
        errorHandler = block
    }
}
