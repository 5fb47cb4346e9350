/*
 * Shows the activation code redemption screen as three pages: single code or renewal, batch
 * activation and batch renewal. These sit in a ViewPager2 whose swiping is disabled, so only tab
 * selection changes the page. Two intent extras, a machine list and an activation code, feed the
 * third and first pages. Launching with CLEAR_TOP and SINGLE_TOP reuses an instance already on
 * top, and onNewIntent then reads the new extras and rebuilds all pages. A non-empty machine list
 * opens the batch renewal page directly.
 */
package cn.galtator.cloudphone.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import cn.galtator.cloudphone.adapter.ViewPager2Adapter
import cn.galtator.cloudphone.create.adapter.CvmItemData.Renew
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galtator.R
import com.galtator.TabEntity
import com.galtator.databinding.ActivityUseCodeBinding
import com.britenia.baseview.BaseCompatActivity
import android.view.inputmethod.InputMethodManager

class UseCodeActivity : BaseCompatActivity<ActivityUseCodeBinding>() {
    companion object {
        const val TAG = "UseCodeActivity"
        const val CVM_LIST = "cvm_list"

        /**
         * A non-null list is copied into an ArrayList so it can travel as a Serializable extra; a
         * null list puts a null extra.
         */
        fun startUseCodeActivity(
            context: Context,
            cvmList: List<Renew>? = null,
            activationCode: String? = null,
        ) {
            context.startActivity(
                Intent(context, UseCodeActivity::class.java)
                    .putExtra(CVM_LIST, cvmList?.let { ArrayList(it) })
                    .putExtra("activationCode", activationCode).apply {
                        flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    },
            )
        }
    }

    /**
     * Passed to the single-code page; becomes null whenever the current intent lacks the extra.
     */
    private var activationCode: String? = null

    /**
     * Holds one entry per title and is rebuilt on every initFragment call.
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()

    private var mTitles = arrayOf<String>()

    /**
     * Page order matches mTitles, so tab index and page index are the same number.
     */
    private val mFragments: MutableList<Fragment> = ArrayList()

    private var cvmList: ArrayList<Renew>? = null
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * A null intent is ignored; otherwise both fields are replaced, absent extras becoming null,
     * and the pages are rebuilt from them.
     */
    private fun handleIntent(intent: Intent?) {
        intent?.let {
            cvmList = it.getSerializableExtra(CVM_LIST) as ArrayList<Renew>?
            activationCode = it.getStringExtra("activationCode")
            initFragment()
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityUseCodeBinding {
        return ActivityUseCodeBinding.inflate(LayoutInflater.from(this))
    }

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.codeTitle.titleText.text = getString(R.string.activation_code_redemption)
        mBinding.codeTitle.iconBackIcon.setOnClickListener { finish() }
        // The same extras handleIntent reads, taken from the launching intent.
        cvmList = intent.getSerializableExtra(CVM_LIST) as ArrayList<Renew>?
        activationCode = intent.getStringExtra("activationCode")
        initFragment()
    }

    private var fragmentLazyStateAdapter: ViewPager2Adapter? = null
    private fun initFragment() {
        mTitles = arrayOf(
            "单个激活码/续费",
            "批量激活",
            "批量续费",
        )
        // Clearing first keeps exactly three pages however often the pages are rebuilt.
        mFragments.clear()
        mFragments.add(SingleCodeFragment.newInstance(activationCode))
        mFragments.add(MultiCodeFragment.newInstance())
        mFragments.add(MultiCodeRenewFragment.newInstance(cvmList))
        mTabEntities.clear()
        for (i in mTitles.indices) {
            mTabEntities.add(
                TabEntity(
                    mTitles[i],
                ),
            )
        }
        fragmentLazyStateAdapter = ViewPager2Adapter(this, mFragments)
        // The old adapter is detached before the new one is set, so each rebuild assigns a fresh
        // adapter.
        mBinding.viewPager.adapter = null
        mBinding.viewPager.adapter = fragmentLazyStateAdapter
        mBinding.viewPager.isUserInputEnabled = false
        // A limit of three, the page count, keeps every page alive off screen.
        mBinding.viewPager.offscreenPageLimit = mFragments.size
        mBinding.tabLayout.setTabData(mTabEntities)
        mBinding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            // Reports the tab, hides the keyboard, then moves the tab and pager together without
            // animation.
            override fun onTabSelect(position: Int) {
                report(position)
                hideKeyboard(this@UseCodeActivity)
                mBinding.tabLayout.currentTab = position
                mBinding.viewPager.setCurrentItem(position, false)
                fragmentLazyStateAdapter?.notifyDataSetChanged()
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // Open directly on the batch-renew tab when machines were passed in
        if (cvmList?.isNotEmpty() == true) {
            // Index 2 is the batch renewal page, the third title.
            mBinding.tabLayout.currentTab = 2
            mBinding.viewPager.setCurrentItem(2, false)
            fragmentLazyStateAdapter?.notifyDataSetChanged()
        }
    }

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        var view = activity.currentFocus
        // With no focused view there is no window token, so nothing is hidden.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Maps tab index to an analytics label; indices outside 0 to 2 fire no event.
     */
    private fun report(tabPosition: Int) {
        when (tabPosition) {
            0 -> {
                Reporter.fire(REvent.ON_CLICK_USER_CODE_PAGE("single"))
            }

            1 -> {
                Reporter.fire(REvent.ON_CLICK_USER_CODE_PAGE("multi_code"))
            }

            2 -> {
                Reporter.fire(REvent.ON_CLICK_USER_CODE_PAGE("multi_renew"))
            }
        }
    }
}
