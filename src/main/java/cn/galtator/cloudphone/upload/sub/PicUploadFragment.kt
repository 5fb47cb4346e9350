/*
 * Gathers image files from the DCIM and Pictures public folders, walking each tree to any depth,
 * and lists them newest first by modification time.
 */
package cn.galtator.cloudphone.upload.sub

import android.os.Environment
import cn.galtator.cloudphone.service.vo.GlideSupportSelectableItemInfo

/** Upload tab 3: the pictures in the camera and pictures folders. */
class PicUploadFragment : UploadTabFragment() {

    /**
     * Compared with the lowercased extension, so "IMG.JPG" also counts.
     */
    private val extensions = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp")

    override fun loadItems(): List<GlideSupportSelectableItemInfo> {
        return listOf(Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES)
            .map { Environment.getExternalStoragePublicDirectory(it) }
            .flatMap { dir -> dir.walkTopDown().filter { it.isFile && it.extension.lowercase() in extensions }.toList() }
            .sortedByDescending { it.lastModified() }
            .map { GlideSupportSelectableItemInfo(it.absolutePath) }
    }
}
