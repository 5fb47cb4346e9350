package cn.galtator.cloudphone.service.vo

import androidx.annotation.ColorRes
import com.galtator.R

/** A zone's stock level as the server sends it in ZoneListResp.Node.inventory, with its label and tint. */
enum class Inventory(val level: Int, val desc: String, @ColorRes val color: Int) {
    SOLD_OUT(0, "售罄", R.color.red_primary),
    TIGHT(1, "紧张", R.color.yellow_primary),
    SUFFICIENT(2, "充足", R.color.green_primary),
}
