/*
 * Installs the app held in currentClickApp, and returns early when none is recorded.
 */
package cn.galtator.cloudphone.cloudspace

import com.galtator.bean.cvm.CloudVM
import java.util.ArrayList

private suspend fun CloudSpaceActivity.installCurrentClickApp(cloudVMList: ArrayList<CloudVM>) {
    val currentItem = currentClickApp ?: return
    installToCvm(currentItem, cloudVMList)
}
