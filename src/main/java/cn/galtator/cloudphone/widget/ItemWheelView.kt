/*
 * Turns a vertical RecyclerView into a picker wheel that shows an odd number of equal-height rows,
 * with the middle row as the selection band. setItemList pads the list with null rows at both ends
 * so the first and last real items can reach the centre. onMeasure sizes the view to itemHeight ×
 * itemDisplayCount and derives the band's top and bottom. onScrolled marks each child whose centre
 * lies inside the band and stores its child index in selectedIndex. On touch up or cancel, a
 * repeating task polls the scroll offset every 30 ms until it stops changing, then reports the
 * selection and snaps to a row boundary. Call setItemDisplayCount before setItemList, and call
 * setItemHeight before layout.
 */
package cn.galtator.cloudphone.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtator.databinding.ItemWheelBinding
import com.galtator.R
import kotlin.jvm.JvmOverloads

class ItemWheelView<I : CharSequence> @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Every callback has an empty default, so an implementer overrides only the ones it needs.
     */
    interface ItemWheelViewInterface<T : CharSequence> {
        fun onItemSelected(status: T, index: Int) {}
        fun onDrawSelectedArea(canvas: Canvas, paint: Paint, selectionTop: Int, selectionBottom: Int) {}
        fun updateItemViewUi(itemView: TextView, selected: Boolean) {}
    }

    inner class RVAdapterImpl : Adapter<RVAdapterImpl.VH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return VH(parent)
        }

        /**
         * The item is stored in the row's tag, with null for padding rows; the settle task and
         * setCurrentSelectedIndex read it back and cast it to I.
         */
        override fun onBindViewHolder(holder: VH, position: Int) {
            val status = items[position]
            holder.binding.tvItem.tag = status
            val layoutParams = holder.binding.tvItem.layoutParams
            layoutParams.height = itemHeight
            if (status == null) {
                holder.binding.tvItem.text = ""
            } else {
                holder.binding.tvItem.text = status
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class VH(parent: ViewGroup) : ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wheel, parent, false)) {
            val binding: ItemWheelBinding = ItemWheelBinding.bind(itemView)
        }
    }

    /**
     * Receives selection, drawing and row-styling callbacks; when it is null, all of them are
     * skipped.
     */
    private var wheelListener: ItemWheelViewInterface<I>? = null

    private var itemDisplayCount = 0
    /**
     * Scroll offset recorded at the previous poll; the settle task compares it with the current
     * offset to tell whether scrolling has stopped.
     */
    private var lastScrollYDistance = 0
    private var itemHeight = 0
    private var selectionTop = 0
    private var selectionBottom = 0
    /**
     * Index among the currently attached children, not an adapter position. It is updated in
     * onScrolled and reported as the index argument of onItemSelected.
     */
    private var selectedIndex = 0

    private val paint = Paint()
    private var items: MutableList<I?> = ArrayList()
    private val adapter: RVAdapterImpl

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = RVAdapterImpl()
        setAdapter(adapter)
        // Clearing the animator means notifyDataSetChanged rebinds rows without change animations.
        itemAnimator = null
    }

    /**
     * Converts the first visible row into a total offset, which is correct only if every row has
     * the same height. For example, at position 3 with height 40 and top -15, the result is 3 × 40
     * + 15 = 135. It returns 0 if there is no layout manager or no view for that position.
     */
    private val scrollYDistance: Int
        get() {
            val layoutManager = layoutManager as LinearLayoutManager?
                    ?: return 0
            val position = layoutManager.findFirstVisibleItemPosition()
            val firstVisibleChildView = layoutManager.findViewByPosition(position)
                    ?: return 0
            val itemHeight = firstVisibleChildView.height
            var top = firstVisibleChildView.top
            return position * itemHeight - top
        }

    // Re-checks until scrolling has stopped, then reports the selection and snaps to the nearest item
    private var scrollSettleTask: Runnable = object : Runnable {
        override fun run() {
            // While the offset still differs from the last poll, it records the new value and
            // checks again in 30 ms.
            if (lastScrollYDistance != scrollYDistance) {
                lastScrollYDistance = scrollYDistance
                this@ItemWheelView.postDelayed(this, 30)
            } else if (itemHeight > 0) {
                // Only reports when the stored child index is non-zero.
                if (selectedIndex != 0) {
                    wheelListener?.onItemSelected(this@ItemWheelView.getChildAt(selectedIndex)
                            .tag as I, selectedIndex)
                }
                // Snaps to the nearest row boundary. With itemHeight 40: an offset of 135 leaves
                // 15, which is below 20, so the view scrolls by -15; a remainder of 25 scrolls by
                // +15.
                val dyOffset = scrollYDistance % itemHeight
                if (dyOffset == 0) {
                    return
                } else if (dyOffset >= itemHeight / 2) {
                    this@ItemWheelView.smoothScrollBy(0, itemHeight - dyOffset)
                } else if (dyOffset < itemHeight / 2) {
                    this@ItemWheelView.smoothScrollBy(0, -dyOffset)
                }
            }
        }
    }

    fun startSettleCheck() {
        lastScrollYDistance = scrollYDistance
        postDelayed(scrollSettleTask, 30)
    }

    /**
     * Gives the listener the shared paint and the band limits computed in onMeasure, so it can
     * draw the selection area.
     */
    public override fun onDraw(c: Canvas) {
        super.onDraw(c)
        wheelListener?.onDrawSelectedArea(c, paint, selectionTop, selectionBottom)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL) {
            startSettleCheck()
        }
        return super.onTouchEvent(e)
    }

    /**
     * Negative indices are ignored. Because the list is padded by margin nulls, putting adapter
     * position n at the top places real item n in the centre row: with 5 rows, n = 3 at the top
     * leaves padded position 5, which is real item 3, in the middle. The post waits for layout
     * before reporting.
     */
    fun setCurrentSelectedIndex(currentSelectedIndex: Int) {
        if (currentSelectedIndex < 0) {
            return
        }
        scrollToPosition(currentSelectedIndex)
        val layoutManager = layoutManager as LinearLayoutManager?
        layoutManager!!.scrollToPositionWithOffset(currentSelectedIndex, 0)
        post {
            if (selectedIndex != 0) {
                wheelListener?.onItemSelected(getChildAt(selectedIndex).tag as I, selectedIndex)
            }
        }
    }

    fun setItemDisplayCount(itemDisplayCount: Int) {
        // Zero, even and negative values all fail; -3 % 2 is -1 in Kotlin, so -3 is rejected too.
        if (itemDisplayCount % 2 != 1) {
            throw IllegalArgumentException("itemDisplayCount must be odd number")
        }
        this.itemDisplayCount = itemDisplayCount
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItemList(itemList: List<I?>) {
        // The padding depends on itemDisplayCount, so the list cannot be built until that count is
        // set.
        if (itemDisplayCount == 0) {
            throw IllegalStateException("calling setItemDisplayCount first")
        }
        items.clear()
        items.addAll(itemList)
        // Empty entries at both ends let the first and last items reach the center row
        val margin = itemDisplayCount - 1 shr 1
        for (i in 0 until margin) {
            items.add(0, null)
            items.add(null)
        }
        adapter.notifyDataSetChanged()
        post {
            if (selectedIndex != 0) {
                wheelListener?.updateItemViewUi(this.getChildAt(selectedIndex) as TextView, true)
            }
        }
    }

    private fun updateItemState(v: TextView, selected: Boolean) {
        wheelListener?.updateItemViewUi(v, selected)
    }

    fun setItemHeight(itemHeight: Int) {
        this.itemHeight = itemHeight
    }

    fun setItemWheelViewInterface(wheelListener: ItemWheelViewInterface<I>?) {
        this.wheelListener = wheelListener
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        // With itemHeight 40 and 5 rows, the view is 200 tall and the band runs from 80 to 120.
        val selectorHeight = itemHeight * itemDisplayCount
        setMeasuredDimension(measuredWidth, selectorHeight)
        selectionTop = (selectorHeight - itemHeight) / 2
        selectionBottom = (selectorHeight + itemHeight) / 2
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        for (i in 0 until this.childCount) {
            val child = this.getChildAt(i)
            // Strict comparisons mean a child whose centre falls exactly on the band's top or
            // bottom edge is not selected; if several children qualify, the last one wins.
            var childCenterY = (child.top + itemHeight / 2).toFloat()
            val selected = selectionTop < childCenterY && childCenterY < selectionBottom
            updateItemState(getChildAt(i) as TextView, selected)
            if (selected) {
                selectedIndex = i
            }
        }
    }

}
