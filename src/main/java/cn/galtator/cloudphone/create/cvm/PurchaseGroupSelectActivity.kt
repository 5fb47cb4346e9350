/*
 * Lets the user pick a device group from the list that getValidEquipmentStats returns, then hands
 * the choice back either through a stored callback or as a value from a suspend call. start saves
 * the callback in the companion and opens the page with the current group id as an extra. setUp
 * reads that id, wires up the title bar, refresh and confirm controls, and loads the list. Each
 * load drops null entries and negative ids, then fits selectedGroupId to the new list before the
 * adapter and empty view are updated. Creating a group sends a request and then reloads the list.
 */
package cn.galtator.cloudphone.create.cvm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.BaseResponse
import cn.galtator.cloudphone.service.vo.OperateGroupRequest
import cn.galtator.cloudphone.service.vo.ValidEquipmentStat
import com.blankj.utilcode.util.ToastUtils
import com.galtator.databinding.ActivityPurchaseGroupSelectBinding
import com.britenia.baseview.BaseCompatActivity
import com.britenia.baseview.SingleLineInputDialog
import kotlinx.coroutines.launch

/**
 * 分组选择页（Activity 版）
 *
 * 使用方式一：回调方式 [start]
 * ```kotlin
 * PurchaseGroupSelectActivity.start(this, currentGroupId) { groupId, groupName ->
 *     // 用户点击完成后的内容
 * }
 * ```
 *
 * 使用方式二：协程方式 [resolveSelectedGroup]（适用于购买弹窗等页面直接获取分组信息）
 * ```kotlin
 * lifecycleScope.launch {
 *     val group = PurchaseGroupSelectActivity.resolveSelectedGroup(currentGroupId)
 *     group?.let { println("${it.groupId} ${it.groupName}") }
 * }
 * ```
 */
class PurchaseGroupSelectActivity : BaseCompatActivity<ActivityPurchaseGroupSelectBinding>() {

    companion object {
        const val EXTRA_CURRENT_GROUP_ID = "extra_current_group_id"

        /**
         * 选择完成后的回调，页面结束时在 [onDestroy] 中清空。
         */
        private var onSelectedCallback: ((groupId: Long, groupName: String) -> Unit)? = null

        fun start(
            activity: Activity,
            currentGroupId: Long?,
            callback: (groupId: Long, groupName: String) -> Unit,
        ) {
            // Only one callback is held at a time, so calling start again before the earlier page
            // finishes replaces the earlier callback.
            onSelectedCallback = callback
            activity.startActivity(
                Intent(activity, PurchaseGroupSelectActivity::class.java).apply {
                    // A null id is stored as 0, the same id the selection rules treat as the
                    // default group.
                    putExtra(EXTRA_CURRENT_GROUP_ID, currentGroupId ?: 0L)
                },
            )
        }

        /**
         * 协程方式：直接解析应该选中的分组并返回，适用于购买弹窗等无需回调的场景。
         *
         * 规则：优先匹配 [currentGroupId]，否则 fallback 到 groupId==0（默认分组），
         * 仍没有则取列表第一个。
         *
         * @return 解析出的分组信息；若后端返回列表为空则返回 null。
         */
        suspend fun resolveSelectedGroup(currentGroupId: Long?): SelectedGroup? {
            val baseResponse = httpCall2(false) { ServiceManager.retrofit.getValidEquipmentStats() }
            // A null data field gives an empty list, and entries with negative ids are never
            // offered for selection.
            val list = (baseResponse.data ?: emptyList()).filterNotNull().filter { it.groupId >= 0L }
            if (list.isEmpty()) return null
            // Example: with ids [3, 0, 7], a currentGroupId of 9 matches nothing and falls back to
            // 0, and a null id matches 0 directly. With ids [3, 7] and no match, 3 is chosen.
            val selected = list.firstOrNull { it.groupId == (currentGroupId ?: 0L) }
                ?: list.firstOrNull { it.groupId == 0L }
                ?: list.first()
            // A missing name becomes an empty string here, whereas the confirm button falls back
            // to a string resource.
            return SelectedGroup(groupId = selected.groupId, groupName = selected.groupName ?: "")
        }

        data class SelectedGroup(val groupId: Long, val groupName: String)
    }

    /**
     * Set from the intent in setUp, changed by row taps, and adjusted after every load.
     */
    private var selectedGroupId: Long = 0L
    /**
     * The last filtered list; confirm uses it to look up the name for selectedGroupId.
     */
    private var groupList: List<ValidEquipmentStat> = emptyList()

    private val groupAdapter: GroupSelectAdapter by lazy {
        // Tapping a row only records the id, and nothing is reported until confirm is pressed.
        GroupSelectAdapter { group ->
            selectedGroupId = group.groupId
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityPurchaseGroupSelectBinding {
        return ActivityPurchaseGroupSelectBinding.inflate(inflater)
    }

    override fun setUp(savedInstanceState: Bundle?) {
        selectedGroupId = intent.getLongExtra(EXTRA_CURRENT_GROUP_ID, 0L)

        mBinding.titleLayout.titleText.text = getString(com.galtator.R.string.purchase_select_group)
        mBinding.titleLayout.rightText.text = getString(com.galtator.R.string.commons_new_group)
        mBinding.titleLayout.iconBackIcon.setOnClickListener { finish() }
        mBinding.titleLayout.rightText.setOnClickListener { showCreateGroupDialog() }

        mBinding.rvGroup.layoutManager = LinearLayoutManager(this)
        mBinding.rvGroup.adapter = groupAdapter
        mBinding.srlGroup.setOnRefreshListener { requestGroupList() }

        mBinding.btnConfirm.setOnClickListener {
            // If the id is not in groupList, for example before the first load has finished, the
            // default group name resource is used.
            val selectedGroupName = groupList.firstOrNull { it.groupId == selectedGroupId }?.groupName
                ?: getString(com.galtator.R.string.default_group_name)
            onSelectedCallback?.invoke(selectedGroupId, selectedGroupName)
            finish()
        }

        requestGroupList()
    }

    private fun requestGroupList() {
        lifecycleScope.launch {
            val baseResponse = httpCall2(false) { ServiceManager.retrofit.getValidEquipmentStats() }
            val result = (baseResponse.data ?: emptyList()).filterNotNull().filter { it.groupId >= 0L }
            groupList = result
            // Uses the same priority as resolveSelectedGroup, but an empty result keeps the
            // previous id. For example, an empty list leaves the id taken from the intent
            // unchanged.
            selectedGroupId = result.firstOrNull { it.groupId == selectedGroupId }?.groupId
                ?: result.firstOrNull { it.groupId == 0L }?.groupId
                ?: result.firstOrNull()?.groupId
                ?: selectedGroupId

            // The id is passed with the list so the adapter can mark the selected row.
            groupAdapter.submitList(result, selectedGroupId)
            mBinding.tvEmpty.isVisible = result.isEmpty()
            mBinding.btnConfirm.isEnabled = result.isNotEmpty()
            // This runs after the first load as well as after a pull-to-refresh.
            mBinding.srlGroup.finishRefresh()
        }
    }

    private fun showCreateGroupDialog() {
        val dialog = SingleLineInputDialog(this)
            .setHint(com.galtator.R.string.please_input_group_name)
            .setMaxLength(15)
        // An empty or whitespace-only name shows a toast and leaves the dialog open.
        dialog.setConfirmClickListener(com.galtator.R.string.commons_confirm) { d, _ ->
            val groupName = dialog.editText.text?.toString()?.trim().orEmpty()
            if (groupName.isEmpty()) {
                ToastUtils.showShort(com.galtator.R.string.group_name_can_not_empty)
                return@setConfirmClickListener
            }
            lifecycleScope.launch {
                // runCatching discards any failure of the create call, and the list is reloaded
                // either way.
                runCatching { operateGroupCall(OperateGroupRequest(groupName = groupName)) }
                requestGroupList()
            }
            // The dialog closes at once, without waiting for the request to finish.
            d.dismiss()
        }
        dialog.setCancelClickListener(com.galtator.R.string.commons_cancel) { d, _ ->
            d.dismiss()
        }
        dialog.showDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback is kept across a recreation that is not finishing, so a recreated page can
        // still deliver the result.
        if (isFinishing) {
            onSelectedCallback = null
        }
    }
}

/**
 * 调用 `operateUserPadGroup` 接口创建分组。
 */
private suspend fun operateGroupCall(request: OperateGroupRequest): BaseResponse =
    ServiceManager.retrofit.operateUserPadGroup(request)
