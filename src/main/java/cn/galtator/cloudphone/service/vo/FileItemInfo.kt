/*
 * Wraps a file path as a selectable item, picks a folder or file icon for Glide, and lists a
 * directory's children as new items.
 */
package cn.galtator.cloudphone.service.vo

import com.galtator.R
import java.io.File

class FileItemInfo : GlideSupportSelectableItemInfo {
    val file: File

    constructor(filePath: String) : super(filePath) {
        this.file = File(filePath)
    }

    fun isDirectory(): Boolean {
        return file.isDirectory
    }

    fun isHidden(): Boolean {
        return file.isHidden
    }

    override fun getGlideLoadableSource(): Any {
        return if (file.isDirectory) R.drawable.img_cvm_file_upload_dir else R.drawable.img_cvm_file_upload_file
    }

    fun subFileList(): List<FileItemInfo> {
        if (this.file.isDirectory()) {
            val files = this.file.listFiles()
            // listFiles returns null on an I/O error or denied access, and that case falls through
            // to the empty list.
            if (files != null) return files.map {
                FileItemInfo(it.absolutePath)
            }
        }
        return emptyList()
    }
}
