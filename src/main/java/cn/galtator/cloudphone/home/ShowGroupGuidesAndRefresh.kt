/*
 * On the first group-data fetch, shows the grant and transfer group guides when those groups
 * exist. It then redraws in penetrate mode or as a normal group view, and schedules the next
 * fetch.
 */
package cn.galtator.cloudphone.home

import cn.galtator.cloudphone.adapter.HomeCVMAdapter
import cn.galtator.cloudphone.dialog.FullScreenGuidePopup
import com.galtator.bean.cvm.CVMGroup

internal suspend fun HomeFragment.showGroupGuidesAndRefresh(cvmGroup: CVMGroup?) {
    // Guides are checked only while the fetch count equals 1.
    if (homeViewModel.fetchCVMGroupDataCount == 1) {
        val groups = homeViewModel.mGroupList.value
        // Group id -3 marks the granted group
        val grantGroup = groups?.find { it.groupId == -3 }
        if (grantGroup != null) {
            FullScreenGuidePopup.showGrantGroupIfNeed(requireContext())
        }
    }
    if (homeViewModel.fetchCVMGroupDataCount == 1) {
        val groups = homeViewModel.mGroupList.value
        // Group id -2 marks the received transfer group
        val transferGroup = groups?.find { it.groupId == -2 }
        if (transferGroup != null) {
            FullScreenGuidePopup.showTransferGroupIfNeed(requireContext())
        }
    }
    if (homeViewModel.mCurrViewSlotType.value == HomeCVMAdapter.ViewSlotType.PENETRATE) {
        togglePenetrateMode(true, cvmGroup)
    } else {
        refreshGroupUI(cvmGroup)
    }
    // Runs on both view-mode paths.
    fetchCVMGroupDataWithCalculatedDelay()
}
