package cn.galtator.cloudphone.activity

import android.graphics.Bitmap
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.g0

private suspend fun saveScreenshot(bitmap: Bitmap) {
    val file = g0.C0(bitmap, Bitmap.CompressFormat.PNG)
    // If the returned file is null the toast is still shown, and the path text reads "null".
    ToastUtils.S("图片已保存至本机:${file?.path}")
}
