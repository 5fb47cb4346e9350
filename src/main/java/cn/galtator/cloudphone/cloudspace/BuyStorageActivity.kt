/*
 * The activity subscribes to the global event bus for CLOUD_SPACE_EXPAND_SUCCESS as soon as the
 * object is built. It loads the storage goods in setUp and again on each pull-to-refresh. A tap on
 * any good fetches the user's bought storage afresh and, when data comes back, opens
 * CloudSpaceExpandDialog in expand mode. When that dialog posts its success event, the usage view
 * reloads here, and onDestroy drops the subscription.
 */
package cn.galtator.cloudphone.cloudspace

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.galtator.cloudphone.service.apiService
import cn.galtator.cloudphone.service.httpCall2
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.galtator.databinding.ActivityBuyStorageBinding
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.baseview.BaseCompatActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Buying cloud storage: the usage card and the storage goods on sale. Choosing one opens the
 * expansion sheet for the user's storage; a finished expansion refreshes the usage.
 */
class BuyStorageActivity : BaseCompatActivity<ActivityBuyStorageBinding>(), IEventMessageReceiver {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BuyStorageActivity::class.java))
        }

        /**
         * A null context is accepted and nothing is started.
         */
        fun startBuyStorageActivity(context: Context?) {
            context?.let { start(it) }
        }
    }

    /**
     * Registration happens during construction, before setUp, so the screen can hear the event for
     * its whole life until onDestroy.
     */
    private val mSub = GlobalEventBus.getInstance().getSubscriberMain(this)
        .addAction("CLOUD_SPACE_EXPAND_SUCCESS")
        .register()

    /**
     * Goods arrive untyped: convert reads the "goodName" and "price" keys of a Map, and an item
     * that is not a Map shows two empty texts.
     */
    private val goodsAdapter = object : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.layout_buy_storage_item) {
        override fun convert(holder: BaseViewHolder, item: Any?) {
            val good = item as? Map<*, *>
            holder.setText(R.id.tv_storage_size_title, good?.get("goodName")?.toString() ?: "")
            holder.setText(R.id.tv_storage_size_amount, good?.get("price")?.toString() ?: "")
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityBuyStorageBinding {
        return ActivityBuyStorageBinding.inflate(inflater)
    }

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.buyStorageTitle.titleText.setText(R.string.buy_storage)
        mBinding.buyStorageTitle.iconBackIcon.setOnClickListener { finish() }
        mBinding.storageList.layoutManager = LinearLayoutManager(this)
        mBinding.storageList.adapter = goodsAdapter
        // The tapped position and item are ignored, so every row opens the same dialog for the
        // user's storage as a whole.
        goodsAdapter.setOnItemClickListener { _, _, _ ->
            lifecycleScope.launch {
                // A response without data ends the coroutine quietly, and no dialog appears.
                val storage = httpCall2 { getUserBuyStorageV2() }.data ?: return@launch
                CloudSpaceExpandDialog()
                    .setStorage(storage)
                    .setExpandType(CloudSpaceExpandDialog.ExpandType.EXPAND)
                    .show(supportFragmentManager, "BuyStorageActivity")
            }
        }
        mBinding.srlBuyStorage.setOnRefreshListener { loadGoods() }
        loadGoods()
    }

    private fun loadGoods() {
        lifecycleScope.launch {
            // runCatching also catches coroutine cancellation, so onFailure rethrows
            // CancellationException to let lifecycleScope cancel normally; only other failures
            // show the toast.
            runCatching { apiService.getStorageGoods() }
                .onSuccess { response ->
                    goodsAdapter.setNewInstance(response.takeIf { it.isOk }?.data?.toMutableList())
                }
                .onFailure {
                    if (it is CancellationException) throw it
                    ToastUtils.showShort(R.string.request_failure)
                }
            // This runs after a success and after any failure other than cancellation, so the
            // refresh indicator stops in both cases; a rethrown cancellation skips it.
            mBinding.srlBuyStorage.finishRefresh()
        }
    }

    override fun onEventMessageReceive(eventMessage: EventMessage?) {
        if (eventMessage?.action == "CLOUD_SPACE_EXPAND_SUCCESS") {
            mBinding.usageView.refreshUsage()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops the subscription from outliving the screen that was registered
        // at construction.
        mSub.unregister()
    }
}
