/*
 * Checks that TraversalManager reports the most recently created activity as top, and that
 * finishing by class name finishes that activity and makes the earlier one top again.
 */
package com.britenia.ability.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TraversalManagerTest {

    @Test
    fun tracksTheTopActivityAndFinishesByClassName() {
        // AppContext is initialised before the manager starts tracking, and both run before any
        // activity is built.
        AppContext.init(RuntimeEnvironment.getApplication())
        TraversalManager.getInstance().init()
        val first = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val second = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertSame(second, TraversalManager.getInstance().topActivity)

        TraversalManager.getInstance().finishActivity(FragmentActivity::class.java.name)
        assertTrue(second.isFinishing)
        // Once the FragmentActivity is finishing, the AppCompatActivity is top again.
        assertSame(first, TraversalManager.getInstance().topActivity)
    }
}
