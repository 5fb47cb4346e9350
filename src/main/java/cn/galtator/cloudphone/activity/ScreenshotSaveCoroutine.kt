package cn.galtator.cloudphone.activity

import android.graphics.Bitmap
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ImageUtils

private suspend fun saveScreenshot(bitmap: Bitmap) {
    val file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG)
    // If the returned file is null nothing was saved, so a failure toast is shown instead.
    if (file == null) {
        ToastUtils.showShort("图片保存失败")
        return
    }
    ToastUtils.showShort("图片已保存至本机:${file.path}")
}
