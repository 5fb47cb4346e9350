/*
 * A settings screen whose microphone, camera and location switches trigger runtime permission
 * requests through XXPermissions and store the result in KVPool under the property's name. The
 * sensor, vibrator and clipboard switches only write their KVPool flag. On each resume, flags for
 * permissions the system no longer grants are cleared, then every switch is redrawn from KVPool
 * with setCheckedNoEvent so that no listener fires. The permission callbacks write back both the
 * stored value and the switch state.
 */
package cn.galtator.cloudphone.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import cn.galtator.cloudphone.dialog.TopNotificationPopup
import cn.galtator.cloudphone.helper.KVPool

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.kyleduo.switchbutton.SwitchButton
import com.galtator.R
import com.galtator.databinding.ActivityPermissionManagerBinding
import com.britenia.baseview.BaseCompatActivity

/**
 * 权限管理页
 *
 */
class PermissionManagerActivity : BaseCompatActivity<ActivityPermissionManagerBinding>() {
    companion object {
        /**
         * Launches this screen with no extras.
         */
        fun startPermissionManagerActivity(context: Context) {
            val i = Intent(context, PermissionManagerActivity::class.java)
            context.startActivity(i)
        }

        /**
         * 根据 SwitchButton 状态申请或关闭权限。
         * 开启时申请权限，关闭时只将 permissionKey 对应的值更新为 false；
         * 申请成功时同步该值并更新按钮选中态；
         * 被永久拒绝时取消选中并跳转到应用详情设置页。
         */
        fun requestPermission(context: Context, switchButton: SwitchButton, permissionKey: String, vararg permissions: String) {
            // The switch has already flipped when this runs, so isChecked is the requested state;
            // switching off stores false but leaves the system permission granted.
            val isOpen = switchButton.isChecked
            if (!isOpen) {
                KVPool.set(permissionKey, false)
                return
            }
            XXPermissions.with(context)
                .permission(*permissions)
                .request(object : OnPermissionCallback {
                    override fun onGranted(grantedPermissions: List<String>, all: Boolean) {
                        // all is true only when every requested permission was granted.
                        var granted = all
                        // For location, either permission is enough: with fine denied and coarse
                        // granted, all is false but granted becomes true.
                        if (permissions.isLocationRequest()) {
                            // 精确或大致定位任一已授予即视为开启
                            granted = grantedPermissions.contains(Permission.ACCESS_FINE_LOCATION) ||
                                grantedPermissions.contains(Permission.ACCESS_COARSE_LOCATION) ||
                                XXPermissions.isGranted(context, Permission.ACCESS_FINE_LOCATION) ||
                                XXPermissions.isGranted(context, Permission.ACCESS_COARSE_LOCATION)
                        }
                        KVPool.set(permissionKey, granted)
                        // The no-event setter keeps the checked-change listener from running, so
                        // requestPermission is not entered again.
                        switchButton.setCheckedNoEvent(granted)
                    }
                    override fun onDenied(deniedPermissions: List<String>, never: Boolean) {
                        // This branch covers a location request where fine was denied but coarse
                        // is held, so the switch is treated as on rather than reset.
                        if (permissions.isLocationRequest() && XXPermissions.isGranted(context, Permission.ACCESS_COARSE_LOCATION)) {
                            KVPool.set(permissionKey, true)
                            switchButton.setCheckedNoEvent(true)
                            return
                        }
                        // A one-time denial leaves the switch and stored value untouched here; the
                        // next onResume clears the flag through syncPermissionIfClosed.
                        if (never) {
                            switchButton.setCheckedNoEvent(false)
                            ToastUtils.showLong(R.string.permission_denied_manual)
                            PermissionUtils.launchAppDetailsSettings()
                        }
                    }
                })
        }

        /**
         * 同步在系统设置中被关闭的权限：系统未授予时将对应的开关值置为 false。
         */
        fun syncPermissionIfClosed() {
            // Only clears flags; a permission granted in system settings does not set its flag
            // back to true.
            if (!XXPermissions.isGranted(Utils.getApp(), Permission.RECORD_AUDIO)) {
                KVPool.microPhonePermission = false
            }
            if (!XXPermissions.isGranted(Utils.getApp(), Permission.CAMERA)) {
                KVPool.cameraPermission = false
            }
            // Location counts as granted when either fine or coarse is held, matching the rule in
            // onGranted.
            if (!XXPermissions.isGranted(Utils.getApp(), Permission.ACCESS_FINE_LOCATION) &&
                !XXPermissions.isGranted(Utils.getApp(), Permission.ACCESS_COARSE_LOCATION)) {
                KVPool.locationPermission = false
            }
        }

        /**
         * True when either location permission is among those requested.
         */
        private fun Array<out String>.isLocationRequest() =
            contains(Permission.ACCESS_FINE_LOCATION) || contains(Permission.ACCESS_COARSE_LOCATION)
    }

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityPermissionManagerBinding {
        return ActivityPermissionManagerBinding.inflate(LayoutInflater.from(this))
    }

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.permissionManager.titleText.text = getString(R.string.permission_manager)
        mBinding.permissionManager.iconBackIcon.setOnClickListener { finish() }


        // This runs in both directions, since requestPermission stores false on uncheck; the
        // explanatory popup is shown only when switching on.
        mBinding.microphoneButton.setOnCheckedChangeListener { _, isChecked ->
            requestPermission(this, mBinding.microphoneButton, KVPool::microPhonePermission.name, Permission.RECORD_AUDIO)
            if (isChecked) {
                TopNotificationPopup.show(this, R.string.permission_microphone, R.string.permission_microphone_tip)
            }
        }

        mBinding.cameraButton.setOnCheckedChangeListener { _, isChecked ->
            requestPermission(this, mBinding.cameraButton, KVPool::cameraPermission.name, Permission.CAMERA)
            if (isChecked) {
                TopNotificationPopup.show(this, R.string.permission_camera, R.string.permission_camera_tip)
            }
        }

        // Both location permissions are requested together, so the user may grant only the coarse
        // one.
        mBinding.locationSwitchButton.setOnCheckedChangeListener { _, isChecked ->
            requestPermission(this, mBinding.locationSwitchButton, KVPool::locationPermission.name, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
            if (isChecked) {
                TopNotificationPopup.show(this, R.string.permission_location, R.string.permission_location_tip)
            }
        }

        // These three switches need no runtime permission here, so their state is stored directly.
        mBinding.gravitySensorButton.setOnCheckedChangeListener { _, isChecked ->
            KVPool.sensorPermission = isChecked
        }

        mBinding.vibratorSwitchButton.setOnCheckedChangeListener { _, isChecked ->
            KVPool.vibratorPermission = isChecked
        }

        mBinding.userLocalCopyButton.setOnCheckedChangeListener { _, isChecked ->
            KVPool.isClipboardToCVM = isChecked
        }
    }

    override fun onResume() {
        super.onResume()
        // The sync must run before the switches are redrawn, so that permissions revoked in system
        // settings show as off.
        syncPermissionIfClosed()
        mBinding.microphoneButton.setCheckedNoEvent(KVPool.microPhonePermission)
        mBinding.cameraButton.setCheckedNoEvent(KVPool.cameraPermission)
        mBinding.locationSwitchButton.setCheckedNoEvent(KVPool.locationPermission)
        mBinding.gravitySensorButton.setCheckedNoEvent(KVPool.sensorPermission)
        mBinding.vibratorSwitchButton.setCheckedNoEvent(KVPool.vibratorPermission)
        mBinding.userLocalCopyButton.setCheckedNoEvent(KVPool.isClipboardToCVM)
    }
}
