/*
 * Wires each entry row to the screen it opens and refreshes the user header from UserManager on
 * every resume. Most entries start an activity directly. The coupon and speed-test entries each
 * launch a coroutine per tap in the view lifecycle scope, so their work is cancelled with the
 * view. Device transfer is hosted as a fragment inside FragmentContainerActivity.
 */
package cn.galtator.cloudphone.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.cloudspace.CloudSpaceActivity
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.mine.granttransfer.transfer.DeviceTransferFragment
import cn.galtator.cloudphone.mine.order.OrderManageActivity
import com.galtator.R
import com.galtator.databinding.LayoutMineFragmentBinding
import com.galtator.user.UserManager
import com.galtator.utils.GlideUtils
import com.britenia.baseview.BaseCompatFragment
import com.britenia.baseview.FragmentContainerActivity
import com.lxj.androidktx.core.click
import kotlinx.coroutines.launch

/**
 * The Mine tab: the signed-in user's avatar, nickname, id and phone (tap to edit them), and the
 * entries to settings, activation codes, orders, device transfer, coupons, the speed test, cloud space and customer
 * service.
 */
class MineFragment : BaseCompatFragment<LayoutMineFragmentBinding>() {

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): LayoutMineFragmentBinding {
        return LayoutMineFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.apply {
            // The avatar and the nickname both open the same personal information screen.
            ivAvatar.click { PersonalInformationActivity.startPersonalInformationActivity(requireContext()) }
            tvNickname.click { PersonalInformationActivity.startPersonalInformationActivity(requireContext()) }
            clSettings.click { SettingsActivity.startSettingsActivity(requireContext()) }
            clActivationCode.click { ActivationCodeActivity.startActivationCodeActivity(requireContext()) }
            clOrderManage.click { OrderManageActivity.startSelf(requireContext()) }
            clDeviceTransfer.click { FragmentContainerActivity.startContainer(requireContext(), DeviceTransferFragment::class.java) }
            // This runs in the view lifecycle scope, so a tap's work stops if the view is
            // destroyed before it finishes.
            clCoupon.click { viewLifecycleOwner.lifecycleScope.launch { openCouponListPage() } }
            clSpeedTest.click { viewLifecycleOwner.lifecycleScope.launch { openSpeedTestPage() } }
            clCloudSpace.click { CloudSpaceActivity.startCloudSpaceActivity(requireContext()) }
            clCustomerService.click { VmosHelper.startCustomerActivity(requireContext()) }
        }
    }

    override fun onResume() {
        super.onResume()
        showUserInfo()
    }

    /** Shows the stored user; the screens opened from here change it, so it is read on each resume. */
    private fun showUserInfo() {
        val userInfo = UserManager.getCurrentUserInfo()
        mBinding.tvNickname.text = userInfo?.nickName
        // A missing id leaves the text null instead of showing "ID: null". For example, id 1024 is
        // shown as "ID: 1024".
        mBinding.tvUserId.text = userInfo?.userId?.let { "ID: $it" }
        mBinding.tvPhone.text = userInfo?.mobilePhone
        // A null picture path is passed to GlideUtils as well, and the default avatar fills both
        // fallback arguments.
        GlideUtils.load(mBinding.ivAvatar, userInfo?.userImg, R.drawable.default_user_avatar, R.drawable.default_user_avatar)
    }
}
