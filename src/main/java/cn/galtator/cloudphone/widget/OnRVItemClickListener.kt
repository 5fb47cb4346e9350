package cn.galtator.cloudphone.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Item click of a RecyclerView row: the row's data, its holder, its position and the view tapped.
 */
interface OnRVItemClickListener<T, VH : RecyclerView.ViewHolder> {
    fun onItemClick(data: T, vh: VH, pos: Int, v: View)
}
