package cn.galtator.cloudphone.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import cn.galtator.cloudphone.service.vo.ActivityResp
import cn.galtator.cloudphone.webview.WebViewActivity
import com.galtator.R
import com.galtator.utils.GlideUtils

/** An activity popup: its image opens [ActivityResp.targetUrl] when there is one; the cross closes it. */
class ActivityDialog(private val activity: Activity, private val resp: ActivityResp) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_dialog)
        val image = findViewById<ImageView>(R.id.iv_activity_image)
        GlideUtils.load(image, resp.imageUrl)
        image.setOnClickListener {
            if (!resp.targetUrl.isNullOrBlank()) WebViewActivity.startWebViewActivity(activity, url = resp.targetUrl)
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_activity_close).setOnClickListener { dismiss() }
    }
}
