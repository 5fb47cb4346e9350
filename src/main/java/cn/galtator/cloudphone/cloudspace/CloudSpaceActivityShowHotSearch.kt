/*
 * Shows the hot-search label and fills the flex-tag view with one text item per app. The adapter
 * inflates item_search_hot_text for each tag and binds the app name to it. A click records that
 * app as currentClickApp before calling doDownloadToVm, so later steps can read which app was
 * picked.
 */
package cn.galtator.cloudphone.cloudspace

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.galtator.cloudphone.service.vo.AppItem
import com.chockqiu.libflextags.view.FlexTags
import com.galtator.R

private suspend fun CloudSpaceActivity.showHotSearch(tags: List<AppItem>) {

    mBinding.tvRecommend.visibility = View.VISIBLE
    val inflater = LayoutInflater.from(this@showHotSearch.baseContext)

    mBinding.flexTags.setAdapter(object : FlexTags.Adapter() {
        override fun onCreateView(parent: ViewGroup): View {
            return inflater.inflate(
                R.layout.item_search_hot_text,
                parent,
                false
            )
        }

        override fun onBindView(v: View, position: Int) {
            val textView = v.findViewById<TextView>(R.id.tv_item_text)
            // With an empty list nothing is bound, and getItemCount returns zero anyway.
            if (tags.isNotEmpty()) {
                textView.text = tags[position].appName
                textView.setOnClickListener {
                    this@showHotSearch.currentClickApp = tags[position]
                    doDownloadToVm(tags[position])
                }
            }
        }

        override fun getItemCount(): Int {
            return tags.size
        }
    })
}
