/*
 * Checks the base hosts with two small subclasses. TitleActivity and TitleFragment inflate
 * CommonTitleLayoutBinding and fill its title in setUp. The activity test checks that the binding
 * root is the content view and that the loading dialog shows and dismisses. The container test
 * starts FragmentContainerActivity through startContainer, rebuilds it from the captured intent
 * and checks that arguments and back presses reach the fragment.
 */
package com.britenia.baseview

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.galtator.databinding.CommonTitleLayoutBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The base class sets the inflated binding as the content view, then calls setUp.
 */
class TitleActivity : BaseCompatActivity<CommonTitleLayoutBinding>() {
    override fun inflateViewBinding(inflater: LayoutInflater) = CommonTitleLayoutBinding.inflate(inflater)

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.titleText.text = "Settings"
    }
}

/**
 * Counts back presses that the host routes to it.
 */
class TitleFragment : BaseCompatFragment<CommonTitleLayoutBinding>() {
    var backPresses = 0

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        CommonTitleLayoutBinding.inflate(inflater, container, false)

    override fun setUp(savedInstanceState: Bundle?) {
        // requireArguments throws if the fragment was given no arguments; the container test
        // passes a "title".
        mBinding.titleText.text = requireArguments().getString("title")
    }

    /**
     * Returning true makes the host call onFragmentBackPressed instead of its own back handling.
     */
    override fun shouldHandleBackPressed() = true

    override fun onFragmentBackPressed() {
        backPresses++
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseCompatHostTest {

    @Test
    fun activityShowsItsBindingRunsSetUpAndShowsLoading() {
        val activity = Robolectric.buildActivity(TitleActivity::class.java).setup().get()
        assertEquals("Settings", activity.getMBinding().titleText.text.toString())
        assertEquals(activity.mBinding.root, activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

        activity.showCommonLoading()
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        assertTrue(loading.findViewById<android.view.View>(com.galtator.R.id.loading_icon) != null)
        activity.dismissLoading()
        assertFalse(loading.isShowing)
    }

    @Test
    fun containerHostsTheFragmentAndGivesItBackPresses() {
        val app = RuntimeEnvironment.getApplication()
        // Nothing is launched here; the shadow only captures the intent, which is replayed below.
        FragmentContainerActivity.startContainer(app, TitleFragment::class.java, null, Bundle().apply { putString("title", "Nickname") })
        val intent: Intent = shadowOf(app).nextStartedActivity

        val activity = Robolectric.buildActivity(FragmentContainerActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(com.galtator.R.id.fragment_container) as TitleFragment
        assertEquals("Nickname", fragment.mBinding.titleText.text.toString())

        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, fragment.backPresses)
        // The fragment took the back press, so the activity must not finish.
        assertFalse(activity.isFinishing)
    }
}
