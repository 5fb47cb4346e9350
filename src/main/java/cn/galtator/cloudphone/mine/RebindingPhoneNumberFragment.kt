/*
 * Shows the stored bound number and opens the change flow. The number is read in onResume, so it
 * is current again after the change flow finishes.
 */
package cn.galtator.cloudphone.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galtator.databinding.FragmentRebindingPhoneNumberBinding
import com.galtator.user.UserManager
import com.galtator.utils.finish
import com.britenia.baseview.BaseCompatFragment

/**
 * 绑定手机: shows the bound phone number; the change itself runs in ChangePhoneActivity.
 */
class RebindingPhoneNumberFragment : BaseCompatFragment<FragmentRebindingPhoneNumberBinding>() {

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRebindingPhoneNumberBinding {
        return FragmentRebindingPhoneNumberBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.toolbar.setBackClickListener { finish() }
        // The flow runs as a separate activity; on return, onResume rereads the number saved by
        // the confirm step.
        mBinding.tvChangePhone.setOnClickListener { ChangePhoneActivity.startSelf(requireContext()) }
    }

    override fun onResume() {
        super.onResume()
        // This is null when no user is stored, which leaves the text empty.
        mBinding.tvCurrentPhone.text = UserManager.getCurrentUserInfo()?.mobilePhone
    }
}
