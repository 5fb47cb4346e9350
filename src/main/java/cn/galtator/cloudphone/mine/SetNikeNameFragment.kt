/*
 * Prefills the field from the stored user. On save it trims the input, writes it back into the
 * stored user and closes.
 */
package cn.galtator.cloudphone.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ToastUtils
import com.galtator.databinding.FragmentSetNikeNameBinding
import com.galtator.user.UserManager
import com.galtator.utils.finish
import com.britenia.baseview.BaseCompatFragment

/**
 * 修改昵称. An empty nickname is refused. The API declares no nickname update, so the new name is
 * kept with the stored user, which the account screens read.
 */
class SetNikeNameFragment : BaseCompatFragment<FragmentSetNikeNameBinding>() {

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSetNikeNameBinding {
        return FragmentSetNikeNameBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.toolbar.setBackClickListener { finish() }
        mBinding.etNickname.setText(UserManager.getCurrentUserInfo()?.nickName)
        mBinding.tvSave.setOnClickListener {
            // The input is trimmed first, so spaces alone count as empty. For example, "  Tom " is
            // saved as "Tom".
            val nickname = mBinding.etNickname.text.toString().trim()
            if (nickname.isEmpty()) {
                ToastUtils.showShort("昵称不能为空")
                return@setOnClickListener
            }
            // If no user is stored, nothing is saved, but success is still shown and the screen
            // still closes.
            UserManager.getCurrentUserInfo()?.let {
                it.nickName = nickname
                UserManager.setCurrentUserInfo(it)
            }
            ToastUtils.showShort("修改成功")
            finish()
        }
    }
}
