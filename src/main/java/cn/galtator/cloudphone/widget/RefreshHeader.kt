package cn.galtator.cloudphone.widget

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.header.ClassicsHeader

/**
 * The pull-to-refresh header of the device lists: the classic arrow, text and progress header.
 */
class RefreshHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ClassicsHeader(context, attrs) {

    init {
        setEnableLastTime(false)
    }
}
