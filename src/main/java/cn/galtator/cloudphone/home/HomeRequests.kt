package cn.galtator.cloudphone.home

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.EquipmentOperateInfo
import cn.galtator.cloudphone.service.vo.GetActivityBannerResp
import cn.galtator.cloudphone.service.vo.ImageVersionListResp
import cn.galtator.cloudphone.service.vo.TimingRebootNextFireVo
import com.galtator.bean.cvm.CloudVM

/*
 * The calls the home tab and its detail sheet make, one API request each.
 */

/** Which operations the device offers now (change type, change config, zone, video). */
internal suspend fun ApiService.fetchOpInfoResp(cvm: CloudVM): BaseResponseV2<EquipmentOperateInfo?> =
    getEquipmentOperateInfo(cvm.equipmentId)

/** The device's next scheduled reboot. */
internal suspend fun ApiService.fetchTimingRebootResp(equipmentId: Int): BaseResponseV2<TimingRebootNextFireVo> =
    getTimingRebootNextFire(equipmentId.toLong())

/** The image versions of a device, asked for by its pad code before it boots. */
internal suspend fun ApiService.getImageVersionList(padCode: String?): BaseResponseV2<ImageVersionListResp> =
    imageVersionList(padCode, "")

/** The banners shown above the home list. */
internal suspend fun ApiService.fetchBannerResponse(): BaseResponseV2<List<GetActivityBannerResp?>?> =
    getUserActiveBanner()
