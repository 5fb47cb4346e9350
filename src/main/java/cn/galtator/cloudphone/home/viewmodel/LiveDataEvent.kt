package cn.galtator.cloudphone.home.viewmodel

/**
 * A value posted through LiveData that is to be handled once: [getContentIfNotHandled] gives it
 * the first time and null after that (a re-subscribing observer does not see it again).
 */
class LiveDataEvent<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    fun peekContent(): T = content
}
