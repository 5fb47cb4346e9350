/*
 * Shows a paged list of cloud backup and recovery history records that can be filtered by task
 * type and by month, and whose entries can be deleted one at a time. onViewCreated wires the list
 * adapter, the load-more listener and the two filter views. Each filter change and the first load
 * reset mPageIndex to 1 and call fetchData, which launches loadHistory in the view's lifecycle
 * scope with the page and this fragment. The public timeFilter and taskType fields hold the chosen
 * filters. A delete first asks for confirmation, sends the record's taskId to the server, and
 * removes the row only if the request returns a result.
 */
package cn.galtator.cloudphone.cloudspace

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import cn.galtator.cloudphone.adapter.CloudBackupRecoveryAdapter
import cn.galtator.cloudphone.dialog.MonthDateChooseDialog
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BaseResponse

import com.blankj.utilcode.util.ToastUtils
import com.galtator.R
import com.galtator.databinding.FragmentCloudHistoryDataBinding
import com.galtator.utils.finish
import com.galtator.utils.function.SafeClickListener
import com.galtator.utils.text.TextUtil
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.utils.ResUtil
import com.britenia.baseview.BaseCompatFragment
import com.britenia.baseview.BaseConfirmWarringDialog

import kotlinx.coroutines.launch

class CloudHistoryDateFragment :
    BaseCompatFragment<FragmentCloudHistoryDataBinding>(), SafeClickListener {
    /**
     * Stays null until a month is picked in the date dialog, after which it holds the year and
     * zero-padded month built in onSafeClick.
     */
    var timeFilter: String? = null
    /**
     * A null value means no type filter; the type dialog sets 4 or 3 and sets it back to null for
     * any other choice.
     */
    var taskType: Int? = null

    val mCloudBackupRecoveryAdapter = CloudBackupRecoveryAdapter()
    /**
     * Both year and month start at 0 until the first choice and are passed back to the month
     * dialog as its starting selection.
     */
    private var currentSelectedYear: Int = 0
    private var currentSelectedMonth: Int = 0
    /**
     * The load-more listener raises this before fetching, and every filter change and the first
     * load reset it to 1.
     */
    private var mPageIndex = 1

    override fun onClick(v: View) {
        // Hands the click to SafeClickListener's default onClick; the two filter views register
        // this fragment as their listener, and the per-view handling sits in onSafeClick.
        super<SafeClickListener>.onClick(v)
    }

    override fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCloudHistoryDataBinding {
        // Passing false leaves attaching the view to the fragment host.
        return FragmentCloudHistoryDataBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding.toolbar.setBackClickListener {
            finish()
        }
        mBinding.tvVbeanHistoryTypeFilter.setOnClickListener(this)
        mBinding.tvVbeanHistoryDateFilter.setOnClickListener(this)
        val linearLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        mBinding.dataList.layoutManager = linearLayoutManager
        mBinding.dataList.adapter = mCloudBackupRecoveryAdapter
        // The child-click listener below only fires for view ids registered here, so the
        // more_option button must be added first.
        mCloudBackupRecoveryAdapter.addChildClickViewIds(R.id.more_option)
        mCloudBackupRecoveryAdapter.setOnItemChildClickListener { _, v, position ->
            if (v.id == R.id.more_option) {
                // The options dialog holds a single delete entry, which is why index 0 is the only
                // case handled.
                ListOptionDialog(requireContext()).addItem(
                    TextUtil.getTextOfTextColor(
                        ResUtil.getString(R.string.delete_data),
                        ResUtil.getColor(R.color.t4_color)
                    )
                ).setItemClickListener { _, i ->
                    if (i == 0) {
                        BaseConfirmWarringDialog(requireContext()).setMessage(R.string.delete_history_record_message)
                            .setDialogTitle(R.string.delete_alert)
                            .setConfirmClickListener(R.string.delete) { dialog, _ ->
                                viewLifecycleOwner.lifecycleScope.launch {
                                    // The row is read by the position captured at click time when
                                    // the coroutine runs.
                                    val cvmBackupInfo = mCloudBackupRecoveryAdapter.data[position]
                                    // If the request yields null, the elvis return ends the
                                    // coroutine here, so no event is posted and the row stays in
                                    // the list; setErrorHandler shows the error text as a toast.
                                    vmosHttpRequest<BaseResponse> {
                                        setApiServer {
                                            ServiceManager.retrofit.deleteBackupRecoverHistory(
                                                listOf(
                                                    cvmBackupInfo.taskId
                                                )
                                            )
                                        }
                                        setErrorHandler {
                                            ToastUtils.showShort(it.toString())
                                        }
                                    }?: return@launch
                                    GlobalEventBus.getInstance().publisher.post(
                                        EventMessage(
                                            "createCvmSuccess"
                                        )
                                    )
                                    ToastUtils.showShort(R.string.delete_success)
                                    // Dropping the row locally keeps the list in step with the
                                    // server without reloading the page.
                                    mCloudBackupRecoveryAdapter.removeAt(position)
                                }
                                // launch returns at once, so the confirm dialog closes before the
                                // delete request finishes.
                                dialog.dismissDialog()
                            }.showDialog()
                    }
                    false
                }.showDialog()
            }
        }
        mCloudBackupRecoveryAdapter.loadMoreModule.setOnLoadMoreListener {
            // The prefix increment moves the counter forward before the request, so the first
            // load-more after page 1 asks for page 2.
            fetchData(++mPageIndex)
        }
        mCloudBackupRecoveryAdapter.setEmptyView(R.layout.common_empty_view)
        mBinding.tvVbeanHistoryDateFilter.setText(R.string.time_filter)
        mPageIndex = 1
        fetchData(1)
    }

    private fun fetchData(page: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The launch is bound to the view lifecycle, so a load still running is cancelled when
            // the view is destroyed.
            loadHistory(page, this@CloudHistoryDateFragment)
        }
    }

    override fun onSafeClick(v: View) {
        if (v.id == R.id.tv_vbean_history_type_filter) {
            // The current taskType is handed to the dialog so it can show the existing selection.
            CloudDataTypeChooseDialog(requireContext()).setCurrentType(taskType)
                .setTypeClickListener {
                    // dialog choice 1 filters task type 4, choice 2 filters task type 3
                    when (it) {
                        1 -> {
                            mBinding.tvVbeanHistoryTypeFilter.setText(R.string.backup)
                            taskType = 4
                        }

                        2 -> {
                            mBinding.tvVbeanHistoryTypeFilter.setText(R.string.recovery)
                            taskType = 3
                        }

                        else -> {
                            // Any choice other than 1 or 2 clears the filter back to all types.
                            mBinding.tvVbeanHistoryTypeFilter.setText(R.string.vbean_history_type_all)
                            taskType = null
                        }
                    }
                    // Paging restarts from 1 because the result set changes with the filter.
                    mPageIndex = 1
                    fetchData(1)
                }.showDialog()
        } else if (v.id == R.id.tv_vbean_history_date_filter) {
            MonthDateChooseDialog(requireContext()).setCurrentDate(
                currentSelectedYear,
                currentSelectedMonth
            ).setOnChooseListener { year, month ->
                currentSelectedYear = year
                currentSelectedMonth = month
                // %02d pads the month to two digits, so month 3 is written as 03 after the year
                // and a hyphen.
                timeFilter = String.format("%d-%02d", currentSelectedYear, currentSelectedMonth)
                mBinding.tvVbeanHistoryDateFilter.text = timeFilter
                mPageIndex = 1
                fetchData(mPageIndex)
                false
            }.showDialog()
        }
    }
}
