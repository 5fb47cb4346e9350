/*
 * Runs the main screen: a bottom tab bar sits over a ViewPager2 that holds the home,
 * add-cloud-phone and mine fragments. Swiping is off, so only tab taps and intents change the
 * page. Setup waits for a user-info refresh, reads sysAgentSwitch into isProxy, and then builds
 * either a three-tab or a four-tab bar; in the four-tab bar index 2 is the proxy tab and index 3
 * is mine. Taps on the create or proxy tab put the selection back to oldPosition and open another
 * screen instead of paging, while the update, new-user gift and activity popups run in order in
 * one coroutine. Event-bus messages hide or show the bar or rebuild it for a new proxy state, and
 * a touch outside a registered field closes its keyboard.
 */
package cn.galtator.cloudphone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import cn.galtator.cloudphone.adapter.ViewPager2Adapter
import cn.galtator.cloudphone.create.add.AddCloudPhoneFragment
import cn.galtator.cloudphone.create.cvm.CvmActivity
import cn.galtator.cloudphone.dialog.ActivityDialog
import cn.galtator.cloudphone.helper.AppDataHelper
import cn.galtator.cloudphone.helper.AppOnBackPressedCallback
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.VMOSMMKV
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.home.HomeFragment
import cn.galtator.cloudphone.home.NewUserGiftDialog
import cn.galtator.cloudphone.mine.MineFragment
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.ActivityResp
import cn.galtator.cloudphone.service.vo.NewUserPopupResp
import cn.galtator.cloudphone.update.UpdateDialog
import cn.galtator.cloudphone.webview.WebViewActivity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.gone
import com.lxj.androidktx.core.visible
import com.lxj.androidktx.core.visibleOrGone
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.TabEntity
import com.galtator.databinding.ActivityMainBinding
import com.galtator.user.UserManager
import com.galtator.utils.GlideUtils
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.ability.utils.ActivityUtils
import com.britenia.ability.utils.ResUtil
import com.britenia.baseview.BaseCompatActivity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pers.pslilysm.sdk_library.base.UIComponentPlugins
import pers.pslilysm.sdk_library.util.ScreenUtil

/**
 * 主界面
 */
class MainActivity : BaseCompatActivity<ActivityMainBinding>(), IEventMessageReceiver {
    /**
     * The field whose keyboard is hidden when a touch lands outside it; dispatchTouchEvent checks
     * it on each ACTION_DOWN, and it is cleared once such a touch hides the keyboard or
     * hideImeEditText is called for it.
     */
    private var autoHideImeEditText: EditText? = null

    /**
     * Registered on the main thread at construction for exactly the two actions handled in
     * onEventMessageReceive; onDestroy unregisters it.
     */
    private val mSubscriber =
        GlobalEventBus.getInstance()
            .getSubscriberMain(this)
            .addAction("toggle_home_bottom_tab_visibility")
            .addAction("REFRESH_PROXY_STATE")
            .register()

    /**
     * Shared with NewUserGiftDialog; its rememberGroupId is cleared on every tab selection and its
     * nestedIntent is set from onNewIntent.
     */
    private val mainViewModel by viewModels<MainViewModel>()
    /**
     * Row 0 holds the three-tab titles used when isProxy is false, and row 1 holds the four tabs
     * with the proxy tab inserted at index 2. It is lazy because getString needs the activity's
     * resources, which are not available while fields are initialized in the constructor.
     */
    private val mTitles by lazy {
        arrayOf(
            arrayOf(
                getString(R.string.cloud_vm),
                getString(R.string.create),
                getString(R.string.mine)
            ),
            arrayOf(
                getString(R.string.cloud_vm),
                getString(R.string.create),
                getString(R.string.proxy),
                getString(R.string.mine)
            )
        )
    }

    /**
     * Indexed in parallel with mTitles and selectId; loadTabData pairs entries by position, so
     * matching rows in all three arrays must keep the same length.
     */
    private val unSelectId =
        arrayOf(
            arrayOf(
                R.drawable.icon_home_unselected,
                R.drawable.icon_create_unselected,
                R.drawable.icon_mine_unselected
            ),
            arrayOf(
                R.drawable.icon_home_unselected,
                R.drawable.icon_create_unselected,
                R.drawable.icon_proxy_unselected,
                R.drawable.icon_mine_unselected
            )

        )
    private val selectId = arrayOf(
        intArrayOf(
            R.drawable.icon_home_selected,
            R.drawable.icon_create_selected,
            R.drawable.icon_mine_selected
        ),
        intArrayOf(
            R.drawable.icon_home_selected,
            R.drawable.icon_create_selected,
            R.drawable.icon_proxy_selected,
            R.drawable.icon_mine_selected

        )
    )

    /**
     * Last tab that really shows a page; create and proxy taps reset the bar to it, since those
     * tabs open other screens, and loadTabData uses it to move mine between index 2 and index 3.
     */
    private var oldPosition: Int = 0
    /**
     * Chooses row 1 (four tabs, with proxy) of the tab arrays when true; it is set from the common
     * config's sysAgentSwitch after a successful user-info refresh and stays false otherwise.
     */
    private var isProxy: Boolean = false

    private val mTabEntities: ArrayList<CustomTabEntity> = ArrayList()

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityMainBinding {
        this.onBackPressedDispatcher.addCallback(this, AppOnBackPressedCallback(this, true))
        return ActivityMainBinding.inflate(inflater)
    }

    override fun onBeforeCreate() {
        // Same flags as the default branch of setWindowUiStyle, so the window starts in the
        // non-mine style.
        ScreenUtil.setSystemUiFlag(window, true, false, true, false)
    }

    /**
     * Reached when startMainActivityActivity reaches an already running instance. It saves any
     * nested intent and jumps to the CURRENT_INDEX tab, which defaults to 0, with no indicator
     * animation and no pager scroll animation.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.getParcelableExtra<Intent>(NESTED_INTENT)?.let {
            mainViewModel.nestedIntent = it
        }
        val index = intent?.getIntExtra(CURRENT_INDEX, 0) ?: 0
        mBinding.tabLayout.setIndicatorAnimEnable(false)
        mBinding.tabLayout.currentTab = index
        oldPosition = mBinding.tabLayout.currentTab
        mBinding.viewPager.setCurrentItem(index, false)

    }

    /**
     * Pages and tabs are built only inside the updateUserInfo callback. On a null result isProxy
     * stays false and the three-tab bar is built; because of the safe call, nothing is built when
     * getUserAction returns null.
     */
    override fun setUp(savedInstanceState: Bundle?) {
        UserManager.getUserAction()?.updateUserInfo {
            // 在此处等待用户信息更新完成后再加载其他需要用户信息的数据。
            if (it != null) {
                if (VmosHelper.getCommonConfig() != null)
                    isProxy = VmosHelper.getCommonConfig()?.sysAgentSwitch == true
                initHomeDate()
            } else {
                initHomeDate()
            }
        }

    }

    private fun initHomeDate() {
        // The positions 0–2 passed to findOrCreateFmt match the order the fragments are added,
        // because the pager shows them by list index.
        val fragments: MutableList<Fragment> = ArrayList()
        fragments.add(
            UIComponentPlugins.findOrCreateFmt(HomeFragment::class.java, UIComponentPlugins.getSViewPager2Finder(), supportFragmentManager, 0)
        )
        fragments.add(
            UIComponentPlugins.findOrCreateFmt(AddCloudPhoneFragment::class.java, UIComponentPlugins.getSViewPager2Finder(), supportFragmentManager, 1)
        )
        fragments.add(
            UIComponentPlugins.findOrCreateFmt(MineFragment::class.java, UIComponentPlugins.getSViewPager2Finder(), supportFragmentManager, 2)
        )
        val viewPager2Adapter = ViewPager2Adapter(this, fragments)
        mBinding.viewPager.adapter = null
        mBinding.viewPager.adapter = viewPager2Adapter

        // Swiping is off so the tab listener is the only route between pages; a swipe could
        // otherwise reach page 1 without opening CvmActivity and leave oldPosition out of date.
        mBinding.viewPager.isUserInputEnabled = false
        // Keeps all three pages alive off screen.
        mBinding.viewPager.offscreenPageLimit = fragments.size

        loadTabData()
        // Only the launching intent is read here; indexes that arrive later are handled by
        // onNewIntent.
        val currentIndex = intent.getIntExtra(CURRENT_INDEX, HOME_INDEX)
        mBinding.tabLayout.currentTab = currentIndex
        mBinding.viewPager.setCurrentItem(currentIndex, false)
        // The three steps run one after another in one coroutine; showNewUserGiftPopup suspends
        // until its dialog closes, so the activity popup can only appear after that.
        lifecycleScope.launch(Dispatchers.Main) {
            UpdateDialog.showUpdateDialogIfNeed(this@MainActivity)
            showNewUserGiftPopup()
            showActivityPopup()
        }

        lifecycleScope.launch(block = initHomeDateTask())
        // Each setup enqueues a new one-time ReportAppWorker request rather than a unique one.
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(ReportAppWorker::class.java))

        // The push setup runs only while the flag reads false, and the flag is set right after it.
        if (!KVPool.isUpdatedJPushRid) {
            VmosHelper.setupJPush()
            KVPool.isUpdatedJPushRid = true
        }
        // For userType 1 the local-input and clipboard-to-CVM preferences are switched on; for
        // other types the stored values are left as they are.
        UserManager.getUserInfo()?.let {
            if (it.userType == 1L) {
                KVPool.localInput = true
                KVPool.clipboardToCVM = true
            }
        }
    }

    /**
     * Returns without waiting when the request fails or when both flags are explicitly false. Only
     * an explicit false skips a part: with showFloatBall true and showNewUserPop null, the ball is
     * shown and the dialog also opens, and with both null the ball is hidden but the dialog still
     * opens.
     */
    private suspend fun showNewUserGiftPopup() {
        val response = httpCall2(dealWithErrorCodeUseAutoToast = false, block = showNewUserGiftPopupResponse())

        val configResponse = response.getData()
        if (response.isBad() || configResponse == null)
            return
        if (configResponse.showFloatBall == false && configResponse.showNewUserPop == false)
            return
        // 控制悬浮球的显示和隐藏
        mBinding.activityFloatBall.visibleOrGone(configResponse.showFloatBall == true)
        if (configResponse.showFloatBall == true)
            initFloatBall(configResponse)

        if (configResponse.showNewUserPop == false)
            return

        // 等待弹窗关闭后再继续
        suspendCoroutine { continuation ->
            // showNewUserGiftDialog
            showNewUserGiftDialog(configResponse) {
                // The continuation must be resumed exactly once, by the dismiss callback or by the
                // early-failure path of showNewUserGiftDialog; if it never runs, showActivityPopup
                // never runs either, and a second resume would throw.
                continuation.resume(Unit)
            }
        }
    }

    private fun initFloatBall(configResponse: NewUserPopupResp) {
        // Opening the dialog from the ball passes an empty dismiss callback, because no coroutine
        // waits on it.
        mBinding.activityFloatBall.click(700) {
            // showNewUserGiftDialog
            showNewUserGiftDialog(configResponse) {

            }
        }
        GlideUtils.load(
            mBinding.activityFloatBall,
            configResponse.floatBallUrl,
            R.mipmap.new_user_float_ball_icon,
            R.mipmap.new_user_float_ball_icon
        )
    }

    /**
     * Every path must end in onDisMiss, since showNewUserGiftPopup may be suspended on it. A
     * missing guideId or an empty iconUrl counts as failure and shows a toast; a null iconUrl does
     * not, because null?.isEmpty() == true is false.
     */
    private fun showNewUserGiftDialog(
        config: NewUserPopupResp?,
        onDisMiss: () -> Unit
    ) {
        if (config?.guideId == null || config.iconUrl?.isEmpty() == true) {
            ToastUtils.showLong(R.string.receive_failed)
            onDisMiss.invoke()
            return
        }
        val build = NewUserGiftDialog(
            this@MainActivity,
            config,
            mainViewModel
        )
        // After a successful claim the float ball is hidden so it cannot reopen the dialog.
        build.setReceivedSuccess {
            Log.i(TAG, "hide float ball..")
            mBinding.activityFloatBall.gone()
        }
        XPopup.Builder(this@MainActivity)
            .setPopupCallback(object : SimpleCallback() {
                // This dismissal is what resumes the waiting coroutine in showNewUserGiftPopup.
                override fun onDismiss(popupView: BasePopupView?) {
                    onDisMiss.invoke()
                }
            })
            .asCustom(build)
            .show()
    }

    /**
     * Rebuilds the bar for the current isProxy and installs a new listener each time. Mine sits at
     * index 2 in three-tab mode and at 3 in four-tab mode: with oldPosition 2 and isProxy turning
     * true, the selection moves to 3 so it lands on mine rather than proxy, and the reverse move
     * goes from 3 to 2.
     */
    private fun loadTabData() {
        mBinding.tabLayout.setIndicatorAnimEnable(false)
        mBinding.tabLayout.setIconWidth(35F)
        mBinding.tabLayout.setIconHeight(35F)
        val ss = if (!isProxy) mTitles[0] else mTitles[1]
        val integers = if (!isProxy) unSelectId[0] else unSelectId[1]
        val selectId = if (!isProxy) selectId[0] else selectId[1]
        mTabEntities.clear()
        for (i in ss.indices) {
            mTabEntities.add(
                TabEntity(
                    ss[i],
                    selectId[i],
                    integers[i]
                )
            )
        }

        mBinding.tabLayout.setTabData(mTabEntities)
        if (isProxy) {
            if (oldPosition == MINE_VM_INDEX)
                mBinding.tabLayout.currentTab = 3
        } else if (oldPosition == 3) {
            mBinding.tabLayout.currentTab = MINE_VM_INDEX
        }
        oldPosition = mBinding.tabLayout.currentTab
        mBinding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Without proxy, the report and window style run first, even for create; create
                // then restores the previous tab and opens CvmActivity, while the other tabs page.
                if (!isProxy) { // tab 无代理
                    setWindowUiStyle(position)
                    report(position)
                    if (position == CREATE_VM_INDEX) {
                        mBinding.tabLayout.currentTab = oldPosition
                        CvmActivity.start(this@MainActivity)
                    } else {
                        mBinding.viewPager.setCurrentItem(position, false)
                        mBinding.tabLayout.currentTab = position
                        oldPosition = position
                    }
                } else { // tab 有代理
                    // With proxy, the create and proxy tabs both restore oldPosition and open
                    // another screen, so only home (0) and mine (3) reach the pager. ViewPager2
                    // clamps 3 to its last page index 2, so MineFragment is shown.
                    if (position == CREATE_VM_INDEX) {
                        mBinding.tabLayout.currentTab = oldPosition
                        CvmActivity.start(this@MainActivity)
                        Reporter.fire(REvent.ON_CLICK_MAIN_TAB_CREATE())
                    } else if (position == MINE_VM_INDEX) {
                        Reporter.fire(REvent.ON_CLICK_MAIN_TAB_AGENCY())
                        mBinding.tabLayout.currentTab = oldPosition
                        WebViewActivity.startWebViewActivity(this@MainActivity,"", VmosHelper.getCommonConfig()?.sysAgencyCenterH5)
                    } else {
                        setWindowUiStyle(position)
                        report(position)
                        mBinding.tabLayout.currentTab = position
                        mBinding.viewPager.setCurrentItem(position, false)
                        // Leaving home resets its icon and title, which initRefreshView may have
                        // switched to the refresh look.
                        if (position != HOME_INDEX) {
                            mBinding.tabLayout.getIconView(HOME_INDEX).setImageResource(R.drawable.icon_home_unselected)
                            mBinding.tabLayout.getTitleView(HOME_INDEX).text = getString(R.string.cloud_vm)
                        }
                        oldPosition = position
                    }
                }
                // Cleared on every tap, including create and proxy taps that do not change the
                // page.
                mainViewModel.rememberGroupId = null
            }

            // Reselecting home while it shows the refresh title set by initRefreshView posts
            // createCvmSuccess on the bus; the check compares the displayed text.
            override fun onTabReselect(position: Int) {
                val titleView = mBinding.tabLayout.getTitleView(HOME_INDEX)
                if (position == HOME_INDEX && titleView.text.toString() == (ResUtil.getString(R.string.commons_refresh))) {
                    GlobalEventBus.getInstance().getPublisher().post(EventMessage("createCvmSuccess"))
                }
            }
        })
    }

    /**
     * Shows at most one activity dialog per call: the first entry whose frequency rule passes. The
     * last shown time is kept in MMKV under the entry's mmkvKey, with 0 meaning never shown, and
     * it is stamped with the current time after showing.
     */
    private suspend fun showActivityPopup() {
        val response = httpCall2(dealWithErrorCodeUseAutoToast = false, block = showActivityPopupResponse())

        if (response.isBad()) {
            Log.e(TAG, "getActivityData: error ${GsonUtils.toJson(response)}", )
            return
        }

        val config = response.getData()
        // EVERY_TIME always passes, ONLY_ONE passes only while the stored time is 0 or less,
        // EVERY_DAY passes when the stored time is not today, and unknown frequencies never pass.
        // For example, an EVERY_DAY entry last shown yesterday is chosen.
        config?.firstOrNull {
            val lastPushTime = VMOSMMKV.default().getLong(it?.mmkvKey, 0)
            when (it?.frequency) {
                ActivityResp.FREQUENCY.EVERY_TIME.value,
                -> true

                ActivityResp.FREQUENCY.ONLY_ONE.value,
                -> {
                    // 只弹出一次
                    lastPushTime <= 0L
                }

                ActivityResp.FREQUENCY.EVERY_DAY.value,
                -> !TimeUtils.isToday(lastPushTime)

                else -> false
            }
        }?.let { activityResp ->
            ActivityDialog(this@MainActivity, activityResp).show()

            // 推送完毕
            VMOSMMKV.default().putLong(activityResp.mmkvKey, System.currentTimeMillis())
        }
    }

    /**
     * Indexes 2 and 3 get the same style so mine is covered in both layouts; every other index
     * uses the flags set in onBeforeCreate.
     */
    fun setWindowUiStyle(position: Int) {
        if (position == MINE_VM_INDEX || position == 3) ScreenUtil.setSystemUiFlag(
            window,
            true,
            false,
            false,
            false
        ) else ScreenUtil.setSystemUiFlag(window, true, false, true, false)
    }

    /**
     * Moves the tab bar and pager and reports, but does not restyle the window or open
     * CvmActivity, so index 1 shows its page here.
     */
    fun setCurrentPosition(position: Int) {
        report(position)
        mBinding.tabLayout.currentTab = position
        oldPosition = mBinding.tabLayout.currentTab
        mBinding.viewPager.setCurrentItem(position, false)
    }

    /**
     * Index 3 only exists in the four-tab layout, where it is mine, so it fires the same event as
     * 2.
     */
    private fun report(index: Int) {
        when (index) {
            HOME_INDEX -> {
                Reporter.fire(REvent.ON_CLICK_MAIN_TAB_VM())
            }

            CREATE_VM_INDEX -> {
                Reporter.fire(REvent.ON_CLICK_MAIN_TAB_CREATE())
            }

            MINE_VM_INDEX -> {
                Reporter.fire(REvent.ON_CLICK_MAIN_TAB_MINE())
            }
            3 -> {
                Reporter.fire(REvent.ON_CLICK_MAIN_TAB_MINE())
            }

        }
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The style of the current tab is applied on every focus gain.
        if (hasFocus) setWindowUiStyle(mBinding.tabLayout.currentTab)
    }

    override fun onDestroy() {
        super.onDestroy()
        mSubscriber.unregister()
    }

    override fun onEventMessageReceive(eventMessage: EventMessage?) {
        // Delivered on the main thread by mSubscriber.
        when (eventMessage?.action) {
            "toggle_home_bottom_tab_visibility" -> {
                // A missing extra defaults to showing the bar.
                val show = eventMessage.getBooleanExtra("toggle_home_bottom_show_tab_extra", true)
                if (show)
                    mBinding.tabLayout.visible()
                else
                    mBinding.tabLayout.gone()

            }

            "REFRESH_PROXY_STATE" -> {
                // The bar is rebuilt only after a successful refresh. oldPosition is captured
                // first so loadTabData can move mine between index 2 and index 3.
                UserManager.getUserAction()?.updateUserInfo {

                    if (it != null) {
                        isProxy = VmosHelper.getCommonConfig()?.sysAgentSwitch == true
                        oldPosition = mBinding.tabLayout.currentTab
                        mTabEntities.clear()
                        loadTabData()
                    }
                }
            }
        }
    }

    /**
     * Restores home's normal icon and title after initRefreshView has switched them to the refresh
     * look.
     */
    fun setHomeIcon() {
        mBinding.tabLayout.getIconView(HOME_INDEX).setImageResource(R.drawable.icon_home_selected)
        mBinding.tabLayout.getTitleView(HOME_INDEX).text = getString(R.string.cloud_vm)
    }

    /**
     * -1 leaves the tab untouched. Above 6 (for example 7) home shows the refresh icon and title
     * that onTabReselect checks, and 0–6 restores the normal look. It always writes to HOME_INDEX,
     * whichever tab is selected.
     */
    fun initRefreshView(lastVisibleItem: Int) {
        if (lastVisibleItem == -1) return
        if (lastVisibleItem > 6) {
            mBinding.tabLayout.getIconView(HOME_INDEX).setImageResource(R.drawable.refresh_icon)
            mBinding.tabLayout.getTitleView(HOME_INDEX).text = getString(R.string.commons_refresh)
        } else {
            mBinding.tabLayout.getIconView(HOME_INDEX).setImageResource(R.drawable.icon_home_selected)
            mBinding.tabLayout.getTitleView(HOME_INDEX).text = getString(R.string.cloud_vm)

        }
    }

    fun getAutoHideImeEditText(): EditText? {
        return autoHideImeEditText
    }

    fun setAutoHideImeEditText(autoHideImeEditText: EditText?) {
        this.autoHideImeEditText = autoHideImeEditText
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 点击输入框以外的区域时隐藏键盘
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is checked, and the event is always passed on afterwards, so the
            // tap still reaches its target.
            if (isShouldHideKeyboard(autoHideImeEditText, ev)) {
                KeyboardUtils.hideSoftInput(this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /** Hides the keyboard of [editText] now; the field is no longer watched for outside touches. */
    fun hideImeEditText(editText: EditText) {
        // The identity check stops the field from being cleared unless it is the one being
        // watched.
        if (autoHideImeEditText === editText) autoHideImeEditText = null
        KeyboardUtils.hideSoftInput(editText)
    }

    /**
     * 判断是否需要隐藏键盘
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // Compares raw screen coordinates with the field's on-screen bounds using strict
        // comparisons, so a touch exactly on an edge counts as outside. For a field at left 100
        // with width 200, rawX 150 keeps the keyboard and rawX 300 hides it. A hide also drops the
        // field, so later touches do nothing until a field is registered again.
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationOnScreen(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            val shouldHide = !(event.rawX > left && event.rawX < right
                    && event.rawY > top && event.rawY < bottom)
            if (shouldHide) {
                autoHideImeEditText = null
            }
            return shouldHide
        }
        // 不是EditText则忽略
        return false
    }

    override fun onResume() {
        super.onResume()
    }

    override fun shouldApplyRootStatusBarInsets(): Boolean = false

    companion object {
        const val TAG = "MainActivity_TAG"
        const val NEW_USER_ACTIVITY_TAG = "new_user_activity_tag"

        /**
         * Extra keys read in initHomeDate and onNewIntent.
         */
        const val CURRENT_INDEX = "CURRENT_INDEX"
        const val NESTED_INTENT = "NESTED_INTENT"

        /**
         * These are indexes of the three-tab layout; in the four-tab layout, index 2 is the proxy
         * tab and mine is at 3.
         */
        const val HOME_INDEX = 0
        const val CREATE_VM_INDEX = 1
        const val MINE_VM_INDEX = 2

        fun startMainActivityActivity(
            context: Context,
            currentIndex: Int = HOME_INDEX,
            nestedIntent: Intent? = null
        ) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(CURRENT_INDEX, currentIndex)
            nestedIntent?.let {
                intent.putExtra(NESTED_INTENT, it)
            }
            // CLEAR_TOP together with SINGLE_TOP finishes any activities above an existing
            // MainActivity and delivers this intent to its onNewIntent instead of creating a new
            // instance. A nested intent is added only when non-null.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            ActivityUtils.safeStartActivity(context, intent)
        }
    }

    /**
     * Creates its own MainViewModel outside any activity and returns success without looking at
     * the upload's result.
     */
    class ReportAppWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
        override suspend fun doWork(): Result {
            MainViewModel().uploadLocalPkgInfo(AppDataHelper.getLocationAppPackageName())
            return Result.success()
        }
    }

}
