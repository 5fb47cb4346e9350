package cn.galtator.cloudphone.home

import cn.galtator.cloudphone.create.adapter.CvmItemData
import cn.galtator.cloudphone.service.vo.PageRemainingResponse

/** What the renew list's last load gave: a page of rows, or a failure. */
sealed class RenewState {
    object Failure : RenewState()

    /** [pageResponse] is null when the rows did not come from a paged call (one device passed in). */
    class Success(val records: List<CvmItemData>, val pageResponse: PageRemainingResponse?) : RenewState()
}
