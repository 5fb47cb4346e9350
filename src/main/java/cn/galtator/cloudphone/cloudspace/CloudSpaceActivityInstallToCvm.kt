/*
 * Asks the server to install a chosen app on a list of pad codes. Once the call returns, it
 * switches to the main thread to show a success or failure toast, and dismisses the loading
 * indicator in either case.
 */
package cn.galtator.cloudphone.cloudspace

import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.AppItem
import cn.galtator.cloudphone.service.vo.InstallReq
import com.blankj.utilcode.util.ToastUtils
import com.galtator.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CloudSpaceActivity.installToCvm(
    item: AppItem,
    currentPadCodes: List<String>,
) {
    // The install request carries the app's name, package and id, plus every pad code in the list.
    val res = httpCall2(false) {
        it.installSearchApp(
            InstallReq(
                item.appName,
                item.appPackage,
                item.appId,
                currentPadCodes
            )
        )
    }
    if (res.isOk()) {
        // The toast and dismissLoading touch the UI, so both branches switch to the main
        // dispatcher first.
        withContext(Dispatchers.Main) {
            ToastUtils.showShort(getString(R.string.crate_task_success))
            dismissLoading()
        }
    } else {
        withContext(Dispatchers.Main) {
            ToastUtils.showShort(getString(R.string.install_fail))
            dismissLoading()
        }
    }
}
