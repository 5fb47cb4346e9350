package com.galtator.utils

import android.os.Parcel
import android.os.Parcelable

/**
 * Writes a list of Parcelables the same way on every API level: the size (-1 for null), then each
 * item with its class name. [readParcelableListExt] reads it back.
 */
fun <T : Parcelable> Parcel.writeParcelableListExt(list: List<T>?, flags: Int) {
    if (list == null) {
        writeInt(-1)
        return
    }
    writeInt(list.size)
    for (item in list) writeParcelable(item, flags)
}

/**
 * Clears [list], fills it with the items [writeParcelableListExt] wrote (loaded with
 * [classLoader]) and returns it; a written null list leaves it empty.
 */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
fun <T : Parcelable> Parcel.readParcelableListExt(list: MutableList<T>, classLoader: ClassLoader?): MutableList<T> {
    list.clear()
    val size = readInt()
    for (i in 0 until size) {
        readParcelable<T>(classLoader)?.let { list.add(it) }
    }
    return list
}
