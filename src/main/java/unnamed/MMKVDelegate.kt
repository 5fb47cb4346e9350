/*
 * Used with Kotlin's "by": every read and write goes straight to the MMKV instance, and the
 * delegate caches nothing. Two properties that share a key share a stored value.
 */
package unnamed

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in [mmkv] under [key]; the type of [default] decides how it is stored (Int, Long,
 * Float, Boolean, String or a set of strings).
 */
class MMKVDelegate<T>(
    private val mmkv: MMKV,
    private val key: String,
    private val default: T,
) : ReadWriteProperty<Any?, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Dispatches on the runtime type of default, not on T, so a null default ends in error.
        // For example, a default of 0 reads with getInt and gives 0 when the key is absent.
        return when (default) {
            is Int -> mmkv.getInt(key, default)
            is Long -> mmkv.getLong(key, default)
            is Float -> mmkv.getFloat(key, default)
            is Boolean -> mmkv.getBoolean(key, default)
            is String -> mmkv.getString(key, default)
            is Set<*> -> mmkv.getStringSet(key, default as Set<String>)
            else -> error("Unsupported type")
        } as T
    }

    @Suppress("UNCHECKED_CAST")
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Dispatches on the type of the value written, so writing null reaches error.
        when (value) {
            is Int -> mmkv.putInt(key, value)
            is Long -> mmkv.putLong(key, value)
            is Float -> mmkv.putFloat(key, value)
            is Boolean -> mmkv.putBoolean(key, value)
            is String -> mmkv.putString(key, value)
            is Set<*> -> mmkv.putStringSet(key, value as Set<String>)
            else -> error("Unsupported type")
        }
    }
}
