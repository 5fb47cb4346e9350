/*
 * Builds a centered popup with three pages in a ViewPager2, switched only by a row of tab views; a
 * fourth tab opens customer service instead. onCreate creates the three fragments, wires each
 * tab's click handling, selects initialIndex, and runs updateAuthorizedTabState once immediately
 * and again after a post. That method reads the current VM from IBall.ball and disables and dims
 * the tabs whose transition names are listed when the VM is authorized. Popup width and height
 * come from the screen orientation and size.
 */
package cn.galtator.cloudphone.activity.ball

import android.view.View
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.galtator.R
import com.galtator.databinding.DialogFloatBallMainBinding
import kotlinx.coroutines.launch

/**
 * 悬浮球弹窗：顶部 Tab + ViewPager2 + 3个Fragment。
 */
class BallPopup2(
    activity: FragmentActivity,
    private val initialIndex: Int = 0,
    private val action: Int = 0
) : CenterPopupView(activity) {

    companion object {
        private const val TAG = "BallPopup2"
    }

    /**
     * This is assigned only in onCreate, and updateAuthorizedTabState reads it, so that method
     * must not run before onCreate.
     */
    private lateinit var binding: DialogFloatBallMainBinding

    override fun getImplLayoutId() = R.layout.dialog_float_ball_main

    override fun onCreate() {
        super.onCreate()
        binding = DialogFloatBallMainBinding.bind(popupImplView)

        // The fragments are created once per popup, and list position equals page position and tab
        // index 0 to 2. Only the first fragment receives action.
        val tabFragments: List<BaseBallTabFragment<*>> = listOf(
            BallTab1Fragment.newInstance(action),
            BallTab2Fragment.newInstance(),
            BallTab3Fragment.newInstance()
        )

        // createFragment returns these prebuilt instances rather than new ones, so each position
        // always gets the same fragment object.
        binding.viewPager.adapter = object : FragmentStateAdapter(activity as FragmentActivity) {
            override fun getItemCount(): Int = tabFragments.size
            override fun createFragment(position: Int): Fragment = tabFragments[position]
        }

        // 禁止左右滑动，只能通过 Tab 点击切换
        binding.viewPager.isUserInputEnabled = false

        // 预加载一个 Fragment
        binding.viewPager.offscreenPageLimit = 1

        fun setTabSelected(v: View, isSelected: Boolean) {
            v.isSelected = isSelected
        }

        // Tab 顺序：0-2 为三个页面，3 为客服
        val tabButtons = mutableListOf<View>()
        // Tab indexes follow the child order of layTabs, so reordering children in the layout
        // changes which page or action each tab triggers.
        binding.layTabs.children.forEach { tabButtons.add(it) }

        tabButtons.forEachIndexed { index, button ->
            button.setOnClickListener { v ->
                if (!v.isEnabled) return@setOnClickListener //授权后屏蔽性能调节和设置两项

                // 第四个按钮：客服
                if (index == 3) {
                    lifecycleScope.launch {
                        VmosHelper.startCustomerActivity(context)
                    }
                    return@setOnClickListener
                }

                // Tapping the tab that is already selected does nothing: the page does not change
                // and no report event fires.
                if (!v.isSelected) {
                    setTabSelected(v, true)
                    // Every other tab is deselected, so at most one tab is selected after a tap.
                    // Index 3 returns early above, so it never becomes selected through a tap.
                    tabButtons.minus(v).forEach { setTabSelected(it, false) }
                    // If layTabs has more than four children, taps on index 4 and above change
                    // selection and report an event but leave the page unchanged.
                    if (index in 0..2) {
                        binding.viewPager.setCurrentItem(index, false)
                    }

                    // 埋点：点击弹球 Tab
                    Reporter.fire(
                        REvent.ON_CLICK_FLOAT_BALL_TAB(
                            podCode = IBall.ball?.currVm()?.padCode,
                            supplierName = IBall.ball?.currVm()?.supplierName,
                            tabName = v.transitionName,
                        )
                    )
                }
            }
        }

        // The first pass disables tabs before the default selection is applied. The posted call
        // below repeats it with the VM state at that later moment.
        updateAuthorizedTabState()

        // 默认选中 index
        tabButtons.getOrNull(initialIndex)?.isSelected = true
        // getOrNull above leaves every tab unselected when initialIndex has no matching child, but
        // the pager is still asked to move to that index.
        binding.viewPager.setCurrentItem(initialIndex, false)

        binding.layTabs.post {
            updateAuthorizedTabState()
        }
    }

    private fun updateAuthorizedTabState() {
        val vm = IBall.ball?.currVm()
        // A null ball, a null VM or a null flag all count as not authorized, so every tab stays
        // enabled.
        val isAuthorized = vm?.isAuthorized == true
        val tabButtons = binding.layTabs.children.toList()
        // 授权云机下禁用性能调节(vm_setting)和设置(vm_customer)
        val disabledTransitionNames = setOf("vm_setting", "vm_customer")
        tabButtons.forEach { view ->
            val shouldDisable = isAuthorized && disabledTransitionNames.contains(view.transitionName)
            view.isEnabled = !shouldDisable
            view.isClickable = !shouldDisable
            view.isFocusable = !shouldDisable
            // Disabled tabs stay visible at 0.45 opacity. Since isEnabled is false, the click
            // handler returns before doing anything.
            view.alpha = if (shouldDisable) 0.45f else 1.0f
        }
    }


    override fun getPopupWidth(): Int {
        // On a 1080 px wide portrait screen, the width is 1080 × 0.83 = 896.4, truncated to 896
        // px.
        val factor = if (ScreenUtils.isPortrait()) 0.83f else 0.73f
        return (ScreenUtils.getScreenWidth() * factor).toInt()
    }

    override fun getPopupHeight(): Int {
        // 竖屏固定 550dp 高度；横屏取屏幕高度的 0.83
        return if (ScreenUtils.isPortrait()) {
            // In landscape, a 1080 px tall screen gives 1080 × 0.83 = 896 px. Portrait ignores
            // screen height.
            XPopupUtils.dp2px(context, 550f)
        } else {
            (ScreenUtils.getScreenHeight() * 0.83f).toInt()
        }
    }
}
