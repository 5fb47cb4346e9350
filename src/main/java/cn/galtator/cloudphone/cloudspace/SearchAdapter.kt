/*
 * Binds AppItem entries into the file-list row layout, showing the app name, the formatted file
 * size and an install label while hiding the row's checkbox. convert runs for each bound row. The
 * icon comes from the item's URL, or from a bundled APK drawable when that URL is null or blank.
 */
package cn.galtator.cloudphone.cloudspace

import android.app.Activity
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import cn.galtator.cloudphone.service.vo.AppItem

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.galtator.utils.FileSizeUtils
import com.galtator.utils.GlideUtils
import com.galtator.utils.setVisible
import com.britenia.ability.utils.ResUtil

class SearchAdapter(context : Activity) : BaseQuickAdapter<AppItem, BaseViewHolder>(R.layout.layout_complete_view) {

        override fun convert(holder: BaseViewHolder, item: AppItem) {
            val fileName = holder.getView<TextView>(R.id.file_name)
            val downloadText = holder.getView<TextView>(R.id.download_to_vm)
            // Visibility is set on every bind because row holders are reused, so the label is
            // shown and the checkbox hidden no matter how a holder was last used.
            downloadText.setVisible(true)
            fileName.text = item.appName
            val conversionIcon = holder.getView<ImageView>(R.id.file_icon)
            val checkBox = holder.getView<CheckBox>(R.id.uploaded_select_check_box)
            checkBox.setVisible(false)
            holder.setText(R.id.file_size, FileSizeUtils.format(item.fileSize))
            downloadText.text = ResUtil.getString(R.string.install_to_cvm)
            // isNullOrBlank treats both a missing URL and one of only whitespace as absent, which
            // avoids a Glide load with no usable address.
            if (item.iconUrl.isNullOrBlank()) {
                conversionIcon.setImageResource(R.drawable.sic_file_apk)
            } else {
                GlideUtils.load(conversionIcon, item.iconUrl)
            }
        }
    }
