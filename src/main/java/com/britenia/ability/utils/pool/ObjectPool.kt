package com.britenia.ability.utils.pool

/** Other name of ObjectCachePool (callers use it as an object receiver): the same single cache. */
object ObjectPool {
    @JvmStatic
    val default: ObjectCachePool
        get() = ObjectCachePool.getDefault()
}
