package cn.galtator.cloudphone.home

import cn.galtator.cloudphone.adapter.PenetrateVH
import com.galtator.bean.cvm.CloudVM
import kotlinx.coroutines.delay

private suspend fun HomeFragment.reactivatePenetrateHolders(currVm: CloudVM) {
    // Indices run over every adapter position. findViewHolderForAdapterPosition returns
    // null for positions not currently laid out, so those are skipped.
    mAdapterData.indices.forEach {
        val vh = mBinding.rvHome.findViewHolderForAdapterPosition(it) as? PenetrateVH
        vh?.deactivate()
    }
    // Leaves 100 ms between deactivating every holder and reactivating the match.
    delay(100)
    mAdapterData.indices.forEach {
        val vh = mBinding.rvHome.findViewHolderForAdapterPosition(it) as? PenetrateVH
        // Only the holder whose vm has currVm's equipmentId is activated.
        if (vh?.vm?.equipmentId == currVm.equipmentId) vh?.activate()
    }
}

/** A number of the penetrate strip was tapped: [vm] becomes the shown device and its tile plays. */
internal suspend fun HomeFragment.penetrateItemSelected(vm: CloudVM) {
    homeViewModel.mCurShowCVM.value = vm
    reactivatePenetrateHolders(vm)
}
