/*
 * Builds and shows XPopup dialogs for cloud phone flows: boot or device-change failure with
 * migration to another data center, a shutdown backup reminder, customer-service contacts and
 * generic confirmations. Each function configures an XPopup.Builder, wraps a custom popup view and
 * shows it at once, so callers get control back only through the callbacks they pass. The two
 * suspend functions first fetch a system config value through httpCall2 and fire a report event,
 * then open their dialog. The confirm helpers run caller customization from the builder's
 * onCreated callback, so it runs once the popup view exists.
 */
package cn.galtator.cloudphone.dialog

import android.content.Context
import cn.galtator.cloudphone.constant.SystemConfigEnum
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.service.httpCall2
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.StringUtils.getString
import com.blankj.utilcode.util.ToastUtils
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.runOnUIThread
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.galtator.R

object DialogPacks {
    /**
     * Invokes the caller's onConfirm before dismissing, and isDestroyOnDismiss means the popup is
     * not reused after closing; touching outside does not close it, so the user must choose cancel
     * or confirm.
     */
    fun bootFailedOrMigrateDialog(context: Context, onConfirm: () -> Unit) {
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .asCustom(
                TitleContentWarningWithClosePopup(
                    context = context,
                    title = getString(R.string.home_cvm_boot_failure),
                    content = context.getString(R.string.out_of_stock_migrate),
                    warning = context.getString(R.string.migrate_warning),
                    cancel = getString(R.string.commons_cancel),
                    confirm = context.getString(R.string.cross_dc_boot),
                    warningConfirm = context.getString(R.string.migrate_warning),
                    onConfirm = { popup ->
                        onConfirm.invoke()
                        popup.dismiss()
                    },
                ),
            )
            .show()
    }

    /**
     * Same layout and button behaviour as bootFailedOrMigrateDialog, with change-device strings,
     * so a change to how buttons act likely belongs in both.
     */
    fun changeDeviceFailedOrMigrateDialog(context: Context, onConfirm: () -> Unit) {
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .asCustom(
                TitleContentWarningWithClosePopup(
                    context = context,
                    title = context.getString(R.string.change_device_failed),
                    content = context.getString(R.string.change_out_of_stock_migrate),
                    warning = context.getString(R.string.change_migrate_warning),
                    cancel = getString(R.string.commons_cancel),
                    confirm = context.getString(R.string.change_cross_dc_boot),
                    warningConfirm = context.getString(R.string.change_migrate_warning),
                    onConfirm = { popup ->
                        onConfirm.invoke()
                        popup.dismiss()
                    },
                ),
            )
            .show()
    }

    /**
     * The checkbox starts from the value stored in KVPool, and nothing here writes it back, so any
     * saving is up to onCancel or onConfirm. The cancel button carries the delete-cloud-phone
     * label, so onCancel is the deleting choice while confirm keeps the phone.
     */
    fun shutdownConfirmDialog(
        context: Context,
        contentText: String,
        confirmText: String = getString(R.string.keep_cloud_phone),
        onCancel: (TitleContentCheckboxPopup) -> Unit,
        onConfirm: (TitleContentCheckboxPopup) -> Unit,
    ) {
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .asCustom(
                TitleContentCheckboxPopup(
                    context = context,
                    title = context.getString(R.string.data_backup_reminder),
                    warning = contentText,
                    checkboxContent = context.getString(R.string.clear_data_after_30_day),
                    checked = KVPool.isBackupWhenShutdownNoticeChecked(),
                    cancel = getString(R.string.delete_cloud_phone),
                    confirm = confirmText,
                    onCancel = onCancel,
                    onConfirm = onConfirm,
                ),
            )
            .show()
    }

    /**
     * The config key is the simple class name of the enum entry's class. When the request yields
     * no data or a null configValue, a fixed fallback group number is shown instead. The report
     * event fires whether or not the fetch succeeded.
     */
    suspend fun showQQGroupDialog(context: Context) {
        val configResp =
            httpCall2(false) { getSystemConfig(SystemConfigEnum.customer_service_group::class.java.simpleName) }.data
        val qqNumber = configResp?.configValue ?: "123456789"
        Reporter.fire(REvent.ON_CLICK_MINE_CUSTOMER())
        showConfirm(
            context = context,
            title = "官方QQ群",
            content = "云手机精灵官方①群\n群号：${qqNumber}",
            confirm = "复制群号",
        ) { popup ->
            popup.binding.dialogConfirm.click {
                // Set through showConfirm's options hook, this click handler makes confirm copy
                // the group number, show a toast and close the popup.
                ClipboardUtils.copyText(qqNumber)
                ToastUtils.showShort("内容已复制")
                popup.dismiss()
            }
        }
    }

    /**
     * Unlike showQQGroupDialog there is no fallback value: a null config value shows a toast
     * instead of the QR dialog. Building the popup and the toast goes through runOnUIThread, which
     * showQQGroupDialog does not do.
     */
    suspend fun showWechatQRDialog(context: Context) {
        val configResp =
            httpCall2(false) { getSystemConfig(SystemConfigEnum.qy_wechat_qr_code::class.java.simpleName) }.data
        val localImagePath = configResp?.configValue
        Reporter.fire(REvent.ON_CLICK_MINE_CUSTOMER())
        runOnUIThread {
            if (localImagePath != null) {
                XPopup.Builder(context)
                    .dismissOnTouchOutside(false)
                    .asCustom(
                        WechatQrCodeDialog(
                            context = context,
                            localPicPath = localImagePath,
                        ),
                    )
                    .show()
            } else {
                ToastUtils.showShort("二维码不存在,请联系客服")
            }
        }
    }

    /**
     * cancel may be null and is passed straight to ConfirmPopup. options receives the popup in
     * onCreated, after its view is created, which is why showQQGroupDialog can reach binding
     * fields there.
     */
    fun showConfirm(
        context: Context,
        title: String = getString(R.string.kind_tips),
        content: String,
        cancel: String? = getString(R.string.commons_cancel),
        confirm: String = getString(R.string.commons_confirm),
        showStatusBar: Boolean = true,
        options: ((ConfirmPopup) -> Unit)? = null,
    ) {
        XPopup.Builder(context)
            .hasStatusBar(showStatusBar)
            .dismissOnTouchOutside(false)
            .setPopupCallback(object : SimpleCallback() {
                override fun onCreated(popupView: BasePopupView) {
                    super.onCreated(popupView)
                    // The callback is typed to BasePopupView, so this check is needed before
                    // options can take the popup; with asCustom(ConfirmPopup) below it always
                    // matches.
                    if (popupView is ConfirmPopup) {
                        options?.invoke(popupView)
                    }
                }
            })
            .asCustom(ConfirmPopup(context, title, content, cancel, confirm))
            .show()
    }

    /**
     * Works like showConfirm, except options is a receiver lambda and img, 0 by default, is passed
     * to ConfirmPopup as an extra argument.
     */
    fun showConfirmWithPic(
        context: Context,
        title: String = getString(R.string.kind_tips),
        content: String,
        cancel: String? = getString(R.string.commons_cancel),
        confirm: String = getString(R.string.commons_confirm),
        img: Int? = 0,
        showStatusBar: Boolean = true,
        options: (ConfirmPopup.() -> Unit)? = null,
    ) {
        XPopup.Builder(context)
            .hasStatusBar(showStatusBar)
            .dismissOnTouchOutside(false)
            .setPopupCallback(object : SimpleCallback() {
                override fun onCreated(popupView: BasePopupView) {
                    super.onCreated(popupView)
                    if (popupView is ConfirmPopup) {
                        options?.invoke(popupView)
                    }
                }
            })
            .asCustom(ConfirmPopup(context, title, content, cancel, confirm, img))
            .show()
    }

    fun showConfirmCheckBox(
        context: Context,
        title: String = getString(R.string.kind_tips),
        content: String,
        cancel: String = getString(R.string.commons_cancel),
        confirm: String = getString(R.string.commons_confirm),
        onCancel: (ConfirmPopupCheckBox.(checked: Boolean) -> Unit)? = null,
        onConfirm: (ConfirmPopupCheckBox.(checked: Boolean) -> Unit)? = null,
        nextCheck: ((popup: ConfirmPopupCheckBox, checked: Boolean) -> Unit)? = null,
    ) {
        // onConfirm wins: nextCheck is used only when onConfirm is null, so passing both drops
        // nextCheck. A (popup, checked) function fits the receiver-typed parameter because Kotlin
        // treats the two function types as interchangeable. This builder sets neither
        // destroy-on-dismiss nor the outside-touch rule used by the other dialogs.
        XPopup.Builder(context)
            .asCustom(ConfirmPopupCheckBox(context, title, content, cancel, confirm, onCancel, onConfirm ?: nextCheck))
            .show()
    }
}
