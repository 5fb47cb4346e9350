/*
 * Sizes and spaces each home-screen device card by writing margins, width and height straight into
 * the child's layout params, leaving outRect as passed. The adapter's viewSlotType picks the grid:
 * one large card, two, three or four columns, or a horizontal row of near full-width cards. Widths
 * come from the real screen width and heights from fixed ratios, while the single-card height also
 * depends on where the fragment's app bar sits.
 */
package cn.galtator.cloudphone.home

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.galtator.cloudphone.adapter.HomeCVMAdapter

import com.blankj.utilcode.util.ConvertUtils
import com.galtator.databinding.LayoutHomeFragmentBinding

import pers.pslilysm.sdk_library.util.ScreenUtil

class CVMItemDecoration @JvmOverloads constructor(
    val fragmentBinding: LayoutHomeFragmentBinding,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                recyclerView: RecyclerView,
                                state: RecyclerView.State) {
        // Without an adapter there is no slot type to go by; any adapter other than HomeCVMAdapter
        // makes the cast below throw.
        if (recyclerView.adapter == null) return
        val adapter = recyclerView.adapter as HomeCVMAdapter
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // A view not yet bound to the adapter gives -1 here, which counts as a first-row item and,
        // since Kotlin's % keeps the sign, falls into the else or odd-column branches.
        val position = recyclerView.getChildAdapterPosition(view)
        val childCount = adapter.itemCount
        when (adapter.viewSlotType) {
            HomeCVMAdapter.ViewSlotType.SINGLE -> {
                layoutParams.apply {
                    topMargin = ConvertUtils.dp2px(22f)
                    leftMargin = ConvertUtils.dp2px(20f)
                    bottomMargin = ConvertUtils.dp2px(14f)
                    rightMargin = ConvertUtils.dp2px(20f)
                    width = ScreenUtil.getRealWidth() - ConvertUtils.dp2px(92f)
                    height = if (fragmentBinding.appbar.top == 0) {
                        recyclerView.height - ConvertUtils.dp2px(128f)
                    } else {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
            }
            HomeCVMAdapter.ViewSlotType.FOUR -> {
                layoutParams.apply {
                    topMargin = if (position < 2) ConvertUtils.dp2px(12f) else 0
                    bottomMargin = ConvertUtils.dp2px(2f)
                    if (position % 2 == 0) {
                        leftMargin = ConvertUtils.dp2px(16f)
                        rightMargin = ConvertUtils.dp2px(4f)
                    } else {
                        leftMargin = ConvertUtils.dp2px(4f)
                        rightMargin = ConvertUtils.dp2px(16f)
                    }
                    // Two columns: margins of 16+4dp and 4+16dp plus two widths of half the screen
                    // less 20dp add up to exactly the screen width, and the height is twice the
                    // width.
                    width = ScreenUtil.getRealWidth() / 2 - ConvertUtils.dp2px(20f)
                    height = width * 2
                }
            }
            HomeCVMAdapter.ViewSlotType.NINE -> {
                layoutParams.apply {
                    topMargin = if (position < 3) ConvertUtils.dp2px(12f) else 0
                    bottomMargin = ConvertUtils.dp2px(2f)
                    when (position % 3) {
                        0 -> {
                            leftMargin = ConvertUtils.dp2px(16f)
                            rightMargin = 0
                        }
                        1 -> {
                            leftMargin = ConvertUtils.dp2px(8f)
                            rightMargin = ConvertUtils.dp2px(8f)
                        }
                        else -> {
                            leftMargin = 0
                            rightMargin = ConvertUtils.dp2px(16f)
                        }
                    }
                    // Three columns: margins of 16+0, 8+8 and 0+16dp total 48dp, matching the
                    // 3×16dp taken off the widths, so a row fills the screen.
                    width = ScreenUtil.getRealWidth() / 3 - ConvertUtils.dp2px(16f)
                    // Multiplying before dividing keeps precision: a 300px width gives 72000 / 104
                    // = 692px.
                    height = width * 240 / 104
                }
            }
            HomeCVMAdapter.ViewSlotType.SIXTEEN -> {
                layoutParams.apply {
                    topMargin = if (position < 4) ConvertUtils.dp2px(12f) else 0
                    bottomMargin = ConvertUtils.dp2px(4f)
                    leftMargin = ConvertUtils.dp2px(4f)
                    rightMargin = if (position % 4 == 3) ConvertUtils.dp2px(4f) else ConvertUtils.dp2px(0f)
                    // Four columns: each card takes 4dp on the left and only the last column 4dp
                    // on the right, so a row's margins total 20dp while the widths give up 32dp.
                    width = ScreenUtil.getRealWidth() / 4 - ConvertUtils.dp2px(8f)
                    height = width * 20 / 9
                }
            }
            HomeCVMAdapter.ViewSlotType.PENETRATE -> {
                layoutParams.apply {
                    topMargin = ConvertUtils.dp2px(12f)
                    leftMargin = ConvertUtils.dp2px(4f)
                    bottomMargin = ConvertUtils.dp2px(16f)
                    rightMargin = ConvertUtils.dp2px(4f)
                    // Only the first and last cards get 24dp outer edges; with a single item the
                    // first branch wins, so that item keeps a 4dp right margin.
                    when (position) {
                        0 -> {
                            leftMargin = ConvertUtils.dp2px(24f)
                        }
                        childCount - 1 -> {
                            rightMargin = ConvertUtils.dp2px(24f)
                        }
                    }
                    width = ScreenUtil.getRealWidth() - ConvertUtils.dp2px(48f)
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            // ADD items keep whatever layout params they already have.
            HomeCVMAdapter.ViewSlotType.ADD -> {

            }
        }
    }
}
