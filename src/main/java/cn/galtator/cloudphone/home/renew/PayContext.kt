package cn.galtator.cloudphone.home.renew

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.graphics.Rect
import android.view.View
import cn.galtator.cloudphone.pay.PayManager
import com.blankj.utilcode.util.ConvertUtils
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.baseview.BaseCompatActivity

/** The activity a renew payment runs in and the one PayManager its orders go through. */
class PayContext(val activity: FragmentActivity) {
    val payManager: PayManager by lazy { PayManager(activity) }
}

/**
 * Listens for the WeChat pay callback ("WX_PAY_FINISH") while the sheet's view lives and clears
 * the activity's loading state, as the pay screens do; the pay status itself is posted by
 * WxMessageReceiver.
 */
class WeChatEventMessageReceiver(private val payContext: PayContext) : IEventMessageReceiver {

    private val subscriber by lazy {
        GlobalEventBus.getInstance().getSubscriberMain(this).addAction("WX_PAY_FINISH")
    }

    fun register() {
        subscriber.register()
    }

    fun unregister() {
        subscriber.unregister()
    }

    override fun onEventMessageReceive(eventMessage: EventMessage?) {
        if (eventMessage?.action == "WX_PAY_FINISH") {
            (payContext.activity as? BaseCompatActivity<*>)?.dismissLoading()
        }
    }
}

/** Spaces the duration cards of the renew sheet 8dp apart. */
class RenewItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position > 0) ConvertUtils.dp2px(8f) else 0
    }
}
