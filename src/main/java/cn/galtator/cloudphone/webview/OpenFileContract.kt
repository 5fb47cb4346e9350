package cn.galtator.cloudphone.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import cn.galtator.cloudphone.service.vo.WebItemInfo
import cn.galtator.cloudphone.upload.UploadActivity
import cn.galtator.cloudphone.upload.UploadExtras

/**
 * The web page's file chooser: opens the upload picker and returns the picked file, or null when
 * the user backs out.
 */
class OpenFileContract : ActivityResultContract<UploadExtras, WebItemInfo?>() {
    override fun createIntent(context: Context, input: UploadExtras): Intent =
        UploadActivity.newIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): WebItemInfo? {
        if (resultCode != Activity.RESULT_OK) return null
        return intent?.getParcelableExtra("_extra_")
    }
}
