package cn.galtator.cloudphone.cloudspace

import cn.galtator.cloudphone.service.apiService
import cn.galtator.cloudphone.service.vo.AppItem
import cn.galtator.cloudphone.service.vo.BaseResponseV2

/** The cloud drive's calls that several screens share. */
object CloudSpaceService {

    /** The hot-search list (the apps offered before anything is typed). */
    suspend fun getHotSearch(): BaseResponseV2<List<AppItem>?> = hotSearchRequest(apiService)
}
