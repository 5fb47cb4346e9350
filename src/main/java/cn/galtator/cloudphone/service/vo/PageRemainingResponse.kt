package cn.galtator.cloudphone.service.vo

import com.galtator.bean.cvm.CloudVM

/** One page of the devices that can be renewed with a good and config. */
data class PageRemainingResponse(
    var records: List<CloudVM>? = null,
    var total: Int = 0,
    var size: Int = 20,
    var current: Int = 1,
    var pages: Int = 0,
) {
    /** True on the first page; the renew list then replaces what it holds instead of appending. */
    val isFirstPage: Boolean get() = current <= 1

    /** True when no further page exists. */
    val isEnd: Boolean get() = current >= pages
}
