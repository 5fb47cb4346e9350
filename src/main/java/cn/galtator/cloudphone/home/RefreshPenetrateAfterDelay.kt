/*
 * Waits 100 ms, then re-enables penetrate mode and redraws the selected group.
 */
package cn.galtator.cloudphone.home

import kotlinx.coroutines.delay

private suspend fun HomeFragment.refreshPenetrateAfterDelay() {
    delay(100)
    togglePenetrateMode(true, homeViewModel.selectedCVMGroup.value)
    refreshGroupUI(homeViewModel.selectedCVMGroup.value)
}
