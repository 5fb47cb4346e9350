/*
 * Fetches the hot-search app list from the API service, sending a SearchReq whose only argument is
 * null.
 */
package cn.galtator.cloudphone.cloudspace

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.AppItem
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.SearchReq

internal suspend fun hotSearchRequest(service: ApiService): BaseResponseV2<List<AppItem>?> {
    return service.hotSearch(SearchReq(null))
}
