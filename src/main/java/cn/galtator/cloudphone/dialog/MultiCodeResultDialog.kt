package cn.galtator.cloudphone.dialog

import android.content.Context
import cn.galtator.cloudphone.service.vo.BaseResponseV3
import com.lxj.xpopup.XPopup

/** Shows the outcome of each code of a bulk redemption, one line per code: "code: 成功" or "code: reason". */
fun showMultiCodeResultDialog(context: Context, result: List<BaseResponseV3.CodeResult>?) {
    val content = result.orEmpty().joinToString("\n") {
        "${it.activeCode}: ${if (it.isOk()) "成功" else it.msg}"
    }
    XPopup.Builder(context).asCustom(ConfirmPopup(context, "兑换结果", content, null, "确定")).show()
}
