/*
 * Shows a screen for choosing cloud-phone configurations, with a list matched to games installed
 * on the device and a list of recommended configurations, plus a keyword search over both. setUp
 * wires both lists, the search box and the scan button, then either shows the no-permission state
 * or requests the configuration list and starts an app scan whose result is uploaded through the
 * view model. The observer of cloudGoodListCustomLiveData fills both adapters and keeps unfiltered
 * copies in localConfigs and moreConfigs, which performSearch filters and clearing the search box
 * restores. Tapping the buy button on any row stores the chosen config in the shared mCurrState
 * and opens a CvmCreatePayPopup that receives the same state holder and view model.
 */
package cn.galtator.cloudphone.create.cvm.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.galtator.cloudphone.create.adapter.GameAdapter
import cn.galtator.cloudphone.create.cvm.CvmCreatePayPopup
import cn.galtator.cloudphone.create.cvm.CvmStateHolder
import cn.galtator.cloudphone.create.cvm.ImmediateFeedbackActivity
import cn.galtator.cloudphone.create.cvm.NewCvmModel
import cn.galtator.cloudphone.service.vo.CloudGoodListResp
import cn.galtator.cloudphone.service.vo.Config
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.visibleOrGone
import com.lxj.xpopup.XPopup
import com.galtator.R
import com.galtator.databinding.LayoutCustomMadeFragmentBinding
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.baseview.BaseCompatFragment
import com.britenia.baseview.LinearSpaceItemDecoration
import kotlinx.coroutines.launch

class CustomMadeFragment : BaseCompatFragment<LayoutCustomMadeFragmentBinding>(),
    IEventMessageReceiver {

    /**
     * Unfiltered copies of the last received lists; search results are built from these, so they
     * must be updated whenever the adapters get fresh data.
     */
    private var localConfigs : MutableList<Config>? = mutableListOf()
    private var moreConfigs : MutableList<Config>? = mutableListOf()

    /**
     * Drives moveLocalGameState, which toggles the scan area, the local list and the helper views.
     */
    enum class LocalGameState{
        NO_PERMISSION,
        SCANNING,
        EMPTY_GAME,
        HAS_GAME,
    }

    private val mViewModel: NewCvmModel by viewModels()
    /**
     * A single holder shared by both adapters and every popup they open, so the most recent row
     * tap overwrites the previous selection.
     */
    private val mCurrState: CvmStateHolder = CvmStateHolder()

    private val localGameAdapter: GameAdapter by lazy {
        GameAdapter().apply {
            // Registered for the buy button id added in setLocalGameAdapter; the position is cast
            // straight to Config because the adapter only ever receives Config lists.
            setOnItemChildClickListener { adapter, _, position ->
                val currConfig = adapter.getItem(position) as Config
                mCurrState.currConfig = currConfig
                mCurrState.currGoodId = currConfig.goodId
                // Builds the time options for the popup from the chosen config before the popup is
                // created.
                val goodTimeWrapList = mViewModel.goodTimeConvertGoodTimeWrap(currConfig, true)
                XPopup.Builder(requireActivity())
                    .autoFocusEditText(false)
                    .enableDrag(false)
                    .maxHeight((ScreenUtils.getScreenHeight() * 0.7f).toInt()) // 设置最大高度为屏幕高度的70%
                    .asCustom(
                        CvmCreatePayPopup(
                            requireActivity(),
                            currConfig.configName,
                            mCurrState,
                            mViewModel,
                            true,
                            goodTimeWrapList
                        )
                    )
                    .show()
            }
        }
    }

    private val moreGameAdapter: GameAdapter by lazy {
        GameAdapter().apply {
            // Same flow as the local list's handler, so both lists open the identical purchase
            // popup.
            setOnItemChildClickListener { adapter, _, position ->
                val currConfig = adapter.getItem(position) as Config
                mCurrState.currConfig = currConfig
                mCurrState.currGoodId = currConfig.goodId
                val goodTimeWrapList = mViewModel.goodTimeConvertGoodTimeWrap(currConfig, true)

                XPopup.Builder(requireActivity())
                    .autoFocusEditText(false)
                    .enableDrag(false)
                    .maxHeight((ScreenUtils.getScreenHeight() * 0.7f).toInt())
                    .asCustom(
                        CvmCreatePayPopup(
                            requireActivity(),
                            currConfig.configName,
                            mCurrState,
                            mViewModel,
                            true,
                            goodTimeWrapList
                        )
                    )
                    .show()
            }
        }
    }

    override fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LayoutCustomMadeFragmentBinding {
        return LayoutCustomMadeFragmentBinding.inflate(inflater, container, false)
    }

    override fun setUp(savedInstanceState: Bundle?) {
        applyScrollBottomInsets()
        setLocalGameAdapter()
        setMoreGameAdapter()
        setSearchView()
        mBinding.jumpToImmediateFeedback.click {
            requireActivity().also { ImmediateFeedbackActivity.start(it) }
        }
        mBinding.tvScan.click {
            startScanGame()
        }

        // The first emission after the prefetch in setUp only fills the recommended list, because
        // the local scan has not reported yet; any later emission updates both lists and picks
        // EMPTY_GAME or HAS_GAME from the size of configs.
        mViewModel.cloudGoodListCustomLiveData.observe(this){
            if(mViewModel.isPrefetchAtFirst){
                mViewModel.isPrefetchAtFirst = false
                moreConfigs = it?.recommend?.toMutableList()?: mutableListOf()
                moreGameAdapter.setNewInstance(it?.recommend?.toMutableList()?: mutableListOf())
            }else{
                // A null response or null configs counts as size 0 and shows the empty state.
                if((it?.configs?.size?:0)<= 0){
                    moveLocalGameState(LocalGameState.EMPTY_GAME)
                }else{
                    moveLocalGameState(LocalGameState.HAS_GAME)
                }
                localConfigs = it?.configs?.toMutableList()?: mutableListOf()
                moreConfigs = it?.recommend?.toMutableList()?: mutableListOf()
                localGameAdapter.setNewInstance(it?.configs?.toMutableList()?: mutableListOf())
                moreGameAdapter.setNewInstance(it?.recommend?.toMutableList()?: mutableListOf())
            }


        }

        // Without permission to list apps, nothing is requested and the user must tap tvScan,
        // which calls startScanGame directly without fetching the list first.
        if(!mViewModel.checkAllAppsPermission()){
            moveLocalGameState(LocalGameState.NO_PERMISSION)
        }else{
            mViewModel.getCloudGoodListCustom()
            mViewModel.isPrefetchAtFirst = true
            startScanGame()
        }
    }

    private fun applyScrollBottomInsets() {
        val scrollView = mBinding.customMadeScrollView
        // Captured once so each insets dispatch adds the navigation bar to the original padding
        // instead of stacking, e.g. bottom 16 plus inset 48 gives 64 on every pass.
        val left = scrollView.paddingLeft
        val top = scrollView.paddingTop
        val right = scrollView.paddingRight
        val bottom = scrollView.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(scrollView) { view, insets ->
            val navigationBarInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            view.setPadding(
                left,
                top,
                right,
                bottom + navigationBarInset,
            )
            // Returning the insets unconsumed lets child views still see them.
            insets
        }
        // Forces an insets pass now so the padding is applied even if the view is already
        // attached.
        ViewCompat.requestApplyInsets(scrollView)
    }

    private fun setSearchView(){
        mBinding.ivSearchClear.setOnClickListener{
            mBinding.edSearch.setText("")
        }
        mBinding.edSearch.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Only clearing the text restores the full lists; typing does not filter live,
            // filtering happens on the search action or the buy button.
            override fun afterTextChanged(s: Editable?) {
                mBinding.ivSearchClear.visibility = if(s.isNullOrEmpty()) View.GONE else View.VISIBLE
                if(s.isNullOrEmpty()){
                    localGameAdapter.setNewInstance(localConfigs)
                    moreGameAdapter.setNewInstance(moreConfigs)
                }
            }

        })
        // Returning true for the search action consumes it; other IME actions fall through to
        // default handling.
        mBinding.edSearch.setOnEditorActionListener { _, actionId, _ ->
            when(actionId){
                EditorInfo.IME_ACTION_SEARCH -> {
                    performSearch()
                    true // consume the action
                }
                else -> false
            }
        }
        mBinding.buyImmediate.setOnClickListener {
            performSearch()
        }
    }

    /**
     * Runs in the fragment's lifecycleScope, so the query and upload are cancelled if the fragment
     * is destroyed; the scanning state is shown before the app query starts.
     */
    private fun startScanGame(){
        Log.e("MainActivity_TAG", "-----------startScanGame ")
        lifecycleScope.launch {
            moveLocalGameState(LocalGameState.SCANNING)
            val queryAllApps = mViewModel.queryAllApps()
            mViewModel.uploadLocalPkgInfo(queryAllApps)
        }
    }

    private fun setMoreGameAdapter(){
        mBinding.rvMoreGame.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = moreGameAdapter
            addItemDecoration(LinearSpaceItemDecoration(10))
        }
        // Child clicks on this id are what trigger the listener set up in the lazy adapter.
        moreGameAdapter.addChildClickViewIds(R.id.buyImmediate)
        moreGameAdapter.setEmptyView(R.layout.common_empty_view)
        // The local list's empty view is also set here, so setLocalGameAdapter relies on this call
        // having been made too.
        localGameAdapter.setEmptyView(R.layout.common_empty_view)
    }

    private fun setLocalGameAdapter(){
        mBinding.rvLocalGame.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = localGameAdapter
            addItemDecoration(LinearSpaceItemDecoration(10))
        }
        localGameAdapter.addChildClickViewIds(R.id.buyImmediate)
    }

    /**
     * Each view's visibility follows from the state alone, e.g. EMPTY_GAME shows the scan area,
     * tvFeedback and the feedback link while hiding the local list and tvScan.
     */
    private fun moveLocalGameState(state: LocalGameState){
        // HAS_GAME is the only state that hides the scan area and shows the local list, which is
        // why it needs no branch below.
        mBinding.layGameScan.visibleOrGone(state != LocalGameState.HAS_GAME)
        mBinding.rvLocalGame.visibleOrGone(state == LocalGameState.HAS_GAME)
        mBinding.tvScan.visibleOrGone(state == LocalGameState.NO_PERMISSION)
        mBinding.tvFeedback.visibleOrGone(state == LocalGameState.EMPTY_GAME)
        mBinding.jumpToImmediateFeedback.visibleOrGone(state == LocalGameState.EMPTY_GAME)
        when (state) {
            LocalGameState.SCANNING -> {
                mBinding.ivGameScan.setBackgroundResource(0)
                mBinding.ivGameScan.path = "assets://game_scanning.pag"
                mBinding.ivGameScan.repeatCount = -1
                mBinding.ivGameScan.play()
                mBinding.tvGameTip.setText("游戏扫描中…")
            }

            LocalGameState.EMPTY_GAME -> {
                mBinding.ivGameScan.setBackgroundResource(R.mipmap.game_scan_empty)
                // Clearing the animation path leaves only the static background image visible.
                mBinding.ivGameScan.path = null
                mBinding.tvGameTip.setText("暂未发现本地游戏")
            }

            LocalGameState.NO_PERMISSION -> {
                mBinding.ivGameScan.setBackgroundResource(R.mipmap.game_scan_wait)
                mBinding.ivGameScan.path = null
                mBinding.tvGameTip.setText("暂无本地游戏，扫描添加")
            }

            else -> {

            }
        }
    }

    /**
     * Filters the stored unfiltered lists rather than the adapters' current contents, so a second
     * search does not narrow the previous result.
     */
    private fun performSearch(){
        val keyword = mBinding.edSearch.text.toString().trim()
        // A blank keyword after trimming shows a toast and leaves both lists unchanged.
        if(keyword.isEmpty()){
            ToastUtils.showShort("请输入搜索内容")
            return
        }
        // Matching is case-insensitive on configName; a config with a null name never matches, and
        // a null list yields an empty result.
        val filteredLocalConfigs = localConfigs?.filter { config ->
            config.configName?.contains(keyword, ignoreCase = true)?: false
        }?.toMutableList()?: mutableListOf()
        localGameAdapter.setNewInstance(filteredLocalConfigs)

        val filteredMoreConfigs = moreConfigs?.filter { config ->
            config.configName?.contains(keyword, ignoreCase = true)?: false
        }?.toMutableList()?: mutableListOf()
        moreGameAdapter.setNewInstance(filteredMoreConfigs)
    }

    /**
     * Receives event messages but ignores every one.
     */
    override fun onEventMessageReceive(event: EventMessage?) {

    }
}
