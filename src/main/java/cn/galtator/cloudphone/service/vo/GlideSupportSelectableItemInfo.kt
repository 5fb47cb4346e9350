package cn.galtator.cloudphone.service.vo

import java.io.File

/** A file that can be picked in a list and shown with Glide. */
open class GlideSupportSelectableItemInfo(filePath: String) {
    val filePath: String = filePath
    var fileName: String = File(filePath).name
    val fileSize: Long get() = File(filePath).length()

    /** What Glide loads for the item: the file itself unless a subclass shows something else. */
    open fun getGlideLoadableSource(): Any = File(filePath)
}
