/*
 * Lets the user choose a cloud phone package and then opens the pay popup. The choice runs through
 * a horizontal goods tab row, a config row mirrored by an intro pager, a grid of time options and
 * a grid of game icons. setUp starts fetchGoodsList, and the goodsL observer filters the goods by
 * month or timing mode and appends a custom-made tab. It then applies the default tab and calls
 * onGoodsTabChanged, which loads configs for that tab. The configListLiveData observer fills the
 * config row and pager and calls filterGoodTimes, and the configLiveData observer fills the time
 * and game grids. Every selection is written into mCurrState, which the popups share, and
 * updateCreateNowState then refreshes the create button.
 */
package cn.galtator.cloudphone.create.cvm.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import cn.galtator.cloudphone.adapter.ViewPager2Adapter
import cn.galtator.cloudphone.create.adapter.CenterLayoutManager
import cn.galtator.cloudphone.create.adapter.GoodMonthAdapter
import cn.galtator.cloudphone.create.adapter.GoodTimeAdapter
import cn.galtator.cloudphone.create.adapter.ImageData
import cn.galtator.cloudphone.create.adapter.create.GoodConfigAdapter
import cn.galtator.cloudphone.create.cvm.CvmCreatePayPopup
import cn.galtator.cloudphone.create.cvm.CvmIntroBottomDialog
import cn.galtator.cloudphone.create.cvm.CvmStateHolder
import cn.galtator.cloudphone.create.cvm.CvmTypeThemeFactory
import cn.galtator.cloudphone.create.cvm.IconAdapter
import cn.galtator.cloudphone.create.cvm.NewCvmModel
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.service.vo.CloudGood
import cn.galtator.cloudphone.service.vo.Config
import cn.galtator.cloudphone.service.vo.isPauseBuy
import cn.galtator.cloudphone.service.vo.isSellOut
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.gone
import com.lxj.androidktx.core.visible
import com.lxj.xpopup.XPopup
import com.galtator.R
import com.galtator.databinding.LayoutComboFragmentBinding
import com.galtator.utils.ex.onPauseBuy
import com.britenia.baseview.BaseCompatFragment
import com.britenia.baseview.GridSpaceItemDecoration
import com.britenia.baseview.MessageAlertDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.max

class ComboFragment : BaseCompatFragment<LayoutComboFragmentBinding>() {

    /**
     * Obtained through viewModels(), so the model is scoped to this fragment instance rather than
     * shared with the activity.
     */
    private val mViewModel: NewCvmModel by viewModels()
    /**
     * The same holder object is passed to CvmIntroBottomDialog and CvmCreatePayPopup, so they read
     * the config, time, good id and group id chosen here.
     */
    private val mCurrState = CvmStateHolder()

    /**
     * Created and added on the first tap on the custom tab; later taps only show or hide the
     * container that holds it.
     */
    private var customMadeFragment: CustomMadeFragment? = null


    private val goodMonthAdapter by lazy {
        GoodMonthAdapter()
    }

    /**
     * A config tap keeps four things in step: the row highlight, the filtered times, the pager
     * page (pages are built from the same list, so indexes match) and mCurrState.
     */
    private val goodConfigAdapter by lazy {
        GoodConfigAdapter().also { adapter ->
            adapter.setOnItemClickListener { _, _, position ->
                val config = adapter.getItemOrNull(position) ?: return@setOnItemClickListener
                adapter.updateSelectIndex(position)
                mViewModel.filterGoodTimes(config, this@ComboFragment.isMonth)
                mBinding.vpIntro.setCurrentItem(position, true)
                mCurrState.currConfig = config
                updateCreateNowState()
            }
        }
    }

    /**
     * The time at the tapped position becomes the current time option, and the create button is
     * re-evaluated against it.
     */
    private val goodTimeAdapter by lazy {
        GoodTimeAdapter().also { adapter ->
            adapter.setOnItemClickListener { a, v, position ->
                adapter.updateSelectIndex(position)
                mCurrState.currGoodTimeWrap = adapter.getItemOrNull(position)
                updateCreateNowState()
            }
        }
    }

    /**
     * The diff callback lets setList update only the icons that differ when the config changes.
     */
    private val mGameAdapter by lazy {
        IconAdapter(com.galtator.R.layout.item_cvm_small_image).apply {
            setDiffCallback(IconAdapter.IconDiffCallback())
        }
    }



    override fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LayoutComboFragmentBinding {
        return LayoutComboFragmentBinding.inflate(inflater, container, false)
    }


    override fun setUp(savedInstanceState: Bundle?) {
        applyCreateButtonBottomInsets()
        // Reports a page view tagged with the current mode, either "month" or "timing".
        Reporter.fire(REvent.PV_BUY(if (this.isMonth) "month" else "timing"))
        //step.1
        arguments?.let {
            // getInt without a default yields 0 when the key is missing, so whenever arguments
            // exist this id becomes 0, not null. The config id falls back to -1, and the group id
            // falls back to 0L.
            mDefaultGoodMonthId = it.getInt("key_cloud_good_month_id")
            mDefaultConfigId = it.getInt("key_cloud_config_id", -1)
            mDefaultGoodTimeId = it.getInt("key_cloud_good_time_id")
            mCurrState.rememberGroupId = it.getLong("KEY_CLOUD_GROUP_ID", 0L)
        }
        //step.2
        lifecycleScope.launch {
            // The fetch runs asynchronously. LiveData hands its latest value to observers added
            // later, so the observers registered in the steps below still get the result.
            mViewModel.fetchGoodsList()
        }
        // step.3
        setGoodMonthAdapter()
        // step.4
        setGoodConfigAdapter()
        // step.5
        setGoodTimeAdapter()
        // step.6
        setGameAdapter()
        // step.7
        mBinding.tvCreateNow.click {
            // Acts on the currently highlighted goods tab; if that index has no item, the tap does
            // nothing.
            val good = goodMonthAdapter.getItemOrNull(goodMonthAdapter.selectIndex)
            if (good != null) {
                // A null serviceProviderType counts as type 0.
                val isDv = good.serviceProviderType?.let { it == 0 } ?: true
                val isIos = good.goodName?.contains("IOS", true) == true
                // && binds tighter than ||. Type 2 always shows the warning, type 0 (or null)
                // shows it only when the name contains "IOS" in any case, and type 1 goes straight
                // to the pay popup.
                if (good.serviceProviderType == 2 && !isDv || (isDv && isIos)) {
                    showIosNotSupportDialog(good.goodName)
                } else {
                    showCvmCreatePayPopup(good.goodName)
                }
            }
        }
        // step.8
        mBinding.vpIntro.click {
            // The intro sheet is capped at half the screen height and gets the same state holder
            // and model as the pay popup.
            XPopup.Builder(requireActivity())
                .maxHeight((ScreenUtils.getScreenHeight() * 0.5f).toInt())
                .enableDrag(false)
                .autoFocusEditText(false)
                .asCustom(
                    CvmIntroBottomDialog(
                        requireActivity(),
                        goodMonthAdapter.getItemOrNull(goodMonthAdapter.selectIndex)?.goodName,
                        mCurrState, mViewModel
                    )
                )
                .show()
        }
        mBinding.vpIntro.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Keeps the times and the config highlight in step with the page shown. The size check
            // guards against a page index beyond the stored configs.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position < configs.size) {
                    mViewModel.filterGoodTimes(configs[position], this@ComboFragment.isMonth)
                }
                goodConfigAdapter.updateSelectIndex(position)
            }
        })

    }

    private fun applyCreateButtonBottomInsets() {
        val createButton = mBinding.tvCreateNow
        val params = createButton.layoutParams as ViewGroup.MarginLayoutParams
        // The XML margin is read once, before the listener, so repeated inset passes never stack.
        // For example, a base of 16px with a 48px navigation bar gives 48px, and with no bar it
        // stays 16px.
        val baseBottomMargin = params.bottomMargin
        ViewCompat.setOnApplyWindowInsetsListener(createButton) { view, insets ->
            val navigationBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            val targetBottomMargin = max(baseBottomMargin, navigationBottom)
            // The params are reassigned only on change, which avoids a relayout on every inset
            // pass.
            if (layoutParams.bottomMargin != targetBottomMargin) {
                layoutParams.bottomMargin = targetBottomMargin
                view.layoutParams = layoutParams
            }
            // The insets are returned unconsumed so that other views still receive them.
            insets
        }
        // Forces an inset dispatch, so the listener runs even if insets were already applied
        // before it was set.
        ViewCompat.requestApplyInsets(createButton)
    }

    /**
     * 月包adapter
     */
    private fun setGoodMonthAdapter() {

        mBinding.rvGoodMonth.layoutManager =
            CenterLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        mBinding.rvGoodMonth.adapter = goodMonthAdapter
        goodMonthAdapter.setOnItemClickListener { adapter, view, position ->
            Log.e("MainActivity_TAG", "-----------setOnItemClickListener position= ${position}")
            goodMonthAdapter.updateSelectIndex(position)
            // The last tab is always the custom entry appended by the goods observer. It shows the
            // child fragment instead of loading configs.
            if (position == goodMonthAdapter.data.size - 1) {
                if (customMadeFragment == null) {
                    customMadeFragment = CustomMadeFragment()
                    val transaction = childFragmentManager.beginTransaction()
                    customMadeFragment?.let {
                        transaction.add(R.id.fragment_container, it)
                    }
                    transaction.commit()
                }
                mBinding.fragmentContainer.visibility = View.VISIBLE
            } else {
                mBinding.fragmentContainer.visibility = View.GONE
                onGoodsTabChanged(isMonth)
            }
            val centerLayoutManager = mBinding.rvGoodMonth.layoutManager as CenterLayoutManager
            // Smooth-scrolls from the previously tapped index to this one. indexPosition then
            // records this position as the start of the next scroll.
            centerLayoutManager.smoothScrollToPosition(mBinding.rvGoodMonth, RecyclerView.State(), indexPosition, position)
            if (indexPosition != position) {
                indexPosition = position
            }
        }
        val goodsL = mViewModel.goodsL
        goodsL.observe(this@ComboFragment) {
            it.onSuccess {
                var goodLiveList: MutableList<CloudGood> = if (isMonth) {
                    // Goods with goodTimeId 5 are dropped in both modes.
                    it.filter { it.month && it.goodTimeId != 5 }.toMutableList()
                } else {
                    it.filter { it.timing && it.goodTimeId != 5  }.toMutableList()
                }
                // The custom tab is appended after filtering, so the list holds at least this
                // entry and it is always last.
                goodLiveList.add(
                    CloudGood(
                        realSystemLabel = "定制版",
                        occupy = 1
                    )
                )

                if (goodLiveList.isNotEmpty()) {
                    goodMonthAdapter.setNewInstance(goodLiveList)
                    // Applies the tab id from arguments only once; later emissions keep whatever
                    // index is selected.
                    scrollToTab(goodLiveList)
                    mBinding.fragmentContainer.visibility =
                        if (goodMonthAdapter.selectIndex == goodMonthAdapter.data.size - 1) View.VISIBLE else View.GONE
                    mBinding.rvGoodMonth.scrollToPosition(goodMonthAdapter.selectIndex)
                    onGoodsTabChanged(isMonth)
                }
            }.onFailure {
            }

        }
    }

    /**
     * 配置adapter
     */
    private fun setGoodConfigAdapter() {

        mBinding.rvGoodConfig.layoutManager = LinearLayoutManager(requireContext())
        val layoutManager: LinearLayoutManager =
            (mBinding.rvGoodConfig.layoutManager) as LinearLayoutManager
        layoutManager.orientation = RecyclerView.HORIZONTAL
        mBinding.rvGoodConfig.adapter = goodConfigAdapter

        val configListLiveData = mViewModel.configListLiveData
        configListLiveData.observe(this@ComboFragment) {
            // The intro pager is rebuilt on every emission, an empty list included, and configs is
            // stored for the page callback.
            setGoodIntroAdapter(it)
            configs = it
            if (it.isNotEmpty() && it.size > 0) {
                goodConfigAdapter.setNewInstance(it.toMutableList())
                scrollToConfig(it)
                val selectIndex = goodConfigAdapter.selectIndex
                // selectIndex was just set by scrollToConfig, so the times, the pager page and
                // mCurrState all follow the default or the first config.
                mViewModel.filterGoodTimes(it[selectIndex], isMonth)

                mBinding.vpIntro.setCurrentItem(selectIndex, true)
                mBinding.tvCreateNow.visible()

                mCurrState.currConfig = it[selectIndex]
                updateCreateNowState()
            } else {
                // With no configs, the row is cleared and the create button is hidden.
                goodConfigAdapter.setNewInstance(null)
                mBinding.tvCreateNow.gone()

            }
        }
        // 配置变化后更新时间Adapter
        val configLiveData = mViewModel.configLiveData
        configLiveData.observe(this@ComboFragment) {
            it?.let { config ->
                val arr = mViewModel.goodTimeConvertGoodTimeWrap(config, this@ComboFragment.isMonth)
                goodTimeAdapter.setNewInstance(arr)
                // The first time option is the fallback. The time id from arguments is applied
                // only once and then nulled, so later config changes select index 0 again.
                goodTimeAdapter.updateSelectIndex(0)
                mDefaultGoodTimeId?.takeIf { i -> i >= 0 }?.also { target ->
                    arr.indexOfFirst {
                        it.goodTime.id == mDefaultGoodTimeId
                    }.takeIf { pos -> pos >= 0 && pos < goodTimeAdapter.data.size }
                        ?.also { pos -> goodTimeAdapter.updateSelectIndex(pos) }
                    mDefaultGoodTimeId = null
                }
                // Reads back whichever index ended up selected, which may be null if the list is
                // empty.
                mCurrState.currGoodTimeWrap =
                    goodTimeAdapter.getItemOrNull(goodTimeAdapter.selectIndex)
                mCurrState.currConfig = config
                updateCreateNowState()
                // A null gameIcons leaves the game grid and its visibility as they were for the
                // previous config.
                val gameList = config.gameIcons?.map {
                    ImageData(it.url, it.gameName)
                }?.toMutableList()
                gameList?.let {
                    if (it.size > 0) {
                        mGameAdapter.setList(gameList)
                        mBinding.gameLayout.visible()
                    } else {
                        mGameAdapter.setList(null)
                        mBinding.gameLayout.gone()
                    }
                }
            }
        }
    }

    /**
     * Three conditions fall back to the pause styling from onPauseBuy: a paused config, a sold-out
     * config or a paused time option. Otherwise the button is enabled with the create text and the
     * default selector background.
     */
    private fun updateCreateNowState() {
        if (isPauseBuy(mCurrState.currConfig)
            || isSellOut(mCurrState.currConfig)
            || isPauseBuy(mCurrState.currGoodTimeWrap?.goodTime)
        ) {
            mBinding.tvCreateNow.onPauseBuy()
            return
        } else {
            mBinding.tvCreateNow.isEnabled = true
            mBinding.tvCreateNow.setText(R.string.create_now)
            mBinding.tvCreateNow.setBackgroundResource(R.drawable.selector_default_button)
        }
    }

    /**
     * One GoodIntroFragment per config, in the same order, so a pager index equals a config index.
     * Null configs give an empty pager.
     */
    private fun setGoodIntroAdapter(configs: List<Config>?) {
        mBinding.vpIntro.isUserInputEnabled = false
        mBinding.vpIntro.offscreenPageLimit = 1
        // Adds a 9dp gap between neighbouring intro pages.
        val margin = ConvertUtils.dp2px(9f)
        mBinding.vpIntro.setPageTransformer(MarginPageTransformer(margin))

        val fragments = configs?.map {
            val bundle = Bundle()
            val extra = GoodIntroFragment.InExtra(it)
            bundle.putParcelable("_extra_", extra)
            GoodIntroFragment().apply { arguments = bundle }
        } ?: mutableListOf()
        mBinding.vpIntro.isUserInputEnabled = true

        mBinding.vpIntro.adapter = ViewPager2Adapter(childFragmentManager, lifecycle, fragments)
    }

    // step.5 套餐时间
    private fun setGoodTimeAdapter() {
        // The time options use a three-column grid with 6dp spacing both ways.
        mBinding.rvGoodTime.layoutManager =
            GridLayoutManager(requireActivity(), 3, RecyclerView.VERTICAL, false)
        mBinding.rvGoodTime.addItemDecoration(
            GridSpaceItemDecoration(
                3,
                ConvertUtils.dp2px(6f),
                ConvertUtils.dp2px(6f)
            )
        )
        mBinding.rvGoodTime.adapter = goodTimeAdapter

    }

    // step.6 游戏adapter
    private fun setGameAdapter() {
        // The game icons use a four-column grid with 4dp and 8dp spacing.
        mBinding.rvGame.addItemDecoration(
            GridSpaceItemDecoration(
                4, ConvertUtils.dp2px(4f), ConvertUtils.dp2px(8f)
            )
        )
        mBinding.rvGame.layoutManager =
            GridLayoutManager(requireActivity(), 4, RecyclerView.VERTICAL, false)
        mBinding.rvGame.adapter = mGameAdapter

    }

    /**
     * These hold the defaults from arguments. Each is reset after its first use so that later
     * reloads do not reapply it.
     */
    private var mDefaultGoodMonthId: Int? = null
    private var mDefaultConfigId: Int? = 0
    private var mDefaultGoodTimeId: Int? = 0

    private fun scrollToTab(clouds: List<CloudGood>) {
        // If there is no default id, the current selection is left untouched. An id that is not
        // found selects the first tab.
        mDefaultGoodMonthId?.also { monthId ->
            val i = clouds.indexOfFirst { it.goodId == monthId }
            if (i >= 0) {
                goodMonthAdapter.updateSelectIndex(i)
            } else {
                goodMonthAdapter.updateSelectIndex(0)
            }
            mDefaultGoodMonthId = null
        }
    }

    private fun scrollToConfig(configList: List<Config>) {
        // For example, config ids [3, 7, 9] with a default of 7 give index 1. A default of -1
        // finds nothing and selects index 0.
        val index = configList.indexOfFirst { it.configId == mDefaultConfigId }
        if (index >= 0) {
            goodConfigAdapter.updateSelectIndex(index)
        } else {
            goodConfigAdapter.updateSelectIndex(0)
        }
        mDefaultConfigId = -1
    }

    private fun onGoodsTabChanged(month: Boolean) {
        // The custom tab has no configs, so nothing is loaded for it.
        if (goodMonthAdapter.selectIndex == goodMonthAdapter.data.size - 1) {
            // 定制版不加载配置
            return
        }
        val data = goodMonthAdapter.getItemOrNull(goodMonthAdapter.selectIndex)
        if (data != null) {
            // Records the good id for the popups and switches the theme to the good's level.
            mCurrState.currGoodId = data.goodId
            CvmTypeThemeFactory.setCurrentTheme(data.getGoodLevel())
            // Cancels any earlier load, so quick tab switches leave only the latest tab's configs
            // loading.
            fetchGoodJob?.cancel()
            fetchGoodJob = lifecycleScope.launch {
                mViewModel.loadConfigs(goodId = data.goodId.toString(), isMonth = month)
            }
        }
    }

    private var fetchGoodJob: Job? = null

    /**
     * The last tapped goods tab, used as the start position for the smooth scroll.
     */
    private var indexPosition = 0

    /**
     * Configs from the latest emission; the pager callback indexes into this list.
     */
    var configs: List<Config> = mutableListOf()

    /**
     * true selects the month goods and false selects the timing goods. It is passed to loadConfigs
     * and filterGoodTimes.
     */
    private var isMonth = true

    /**
     * Switching between month and timing resets the goods tab to the first item and refetches. The
     * goods observer then refilters by the new mode. Before the pager has attached this fragment
     * only the mode is kept: setUp then fetches for it.
     */
    fun updateData(isMonth: Boolean) {
        this.isMonth = isMonth
        // Before the fragment is attached, only the mode is stored. setUp later reads it for its
        // report and its fetch.
        if (!isAdded) return
        lifecycleScope.launch {
            // The index is reset before refetching so the new filtered list opens on its first
            // tab.
            goodMonthAdapter.updateSelectIndex(0)
            mViewModel.fetchGoodsList()
        }
        Reporter.fire(REvent.PV_BUY(if (isMonth) "month" else "timing"))
    }

    private fun showIosNotSupportDialog(goodName: String?) {
        MessageAlertDialog(requireActivity())
            .setMessage(R.string.ios_not_support_pc)
            .setDialogTitle(R.string.kind_tips)
            .setCancelClickListener(R.string.commons_cancel) { cancel, _ ->
                cancel.dismissDialog()
            }
            .setConfirmClickListener(R.string.commons_confirm) { confirm, _ ->
                showCvmCreatePayPopup(goodName)
                confirm.dismissDialog()
            }.showDialog()
    }

    private fun showCvmCreatePayPopup(goodName: String?) {
        // The pay popup is capped at 70% of the screen height and shares mCurrState and the view
        // model with this fragment.
        XPopup.Builder(requireActivity())
            .maxHeight((ScreenUtils.getScreenHeight() * 0.7f).toInt())
            .enableDrag(false)
            .autoFocusEditText(false)
            .asCustom(CvmCreatePayPopup(requireActivity(), goodName, mCurrState, mViewModel)).show()
    }

}
