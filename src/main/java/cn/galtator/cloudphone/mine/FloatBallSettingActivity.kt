/*
 * Binds a switch and a seek bar straight to KVPool with no save button. Each control reads its
 * stored value at setup and writes the value back on every change.
 */
package cn.galtator.cloudphone.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.SeekBar
import cn.galtator.cloudphone.helper.KVPool
import com.galtator.R
import com.galtator.databinding.ActivityFloatBallSettingBinding
import com.britenia.baseview.BaseCompatActivity

/**
 * 快捷助手设置: whether the float ball over a cloud phone hides itself when idle, and how
 * transparent it is (levels 0-3). Both are stored at once and read by the player screens.
 */
class FloatBallSettingActivity : BaseCompatActivity<ActivityFloatBallSettingBinding>() {

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityFloatBallSettingBinding {
        return ActivityFloatBallSettingBinding.inflate(inflater)
    }

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.title.titleText.text = getString(R.string.float_ball_setting)
        mBinding.title.iconBackIcon.setOnClickListener { finish() }
        // The value is set before the listener is attached, so restoring the stored value writes
        // nothing back.
        mBinding.swHideBall.isChecked = KVPool.floatBallHide
        mBinding.swHideBall.setOnCheckedChangeListener { _, isChecked -> KVPool.floatBallHide = isChecked }
        // The bar's progress is the stored level itself, with no conversion in either direction.
        mBinding.sbAlpha.progress = KVPool.floatBallAlphaLevel
        mBinding.sbAlpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only changes made by the user are stored, so setting progress in code does not
                // rewrite the value. Each step of a drag is written at once.
                if (fromUser) KVPool.floatBallAlphaLevel = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    companion object {
        fun startSelf(context: Context) {
            context.startActivity(Intent(context, FloatBallSettingActivity::class.java))
        }
    }
}
