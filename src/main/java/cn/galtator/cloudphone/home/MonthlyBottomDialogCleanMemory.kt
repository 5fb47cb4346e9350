package cn.galtator.cloudphone.home

import cn.galtator.cloudphone.service.httpCall2

/**
 * The dialog is dismissed only when the response is OK. Otherwise it stays open.
 */
private suspend fun MonthlyBottomDialog.cleanMemory() {
    val resp = httpCall2 {
        it.cleanMemoryResp(this@cleanMemory)
    }
    if (resp.isOk()) {
        dismiss()
    }
}

/** Clears the memory of the device shown on [dialog]; the sheet closes when that worked. */
internal suspend fun clearVm(dialog: MonthlyBottomDialog) {
    dialog.cleanMemory()
}
