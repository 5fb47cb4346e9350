/*
 * Activity and permission helpers: one builds the group-management intent, two register result
 * launchers that read group and cloud-VM lists back from PodsCache, and one requests storage
 * access. The permission flow picks permissions by API level and checks them with XXPermissions.
 * If they are missing, it shows a top notification and an optional explanation dialog, then
 * requests them through requestStoragePermission. The result goes to the optional granted or
 * denied callback.
 */
package com.galtator.utils.ex

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import cn.galtator.cloudphone.activity.GroupManageActivity
import cn.galtator.cloudphone.activity.GroupManageParams
import cn.galtator.cloudphone.dialog.TopNotificationPopup
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.bean.cvm.CVMGroup
import com.galtator.bean.cvm.CloudVM

fun generateGroupManageIntent(
    context: Context?, params: GroupManageParams = GroupManageParams()
): Intent? {
    // A null context gives a null intent instead of throwing, so callers must handle null.
    context ?: return null
    return Intent(context, GroupManageActivity::class.java).apply {
        putExtra("EXTRA_PARAM_INFO", params)
    }
}

/**
 * 等待云机分组结果返回
 * @param block (ArrayList<CVMGroup>, ArrayList<CloudVM>) -> Unit
 * @return ActivityResultLauncher<Intent>
 */
fun Fragment.waitGroupResults(block: (ArrayList<CVMGroup>, ArrayList<CloudVM>) -> Unit): ActivityResultLauncher<Intent> {
    // registerForActivityResult must run early in the host's lifecycle, before it is started; the
    // launcher it returns is what opens the group screen.
    return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        Log.d("waitGroupResults", "result:$result")
        if (result.resultCode == Activity.RESULT_OK) {
            // The string extra only signals that a list is present; the list itself comes from
            // PodsCache, and is empty when the extra or the cache value is null. A result other
            // than RESULT_OK never calls block.
            val cvmGroupList = if (result.data?.getStringExtra("EXTRA_RESULT_CVM_GROUP_LIST") != null) {
                PodsCache.cvmGroupList ?: arrayListOf()
            } else {
                arrayListOf()
            }
            // Same pattern for the cloud-VM list under a separate extra, so each list can be empty
            // on its own.
            val cloudVmList = if (result.data?.getStringExtra("EXTRA_RESULT_GROUP_MANAGE") != null) {
                PodsCache.cloudVMList ?: arrayListOf()
            } else {
                arrayListOf()
            }
            block(cvmGroupList, cloudVmList)
        }
    }
}

/**
 * 等待云机分组结果返回
 * @param block (ArrayList<CVMGroup>, ArrayList<CloudVM>) -> Unit
 * @return ActivityResultLauncher<Intent>
 */
fun ComponentActivity.waitGroupResults(block: (ArrayList<CVMGroup>, ArrayList<CloudVM>) -> Unit): ActivityResultLauncher<Intent> {
    // Same result handling as the Fragment overload above, line for line, so a change to one must
    // be made to both.
    return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        Log.d("waitGroupResults", "result:$result")
        if (result.resultCode == Activity.RESULT_OK) {
            val cvmGroupList = if (result.data?.getStringExtra("EXTRA_RESULT_CVM_GROUP_LIST") != null) {
                PodsCache.cvmGroupList ?: arrayListOf()
            } else {
                arrayListOf()
            }
            val cloudVmList = if (result.data?.getStringExtra("EXTRA_RESULT_GROUP_MANAGE") != null) {
                PodsCache.cloudVMList ?: arrayListOf()
            } else {
                arrayListOf()
            }
            block(cvmGroupList, cloudVmList)
        }
    }
}

/**
 * 请求存储权限
 * @param isNeedShowDialog Boolean? 是否需要弹窗
 * @param onPermissionGranted Function0<Unit>? 权限通过回调
 * @param onPermissionDenied Function0<Unit>? 权限拒绝回调
 */
fun Context.requestManageExternalStoragePermissionAndDo(
    isNeedShowDialog: Boolean? = true,
    onPermissionGranted: (() -> Unit)? = null,
    onPermissionDenied: (() -> Unit)? = null,
) {
    //Android 11.0以上申请所有文件访问权限
    val needPermissions = when {
        // API 30 and up asks for all-files access instead of read/write.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
            arrayOf(Permission.MANAGE_EXTERNAL_STORAGE)
        }

        // API 29 asks only for read access.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
            arrayOf(Permission.READ_EXTERNAL_STORAGE)
        }

        else -> {
            // Below API 29 both read and write are requested.
            arrayOf(
                Permission.READ_EXTERNAL_STORAGE,
                Permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }
    // True below API 30; when set, requestStoragePermission calls unchecked() on the XXPermissions
    // request.
    val uncheckedPermissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.R

    // If the permissions are already granted, there is no popup or dialog and onPermissionGranted
    // runs at once.
    if (!XXPermissions.isGranted(this, *needPermissions)) {
        TopNotificationPopup.show(
            this, com.galtator.R.string.permission_storage, com.galtator.R.string.permission_storage_tip
        )
        // Comparing with true treats null like false, so a null flag goes straight to the system
        // request with no dialog.
        if (true == isNeedShowDialog) {
            showPermissionExplanationDialog(
                context = this,
                onPositiveButtonClick = {
                    requestStoragePermission(
                        this,
                        needPermissions,
                        uncheckedPermissions,
                        onPermissionGranted,
                        onPermissionDenied
                    )
                },
                onNegativeButton = { onPermissionDenied?.invoke() },
            )
        } else {
            requestStoragePermission(
                this,
                needPermissions,
                uncheckedPermissions,
                onPermissionGranted,
                onPermissionDenied
            )
        }
    } else {
        onPermissionGranted?.invoke()
    }
}

private fun requestStoragePermission(
    context: Context,
    requestPermissions: Array<String>,
    uncheckedPermissions: Boolean,
    onPermissionGranted: (() -> Unit)?,
    onPermissionDenied: (() -> Unit)?,
) {
    // Spreads the array into XXPermissions' vararg.
    XXPermissions.with(context).permission(*requestPermissions).apply {
        if (uncheckedPermissions) {
            unchecked()
        }
    }.request { _, all ->
        if (all) {
            onPermissionGranted?.invoke()
        } else {
            onPermissionDenied?.invoke()
        }
    }
}

private fun showPermissionExplanationDialog(
    context: Context,
    onPositiveButtonClick: () -> Unit,
    onNegativeButton: () -> Unit,
) {
    // Closing the dialog with back or an outside tap calls neither callback, because only the two
    // buttons are wired.
    AlertDialog.Builder(context).setTitle("需要权限").setMessage(com.galtator.R.string.permission_desc)
        .setPositiveButton("允许") { _, _ ->
            onPositiveButtonClick()
        }.setNegativeButton("取消") { dialog, _ ->
            onNegativeButton()
            dialog.dismiss()
        }.create().show()
}
