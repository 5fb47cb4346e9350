/*
 * Both constructors only store the list; createFragment returns the stored fragment at the page
 * position, and getItemCount returns the list size.
 */
package cn.galtator.cloudphone.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages a fixed list of fragments in a ViewPager2, one page per fragment, in list order.
 */
class ViewPager2Adapter : FragmentStateAdapter {

    private val fragments: List<Fragment?>

    constructor(activity: FragmentActivity, fragments: List<Fragment?>) : super(activity) {
        this.fragments = fragments
    }

    constructor(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        fragments: List<Fragment?>
    ) : super(fragmentManager, lifecycle) {
        this.fragments = fragments
    }

    /**
     * The list may hold nulls, but a null at a page that is asked for throws NullPointerException
     * here, so each entry must be set before its page is created.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]!!

    override fun getItemCount(): Int = fragments.size
}
