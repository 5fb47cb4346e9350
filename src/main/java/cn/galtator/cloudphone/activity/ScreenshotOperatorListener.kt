/*
 * Handles the result of a cloud screenshot request. On code 0 with non-empty data, it downloads
 * the image to the device or skips the download, depending on needDownloadToLocal. Otherwise it
 * shows a failure toast. Every finishing path runs the same reconnect step: if the activity's
 * subscribe channel is disconnected, it flags a reconnect and rebuilds the channel. These paths
 * are a skipped download, a download success or failure, empty data, and a non-zero code. The
 * listener reads the activity's tag, token, pod addresses and subscribe state.
 */
package cn.galtator.cloudphone.activity

import com.blankj.utilcode.util.ToastUtils
import com.tencent.mars.xlog.Log
import com.vc.videosdk.custom.OperatorListener
import com.vc.videosdk.interfaces.FileOperatorListener
import com.vc.videosdk.utils.VcFileUtil

/**
 * needDownloadToLocal only matters when the result has code 0 and non-empty data.
 */
class ScreenshotOperatorListener(
    private val activity: CvmTencentActivity,
    private val needDownloadToLocal: Boolean
) : OperatorListener {
    override fun operatorResult(requestId: String, instanceId: String, code: Int, message: String, data: String) {
        Log.d(activity.TAG, "$instanceId -> sysScreenshot -> requestId:$requestId -> code:$code -> message：$message -> data:$data")
        // Only code 0 counts as success; any other value goes to the failure branch below.
        if (code == 0) {
            ToastUtils.showLong("截图已保存在云机相册中")
            // data is used as the download source, so an empty value is treated as a failure even
            // when code is 0.
            if (data.isNotEmpty()) {
                // When local download is not wanted, this rebuilds the subscribe channel if it was
                // dropped and returns.
                if (!needDownloadToLocal) {
                    activity.runOnUiThread {
                        if (activity.isDisconnectSubscribe) {
                            // The flag is set before the rebuild starts, so it is already true
                            // when buildSubscribeConnect runs.
                            activity.isNeedReConnectSubscribeChannel = true
                            activity.buildSubscribeConnect()
                        }
                    }
                    return
                }
                // The token, device IP and public IP fall back to empty strings when the activity
                // has no token bean or no pod.
                VcFileUtil.getInstance().downloadScreenshotFile(
                    data,
                    activity.tencentTokenBean?.token ?: "",
                    activity.inExtra?.currPod?.deviceIp ?: "",
                    activity.inExtra?.currPod?.publicIp ?: "",
                    object : FileOperatorListener {
                        // Both download callbacks run the reconnect step directly, not through
                        // runOnUiThread as the other branches do.
                        override fun onFail(message: String, requestId: String) {
                            Log.d(activity.TAG, "下载截图失败->$message")
                            ToastUtils.showShort("截图失败-下载截图文件失败:$message")
                            if (activity.isDisconnectSubscribe) {
                                activity.isNeedReConnectSubscribeChannel = true
                                activity.buildSubscribeConnect()
                            }
                        }

                        // Download progress is not shown to the user.
                        override fun onProgress(progressValue: Int) {}

                        override fun onSuccess(message: String, requestId: String, filePath: String) {
                            Log.d(activity.TAG, "下载截图成功->$message 文件地址：$filePath")
                            ToastUtils.showLong("图片已保存在$filePath")
                            if (activity.isDisconnectSubscribe) {
                                activity.isNeedReConnectSubscribeChannel = true
                                activity.buildSubscribeConnect()
                            }
                        }
                    })
            } else {
                Log.d(
                    activity.TAG, "sysScreenshot" +
                            " 截图失败,返回的下载地址为空,requestId:$requestId,,,data:$data,,,instanceId:$instanceId,,,message:$message"
                )

                // The failure toast and the reconnect step both run on the UI thread here.
                activity.runOnUiThread {
                    ToastUtils.showShort("截图失败-返回的下载地址为空")

                    if (activity.isDisconnectSubscribe) {
                        activity.isNeedReConnectSubscribeChannel = true
                        activity.buildSubscribeConnect()
                    }
                }
            }
        } else {
            Log.d(
                activity.TAG, "sysScreenshot" +
                        " 调用截图接口返回失败,requestId:$requestId,,,data:$data,,,instanceId:$instanceId,,,message:$message"
            )

            // A non-zero code gets the same toast-then-reconnect handling as empty data, with a
            // different message.
            activity.runOnUiThread {
                ToastUtils.showShort("截图失败,调用截图接口返回失败")

                if (activity.isDisconnectSubscribe) {
                    activity.isNeedReConnectSubscribeChannel = true
                    activity.buildSubscribeConnect()
                }
            }
        }
    }
}
