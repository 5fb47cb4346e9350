package cn.galtator.cloudphone.home.timingreboot

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.TimingRebootCreateRequest
import com.blankj.utilcode.util.ToastUtils
import com.galtator.R
import com.galtator.databinding.ActivityTimingRebootSettingBinding
import com.britenia.baseview.BaseCompatActivity
import com.britenia.baseview.MessageAlertDialog
import com.lxj.androidktx.core.click
import kotlinx.coroutines.launch

/**
 * Sets a timed reboot for the devices picked on the home tab: a time of day and the weekdays it
 * repeats on; confirming creates one task for all of them.
 */
class TimingRebootSettingActivity : BaseCompatActivity<ActivityTimingRebootSettingBinding>() {

    companion object {
        private const val EXTRA_EQUIPMENT_IDS = "extra_equipment_ids"

        /** Weekday labels in request order: 1 = Monday ... 7 = Sunday. */
        private val WEEKDAYS = intArrayOf(
            R.string.timing_reboot_weekday_mon, R.string.timing_reboot_weekday_tue,
            R.string.timing_reboot_weekday_wed, R.string.timing_reboot_weekday_thu,
            R.string.timing_reboot_weekday_fri, R.string.timing_reboot_weekday_sat,
            R.string.timing_reboot_weekday_sun,
        )

        fun start(context: Context, equipmentIds: List<Long>) {
            context.startActivity(
                Intent(context, TimingRebootSettingActivity::class.java)
                    .putExtra(EXTRA_EQUIPMENT_IDS, equipmentIds.toLongArray())
            )
        }
    }

    private val equipmentIds by lazy { intent.getLongArrayExtra(EXTRA_EQUIPMENT_IDS)?.toList().orEmpty() }
    private val dayBoxes = mutableListOf<CheckBox>()

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityTimingRebootSettingBinding {
        return ActivityTimingRebootSettingBinding.inflate(inflater)
    }

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.title.setBackClickListener { finish() }
        mBinding.tvSelectedDevices.text = getString(R.string.timing_reboot_selected_devices, equipmentIds.size.toString())
        mBinding.timePicker.setIs24HourView(true)
        WEEKDAYS.forEach { label ->
            val box = CheckBox(this).apply { setText(label) }
            // "Every day" follows the single days: ticked exactly when all seven are.
            box.setOnCheckedChangeListener { _, _ -> mBinding.cbWeekdayAll.isChecked = dayBoxes.all { it.isChecked } }
            dayBoxes += box
            mBinding.llWeekdays.addView(box, LinearLayout.LayoutParams(0, -2, 1f))
        }
        mBinding.cbWeekdayAll.click {
            val all = mBinding.cbWeekdayAll.isChecked
            dayBoxes.forEach { it.isChecked = all }
        }
        mBinding.btnConfirm.click { submit() }
    }

    private fun submit() {
        val weekDays = dayBoxes.indices.filter { dayBoxes[it].isChecked }.map { it + 1 }
        if (equipmentIds.isEmpty()) {
            ToastUtils.showShort(R.string.device_error_please_wait)
            return
        }
        if (weekDays.isEmpty()) {
            ToastUtils.showShort(R.string.timing_reboot_pick_weekday)
            return
        }
        val time = "%02d:%02d".format(mBinding.timePicker.hour, mBinding.timePicker.minute)
        val request = TimingRebootCreateRequest(
            taskName = getString(R.string.timing_reboot_task_name_format, time),
            equipmentIds = equipmentIds,
            executeTime = time,
            weekDays = weekDays,
        )
        showCommonLoading()
        lifecycleScope.launch {
            val response = httpCall2 { createTimingRebootTask(request) }
            dismissLoading()
            if (!response.isOk) return@launch
            MessageAlertDialog(this@TimingRebootSettingActivity)
                .setMessage(getString(R.string.timing_reboot_success_create_desc, equipmentIds.size.toString(), time))
                .setDialogTitle(R.string.timing_reboot_success_title)
                .setCancelClickListener(null, null)
                .setConfirmClickListener(R.string.timing_reboot_got_it) { dialog, _ ->
                    dialog.dismissDialog()
                    finish()
                }.showDialog()
        }
    }
}
