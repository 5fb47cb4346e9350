/*
 * Collects a 24-hour time from the time picker and a set of weekdays from a seven-cell grid, then
 * sends one create request covering every device id passed in. `start` puts the ids in the intent
 * as a long array and the lazy field reads them back. `chosenDays` is the state shared by the grid
 * binding, the grid click handler and confirm. Confirm refuses to send while no device or no day
 * is chosen, and the screen closes once the server accepts the task.
 */
package cn.galtator.cloudphone.home.timingreboot

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TimePicker
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.TimingRebootCreateRequest
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.androidktx.core.click
import com.galtator.R
import com.galtator.databinding.ActivityChooseConfigBinding
import com.britenia.baseview.BaseCompatActivity
import kotlinx.coroutines.launch

/** Creates a timing-reboot task for the given devices: a time of day and the weekdays it repeats on. */
class TimingRebootSettingActivity : BaseCompatActivity<ActivityChooseConfigBinding>() {

    companion object {
        /**
         * Key shared by `start` and the `equipmentIds` field.
         */
        private const val EQUIPMENT_IDS = "equipmentIds"

        @JvmStatic
        fun start(context: Context, equipmentIds: List<Long>) {
            context.startActivity(
                Intent(context, TimingRebootSettingActivity::class.java).putExtra(EQUIPMENT_IDS, equipmentIds.toLongArray())
            )
        }
    }

    /**
     * A missing extra gives an empty list, which confirm refuses.
     */
    private val equipmentIds by lazy { intent.getLongArrayExtra(EQUIPMENT_IDS)?.toList().orEmpty() }
    /**
     * A sorted set keeps days unique and ascending, so tapping 5, 1 and 3 sends [1, 3, 5].
     */
    private val chosenDays = sortedSetOf<Int>()

    private val adapter = object : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_choose_zone) {
        override fun convert(holder: BaseViewHolder, item: Int) {
            // Day numbers 1..7 map to name indexes 0..6; for example, 7 gives index 6, Sunday.
            holder.setText(R.id.tv_name, context.getString(WEEKDAY_NAMES[item - 1]))
            holder.setText(R.id.tv_stock, if (item in chosenDays) "✓" else "")
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater) =
        ActivityChooseConfigBinding.bind(inflater.inflate(R.layout.activity_timing_reboot_setting, null))

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.appbar.iconBackIcon.click { finish() }
        mBinding.appbar.titleText.text = getString(R.string.timing_reboot_setting_title)
        val timePicker = mBinding.root.findViewById<TimePicker>(R.id.time_picker)
        timePicker.setIs24HourView(true)
        // Four columns lay the seven days out in two rows of four and three.
        mBinding.rv.layoutManager = GridLayoutManager(this, 4)
        mBinding.rv.adapter = adapter
        adapter.setList((1..7).toList())
        adapter.setOnItemClickListener { _, _, position ->
            val day = adapter.getItem(position)
            // `remove` returns false when the day was absent, so a tap toggles it: tapping 3 twice
            // adds it and then removes it.
            if (!chosenDays.remove(day)) chosenDays.add(day)
            // Only the tapped cell is rebound to update its tick.
            adapter.notifyItemChanged(position)
        }
        mBinding.tvConfirm.text = getString(R.string.timing_reboot_complete)
        mBinding.tvConfirm.click {
            if (equipmentIds.isEmpty() || chosenDays.isEmpty()) {
                ToastUtils.showShort(R.string.timing_reboot_choose_days)
                return@click
            }
            // Pads to two digits: hour 9 and minute 5 give "09:05".
            val time = String.format("%02d:%02d", timePicker.hour, timePicker.minute)
            lifecycleScope.launch {
                val resp = httpCall2 {
                    createTimingRebootTask(
                        TimingRebootCreateRequest(
                            getString(R.string.timing_reboot_task_name_format, time), time, chosenDays.toList(), equipmentIds
                        )
                    )
                }
                if (resp.isOk()) {
                    ToastUtils.showShort(R.string.timing_reboot_success_title)
                    finish()
                }
            }
        }
    }
}
