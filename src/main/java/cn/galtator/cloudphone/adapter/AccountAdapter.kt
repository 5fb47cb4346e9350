package cn.galtator.cloudphone.adapter

import android.widget.ImageView
import android.widget.TextView
import cn.galtator.cloudphone.service.vo.UserInfoResponse.DataBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.galtator.user.UserManager
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.visibleOrGone

/**
 * The accounts saved on this device (switch-account screen): avatar, nickname, phone, a mark on
 * the signed-in one, and a delete button that hands the row to [setItemListener].
 */
class AccountAdapter : BaseQuickAdapter<DataBean, BaseViewHolder>(R.layout.item_account) {

    private var itemListener: ((position: Int, data: DataBean) -> Unit)? = null

    /** Called with the row's position and account when its delete button is tapped. */
    fun setItemListener(listener: (position: Int, data: DataBean) -> Unit) {
        itemListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: DataBean) {
        Glide.with(context).load(item.userImg).placeholder(R.drawable.default_user_avatar)
            .error(R.drawable.default_user_avatar).circleCrop().into(holder.getView<ImageView>(R.id.iv_account_avatar))
        holder.setText(R.id.tv_account_name, item.nickName.takeUnless { it.isNullOrBlank() } ?: item.mobilePhone)
        holder.setText(R.id.tv_account_phone, item.mobilePhone)
        val current = item.userId == UserManager.getUserInfo()?.userId
        holder.getView<TextView>(R.id.tv_account_current).visibleOrGone(current)
        holder.getView<ImageView>(R.id.iv_account_delete).click {
            itemListener?.invoke(holder.bindingAdapterPosition, item)
        }
    }
}
