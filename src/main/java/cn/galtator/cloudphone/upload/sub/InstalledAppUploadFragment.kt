package cn.galtator.cloudphone.upload.sub

import cn.galtator.cloudphone.helper.AppDataHelper
import cn.galtator.cloudphone.service.vo.GlideSupportSelectableItemInfo

/** Upload tab 1: the installed apps (their APKs). */
class InstalledAppUploadFragment : UploadTabFragment() {
    override fun loadItems(): List<GlideSupportSelectableItemInfo> = AppDataHelper.getAppInfoListInfo()
}
