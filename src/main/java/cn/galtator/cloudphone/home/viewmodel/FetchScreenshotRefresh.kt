/*
 * Fetches refreshed screenshot URLs. A non-ok response fails the check, and missing data fails
 * requireNotNull, so either one throws.
 */
package cn.galtator.cloudphone.home.viewmodel

import cn.galtator.cloudphone.groupcontrol.GroupScreenshotRefreshRequest
import cn.galtator.cloudphone.groupcontrol.GroupScreenshotUrlsResponse
import cn.galtator.cloudphone.service.httpCall2

internal suspend fun fetchScreenshotRefresh(request: GroupScreenshotRefreshRequest): GroupScreenshotUrlsResponse {
    val response = httpCall2(false) { homeScreenshotRefresh(request) }
    check(response.isOk())
    return requireNotNull(response.data)
}
