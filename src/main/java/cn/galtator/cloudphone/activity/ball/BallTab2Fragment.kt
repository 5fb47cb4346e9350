/*
 * Builds the floating ball's second tab, which holds the soft keyboard, clipboard and navigation
 * bar controls. In onViewCreated it decides from the current VM's type which rows to show, then
 * wires each switch to KVPool, the IBall.ball callbacks and, for the clipboard, Reporter. onResume
 * then sets the switches from KVPool, so they show stored values each time the tab resumes. The
 * two navbar style images act as a pair: exactly one is selected, matching KVPool.navbarStyle.
 */
package cn.galtator.cloudphone.activity.ball

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope

import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter

import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.visibleOrGone
import com.galtator.databinding.DialogFloatBallTab2Binding

/**
 * 悬浮球tab2，对应的布局: dialog_float_ball_tab2.xml
 */
class BallTab2Fragment : BaseBallTabFragment<DialogFloatBallTab2Binding>() {

    /**
     * Returns a fragment with an empty arguments Bundle, since the tab reads its state from
     * IBall.ball and KVPool rather than from arguments.
     */
    companion object {
        fun newInstance(): BallTab2Fragment {
            val args = Bundle()
            val fragment = BallTab2Fragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogFloatBallTab2Binding {
        return DialogFloatBallTab2Binding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Visibility is worked out once, when the view is created. If IBall.ball or currVm() is
        // null, every comparison gives null == true, which is false, so the row is hidden.
        mBinding.clCvmRendererSoftkeyboard.visibleOrGone(
            IBall.ball?.currVm()?.isByteDancePod() == true
                    || IBall.ball?.currVm()?.isLocalStorage() == true
                    || IBall.ball?.currVm()?.isTencentPod() == true
        )
        // This tab does not write KVPool.localInput, although onResume reads it. The fragment's
        // lifecycleScope is passed in, so coroutines launched in that scope are cancelled when the
        // fragment is destroyed.
        mBinding.sbLocalInput.setOnCheckedChangeListener { _, isChecked ->
            IBall.ball?.toggleLocalInput(requireContext(), isChecked, lifecycleScope)
        }

        // Shown for one more VM type than the soft keyboard row: four types instead of three.
        mBinding.clClipboardToReal.visibleOrGone(
            IBall.ball?.currVm()?.isByteDancePod() == true
                    || IBall.ball?.currVm()?.isLingYiPod() == true
                    || IBall.ball?.currVm()?.isLocalStorage() == true
                    || IBall.ball?.currVm()?.isTencentPod() == true
        )
        // The flag is saved before the report is sent. With no ball, every VM field in the report
        // is null, but the event still fires.
        mBinding.swcClipboardToReal.setOnCheckedChangeListener { _, isChecked ->
            KVPool.isPodClipboardToRealPhone = isChecked
            // 数据上报
            Reporter.fire(
                REvent.ON_CLICK_RENDER_DRAWER_OP(
                    IBall.ball?.currVm()?.padCode,
                    IBall.ball?.currVm()?.supplierName,
                    "ClipboardToRealPhone",
                    isChecked.toString(),
                    IBall.ball?.currVm()?.supplierType,
                    IBall.ball?.currVm()?.equipmentId
                )
            )
        }

        // The value is saved even when IBall.ball or onToggleNavBar is null, and in that case no
        // one is notified.
        mBinding.swcNaviBar.setOnCheckedChangeListener { _, isChecked ->
            // 保存本地
            KVPool.isShowNavbar = isChecked
            // 通知其他监听
            IBall.ball?.onToggleNavBar?.invoke(isChecked)
        }

        // A value of true selects style 1 and false selects style 2, so exactly one image starts
        // selected.
        mBinding.ivNavbarStyle1.isSelected = KVPool.navbarStyle
        mBinding.ivNavbarStyle2.isSelected = !KVPool.navbarStyle
        mBinding.ivNavbarStyle1.click {
            mBinding.ivNavbarStyle1.isSelected = true
            mBinding.ivNavbarStyle2.isSelected = false
            // 保存本地
            KVPool.navbarStyle = true
            // 通知其他监听
            IBall.ball?.onToggleNavbarStyle?.invoke(true)
        }
        mBinding.ivNavbarStyle2.click {
            mBinding.ivNavbarStyle1.isSelected = false
            mBinding.ivNavbarStyle2.isSelected = true
            // 保存本地
            KVPool.navbarStyle = false
            // 通知其他监听
            IBall.ball?.onToggleNavbarStyle?.invoke(false)
        }

    }

    /**
     * Runs on every resume, after onViewCreated has attached the listeners, so the switches show
     * stored values that may have changed elsewhere.
     */
    override fun onResume() {
        super.onResume()
        mBinding.sbLocalInput.setCheckedNoEvent(KVPool.localInput)
        mBinding.swcClipboardToReal.setCheckedNoEvent(KVPool.isPodClipboardToRealPhone)
        mBinding.swcNaviBar.setCheckedNoEvent(KVPool.isShowNavbar)
    }
}
