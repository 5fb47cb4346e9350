/*
 * Shows a centered popup that hosts three fragment pages in a ViewPager2, switched only by a row
 * of tab views in layTabs. Clicking a tab selects it, deselects the others, shows the matching
 * page and fires a report event. The tab at index 3 opens the customer activity instead of a page.
 * When the current VM from IBall.ball is authorized, tabs whose transitionName is "vm_setting" or
 * "vm_customer" are greyed out and disabled.
 */
package cn.galtator.cloudphone.activity.ball

import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.androidktx.core.click
import com.lxj.xpopup.core.CenterPopupView
import com.galtator.R
import com.galtator.databinding.DialogFloatBallMainBinding
import kotlinx.coroutines.launch

class BallPopup(activity: FragmentActivity, private val index: Int, private val action: Int) :
    CenterPopupView(activity) {
    private lateinit var mBinding: DialogFloatBallMainBinding
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_float_ball_main
    }

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogFloatBallMainBinding.bind(popupImplView)
        val fragments = listOf(
            BallTab1Fragment.newInstance(action),
            BallTab2Fragment.newInstance(),
            BallTab3Fragment.newInstance(),
        )
        mBinding.viewPager.adapter = object : FragmentStateAdapter(activity as FragmentActivity) {
            override fun getItemCount() = fragments.size
            // If the position is out of range, the first fragment is returned instead of throwing.
            override fun createFragment(position: Int) = fragments.getOrNull(position) ?: fragments.first()
        }
        // Swiping is turned off, so pages change only through the tab clicks below.
        mBinding.viewPager.isUserInputEnabled = false
        mBinding.viewPager.offscreenPageLimit = 1

        mBinding.layTabs.children.forEachIndexed { i, view ->
            view.click {
                // Disabled tabs, such as those greyed out by updateAuthorizedTabState, ignore the
                // click.
                if (!view.isEnabled) return@click
                // The fourth tab opens customer service instead of a page
                if (i == 3) {
                    lifecycleScope.launch {
                        VmosHelper.startCustomerActivity(context)
                        val padCode = IBall.ball?.currVm()?.padCode
                        val name = IBall.ball?.currVm()?.supplierName
                        val type = IBall.ball?.currVm()?.supplierType
                        val id = IBall.ball?.currVm()?.equipmentId
                        Reporter.fire(REvent.ON_CLICK_FLOAT_BALL_CUSTOMER(padCode, name, type, id))
                    }
                } else {
                    // Clicking the tab that is already selected does nothing, so no duplicate
                    // report is fired.
                    if (!view.isSelected) {
                        view.isSelected = true
                        mBinding.layTabs.children.minus(view).forEach {
                            it.isSelected = false
                        }
                        // Only indexes 0 to 2 have pages; any other tab just changes the selection
                        // highlight.
                        if (i in 0..2) mBinding.viewPager.setCurrentItem(i, false)
                        val padCode = IBall.ball?.currVm()?.padCode
                        val name = IBall.ball?.currVm()?.supplierName
                        // The tab's transitionName is reported as its code, the same key used to
                        // disable tabs.
                        val code = view.transitionName
                        Reporter.fire(REvent.ON_CLICK_FLOAT_BALL_TAB(padCode, name, code))
                    }
                }
            }
        }
        updateAuthorizedTabState()
        // A requested index outside the pages is clamped, so 5 opens page 2 and -1 opens page 0.
        val initialIndex = index.coerceIn(0, 2)
        mBinding.layTabs.children.elementAt(initialIndex).isSelected = true
        mBinding.viewPager.setCurrentItem(initialIndex, false)
        // The tab state is applied again after pending UI work has run, so it overrides any state
        // changed in between.
        mBinding.layTabs.post { updateAuthorizedTabState() }
    }

    private fun updateAuthorizedTabState() {
        val isAuthorizedVm = IBall.ball?.currVm()?.isAuthorized == true
        val disabledTab = setOf("vm_setting", "vm_customer")
        mBinding.layTabs.children.forEach { tab ->
            val shouldDisable = isAuthorizedVm && tab.transitionName in disabledTab
            tab.isEnabled = !shouldDisable
            tab.isClickable = !shouldDisable
            tab.isFocusable = !shouldDisable
            tab.alpha = if (shouldDisable) 0.45f else 1f
        }
    }

    override fun getPopupWidth(): Int {
        // For example, a 1080-pixel-wide portrait screen gives a width of 896.
        return (ScreenUtils.getScreenWidth() * if (ScreenUtils.isPortrait()) 0.83f else 0.73f).toInt()
    }

    override fun getPopupHeight(): Int {
        return (ScreenUtils.getScreenHeight() * if (ScreenUtils.isPortrait()) 0.73f else 0.83f).toInt()
    }
}
