/*
 * Holds one PENETRATE tile that hosts a device's renderer. onBindData stores the device and, once
 * layout has run, shrinks the renderer box when the box plus the nav bar would overflow the tile.
 * activate, from PenetrateItemLifecycle, calls renderElf only for streamable LingYi devices that
 * match none of the other pod checks, and it hides the back and task keys for Kyy devices.
 * renderElf runs on the lifecycle owner's scope, waits 300 ms, requests an STS token and shows a
 * toast when no token comes back.
 */
package cn.galtator.cloudphone.adapter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import cn.galtator.cloudphone.service.httpCall2

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.androidktx.core.height
import com.lxj.androidktx.core.visibleOrInvisible
import com.lxj.androidktx.core.width
import com.tencent.mars.xlog.Log
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.ItemHomeCvmPenetrateBinding
import com.galtator.utils.gone

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PenetrateVH(val mBinding: ItemHomeCvmPenetrateBinding, val lifecycleOwner: LifecycleOwner) :
    BaseViewHolder(mBinding.root), PenetrateItemLifecycle {
    private val TAG = "PenetrateVH"
    var vm: CloudVM? = null
    fun onBindData(vm: CloudVM) {
        this.vm = vm
        mBinding.clLoading.gone()
        // Posting waits until the views have been measured. Example: parent 1600, nav 120 and
        // renderer 1600 total 1720, so the renderer becomes 1480 high and 1480 × 9 / 16 = 832 wide
        // with integer division.
        mBinding.rendererContainer.post {
            val renderTotalHeight =
                mBinding.rendererContainer.height + mBinding.navView.height
            val parentHeight = mBinding.clItemHomeCvmRoot.height
            if (renderTotalHeight > parentHeight) {
                val rendererH = parentHeight - mBinding.navView.height
                mBinding.rendererContainer.apply {
                    height(rendererH)
                    width(rendererH * 9 / 16)
                }
            }
        }
    }

    override fun activate() {
        // Stays inert until onBindData has set vm, because every check is null-safe.
        if ((vm?.canRenderStream() == true)) {
            // 只有 LingYi 云机在此渲染
            val otherPod = vm?.isBaiduPod() == true || vm?.isByteDancePod() == true ||
                vm?.isLocalStorage() == true || vm?.isKyyPod() == true
            if (!otherPod && vm?.isLingYiPod() == true) {
                renderElf()
            }
        }
        // Kyy 云机不显示返回键和任务键
        mBinding.flBack.visibleOrInvisible(vm?.isKyyPod() != true)
        mBinding.flTask.visibleOrInvisible(vm?.isKyyPod() != true)
    }

    override fun deactivate() {
        Log.d(TAG, "deactivate: $vm")
        if (vm == null) return
        if (vm?.isBaiduPod() == true) return
        if (vm?.isByteDancePod() == true) return
        if (vm?.isLocalStorage() == true) return
        if (vm?.isKyyPod() == true) return
        vm?.isLingYiPod()
    }

    private fun renderElf() {
        // A device with a blank pad code starts no coroutine.
        if (vm?.padCode.isNullOrBlank()) return
        // The coroutine runs in the lifecycle owner's scope, so it is cancelled when that owner is
        // destroyed.
        lifecycleOwner.lifecycleScope.launch {
            val stsToken = delay(300).run {
                httpCall2 { getStsToken(vm?.supplierType, vm?.equipmentId) }.let {
                    if (it.isOk()) it.data?.token else null
                }
            }
            if (stsToken.isNullOrBlank()) {
                ToastUtils.showLong("设备信息缺失,无法连接,请重试或联系客服")
            }
        }
    }
}
