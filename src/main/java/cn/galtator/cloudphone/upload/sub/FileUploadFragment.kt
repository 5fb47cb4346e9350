/*
 * Shows one folder of shared storage at a time, starting at its root; tapping a folder makes it
 * current and reloads, while any other item falls through to the base toggle.
 */
package cn.galtator.cloudphone.upload.sub

import android.os.Environment
import cn.galtator.cloudphone.service.vo.FileItemInfo
import cn.galtator.cloudphone.service.vo.GlideSupportSelectableItemInfo

/** Upload tab 4: browse the shared storage; a folder opens, a file is picked. */
class FileUploadFragment : UploadTabFragment() {

    private var current = FileItemInfo(Environment.getExternalStorageDirectory().absolutePath)

    /**
     * Hidden entries are dropped; folders come first because false orders before true, then names.
     */
    override fun loadItems(): List<GlideSupportSelectableItemInfo> =
        current.subFileList().filter { !it.isHidden() }.sortedWith(compareBy({ !it.isDirectory() }, { it.fileName }))

    override fun onItemClick(item: GlideSupportSelectableItemInfo) {
        if (item is FileItemInfo && item.isDirectory()) {
            current = item
            reload()
            return
        }
        super.onItemClick(item)
    }
}
