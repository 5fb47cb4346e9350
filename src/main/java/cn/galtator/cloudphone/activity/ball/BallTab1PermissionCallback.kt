/*
 * Handles the result of a runtime permission request behind a BallTab1Fragment switch. It stores
 * the outcome under permissionKey in KVPool and sets the switch without firing its change
 * listener. For fine location, fine or coarse location in the result, or already granted, counts
 * as success. When denied, coarse location still counts as success. Otherwise, the switch is
 * turned off and the app settings page is opened only when the user chose not to be asked again.
 */
package cn.galtator.cloudphone.activity.ball

import android.Manifest
import cn.galtator.cloudphone.helper.KVPool
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.kyleduo.switchbutton.SwitchButton
import com.galtator.R

/**
 * 权限回调实现类
 */
class BallTab1PermissionCallback(
    private val permission: String,
    private val fragment: BallTab1Fragment,
    private val permissionKey: String,
    private val switchButton: SwitchButton
) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        // 检查权限是否成功授予
        val isGranted = if (permission == Manifest.permission.ACCESS_FINE_LOCATION) {
            // 定位权限特殊处理
                        permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION) ||
                            permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                            XXPermissions.isGranted(fragment.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) ||
                            XXPermissions.isGranted(fragment.requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
        } else {
            allGranted
        }

        // The value is stored even when false, so a partial grant of a non-location permission
        // records the switch as off.
        KVPool.set(permissionKey, isGranted)

        // 同步UI状态
        switchButton.setCheckedNoEvent(isGranted)
        ToastUtils.showShort("切换成功，重新连接后生效")
    }

    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        // 如果是定位权限组，检查是否至少有一个权限被授予
        if (permission == Manifest.permission.ACCESS_FINE_LOCATION) {
            val coarseLocationGranted = XXPermissions.isGranted(fragment.requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
            if (coarseLocationGranted) {
                // 如果模糊定位被授予，也认为权限成功
                KVPool.set(permissionKey, true)

                // 同步UI状态
                switchButton.setCheckedNoEvent(true)
                ToastUtils.showShort("切换成功，重新连接后生效")
                return
            }
        }

        // A plain denial without "don't ask again" leaves both KVPool and the switch unchanged.
        if (doNotAskAgain) {
            // 同步UI状态
            switchButton.setCheckedNoEvent(false)
            ToastUtils.showLong(R.string.permission_denied_manual)
            // The system dialog will no longer appear, so the app details settings page is the
            // remaining place to grant the permission.
            PermissionUtils.launchAppDetailsSettings()
        }
    }
}
