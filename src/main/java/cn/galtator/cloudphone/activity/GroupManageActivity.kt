/*
 * Shows the user's cloud device groups as expandable nodes and lets the user search devices, pick
 * them, create, rename, delete and drag-sort groups, then returns the picks. getGroupList fetches
 * the groups and then their runtime states, merges them into mGroupList and hands off to
 * applySearch. applySearch filters each group, rebuilds mNodeList and marks picks again from
 * mSelectedCVMIds, so picks survive reloads and searches. Group edits go through operateGroup,
 * which posts the "createCvmSuccess" event this activity also subscribes to, so every edit that
 * gets a non-null result triggers a reload. The bottom button writes the full group list and the
 * picked devices to PodsCache before finishing with RESULT_OK, and load failures schedule a
 * delayed retry that onDestroy cancels.
 */
package cn.galtator.cloudphone.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import cn.galtator.cloudphone.adapter.GroupManageAdapter
import cn.galtator.cloudphone.service.DeviceListV2Mapper
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.OperateGroupRequest
import cn.galtator.cloudphone.service.vo.SaveGroupSortRequest
import cn.galtator.cloudphone.service.vo.SortItem
import cn.galtator.cloudphone.service.apiService
import cn.galtator.cloudphone.service.vo.BaseResponse
import cn.galtator.cloudphone.widget.OnRVItemClickListener
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.bean.cvm.CVMGroup
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.ActivityGroupManageBinding
import com.galtator.func.CVMStatusTester
import com.galtator.model.CVMGroupNode
import com.galtator.model.CVMNode
import com.galtator.utils.ex.PodsCache
import com.galtator.utils.function.SafeClickListener
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.ability.utils.ResUtil
import com.britenia.ability.utils.ViewUtils
import com.britenia.baseview.BaseCompatActivity
import com.britenia.baseview.BaseConfirmWarringDialog
import com.britenia.baseview.SingleLineInputDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pers.pslilysm.sdk_library.util.ScreenUtil
import pers.pslilysm.sdk_library.util.ViewUtil

/**
 * Acts as the listener for its own clicks, the adapter's item clicks and drags, and the global
 * event bus.
 */
class GroupManageActivity : BaseCompatActivity<ActivityGroupManageBinding>(),
    SafeClickListener, OnRVItemClickListener<Any, BaseViewHolder>,
    GroupManageAdapter.OnItemDragListener,
    IEventMessageReceiver {

    /**
     * Failures since the last complete load; at 0 the next failure shows a toast and waits 10 s,
     * and higher counts wait 30 s.
     */
    private var deviceListV2FailureCount = 0
    /**
     * The pending delayed reload, if any; it is replaced on each failure and cancelled by a new
     * load or by onDestroy.
     */
    private var deviceListV2RetryJob: Job? = null

    /**
     * Every loaded group, including those the search hides; null until a load returns at least one
     * group. applySearch narrows each group's currUserPads in place.
     */
    private var mGroupList: ArrayList<CVMGroup>? = null

    companion object {
        /**
         * Key of the GroupManageParams extra that mGroupManageParams casts on first use.
         */
        const val EXTRA_PARAM_INFO = "EXTRA_PARAM_INFO"
        const val EXTRA_RESULT_CVM_GROUP_LIST = "EXTRA_RESULT_CVM_GROUP_LIST"
        const val EXTRA_RESULT_SELECTED_CVM_LIST = "EXTRA_RESULT_GROUP_MANAGE"
        const val DOWNLOAD_TO_CVM = 8
        const val INSTALL_TO_CVM = 7
        const val GROUP_INFO = "GROUP_INFO"
        const val SELECTED_CVM_LIST = "SELECTED_CVM_LIST"
        const val TO_BE_MOVED_GROUP_LIST = "TO_BE_MOVED_GROUP_LIST"
        const val GROUP_MANAGE_INTERFACE_EXTRA = "GROUP_MANAGE_INTERFACE_EXTRA"
    }

    /**
     * Registered when the activity is constructed and unregistered in onDestroy; it delivers
     * "createCvmSuccess", which operateGroup posts after each group edit, to
     * onEventMessageReceive.
     */
    private val mSub = GlobalEventBus.getInstance().getSubscriberMain(this)
        .addAction("createCvmSuccess").register()

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityGroupManageBinding {
        return ActivityGroupManageBinding.inflate(inflater)
    }

    /**
     * getSelectCount, getSelectedCVMList and setButtonVisible read the selection from this
     * adapter's data.
     */
    private val mAdapter: GroupManageAdapter = GroupManageAdapter(this)

    override fun setUp(savedInstanceState: Bundle?) {
        ScreenUtil.setSystemUiFlag(window, true, false, true, false)
        // The tips show only when the caller sets needShowBackupTips to true; null counts as
        // false.
        mBinding.recoveryTips.let {
            ViewUtils.setVisible(it, mGroupManageParams.needShowBackupTips ?: false)
        }
        // The toolbar grows by the status bar height and takes it as top padding, because
        // shouldApplyRootStatusBarInsets leaves the root without insets.
        mBinding.clToolbar.root.layoutParams.height += ScreenUtil.getStatusBarHeight()
        ViewUtil.setStatusBarPadding(mBinding.clToolbar.root)
        ViewUtil.setDoFinishOnClickListener(mBinding.clToolbar.iconBackIcon)
        mBinding.clToolbar.titleText.text = ResUtil.getString(R.string.commons_group_manager)
        mBinding.clToolbar.rightText.text = ResUtil.getString(R.string.commons_new_group)
        mBinding.clToolbar.rightText.setOnClickListener(this)
        mBinding.button.setOnClickListener(this)
        mBinding.rvGroupManage.adapter = mAdapter

        // 启用拖动排序功能
        mAdapter.onItemDragListener = this
        mAdapter.attachDragHelper(mBinding.rvGroupManage)

        // Loads in a coroutine; the list appears only after both requests succeed and applySearch
        // runs.
        getGroupList()

        ViewUtils.setVisible(mBinding.clToolbar.rightText, mGroupManageParams.isNewGroupFuncEnabled)

        // Used as a format string with the selected count in updateButtonStyle;
        // group_manage_install is the default when the caller gives no text.
        mButtonText = mGroupManageParams.botFuncText ?: StringUtils.getString(R.string.group_manage_install)

        initSearchBar()
    }

    /**
     * The trimmed search text; getGroupList applies it again after each reload, so the filter
     * survives refreshes.
     */
    private var mCurrentKeyword: String = ""

    private fun initSearchBar() {
        val show = mGroupManageParams.showDeviceSearch
        mBinding.clSearchBar.visibility = if (show) View.VISIBLE else View.GONE
        // With search turned off no listeners are attached, so mCurrentKeyword stays empty.
        if (!show) return

        mBinding.ivSearchClear.setOnClickListener {
            // Clearing the text fires afterTextChanged, which hides this icon and runs applySearch
            // with an empty keyword.
            mBinding.etSearch.text?.clear()
        }

        mBinding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                mBinding.ivSearchClear.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
                // The list is filtered on every keystroke, not only when the search key is
                // pressed.
                applySearch(text)
            }
        })

        // The search key, or a hardware Enter press, only hides the keyboard and consumes the
        // event, since the text watcher has already applied the filter.
        mBinding.etSearch.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            ) {
                ContextCompat.getSystemService(this, InputMethodManager::class.java)
                    ?.hideSoftInputFromWindow(mBinding.etSearch.windowToken, 0)
                true
            } else {
                false
            }
        }
    }

    /**
     * Rebuilds the shown nodes from mGroupList for the given text and carries picks across the
     * rebuild through mSelectedCVMIds.
     */
    private fun applySearch(keyword: String) {
        mCurrentKeyword = keyword.trim()
        // Splits on runs of whitespace, so "a  b" gives ["a", "b"] and blank input gives no
        // keywords.
        val keywords = mCurrentKeyword.split(Regex("\\s+")).filter { it.isNotBlank() }
        mGroupList?.forEach { oldGroup ->
            if (keywords.isEmpty()) {
                oldGroup.filterNameOrId("")
            } else {
                // The devices left after each keyword's filter are merged in a map keyed by
                // equipmentId that keeps insertion order, so a device left by several keywords
                // appears once, at its first position.
                val merged = linkedMapOf<Any, CloudVM>()
                keywords.forEach { kw ->
                    oldGroup.filterNameOrId(kw)
                    oldGroup.currUserPads?.forEach { vm -> merged[vm.equipmentId] = vm }
                }
                oldGroup.currUserPads = merged.values.toMutableList()
            }
        }
        // The picks on the nodes about to be replaced are kept; devices the last search hid keep theirs.
        mNodeList.mapNotNull { it.childNode }.flatten().filterIsInstance<CVMNode>().forEach {
            if (it.isSelected) mSelectedCVMIds += it.cloudVM.equipmentId else mSelectedCVMIds -= it.cloudVM.equipmentId
        }
        mNodeList.clear()
        // While a search is active, groups with no device left are dropped; with no keywords every
        // group is shown, empty ones included.
        mGroupList?.forEach {node->
            if (keywords.isEmpty() || !node.currUserPads.isNullOrEmpty()) {
                mNodeList.add(CVMGroupNode(node))
            }
        }
        // The nodes were just rebuilt, so the selected ids are marked again. Each group's state
        // is then recomputed from its children.
        val selectedIds = mSelectedCVMIds
        if (!selectedIds.isNullOrEmpty()) {
            mNodeList.mapNotNull { it.childNode }.flatten().filterIsInstance<CVMNode>().let {
                for (cvmNodeId in selectedIds) {
                    // Ids of devices that are not in the shown nodes are skipped here but stay in
                    // mSelectedCVMIds.
                    val cvmNode = it.find { it.cloudVM.equipmentId == cvmNodeId }
                    if (cvmNode != null) {
                        cvmNode.isSelected = true
                    }
                }
            }
            mNodeList.forEach {
                it.refreshSelectState()
            }
        }
        mAdapter.setList(mNodeList)
        // The empty view shows only for a search that matches nothing; an empty list without a
        // search gets none.
        if (keywords.isNotEmpty() && mNodeList.isEmpty()) {
            mAdapter.setEmptyView(R.layout.common_empty_view)
        } else {
            mAdapter.removeEmptyView()
        }
        updateButtonStyle()
    }


    /**
     * Read once from the launching intent; a missing or differently typed extra makes the cast
     * throw at its first use in setUp.
     */
    private val mGroupManageParams by lazy { intent.getSerializableExtra(EXTRA_PARAM_INFO) as GroupManageParams }

    /**
     * Handles the toolbar's new-group text and the bottom button.
     */
    override fun onSafeClick(v: View) {
        when (v.id) {
            R.id.right_text -> {
                val dialog = SingleLineInputDialog(this)
                dialog.setDialogTitle(ResUtil.getString(R.string.commons_new_group))
                // The check below repeats this 15-character limit.
                dialog.setMaxLength(15)
                dialog.editText.hint = getString(R.string.please_input_group_name)
                dialog.setConfirmClickListener(getString(R.string.commons_confirm)) { sender, _ ->
                    dialog.editText.text.toString().let {
                        when {
                            // On an empty or too long name only a toast shows and the dialog stays
                            // open.
                            it.isEmpty() -> ToastUtils.showLong(getString(R.string.group_name_can_not_empty))
                            it.length > 15 -> ToastUtils.showShort(ResUtil.getString(R.string.commons_name_too_long))
                            else -> {
                                showCommonLoading()
                                // Type 1 creates a group, and no group id is sent.
                                operateGroup(
                                    dialog.editText.text.toString(), 1
                                )
                                sender.dismissDialog()
                            }
                        }
                    }
                }.setCancelClickListener(getString(R.string.commons_cancel)) { sender, _ ->
                    sender.dismissDialog()
                }
                dialog.showDialog()
            }

            R.id.button -> {
                mGroupList?.let {
                    // Nothing happens while no group list has loaded.
                    onBackResult(it, getSelectedCVMList())
                }
            }
        }
    }

    /**
     * Hands the results over through PodsCache rather than the intent; the two extras carry only
     * their own key names as values.
     */
    private fun onBackResult(cvmGroupArrayList: ArrayList<CVMGroup>, selectedCVMList: ArrayList<CloudVM>) {
        val intent = Intent()
        intent.putExtra(EXTRA_RESULT_CVM_GROUP_LIST, EXTRA_RESULT_CVM_GROUP_LIST)
        intent.putExtra(EXTRA_RESULT_SELECTED_CVM_LIST, EXTRA_RESULT_SELECTED_CVM_LIST)
        PodsCache.setCvmGroupList(cvmGroupArrayList)
        // Only devices whose signExpirationTimeTamp is still in the future are passed on; a
        // selected device that expired one second ago is dropped.
        PodsCache.setCloudVMList(selectedCVMList.filter { it.signExpirationTimeTamp - System.currentTimeMillis() > 0 }
            .let { ArrayList(it) })
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Dispatches on the clicked view's id; data is a CVMGroupNode for group rows and a CVMNode for
     * device rows.
     */
    override fun onItemClick(data: Any, vh: BaseViewHolder, pos: Int, v: View) {
        when (v.id) {
            R.id.cl_item_group_root -> {
                // 110 为展开/收起时的局部刷新 payload
                mAdapter.expandOrCollapse(pos, true, true, 110)
                mAdapter.notifyItemChanged(pos, 110)
            }
            R.id.iv_item_group_selector -> {
                val cvmGroupNode = data as CVMGroupNode
                // Moves the group to its next state; the children then follow its isSelected value
                // unless they fail the checks below.
                cvmGroupNode.selectState = cvmGroupNode.selectState.nextState
                cvmGroupNode.childNode?.forEach {
                    it as CVMNode
                    // Deselecting a group skips the status test, but granted devices blocked by
                    // disableGrantedDevice still keep their state.
                    var testPasses: Boolean = if (mGroupManageParams.isNeedBootStatus && cvmGroupNode.selectState.isSelected) {
                        CVMStatusTester.testWhetherDeviceIsNormal(it.cloudVM, false)
                    } else true
                    if(mGroupManageParams.disableGrantedDevice == true && it.cloudVM.isGrantedToOther){
                        testPasses = false
                    }
                    // Children that fail the checks keep their previous selection.
                    if (testPasses) {
                        it.isSelected =
                            cvmGroupNode.selectState.isSelected
                    }
                }
                // The whole list is redrawn because any child row of this group may have changed.
                mAdapter.notifyDataSetChanged()
                updateButtonStyle()
            }
            R.id.fl_item_group_cvm_root -> {
                val node = data as CVMNode
                // The status test applies only when a device is being selected; deselecting is
                // allowed unless the grant check blocks it.
                val testPasses: Boolean = if (mGroupManageParams.isNeedBootStatus && !node.isSelected) {
                    CVMStatusTester.testWhetherDeviceIsNormal(node.cloudVM, true)
                } else true
                var grantPasses = !(mGroupManageParams.disableGrantedDevice == true && node.cloudVM.isGrantedToOther)
                if(!grantPasses){
                    // The toast shows only when the caller supplied non-blank text.
                    if(!mGroupManageParams.onClickGrantedDeviceToast.isNullOrBlank()){
                        ToastUtils.showShort(mGroupManageParams.onClickGrantedDeviceToast)
                    }
                }
                if (testPasses && grantPasses) {
                    node.isSelected = !node.isSelected
                    // The row's selector is set directly instead of rebinding the row.
                    vh.getView<ImageView>(R.id.iv_item_group_cvm_selector).isSelected =
                        node.isSelected
                    // The parent group's state is recomputed from its children and only its row is
                    // refreshed; a negative index means no parent was found.
                    val parentIndex = mAdapter.findParentNode(node)
                    if (parentIndex >= 0) {
                        mAdapter.getItem(parentIndex).let {
                            (it as CVMGroupNode).refreshSelectState()
                            mAdapter.notifyItemChanged(parentIndex)
                        }
                    }
                    updateButtonStyle()
                }
            }
            R.id.tv_item_group_delete -> {
                if (data is CVMGroupNode) {
                    // Group id 0 can be neither deleted nor renamed.
                    if (data.cvmGroup.groupId == 0) {
                        ToastUtils.showLong(getString(R.string.default_can_not_operat))
                        return
                    }
                    // Confirmation is asked only while the group still has devices; an empty group
                    // is deleted at once with type 0.
                    if (!data.childNode.isNullOrEmpty()) {
                        val baseConfirmWarringDialog = BaseConfirmWarringDialog(this)
                        baseConfirmWarringDialog.setDialogTitle(getString(R.string.delete_alert))
                        baseConfirmWarringDialog.setMessage(getString(R.string.delete_alert_message))
                        baseConfirmWarringDialog.setConfirmClickListener(getString(R.string.commons_confirm))
                        { sender, _ ->
                            showCommonLoading()
                            operateGroup(
                                operateType = 0,
                                groupId = data.cvmGroup.groupId
                            )
                            sender.dismissDialog()
                        }.setCancelClickListener(getString(R.string.commons_cancel))
                        { sender, _ ->
                            sender.dismissDialog()
                        }
                        baseConfirmWarringDialog.showDialog()
                    } else {
                        showCommonLoading()
                        operateGroup(
                            operateType = 0,
                            groupId = data.cvmGroup.groupId
                        )
                    }
                }
            }
            R.id.tv_item_group_rename -> {
                val node = (data as? CVMGroupNode)
                val cvmGroup = node?.cvmGroup
                // A non-group item passes this check and opens the dialog with a null group id.
                if (node != null && cvmGroup != null && cvmGroup.groupId == 0) {
                    ToastUtils.showLong(getString(R.string.default_can_not_operat))
                    return
                }
                val dialog = SingleLineInputDialog(this)
                dialog.setDialogTitle(getString(R.string.modify_group_name))
                dialog.setMaxLength(15)
                dialog.editText.hint = getString(R.string.please_input_group_name)
                dialog.setConfirmClickListener(getString(R.string.commons_confirm))
                { sender, _ ->
                    dialog.editText.text.toString().let {
                        // Only emptiness is checked here; unlike creation, no length check
                        // follows.
                        if (it.isEmpty()) {
                            ToastUtils.showLong(getString(R.string.group_name_can_not_empty))
                        } else {
                            showCommonLoading()
                            // Type 2 renames the group with the given id.
                            operateGroup(
                                dialog.editText.text.toString(), 2,
                                (data as? CVMGroupNode)?.cvmGroup?.groupId
                            )
                            sender.dismissDialog()
                        }
                    }
                }.setCancelClickListener(getString(R.string.commons_cancel))
                { sender, _ ->
                    sender.dismissDialog()
                }
                dialog.showDialog()
            }
        }
    }

    /**
     * Sends a create (1), rename (2) or delete (0) request; the caller shows the loading view
     * first, and it is dismissed by the error handler or after success.
     */
    private fun operateGroup(
        groupName: String? = null, operateType: Int, groupId: Int? = null
    ) {
        lifecycleScope.launch(Dispatchers.Main) {
            val requestBody = OperateGroupRequest().also {
                it.operateType = operateType
                it.oldGroupId = groupId
                it.groupName = groupName
            }
            vmosHttpRequest<BaseResponse> {
                setApiServer { operateGroupApiServer(requestBody) }
                setErrorHandler {
                    dismissLoading()
                    ToastUtils.showShort(it.message)
                }
            } ?: return@launch
            when (operateType) {
                0 -> ToastUtils.showShort(getString(R.string.delete_success))
                2 -> ToastUtils.showLong(getString(R.string.modify_success))
            }
            // 分组修改成功更新分组列表
            EventMessage("createCvmSuccess").apply { GlobalEventBus.getInstance().publisher.post(this) }
            dismissLoading()
        }
    }

    /**
     * Loads the groups, then their runtime states, and shows them only once both succeed; if
     * either request fails, the retry path takes over.
     */
    private fun getGroupList() {
        // Cancels a pending retry so that a reload started by hand or by an event does not run
        // twice.
        deviceListV2RetryJob?.cancel()
        deviceListV2RetryJob = null
        lifecycleScope.launch(Dispatchers.Main) {
            showCommonLoading()
            val supplierType = mGroupManageParams.supplierType
            // An empty or null supplierType is sent as "-1".
            val baseResponse = httpCall2(false) {
                it.userCVMGroupListV2(
                    if (supplierType.isNullOrEmpty()) "-1" else supplierType,
                    false,
                    mGroupManageParams.equipmentType?.toString(),
                    mGroupManageParams.isTimeLimit == true
                )
            }
            if (!baseResponse.isOk() || baseResponse.data == null) {
                handleDeviceListV2LoadFailure(baseResponse.msg.ifBlank { getString(R.string.commons_net_err) })
                return@launch
            }
            val groups = DeviceListV2Mapper.mapBaseGroups(baseResponse.data)
            val runtimeResponse = httpCall2(false) {
                it.userCVMRuntimeStateListV2()
            }
            if (runtimeResponse.isOk() && runtimeResponse.data != null) {
                DeviceListV2Mapper.mergeRuntimeStates(groups, runtimeResponse.data, true)
                // Only a load in which both requests succeed resets the failure streak.
                deviceListV2FailureCount = 0
                dismissLoading()
                // An empty result leaves mGroupList as it was, so the previous groups stay shown.
                if (groups.isNotEmpty()) {
                    // A new list is built, so the removal below does not change the mapper's list.
                    mGroupList = ArrayList(groups)
                    // 不需要展示系统默认分组时将其移除
                    if (!mGroupManageParams.showDefaultMonthGroup) {
                        mGroupList?.removeAll { it.groupId == -1 }
                    }
                }
                // Applies the current search again, so a reload neither resets the filter nor
                // loses picks.
                applySearch(mCurrentKeyword)
            } else {
                handleDeviceListV2LoadFailure(runtimeResponse.msg.ifBlank { getString(R.string.commons_net_err) })
            }
        }
    }

    /**
     * The group nodes currently shown; each applySearch rebuilds it.
     */
    private val mNodeList = mutableListOf<CVMGroupNode>()
    /** The selected devices' ids: first the ids passed in, then as the user picks on the shown nodes. */
    private val mSelectedCVMIds by lazy { mGroupManageParams.selectedCVMIdList.toMutableSet() }
    private var mButtonText = ""

    /**
     * Counts only what the adapter's data holds, so devices hidden by a search are not counted.
     */
    private fun updateButtonStyle() {
        val selectCount = getSelectCount()
        // 根据传进来的文案判断：下载 | 安装
        mBinding.button.text = String.format(mButtonText, selectCount)
        // 有选中的设备时展示按钮
        ViewUtils.setVisible(mBinding.button, setButtonVisible() && selectCount > 0)
    }
    /**
     * 是否展示底部悬浮按钮
     * 返回 true 展示 | false 不展示
     */
    private fun setButtonVisible(): Boolean {
        // Returns true at the first selected group or device; a selected device is enough, so
        // whenever selectCount is above 0 this also returns true.
        for (cvmGroupNode in mAdapter.data) {
            val isSelectedGroup = (cvmGroupNode as? CVMGroupNode)?.selectState?.isSelected == true
            // 有一个选择的话展示按钮
            if (isSelectedGroup) {
                return true
            }
            val cloudVMList = (cvmGroupNode as? CVMGroupNode)?.childNode
            if (cloudVMList != null) {
                for (cvm in cloudVMList) {
                    val isSelectedCVM = (cvm as? CVMNode)?.isSelected == true
                    if (isSelectedCVM) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun getSelectCount(): Int {
        var count = 0
        // Entries that are not CVMGroupNode are skipped, so each device is counted once, through
        // its group's childNode.
        for (cvmGroupNode in mAdapter.data) {
            val cloudVMList = (cvmGroupNode as? CVMGroupNode)?.childNode
            if (cloudVMList != null) {
                for (cvm in cloudVMList) {
                    val isSelected = (cvm as? CVMNode)?.isSelected == true
                    if (isSelected) {
                        count++
                    }
                }
            }
        }
        return count
    }

    /**
     * Collects the selected devices in the shown group order; devices hidden by the current search
     * are left out even if their ids are in mSelectedCVMIds.
     */
    private fun getSelectedCVMList(): ArrayList<CloudVM> {
        val selectedCVMList = arrayListOf<CloudVM>()
        for (cvmGroupNode in mAdapter.data) {
            val cloudVMList = (cvmGroupNode as? CVMGroupNode)?.childNode
            if (cloudVMList != null) {
                for (cvm in cloudVMList) {
                    val cvmNode = cvm as? CVMNode
                    if (cvmNode != null && cvmNode.isSelected) {
                        selectedCVMList.add(cvmNode.cloudVM)
                    }
                }
            }
        }
        return selectedCVMList
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            // Applies the same system UI flags as setUp again whenever focus returns.
            ScreenUtil.setSystemUiFlag(window, true, false, true, false)
        }
    }

    /**
     * 加载失败时提示并延时重试，首次失败 10 秒后重试，之后 30 秒
     */
    private fun handleDeviceListV2LoadFailure(message: String) {
        dismissLoading()
        updateButtonStyle()
        // Only the first failure in a streak shows a toast; later ones retry silently.
        if (deviceListV2FailureCount == 0) {
            ToastUtils.showShort(message)
        }
        // Reset to 0 only in getGroupList, after both requests succeed.
        deviceListV2FailureCount++
        val retryDelay = if (deviceListV2FailureCount <= 1) 10000L else 30000L
        deviceListV2RetryJob?.cancel()
        deviceListV2RetryJob = lifecycleScope.launch {
            delay(retryDelay)
            // Cleared before reloading so that getGroupList's cancel call does not target this
            // running job.
            deviceListV2RetryJob = null
            getGroupList()
        }
    }

    override fun onDestroy() {
        // Stops a pending retry so that no reload starts after the activity is gone.
        deviceListV2RetryJob?.cancel()
        super.onDestroy()
        mSub.unregister()
    }

    override fun onEventMessageReceive(msg: EventMessage?) {
        when (msg?.action) {
            "createCvmSuccess" -> {
                // Reloads after this activity's own group edits and whenever another publisher
                // posts this action.
                getGroupList()
            }
        }
    }

    /**
     * 拖动开始
     */
    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        Log.d("GroupManageActivity", "onItemDragStart: pos=$pos")
    }

    /**
     * 拖动结束
     * 在这里更新 mGroupList 的顺序
     */
    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        // The order is taken only when the drag ends, not on each move.
        updateGroupListOrder()
    }

    /**
     * 拖动移动中 - 不需要实现
     */
    override fun onItemDragMoving(
        source: RecyclerView.ViewHolder,
        from: Int,
        target: RecyclerView.ViewHolder,
        to: Int
    ) {
    }

    /**
     * 更新 mGroupList 中的分组顺序
     */
    private fun updateGroupListOrder() {
        // 从 Adapter 获取当前排序后的分组节点列表
        val sortedGroupNodes = mAdapter.getGroupNodes()

        // 从 CVMGroupNode 中提取 CVMGroup 对象
        val sortedGroupList = ArrayList<CVMGroup>()
        for (groupNode in sortedGroupNodes) {
            sortedGroupList.add(groupNode.cvmGroup)
        }

        // 更新 mGroupList：可见分组按拖动结果排列，被搜索隐藏的分组保持原位置
        val visibleGroups = sortedGroupList.iterator()
        // Visible groups take the dragged order in the slots that visible groups held, and hidden
        // groups keep their index; groups are matched by identity. For example, [A,B,C,D] with B
        // hidden and a drag result of [D,A,C] gives [D,B,A,C].
        val fullGroupList = mGroupList?.map { group ->
            if (sortedGroupList.any { it === group } && visibleGroups.hasNext()) visibleGroups.next() else group
        } ?: sortedGroupList
        // Cleared and refilled in place, so mGroupList keeps the same list object.
        mGroupList?.clear()
        mGroupList?.addAll(fullGroupList)

        // 调用接口保存排序结果到服务器
        saveGroupSortToServer(fullGroupList.map { group ->
            sortedGroupNodes.find { it.cvmGroup === group } ?: CVMGroupNode(group)
        })
    }

    /**
     * 调用接口保存分组排序到服务器
     */
    private fun saveGroupSortToServer(sortedGroupNodes: List<CVMGroupNode>) {
        // Sends each group's index in the list as its sort value; [D,B,A,C] gives D 0, B 1, A 2
        // and C 3.
        lifecycleScope.launch(Dispatchers.Main) {
            // 构建请求参数
            val sortList = sortedGroupNodes.mapIndexed { index, node ->
                SortItem(
                    node.cvmGroup.groupId,
                    index  // 使用索引作为排序值
                )
            }

            val requestBody = SaveGroupSortRequest(sortList)

            // 调用接口
            val response = vmosHttpRequest<BaseResponse> {
                setApiServer { saveGroupSortApiServer(requestBody) }
                // Failures are ignored, and the local order stays as dragged either way.
                setErrorHandler { }
            }

            if (response != null) {
                Log.d("GroupManageActivity", "分组排序保存成功")
            }
        }
    }

    override fun shouldApplyRootStatusBarInsets(): Boolean {
        return false
    }

    /**
     * Passed to vmosHttpRequest as the request call in operateGroup.
     */
    private suspend fun operateGroupApiServer(request: OperateGroupRequest) = apiService.operateUserPadGroup(request)

    /**
     * Passed to vmosHttpRequest as the request call in saveGroupSortToServer.
     */
    private suspend fun saveGroupSortApiServer(request: SaveGroupSortRequest) = apiService.saveGroupSort(request)
}
