package cn.galtator.cloudphone.home

import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.adapter.HomeCVMAdapter
import cn.galtator.cloudphone.dialog.ViewingPopup
import cn.galtator.cloudphone.helper.VMOSMMKV
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.LayoutHomeFragmentBinding
import com.galtator.utils.ex.isPayMonthly
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.baseview.BaseCompatFragment

class HomeFragment : BaseCompatFragment<LayoutHomeFragmentBinding>(), HomeCVMAdapter.HomeCVMAdapterInterface, IEventMessageReceiver, OnItemDragListener {

    private lateinit var mHomeCVMAdapter: HomeCVMAdapter

    inner class ViewingPopupCallback : ViewingPopup.Callback {

        override fun onClick(position: Int, type: HomeCVMAdapter.ViewSlotType) {
            // SINGLE updates the home icon, then still goes through the common slot update below.
            if (type == HomeCVMAdapter.ViewSlotType.SINGLE) {
                (requireActivity() as? MainActivity)?.setHomeIcon()
            }
            if (type == HomeCVMAdapter.ViewSlotType.PENETRATE) {
                // Pods that can stream and, if paid monthly, whose authorization has not expired
                val list = getHomeViewModel().selectedCVMGroup.value?.currUserPads?.filter {
                    it.canRenderStream() && (
                                (it.isPayMonthly() && it.authorizedExpirationTimeTamp > System.currentTimeMillis())
                                        || (!it.isPayMonthly()))
                }
                if (list.isNullOrEmpty()) {
                    ToastUtils.showShort(getString(R.string.no_booted_pod_this_group))
                    // An empty or missing list of streamable pods stops here, so the current view
                    // slot type and the adapter stay as they were.
                    return
                }
            }
            getHomeViewModel().mCurrViewSlotType.value = type
            mHomeCVMAdapter.setViewSlotType(getHomeViewModel().mCurrViewSlotType.value!!)
            refreshViewSlotUI()
        }

        override fun onSwitch(value: Boolean) {
            val list: List<CloudVM>? = if (value) {
                // When switched on, only pods with status 1 are shown.
                getHomeViewModel().selectedCVMGroup.value?.currUserPads?.filter { it.status == 1 }
            } else {
                getHomeViewModel().selectedCVMGroup.value?.currUserPads
            }
            // The ADD slot is always the last entry. When there is no selected group, the adapter
            // gets an empty list with no ADD entry.
            val newData = list?.plus(HomeCVMAdapter.ViewSlotType.ADD)
            mHomeCVMAdapter.setData(newData?.toMutableList() ?: mutableListOf())
            // The choice is saved only after the list has been rebuilt.
            VMOSMMKV.config().putBoolean("only_show_boot_pod", value)
        }
    }

}
