/*
 * Provides the base for floating ball tabs. A subclass supplies its binding through
 * inflateViewBinding, which onCreateView calls and stores in mBinding. Every tab layout must
 * contain tv_name, tv_id and a Button with id btn_audio. onViewCreated fills these views, and
 * onResume sets the audio button from KVPool.podAudioEnable.
 */
package cn.galtator.cloudphone.activity.ball

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter

import com.blankj.utilcode.util.StringUtils
import com.lxj.androidktx.core.click
import com.galtator.R

/**
 * Note: 悬浮球tab基类
 */
abstract class BaseBallTabFragment<Binding : ViewBinding> : Fragment() {

    /**
     * This is lateinit, so reading it before onCreateView throws.
     */
    protected lateinit var mBinding: Binding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = inflateViewBinding(inflater, container)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no ball or VM the text is null, which a TextView shows as empty.
        view.findViewById<TextView>(R.id.tv_name).text = IBall.ball?.currVm()?.padName
        view.findViewById<TextView>(R.id.tv_id).text =
            StringUtils.getString(R.string.commons_id_prefix, IBall.ball?.currVm()?.subCode)
        // 设置声音静音tab按钮事件
        val audioBtn = view.findViewById<View>(R.id.btn_audio)
        audioBtn.click {
            // Selected means the media label and unselected means the mute label. The same flag
            // goes to toggleAudio, onMute and the report, in that order.
            audioBtn.isSelected = !audioBtn.isSelected
            // This cast requires btn_audio to be a Button, as onResume also does.
            val btn = it as Button
            btn.text = if (btn.isSelected) getString(R.string.media) else getString(R.string.mute)
            IBall.ball?.toggleAudio(btn.isSelected)
            IBall.ball?.onMute?.invoke(btn.isSelected)

            // 数据上报
            Reporter.fire(
                REvent.ON_CLICK_FLOAT_BALL_AUDIO(
                    IBall.ball?.currVm()?.padCode,
                    "6",
                    btn.isSelected,
                    IBall.ball?.currVm()?.supplierType,
                    IBall.ball?.currVm()?.equipmentId

                )
            )
        }
    }

    /**
     * Only the selection and label are set here. Neither toggleAudio nor onMute is called.
     */
    override fun onResume() {
        super.onResume()
        // The view can be null, so safe calls are used. For example, podAudioEnable true makes the
        // button selected with the media label.
        val audioBtn = view?.findViewById<Button>(R.id.btn_audio)
        audioBtn?.isSelected = KVPool.podAudioEnable
        audioBtn?.text =
            if (audioBtn?.isSelected == true) getString(R.string.media) else getString(R.string.mute)

    }

    /**
     * Called once for each view creation, and it must not attach the view to container.
     */
    protected abstract fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): Binding

}
