/*
 * Renders each LoginLogItem as one row with a device icon, a name line, a type line and a
 * description line. onCreateDefViewHolder wraps a freshly inflated ItemLoginHistoryBinding in
 * HistoryVH so that convert can fill the views directly through holder.binding.
 */
package cn.galtator.cloudphone.mine

import android.view.LayoutInflater
import android.view.ViewGroup
import cn.galtator.cloudphone.service.vo.LoginLogItem
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galtator.R
import com.galtator.databinding.ItemLoginHistoryBinding

class LoginHistoryAdapter : BaseQuickAdapter<LoginLogItem, HistoryVH>(R.layout.item_login_history) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): HistoryVH {
        val binding = ItemLoginHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HistoryVH(binding)
    }

    override fun convert(holder: HistoryVH, item: LoginLogItem) {
        // Only "Win" selects the PC icon; every other terminalType, including null, gets the phone
        // icon.
        holder.binding.ivDevice.setImageResource(
            when (item.terminalType) {
                "android" -> R.drawable.ic_login_phone
                "IOS" -> R.drawable.ic_login_phone
                "Pad" -> R.drawable.ic_login_phone
                "Win" -> R.drawable.ic_login_pc
                else -> R.drawable.ic_login_phone
            }
        )
        // Null parts become empty, so with both fields null the text is " ", which is blank, and
        // the unknown string is shown instead.
        holder.binding.tvName.text = "${item.deviceManufacturer ?: ""} ${item.deviceModel ?: ""}".takeIf { it.isNotBlank() }
            ?: StringUtils.getString(R.string.commons_unknown)
        // Known client codes map to display labels; any other value passes through unchanged, and
        // null stays null.
        val type = when (item.clientType) {
            "app" -> "APP端"
            "pc" -> "PC端"
            "h5" -> "网页端"
            "applet" -> "小程序端"
            else -> item.clientType
        }
        holder.binding.tvType.text =
            "${item.terminalType ?: ""} ${item.osVersion ?: ""} ${type ?: ""}".takeIf { it.isNotBlank() }
                ?: StringUtils.getString(R.string.commons_unknown)
        // The first LoginType whose type equals item.loginType supplies the label; with no match a
        // single space fills that slot between the separators.
        val loginType = LoginLogItem.LoginType.values().firstOrNull { it.type == item.loginType }?.typeName
        holder.binding.tvDesc.text = "${item.activityTime}  |  ${loginType ?: " "}  |  ${item.region}"
    }

}
