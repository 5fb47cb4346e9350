package cn.galtator.cloudphone.upload.listener

import cn.galtator.cloudphone.service.vo.GlideSupportSelectableItemInfo

/** How an upload tab reports picks to its screen, and what the screen may ask of the tab. */
interface SelectOperatorCallback {

    fun onSelected(itemBean: GlideSupportSelectableItemInfo)

    fun onUnselected(itemBean: GlideSupportSelectableItemInfo)

    fun onBottomButtonClick(config: SelectConfig, ui: SelectorUi)

    /** The tab that asks ([pageIndex], 0-based) and whether the uploads install on the devices. */
    class SelectConfig(val pageIndex: Int, val autoInstall: Boolean = false)

    interface SelectorUi {
        fun cleanSelected()
        fun clearButtonLoadingStatus()
        fun setButtonLoadingStatus()
    }
}
