/*
 * Extensions for views: a flow of EditText edits, and helpers that switch a purchase button or
 * text view between sold-out, out-of-stock and preorder looks. Each helper sets the enabled state,
 * text and background together.
 */
package com.galtator.utils.ex

import android.graphics.drawable.LevelListDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.galtator.R
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * 文本变更监听
 * @receiver EditText
 * @return Flow<Editable>
 */
fun EditText.textChangedFlow(): Flow<Editable> {
    return callbackFlow {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // trySend fails instead of suspending when the channel is full, and null edits are
                // skipped.
                s?.let { trySend(it) }
            }
        }
        addTextChangedListener(watcher)
        // Keeps the flow open until the collector cancels, then removes the watcher so the
        // EditText no longer holds it.
        awaitClose { removeTextChangedListener(watcher) }
    }
}

/**
 * 库存不足
 * @receiver Button
 */
fun Button.onInsufficientInventory() {
    isEnabled = false
    text = StringUtils.getString(R.string.insufficient_inventory)
    setBackgroundResource(R.drawable.shape_rect_solid_c46_e6e9f2)
}

/**
 * 暂停购买
 * @receiver Button
 */
fun Button.onPauseBuy() {
    isEnabled = false
    text = StringUtils.getString(R.string.sold_out)
    setBackgroundResource(R.drawable.shape_rect_solid_ffb8bdcc_c46)
}

/**
 * 预购
 * @param preorderNumber Int? 可预购数量
 * @receiver Button
 */
fun Button.onPreorder(preorderNumber: Int? = null) {
    isEnabled = true
    // Only a positive count is shown: 3 fills format_preorder with 3, while null, 0 or a negative
    // number uses the no-preorder text. The button stays enabled in both cases.
    text = if (preorderNumber != null && preorderNumber > 0) {
        StringUtils.getString(R.string.format_preorder, preorderNumber)
    } else {
        StringUtils.getString(R.string.no_preorder_from_stock)
    }
    setBackgroundResource(R.drawable.shape_rect_solid_c46_f9b521)
}

/**
 * 暂停购买
 * @receiver TextView
 */
fun TextView.onPauseBuy() {
    isEnabled = false
    text = StringUtils.getString(R.string.sold_out)
    setBackgroundResource(R.drawable.shape_rect_solid_ffb8bdcc_c46)
}

fun View.setGoodLevel(level: Int) {
    val drawable = background
    // Only a LevelListDrawable background changes; any other background, or none, leaves the view
    // as it is.
    if (drawable is LevelListDrawable) {
        drawable.level = level
    }
}
