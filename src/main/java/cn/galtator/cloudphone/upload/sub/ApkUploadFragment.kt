package cn.galtator.cloudphone.upload.sub

import cn.galtator.cloudphone.helper.AppDataHelper
import cn.galtator.cloudphone.service.vo.GlideSupportSelectableItemInfo

/** Upload tab 2: the APK files on the device. */
class ApkUploadFragment : UploadTabFragment() {
    override fun loadItems(): List<GlideSupportSelectableItemInfo> = AppDataHelper.getApkInfoList()
}
