/*
 * Defines the controls a floating control panel offers over a running cloud phone: switching
 * between phones, picture quality, clipboard, screenshots, audio, reboot and sync mode. It keeps a
 * list of cloud phones in which the selected entry is the current one. Its default methods cover
 * the shared paths: finding the current phone, showing a status message, pasting the clipboard,
 * and switching phones by opening the activity that matches the phone's supplier type. The
 * companion holds a single shared instance, and clear() resets it to null.
 */
package cn.galtator.cloudphone.activity.ball

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Log

import cn.galtator.cloudphone.activity.CvmBaiduActivity
import cn.galtator.cloudphone.activity.CvmLingYiActivity
import cn.galtator.cloudphone.activity.CvmTencentActivity
import cn.galtator.cloudphone.helper.VMOSMMKV

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.galtator.bean.cvm.CloudVM
import com.galtator.utils.ex.PodsCache

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope

interface IBall {
    var dismissListener: (() -> Unit)?
    var onMute: ((Boolean) -> Unit)?
    fun currVm(): CloudVM? {
        return vmList.firstNotNullOfOrNull { item ->
            if (item.isSelected) item
            else null
        }
    }

    //ui事件
    fun exit()
    fun changeQuality(level: Int)
    fun toggleVm(context: Context, scope: CoroutineScope, vm: CloudVM) {
        vm.statusConfig?.apply {
            // Shows the status copywriting only when the phone cannot be entered and its status
            // code is above 107; a null status code counts as 0, so it shows nothing.
            if (!this.canGetIn() && (this.cvmStatus ?: 0) > 107) {
                ToastUtils.showLong(this.copywriting)
            }
        }
    }

    fun pasteClipboard() {
        // Runs only when clipboard-to-cloud-phone is enabled; takes the text of the first clip
        // item and passes it to paste with needShowMessage false, so no message is shown.
        if (VMOSMMKV.Default.isClipboardToCVM) {
            Utils.getApp().getSystemService(ClipboardManager::class.java)?.let { clipboardManager ->
                clipboardManager.primaryClip?.let {
                    it.getItemAt(0)?.let { item ->
                        item.text?.toString()?.let { pasteStr ->
                            paste(pasteStr, false)
                            Log.d("TAG", "pasteClipboard: $pasteStr")
                        }
                    }
                }
            }
        }
    }

    fun paste(content: String, needShowMessage: Boolean? = null)
    fun upload()
    fun uploadSync()
    fun next(context: Context, scope: CoroutineScope)
    fun previous(context: Context, scope: CoroutineScope)
    fun toggleScreen(fullscreen: Boolean)
    fun toggleAudio(enable: Boolean)
    fun screenshot(scope: CoroutineScope)
    fun toggleLocalInput(context: Context, enable: Boolean, scope: CoroutineScope)
    fun localScreenshot(context: Context, scope: CoroutineScope)
    fun reboot()
    fun syncReboot()
    fun startShaker()
    fun toggleVmCommon(context: Context, vm: CloudVM) {
        // Marks only entries equal to vm as selected and clears the rest, so currVm then returns
        // the chosen phone.
        vmList.forEach { item ->
            item.isSelected = item == vm
        }
        dismissListener?.invoke()
        // Dismisses the panel and finishes the top activity, then puts the updated list in
        // PodsCache before the new screen starts.
        ActivityUtils.getTopActivity()?.finish()
        PodsCache.cloudVMList = vmList
        // Supplier type "1" opens the Baidu screen, "5" LingYi and "6" Tencent; any other value
        // opens nothing, although the current screen has already been finished.
        when (vm.supplierType) {
            "1" -> {
                CvmBaiduActivity.InExtra(vm).run {
                    val intent = Intent(context, CvmBaiduActivity::class.java)
                    intent.putExtra("_extra_", this)
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            }

            "5" -> {
                CvmLingYiActivity.InExtra(vm, null).run {
                    val intent = Intent(context, CvmLingYiActivity::class.java)
                    intent.putExtra("_extra_", this)
                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            }

            "6" -> {
                CvmTencentActivity.InExtra(vm, null).run {
                    val intent = Intent(context, CvmTencentActivity::class.java)
                    intent.putExtra("_extra_", this)
                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            }
        }
    }

    fun toggleVmSync(context: Context, vm: CloudVM, scope: CoroutineScope, syncModeDataList: ArrayList<CloudVM>)

    fun setSyncProMode(context: Context, scope: CoroutineScope, promode: Boolean, syncModeDataList: ArrayList<CloudVM>)
    fun setProMode(context: Context, scope: CoroutineScope, promode: Boolean)

    var onToggleFullscreen: ((Boolean) -> Unit)?
    var onToggleNavBar: ((Boolean) -> Unit)?
    var onToggleNavbarStyle: ((Boolean) -> Unit)?

    var onRttChanged: ((rtt: Int, vmIndex: Int) -> Unit)?

    var vmList: ArrayList<CloudVM>
    var onQuality: ((Int) -> Unit)?
    var isSyncMode: Boolean?
    val currQuality: Int

    companion object {
        /**
         * Shared process-wide reference to the active panel; clear() sets it back to null.
         */
        var ball: IBall? = null
        fun clear() {
            ball = null
        }
    }
}
