/*
 * Shows the timing-reboot tasks the server returns for one device id and lets each be switched on
 * or off. It also opens the setting screen to add a task for the same device. The list is reloaded
 * in `onResume`, so a task created on the setting screen appears when the user comes back. Each
 * row's switch calls `toggle`, which stores the new state on the item only when the server accepts
 * it and rebinds the row either way. `WEEKDAY_NAMES`, which the setting screen also uses, and
 * `weekdaysText` turn day numbers 1..7 into names.
 */
package cn.galtator.cloudphone.home.timingreboot

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.TimingRebootDetailVo
import cn.galtator.cloudphone.service.vo.TimingRebootListRequest
import cn.galtator.cloudphone.service.vo.TimingRebootToggleRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.androidktx.core.click
import com.galtator.R
import com.galtator.databinding.ActivityChooseConfigBinding
import com.galtator.databinding.ItemTimingRebootTaskBinding
import com.britenia.baseview.BaseCompatActivity
import kotlinx.coroutines.launch

/** The timing-reboot tasks covering one device: each can be paused or started; new ones are added. */
class TimingRebootTaskListActivity : BaseCompatActivity<ActivityChooseConfigBinding>() {

    companion object {
        private const val EQUIPMENT_ID = "equipmentId"

        @JvmStatic
        fun start(context: Context, equipmentId: Int) {
            context.startActivity(Intent(context, TimingRebootTaskListActivity::class.java).putExtra(EQUIPMENT_ID, equipmentId))
        }
    }

    /**
     * A missing extra gives 0, which is still sent to the server.
     */
    private val equipmentId by lazy { intent.getIntExtra(EQUIPMENT_ID, 0) }

    private val adapter = object : BaseQuickAdapter<TimingRebootDetailVo, BaseViewHolder>(R.layout.item_timing_reboot_task) {
        override fun convert(holder: BaseViewHolder, item: TimingRebootDetailVo) {
            val binding = ItemTimingRebootTaskBinding.bind(holder.itemView)
            binding.tvTaskName.text = item.taskName
            binding.tvTaskTime.text = item.rebootTime
            binding.tvRepeatDays.text = weekdaysText(context, item.repeatDays)
            // A null `enabled` is shown as off.
            binding.switchTaskEnabled.setCheckedImmediatelyNoEvent(item.enabled == true)
            // Set again on each bind, so the listener of a reused row refers to that row's current
            // item.
            binding.switchTaskEnabled.setOnCheckedChangeListener { _, checked -> toggle(item, checked) }
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater) =
        ActivityChooseConfigBinding.bind(inflater.inflate(R.layout.activity_timing_reboot_task_list, null))

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.appbar.iconBackIcon.click { finish() }
        mBinding.appbar.titleText.text = getString(R.string.timing_reboot_task_list_title)
        mBinding.rv.layoutManager = LinearLayoutManager(this)
        mBinding.rv.adapter = adapter
        mBinding.tvConfirm.text = getString(R.string.timing_reboot_setting_title)
        // The setting screen takes a list of ids, so this one device is wrapped as a single Long.
        mBinding.tvConfirm.click { TimingRebootSettingActivity.start(this, listOf(equipmentId.toLong())) }
    }

    /**
     * Runs on the first show and on each return, so the list follows changes made elsewhere.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            val resp = httpCall2 { getTimingRebootTaskList(TimingRebootListRequest(equipmentId.toLong())) }
            if (resp.isOk()) adapter.setList(resp.data?.records)
        }
    }

    private fun toggle(item: TimingRebootDetailVo, enabled: Boolean) {
        lifecycleScope.launch {
            val resp = httpCall2 { toggleTimingRebootTask(TimingRebootToggleRequest(item.taskId, enabled)) }
            // On failure the item keeps its old value, and the rebind below puts the switch back.
            // For example, a failed switch-on shows off again.
            if (resp.isOk()) item.enabled = enabled
            adapter.notifyItemChanged(adapter.getItemPosition(item))
        }
    }
}

/** "周一 周三", or "每天" when all seven days repeat. Days are 1 (Monday) to 7 (Sunday). */
internal fun weekdaysText(context: Context, days: List<Int>?): String {
    // Drops out-of-range values and duplicates, then sorts: [3, 1, 3, 9] becomes [1, 3].
    val set = days.orEmpty().filter { it in 1..7 }.distinct().sorted()
    // All seven days collapse into the single every-day string.
    if (set.size == 7) return context.getString(R.string.timing_reboot_weekday_all)
    // A null or empty list gives an empty string.
    return set.joinToString(" ") { context.getString(WEEKDAY_NAMES[it - 1]) }
}

/** The names of Monday (1) to Sunday (7). */
internal val WEEKDAY_NAMES = intArrayOf(
    R.string.timing_reboot_weekday_mon, R.string.timing_reboot_weekday_tue, R.string.timing_reboot_weekday_wed,
    R.string.timing_reboot_weekday_thu, R.string.timing_reboot_weekday_fri, R.string.timing_reboot_weekday_sat,
    R.string.timing_reboot_weekday_sun,
)
