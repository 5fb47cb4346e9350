package cn.galtator.cloudphone.webview

import android.Manifest
import android.webkit.PermissionRequest
import cn.galtator.cloudphone.dialog.TopNotificationPopup
import com.blankj.utilcode.util.PermissionUtils
import com.galtator.R
import com.hjq.permissions.XXPermissions
import kotlinx.coroutines.CoroutineScope

/**
 * A page asks for the microphone: granted at once when the app holds RECORD_AUDIO; otherwise the
 * app asks the user (with the top notice explaining why) and grants or denies the page's request
 * by the answer.
 */
@Suppress("FunctionName")
fun PermissionAudioBlock(activity: WebViewActivity, request: PermissionRequest): suspend CoroutineScope.() -> Unit = {
    if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
        XXPermissions.with(activity)
            .permission(Manifest.permission.RECORD_AUDIO)
            .request { _, allGranted ->
                if (allGranted) {
                    request.grant(request.resources)
                } else {
                    request.deny()
                }
            }
        TopNotificationPopup.show(activity, R.string.permission_microphone, R.string.permission_microphone_tip)
    } else {
        request.grant(request.resources)
    }
}
