/*
 * Shows a screen for renewing cloud phone devices in one of two modes: bulk mode when launched
 * from home, where the user picks a goods type and a config chip and then filters a paged device
 * list, and single mode for one passed equipment id. setUp reads the launch extras, and
 * setupConfig picks the mode and wires the presenter's LiveData. Server pages build up in
 * allRenewDevices, and applyLocalFilters narrows them by group, type, remaining days and search
 * text into the list adapter, deselecting anything hidden. Each selection or filter change ends in
 * updateRenewBtn, and the two buttons hand the selected equipment ids to a pay dialog or a
 * code-renew flow.
 */
package cn.galtator.cloudphone.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import cn.galtator.cloudphone.create.adapter.AutoLayoutManager
import cn.galtator.cloudphone.create.adapter.ConfigAdapter
import cn.galtator.cloudphone.create.adapter.CvmAdapter
import cn.galtator.cloudphone.create.adapter.CvmItemData
import cn.galtator.cloudphone.create.cvm.CvmActivity
import cn.galtator.cloudphone.helper.adapter.SimpleOnCheckListener
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.home.renew.RenewByCodeDialog
import cn.galtator.cloudphone.home.renew.RenewPayDialog
import cn.galtator.cloudphone.mine.UseCodeActivity
import cn.galtator.cloudphone.service.vo.Config
import cn.galtator.cloudphone.service.vo.RenewPhoneGood
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.gone
import com.lxj.androidktx.core.visible
import com.lxj.xpopup.XPopup
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.ActivitRenewDeviceLayoutBinding
import com.galtator.utils.ex.textChangedFlow
import com.britenia.baseview.BaseCompatActivity
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import pers.pslilysm.sdk_library.util.ScreenUtil
import pers.pslilysm.sdk_library.util.ViewUtil
import java.util.concurrent.TimeUnit

class RenewDeviceActivity :
    BaseCompatActivity<ActivitRenewDeviceLayoutBinding>() {

    companion object {
        /**
         * Extra keys shared by start, setUp and handleIntent. The device list uses the literal
         * "cvm_list" key in all three places, so a rename must change all three together.
         */
        private const val RENEW_PARAMETER = "RENEW_PARAMETER"
        const val IS_FROM_CODE = "isFromCode"
        const val TAG = "RenewDeviceActivity"
        /**
         * Builds the launch intent and fires a jump report. cvmList lists devices to preselect
         * once their records load. isFromCode, together with a launch from home, sends the code
         * button to UseCodeActivity and hides the plain renew button.
         */
        fun start(
            context: Context, renewParameters: RenewParameters,
            cvmList: List<CvmItemData.Renew>? = null, isFromCode: Boolean? = false
        ) {
            context.startActivity(Intent(context, RenewDeviceActivity::class.java).apply {
                putExtra(RENEW_PARAMETER, renewParameters)
                // The list is copied into an ArrayList so the extra is Serializable, which setUp
                // casts back to ArrayList. A null list stays null.
                putExtra("cvm_list", cvmList?.let { ArrayList(it) })
                putExtra(IS_FROM_CODE, isFromCode)
                // With CLEAR_TOP, an existing instance and the screens above it are closed and a
                // new one is set up from these parameters.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            })
            // The report is fired after startActivity returns and only carries the ids, so a null
            // goodId or configId is sent as null.
            Reporter.fire(
                REvent.ON_JUMP_RENEW(
                    toPage = "RenewDeviceActivity",
                    configId = renewParameters.configId?.toString(),
                    goodId = renewParameters.goodId?.toString()
                )
            )
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Re-reads all three extras into the fields when an existing instance receives a new intent.
     * The !! on the parameters extra means an intent without it throws here.
     */
    private fun handleIntent(intent: Intent?) {
        intent?.let {
            cvmList = it.getSerializableExtra("cvm_list") as java.util.ArrayList<CvmItemData.Renew>?
            isFromCode = it.getBooleanExtra(IS_FROM_CODE, false)
            mRenewParameters =
                it.getParcelableExtra(RENEW_PARAMETER)!!
        }
    }

    /**
     * Equipment ids in this list are preselected each time a page of records arrives; see
     * syncDefaultSelections.
     */
    private var cvmList: List<CvmItemData.Renew>? = null
    private var isFromCode: Boolean = false
    private lateinit var mRenewParameters: RenewParameters

    /**
     * Single presenter instance. It supplies renewData, renewGoodsData, configsData and countData,
     * which the observers in setUp and setupConfig consume.
     */
    private val mCvmPresenter by lazy { RenewPresenter() }

    // 是否是单个租赁
    private var mRenewMode: RenewMode? = null
    /**
     * Goods id, config id and mode together are the query key for fetchList. While any of the
     * three is null, no fetch is made.
     */
    private var mGoodId: Int? = null
    private var mConfigId: Int? = null
    /**
     * Name used in reports and passed to both renew dialogs. In home launches updateRenewBtn
     * replaces it with the goods name joined to the selected config name.
     */
    private var mGoodName: String? = null
    /**
     * Local filter choices. A null value means that filter passes every device.
     */
    private var selectedGroupName: String? = null
    private var selectedDeviceType: String? = null
    private var selectedRemainingDays: Int? = null
    /**
     * Every record loaded so far across pages, before local filtering. The list adapter only ever
     * shows a filtered subset of it.
     */
    private val allRenewDevices = mutableListOf<CvmItemData.Renew>()
    /**
     * Goods returned by the presenter in home mode. When this list is not empty, type chips are
     * goods that switch the server query. When it is empty, type chips are built from device goods
     * names and filter locally.
     */
    private var goodTypeOptions: List<RenewPhoneGood> = emptyList()

    /**
     * Adapter for the device list. Checking a row recounts the selection, and reaching the end
     * asks the presenter for the next page.
     */
    private val mCvmListAdapter by lazy {
        CvmAdapter().apply {
            setOnCheckRenewCallback(object : SimpleOnCheckListener() {
                override fun onCheck(position: Int, isChecked: Boolean) {
                    updateRenewBtn()
                }
            })
            // Pagination is driven by the presenter: loadMore runs in the activity's lifecycle
            // scope and is cancelled with it.
            loadMoreModule.setOnLoadMoreListener {
                Log.d(TAG, "setOnLoadMoreListener")
                lifecycleScope.launch {
                    mCvmPresenter.loadMore()
                }
            }
        }
    }

    private val mSkuLayoutManager by lazy {
        AutoLayoutManager().apply {
            isAutoMeasureEnabled = true
        }
    }

    /**
     * Adapter for the config chips shown in home mode. Tapping a chip moves the selection, and the
     * callback then copies the new config id into mConfigId, refreshes the summaries and refetches
     * the device list for that config.
     */
    private val mSkuAdapter by lazy {
        ConfigAdapter(R.layout.item_config, mutableListOf()).apply {
            setOnItemClickListener { _, _, position ->
                updateSelectedPosition(position) {_,_ ->
                    updateSelectData()
                    updateFilterSummaries()
                    fetchList()
                }
            }
        }
    }

    /**
     * Intercepts Enter from any view, for both key-down and key-up events, to apply the filters at
     * once and hide the keyboard instead of waiting for the search debounce. The event is
     * consumed, so no Enter reaches the focused view.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_ENTER) {
            applyLocalFilters()
            KeyboardUtils.hideSoftInput(this@RenewDeviceActivity)
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun setUp(savedInstanceState: Bundle?) {
        // Reads the same extras as handleIntent. A missing parameters extra throws at the !! on
        // the next lines.
        cvmList = intent.getSerializableExtra("cvm_list") as java.util.ArrayList<CvmItemData.Renew>?
        isFromCode = intent.getBooleanExtra(IS_FROM_CODE, false)
        mRenewParameters = intent.getParcelableExtra(RENEW_PARAMETER)!!
        Log.d(TAG, "setUp: $mRenewParameters")
        // lifecycleScope starts on the main dispatcher right away, so setupConfig runs up to its
        // first suspension before the lines below. In both of its branches mRenewMode is assigned
        // before any call that could suspend, so the later mode checks in setUp see it.
        lifecycleScope.launch { setupConfig() }

        mBinding.renewDevices.titleText.text = getString(R.string.renew_devices)
        mBinding.renewDevices.titleBar.setBackgroundColor(Color.parseColor("#EEF6FF"))
        // The title bar grows by the status bar height and gets matching top padding.
        // shouldApplyRootStatusBarInsets returns false so the root view does not add the same
        // inset a second time.
        mBinding.renewDevices.titleBar.layoutParams.height += ScreenUtil.getStatusBarHeight()
        ViewUtil.setStatusBarPadding(mBinding.renewDevices.titleBar)

        mBinding.renewDevices.iconBackIcon.setOnClickListener {
            finish()
        }

        mGoodId = mRenewParameters.goodId
        mConfigId = mRenewParameters.configId
        // The display name falls back to padName when the passed loader is null or has no
        // goodName.
        mGoodName = mRenewParameters.loader?.goodName ?: mRenewParameters.padName

        mBinding.renewList.adapter = mCvmListAdapter
        mCvmListAdapter.setEmptyView(R.layout.item_renew_empty)
        setupVersionChipSizing()
        setupSearch()
        mBinding.tvResetFilter.click { resetFilters() }
        mBinding.tvSwitchMode.click {
            onSwitchRenewMode()
            updateRenewBtn()
        }
        // Toggles all rows that are visible now. If any row is unselected, all become selected;
        // only when every row is already selected are they all cleared. For example, 3 of 5
        // selected leads to 5 of 5.
        mBinding.tvAll.setOnClickListener {
            val items = mCvmListAdapter.data.filterIsInstance<CvmItemData.Renew>()
            val selectAll = items.any { !it.isSelected }
            items.forEach { it.isSelected = selectAll }
            mCvmListAdapter.notifyDataSetChanged()
            updateRenewBtn()
        }

        // Failure drops all loaded records and rebuilds the chips. Success merges the page, and
        // then the load-more state is set from the page flags. Both branches end with a button
        // refresh.
        mCvmPresenter.renewData.observe(this) {
            when (it) {
                RenewState.Failure -> {
                    allRenewDevices.clear()
                    mCvmListAdapter.setNewInstance(null)
                    renderFilterOptions()
                }

                is RenewState.Success -> {
                    handleRenewSuccess(it)
                    // This runs after handleRenewSuccess, whose applyLocalFilters already set
                    // load-more from the same page. The end flag passed is true only in single mode.
                    if (it.pageResponse == null || it.pageResponse.isEnd) {
                        (mRenewMode is RenewMode.SingleMode).let { it1 ->
                            mCvmListAdapter.loadMoreModule.loadMoreEnd(
                               it1
                            )
                        }
                    } else mCvmListAdapter.loadMoreModule.loadMoreComplete()
                }
            }
            updateRenewBtn()
        }

        // This initial fetch only runs in single mode. In bulk mode the first fetch comes from the
        // configsData observer, once configs for the default goods have loaded.
        lifecycleScope.launch {
            showCommonLoading()
            if (mRenewMode is RenewMode.SingleMode) {
                mGoodId?.let { goodId ->
                    mConfigId?.let { configId ->
                        mRenewMode?.let { mode ->
                            mCvmPresenter.fetchData(goodId, configId, mode)
                        }
                    }
                }
            }
            dismissLoading()
        }

        mBinding.btnRenewByCode.click {
            val devices = devices()
            if (devices.isEmpty()) {
                ToastUtils.showShort(StringUtils.getString(R.string.tips_no_devices_are_selected))
                return@click
            }
            // A home launch with isFromCode, or more than one selected device, goes to
            // UseCodeActivity with the selected row objects. Exactly one device opens the inline
            // code dialog with its id and the current goods and config ids.
            if ((mRenewParameters.isFromHome && isFromCode) || devices.size > 1) {
                val cvms =
                    mCvmListAdapter.data.filterIsInstance<CvmItemData.Renew>().filter { it.isSelected }
                UseCodeActivity.startUseCodeActivity(this, cvms)
            } else {
                XPopup.Builder(this)
                    .autoFocusEditText(false)
                    .asCustom(
                        RenewByCodeDialog(
                            this,
                            mGoodId,
                            mConfigId,
                            devices,
                            mGoodName
                        )
                    )
                    .show()
            }

        }

        mBinding.btnRenew.click {
            val devices = devices()
            // Only bulk mode requires a selection. Single mode passes whatever devices() returns,
            // even an empty list.
            if (mRenewMode is RenewMode.Bulk && devices.isEmpty()) {
                ToastUtils.showShort(StringUtils.getString(R.string.tips_no_devices_are_selected))
                Log.w(TAG, "no devices are selected.")
                return@click
            }
            Log.d(TAG, "devices:$devices")
            Reporter.fire(REvent.ON_CLICK_RENEW_RENEW(mGoodName, mGoodId.toString()))

            val dialog = RenewPayDialog()
            // The click ends without any message if the goods id, config id or name is still null,
            // for example before configs have loaded.
            val goodId = mGoodId ?: return@click
            val configId = mConfigId ?: return@click
            val goodName = mGoodName ?: return@click
            dialog.setId(goodId, configId, devices, goodName)
                .show(
                    supportFragmentManager,
                    "RemainingDialog_renew"
                )
        }

        updateRenewBtn()
    }

    /**
     * Asks the presenter for the goods list. The result reaches handleRenewGoods through the
     * renewGoodsData observer set up in setupConfig.
     */
    private suspend fun setupGoodsAdapter() {
        mCvmPresenter.loadRenewPhoneList()
    }

    /**
     * With no goods, the empty layout and a buy button replace the list. Otherwise the default
     * goods is the passed goodId if the list contains it, else the first entry. For example, a
     * passed 5 with goods [3, 7] picks 3. Picking a different goods clears mConfigId so a stale
     * config is never queried, and then its configs are requested.
     */
    private fun handleRenewGoods(goods: List<RenewPhoneGood>) {
        mBinding.tabGoods.gone()
        goodTypeOptions = goods
        if (goods.isEmpty()) {
            mBinding.layEmpty.visible()
            mBinding.layNormal.gone()
            mBinding.tvBuyCvm.click {
                CvmActivity.start(this@RenewDeviceActivity)
            }
            return
        }
        mBinding.layEmpty.gone()
        mBinding.layNormal.visible()
        val defaultGoodId =
            mRenewParameters.goodId?.takeIf { target -> goods.any { it.goodsId == target } }
                ?: goods.firstOrNull()?.goodsId
        if (defaultGoodId != null) {
            if (mGoodId != defaultGoodId) {
                mConfigId = null
            }
            mGoodId = defaultGoodId
        }
        renderDeviceTypeOptions()
        defaultGoodId?.let { goodId ->
            lifecycleScope.launch {
                mCvmPresenter.loadConfigs(goodId.toString())
            }
        }
    }

    /**
     * Home launches run in bulk mode with goods and config chips, search and select-all. Other
     * launches run in single mode for the passed equipmentId. Without an equipmentId, mRenewMode
     * stays null and fetchList does nothing. The countData observer is registered in both
     * branches.
     */
    private suspend fun setupConfig() {
        if (mRenewParameters.isFromHome) {
            if (isFromCode) {
                mBinding.btnRenewByCode.text = StringUtils.getString(R.string.confirm_selected)
                mBinding.btnRenew.gone()
            }
            mRenewMode = RenewMode.Bulk
            mBinding.llHeaderVersion.visible()
            mBinding.rvVersion.visible()
            mBinding.tvVersion.gone()
            mBinding.llHeader.gone()
            mBinding.tvSwitchMode.gone()
            mBinding.tvAll.visible()
            mBinding.edSearch.visible()
            mBinding.rvVersion.layoutManager = mSkuLayoutManager
            mBinding.rvVersion.adapter = mSkuAdapter
            mCvmPresenter.renewGoodsData.observe(this) { handleRenewGoods(it) }
            // Each new config list replaces the chips and re-applies the passed configId as the
            // default. The chosen config is then copied into mConfigId and the device list is
            // fetched, so any change of goods ends in a fresh fetch.
            mCvmPresenter.configsData.observe(this) {
                mSkuAdapter.setNewInstance(it)
                if (mRenewParameters.configId != null) {
                    mSkuAdapter.setDefaultRenewConfigId(mRenewParameters.configId!!)
                }
                updateSelectData()
                updateFilterSummaries()
                fetchList()
            }

            mBinding.tvDeviceCount.visible()
            setupGoodsAdapter()
        } else {
            if (mRenewParameters.equipmentId != null) {
                mRenewMode = RenewMode.SingleMode(mRenewParameters.equipmentId!!)
                if (mRenewParameters.loader != null) {
                    mCvmPresenter.setSingle(mRenewParameters.loader!!, mRenewMode!!)
                    mBinding.tvVersion.text = mRenewParameters.loader!!.goodName
                }
            }
            mBinding.tvSwitchMode.visible()
            mBinding.llHeaderVersion.gone()
            mBinding.rvVersion.gone()
            mBinding.tvVersion.visible()
            mBinding.llHeader.visible()
            mBinding.tvAll.gone()
            mBinding.edSearch.gone()
            mBinding.tvDeviceCount.gone()
        }

        mCvmPresenter.countData.observe(this) {
            updateRenewBtn()
        }
    }

    /**
     * Prefers the item's id over its configId. If nothing is selected, mConfigId keeps its
     * previous value.
     */
    private fun updateSelectData() {
        mSkuAdapter.getSelectedPositionData()?.let {
            mConfigId = it.id ?: it.configId
        }
    }

    /**
     * debounce(300) passes a text value only after 300 ms without a newer one, so quick typing
     * filters once.
     */
    private fun setupSearch() {
        mBinding.edSearch.textChangedFlow()
            .debounce(300)
            .onEach { applyLocalFilters() }
            .launchIn(lifecycleScope)
    }

    /**
     * Forces a fixed 82 by 30 dp size, padding and 11sp text onto each version chip's tv_text as
     * it attaches. This runs again every time a recycled view is reattached, so it overrides the
     * item layout.
     */
    private fun setupVersionChipSizing() {
        mBinding.rvVersion.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.findViewById<AppCompatTextView>(R.id.tv_text)?.let { textView ->
                    val layoutParams = textView.layoutParams
                    layoutParams.width = dp(82)
                    layoutParams.height = dp(30)
                    textView.layoutParams = layoutParams
                    textView.setPadding(dp(10), 0, dp(10), 0)
                    textView.textSize = 11f
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) = Unit
        })
    }

    /**
     * Clears the local filters and the search text first. If the default goods differs from the
     * current one, the list and chips are emptied and configs reload, and the configsData observer
     * then fetches. Otherwise the default config is restored, and the list is refetched only if
     * that changed mConfigId; if not, the filters are just re-applied locally.
     */
    private fun resetFilters() {
        selectedGroupName = null
        selectedDeviceType = null
        selectedRemainingDays = null
        mBinding.edSearch.setText("")

        val defaultGoodId =
            mRenewParameters.goodId?.takeIf { target -> goodTypeOptions.any { it.goodsId == target } }
                ?: goodTypeOptions.firstOrNull()?.goodsId
        if (defaultGoodId != null && mGoodId != defaultGoodId) {
            mGoodId = defaultGoodId
            mConfigId = null
            allRenewDevices.clear()
            mCvmListAdapter.setNewInstance(null)
            mSkuAdapter.setNewInstance(null)
            renderFilterOptions()
            lifecycleScope.launch {
                mCvmPresenter.loadConfigs(defaultGoodId.toString())
            }
            return
        }

        val configChanged = resetConfigSelectionToDefault()
        renderFilterOptions()
        if (configChanged) {
            fetchList()
        } else {
            applyLocalFilters()
        }
    }

    /**
     * A null page or the first page starts a new result set. Later pages are appended.
     * Preselection, chips and filtering then run over the merged records.
     */
    private fun handleRenewSuccess(state: RenewState.Success) {
        val records = state.records.filterIsInstance<CvmItemData.Renew>()
        if (state.pageResponse == null || state.pageResponse.isFirstPage) {
            allRenewDevices.clear()
        }
        allRenewDevices += records
        syncDefaultSelections()
        renderFilterOptions()
        applyLocalFilters()
    }

    /**
     * Only sets flags and never clears them, so a device the user unchecks is checked again when
     * the next page arrives.
     */
    private fun syncDefaultSelections() {
        val selectedIds = cvmList.orEmpty().map { it.equipmentId }.toSet()
        if (selectedIds.isEmpty()) return
        allRenewDevices.filter { it.equipmentId in selectedIds }.forEach { it.isSelected = true }
    }

    /**
     * The four checks are combined with AND. Any device hidden by the filters is also deselected,
     * so devices() and the counts only cover visible rows. An empty result is passed to the
     * adapter as null, and the list scrolls back to the top after each pass.
     */
    private fun applyLocalFilters() {
        val filtered = allRenewDevices
            .filter { matchesGroup(it) }
            .filter { matchesDeviceType(it) }
            .filter { matchesRemaining(it) }
            .filter { matchesSearch(it) }

        val visibleIds = filtered.map { it.equipmentId }.toSet()
        allRenewDevices.filterNot { it.equipmentId in visibleIds }.forEach { it.isSelected = false }
        mCvmListAdapter.setNewInstance(filtered.map { it as CvmItemData }.takeIf { it.isNotEmpty() }?.toMutableList())
        // Load-more stays on while the server has pages left, so a filter never strands them.
        if ((mCvmPresenter.renewData.value as? RenewState.Success)?.pageResponse?.isEnd == false) {
            mCvmListAdapter.loadMoreModule.loadMoreComplete()
        } else mCvmListAdapter.loadMoreModule.loadMoreEnd(true)
        mBinding.renewList.stopScroll()
        mBinding.renewList.scrollToPosition(0)
        mBinding.renewList.requestLayout()
        updateFilterSummaries()
        updateRenewBtn()
    }

    private fun renderFilterOptions() {
        renderGroupOptions()
        renderDeviceTypeOptions()
        renderRemainingOptions()
        updateFilterSummaries()
    }

    /**
     * The type summary follows the goods list when there is one (see currentDeviceTypeSummary).
     * The version summary is blank when no config chip is selected.
     */
    private fun updateFilterSummaries() {
        mBinding.tvGroupSelected.text = selectedGroupName ?: getString(R.string.renew_all_devices)
        mBinding.tvTypeSelected.text = currentDeviceTypeSummary()
        mBinding.tvVersionSelected.text = mSkuAdapter.getSelectedPositionData()?.configName ?: ""
        mBinding.tvRemainingSelected.text = selectedRemainingDays?.let { "${it}天" } ?: getString(R.string.renew_all_devices)
    }

    /**
     * With goods present, shows the current goods name, or the all-devices label when the name is
     * missing or blank.
     */
    private fun currentDeviceTypeSummary(): String {
        if (goodTypeOptions.isNotEmpty()) {
            return goodTypeOptions.firstOrNull { it.goodsId == mGoodId }
                ?.goodsName
                ?.takeIf { it.isNotBlank() }
                ?: getString(R.string.renew_all_devices)
        }
        return selectedDeviceType ?: getString(R.string.renew_all_devices)
    }

    /**
     * Applies only in bulk mode with configs loaded. It reloads the adapter with a copy of its own
     * data and re-applies the passed configId only when both a goodId and a configId were passed.
     * It returns whether mConfigId changed: for example, 12 to 12 gives false and the caller
     * filters locally instead of refetching.
     */
    private fun resetConfigSelectionToDefault(): Boolean {
        if (mRenewMode !is RenewMode.Bulk || mSkuAdapter.data.isEmpty()) {
            return false
        }
        val previousConfigId = mConfigId
        mSkuAdapter.setNewInstance(mSkuAdapter.data.toMutableList())
        if (mRenewParameters.goodId != null && mRenewParameters.configId != null) {
            mSkuAdapter.setDefaultRenewConfigId(mRenewParameters.configId!!)
        }
        updateSelectData()
        updateFilterSummaries()
        return previousConfigId != mConfigId
    }

    /**
     * With goods present, group names come from all of the presenter's equipment, not only the
     * loaded pages. Devices with a blank group share the default group name. Tapping the selected
     * group clears it. Each tap rebuilds the chips so their marks match the new state.
     */
    private fun renderGroupOptions() {
        val groups = groupSourceDevices()
            .map { cloudVmGroupName(it) }
            .distinct()
        mBinding.llGroupOptions.removeAllViews()
        addFilterChip(
            container = mBinding.llGroupOptions,
            text = getString(R.string.renew_all_devices),
            selected = selectedGroupName == null,
            radio = true,
            minWidthDp = 82
        ) {
            selectedGroupName = null
            renderGroupOptions()
            applyLocalFilters()
        }
        groups.forEach { group ->
            addFilterChip(
                container = mBinding.llGroupOptions,
                text = group,
                selected = selectedGroupName == group,
                radio = true,
                minWidthDp = 82
            ) {
                selectedGroupName = if (selectedGroupName == group) null else group
                renderGroupOptions()
                applyLocalFilters()
            }
        }
    }

    /**
     * In goods mode, entries without an id or with a blank name get no chip. Picking another goods
     * resets every local filter and config, empties the records and chips, and loads that goods'
     * configs. Tapping the current goods does nothing.
     */
    private fun renderDeviceTypeOptions() {
        mBinding.llTypeOptions.removeAllViews()
        if (goodTypeOptions.isNotEmpty()) {
            goodTypeOptions.forEach { good ->
                val goodId = good.goodsId ?: return@forEach
                val goodName = good.goodsName?.takeIf { it.isNotBlank() } ?: return@forEach
                addFilterChip(
                    container = mBinding.llTypeOptions,
                    text = goodName,
                    selected = mGoodId == goodId,
                    radio = true,
                    minWidthDp = 82
                ) {
                    if (mGoodId != goodId) {
                        mGoodId = goodId
                        selectedGroupName = null
                        selectedDeviceType = null
                        selectedRemainingDays = null
                        mConfigId = null
                        allRenewDevices.clear()
                        mSkuAdapter.setNewInstance(null)
                        renderFilterOptions()
                        lifecycleScope.launch {
                            mCvmPresenter.loadConfigs(goodId.toString())
                        }
                    }
                }
            }
            return
        }
        // Without goods, type chips list the distinct non-blank goods names of the loaded devices,
        // and tapping the selected chip clears it.
        allRenewDevices
            .map { deviceTypeName(it) }
            .filter { it.isNotBlank() }
            .distinct()
            .forEach { type ->
                addFilterChip(
                    container = mBinding.llTypeOptions,
                    text = type,
                    selected = selectedDeviceType == type,
                    radio = true,
                    minWidthDp = 82
                ) {
                    selectedDeviceType = if (selectedDeviceType == type) null else type
                    renderDeviceTypeOptions()
                    applyLocalFilters()
                }
            }
    }

    /**
     * Unlike the other chips, tapping the selected remaining-days chip keeps it selected, and
     * these chips show no radio mark.
     */
    private fun renderRemainingOptions() {
        val options = listOf(
            getString(R.string.renew_all_devices) to null,
            "7天" to 7,
            "3天" to 3,
            "1天" to 1
        )
        mBinding.llRemainingOptions.removeAllViews()
        options.forEach { (text, value) ->
            addFilterChip(
                container = mBinding.llRemainingOptions,
                text = text,
                selected = selectedRemainingDays == value,
                radio = false,
                minWidthDp = if (value == null) 66 else 56
            ) {
                selectedRemainingDays = value
                renderRemainingOptions()
                applyLocalFilters()
            }
        }
    }

    /**
     * radio adds a filled or hollow mark before the text. Width runs from minWidthDp up to 136 dp,
     * and longer text is cut with an ellipsis on one line.
     */
    private fun addFilterChip(
        container: LinearLayoutCompat,
        text: String,
        selected: Boolean,
        radio: Boolean,
        minWidthDp: Int,
        onClick: () -> Unit
    ) {
        val label = if (radio) "${if (selected) "⊙" else "○"} $text" else text
        val chip = AppCompatTextView(this).apply {
            this.text = label
            gravity = Gravity.CENTER
            includeFontPadding = false
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            minWidth = dp(minWidthDp)
            maxWidth = dp(136)
            setPadding(dp(10), 0, dp(10), 0)
            textSize = 11f
            setTextColor(ContextCompat.getColor(context, if (selected) R.color.primary else R.color.t2_color))
            setBackgroundResource(if (selected) R.drawable.bg_renew_filter_chip_selected else R.drawable.bg_renew_filter_chip)
            setOnClickListener { onClick() }
        }
        container.addView(
            chip,
            LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(30)).apply {
                // childCount is read before addView, so only the first chip gets no leading
                // margin.
                if (container.childCount > 0) marginStart = dp(8)
            }
        )
    }

    private fun matchesGroup(device: CvmItemData.Renew): Boolean {
        return selectedGroupName == null || deviceGroupName(device) == selectedGroupName
    }

    /**
     * In goods mode the type is already fixed by the server query through mGoodId, so every device
     * passes.
     */
    private fun matchesDeviceType(device: CvmItemData.Renew): Boolean {
        if (goodTypeOptions.isNotEmpty()) {
            return true
        }
        return selectedDeviceType == null || deviceTypeName(device) == selectedDeviceType
    }

    /**
     * deviceTimeRemaining is used as an absolute time in milliseconds. A device passes if it ends
     * between now and now plus the chosen days. For example, 3 days allows up to 259,200,000 ms.
     * Devices that have already ended give a negative value and fail.
     */
    private fun matchesRemaining(device: CvmItemData.Renew): Boolean {
        val days = selectedRemainingDays ?: return true
        val remainingMillis = device.deviceTimeRemaining - System.currentTimeMillis()
        return remainingMillis in 0..TimeUnit.DAYS.toMillis(days.toLong())
    }

    /**
     * Splits the search text on newlines, ASCII or full-width commas and semicolons, and
     * whitespace. A device matches if any keyword appears, ignoring case, in its name, device id
     * or equipment id. For example, "ab, 12" matches a device named "Lab" or one with equipment id
     * 3120.
     */
    private fun matchesSearch(device: CvmItemData.Renew): Boolean {
        val keywords = mBinding.edSearch.text.toString()
            .split(Regex("[\\n,，;；\\s]+"))
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        if (keywords.isEmpty()) return true
        val text = listOf(device.deviceName, device.deviceId.orEmpty(), device.equipmentId.toString())
            .joinToString(" ")
        return keywords.any { text.contains(it, ignoreCase = true) }
    }

    private fun deviceGroupName(device: CvmItemData.Renew): String {
        return cloudVmGroupName(device.loader)
    }

    private fun cloudVmGroupName(cloudVm: CloudVM?): String {
        return cloudVm?.groupName
            ?.takeIf { it.isNotBlank() }
            ?: getString(R.string.default_group_name)
    }

    private fun deviceTypeName(device: CvmItemData.Renew): String {
        return device.loader?.goodName.orEmpty().trim()
    }

    /**
     * Returns nullable loaders. A null loader falls into the default group through
     * cloudVmGroupName.
     */
    private fun groupSourceDevices(): List<CloudVM?> {
        if (goodTypeOptions.isNotEmpty()) {
            return mCvmPresenter.allRenewPhoneEquipment
        }
        return allRenewDevices.map { it.loader }
    }

    /**
     * An empty list counts as not all selected, so the select-all control shows unselected.
     */
    private fun updateAllCheckState() {
        val items = mCvmListAdapter.data.filterIsInstance<CvmItemData.Renew>()
        val allSelected = items.isNotEmpty() && items.all { it.isSelected }
        mBinding.tvAll.isSelected = allSelected
        mBinding.tvAll.setTextColor(
            ContextCompat.getColor(
                this,
                if (allSelected) R.color.primary else R.color.t2_color
            )
        )
        mBinding.tvAll.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(
                this,
                if (allSelected) R.drawable.ic_round_selected_16dp else R.drawable.ic_round_unselect_16dp
            ),
            null,
            null,
            null
        )
        mBinding.tvAll.compoundDrawablePadding = dp(4)
    }

    /**
     * Rounds to the nearest pixel. For example, at density 2.75, dp(30) is 82.5 + 0.5, which gives
     * 83.
     */
    private fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Counts only selected rows that are visible now. The code button looks active whenever
     * isFromCode is set, even with nothing selected. In single mode the renew button is always
     * active. In home launches the button refresh also rebuilds mGoodName from the goods and
     * config names, and this only happens when both are known.
     */
    private fun updateRenewBtn() {
        val selectCount = devices().size
        val totalCount = mCvmListAdapter.data.filterIsInstance<CvmItemData.Renew>().size
        mBinding.tvSelectedCount.text = StringUtils.getString(
            R.string.renew_selected_count_format,
            selectCount
        )
        mBinding.tvDeviceCount.text = StringUtils.getString(
            R.string.renew_list_summary,
            totalCount,
            selectCount
        )
        mBinding.btnRenewByCode.isSelected = isFromCode || selectCount > 0
        updateAllCheckState()
        if (mRenewMode is RenewMode.SingleMode) {
            mBinding.btnRenew.text = StringUtils.getString(R.string.renew)
            mBinding.btnRenew.isSelected = true
        } else if (selectCount > 0) {
            mBinding.btnRenew.text = StringUtils.getString(R.string.format_renew_btn, selectCount)
            mBinding.btnRenew.isSelected = true
        } else {
            mBinding.btnRenew.text = StringUtils.getString(R.string.renew, selectCount)
            mBinding.btnRenew.isSelected = false
        }
        if (mRenewParameters.isFromHome) {
            val goodName = goodTypeOptions.firstOrNull { it.goodsId == mGoodId }?.goodsName
                ?.takeIf { it.isNotBlank() }
            val configName = mSkuAdapter.getSelectedPositionData()?.configName
            if (goodName != null && configName != null) {
                mGoodName = StringUtils.getString(R.string.two_two_strings, goodName, configName)
            }
        }
    }


    /**
     * Toggles between single and bulk mode. Switching back to single needs the passed equipmentId,
     * otherwise the mode stays bulk. The list is cleared before the refetch so rows from the old
     * mode are not shown, and the label names the other mode to switch to.
     */
    private fun onSwitchRenewMode() {
        if (mRenewMode is RenewMode.SingleMode) {
            mRenewMode = RenewMode.Bulk
            Reporter.fire(REvent.ON_CLICK_RENEW_BATCH(mGoodName))
        } else {
            Reporter.fire(REvent.ON_CLICK_RENEW_CHANGE_SINGLE(mGoodName))
            mRenewParameters.equipmentId?.let {
                mRenewMode = RenewMode.SingleMode(it)
            }
        }
        mCvmListAdapter.setNewInstance(null)
        if (mRenewMode is RenewMode.SingleMode) {
            mBinding.tvAll.gone()
            mBinding.edSearch.gone()
            mBinding.tvDeviceCount.gone()
            mBinding.tvSwitchMode.text = StringUtils.getString(R.string.renew_switch_multi_mode)
        } else {
            mBinding.tvAll.visible()
            mBinding.edSearch.visible()
            mBinding.tvDeviceCount.visible()
            mBinding.tvSwitchMode.text = StringUtils.getString(R.string.renew_switch_single_mode)
        }
        fetchList()
    }

    /**
     * Fetches nothing while the goods id, config id or mode is null.
     */
    private fun fetchList() {
        lifecycleScope.launch {
            mGoodId?.let { goodId ->
                mConfigId?.let { configId ->
                    mRenewMode?.let { mode ->
                        mCvmPresenter.fetchData(
                            goodId, configId, mode
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns equipment ids as strings, taken only from selected rows in the adapter, which holds
     * the filtered rows.
     */
    private fun devices() = mCvmListAdapter.data
        .filterIsInstance<CvmItemData.Renew>()
        .filter { it.isSelected }.map { it.equipmentId.toString() }

    override fun shouldApplyRootStatusBarInsets(): Boolean {
        return false
    }

    override fun onBeforeCreate() {
        ScreenUtil.setSystemUiFlag(window, true, false, true, false)
    }

    override fun inflateViewBinding(inflater: LayoutInflater): ActivitRenewDeviceLayoutBinding {
        return ActivitRenewDeviceLayoutBinding.inflate(LayoutInflater.from(this))
    }
}
