package cn.galtator.cloudphone.home

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the home list one device at a time (single and penetrate slots), like a pager.
 */
class ViewPagerSnapHelper : PagerSnapHelper() {

    private var attached: RecyclerView? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        attached = recyclerView
    }

    /** Stops snapping [recyclerView] if this helper drives it. */
    fun unAttachToRecyclerView(recyclerView: RecyclerView) {
        if (attached === recyclerView) {
            attachToRecyclerView(null)
        }
    }
}
