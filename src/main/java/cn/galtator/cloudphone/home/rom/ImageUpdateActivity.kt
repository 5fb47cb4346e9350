/*
 * Reads the device from the screen argument, asks the server for its image versions, and shows at
 * most one row: the latest image, and only when the server reports a newer version. The `latest`
 * field links the load to the confirm button. The load sets it, it decides whether confirm is
 * enabled, and it supplies the image id for the upgrade. The upgrade call used depends on whether
 * the device uses local storage, and the screen closes once the server accepts it.
 */
package cn.galtator.cloudphone.home.rom

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.galtator.cloudphone.helper.getExtra
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.ImageVersionListResp
import cn.galtator.cloudphone.service.vo.UpdateRomRequest
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.androidktx.core.click
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.ActivityChooseConfigBinding
import com.britenia.baseview.BaseCompatActivity
import kotlinx.coroutines.launch

/** The screen's argument: the device whose system image is updated. */
data class UpdateInExtra(val cvm: CloudVM?) : Parcelable {
    /**
     * Writes one parcelable, which `createFromParcel` reads back with CloudVM's class loader.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeParcelable(cvm, flags)
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UpdateInExtra> {
        /**
         * The `readParcelable(ClassLoader)` overload is deprecated on newer Android versions.
         */
        @Suppress("DEPRECATION")
        override fun createFromParcel(p: Parcel) = UpdateInExtra(p.readParcelable(CloudVM::class.java.classLoader))
        override fun newArray(size: Int) = arrayOfNulls<UpdateInExtra>(size)
    }
}

/**
 * Shows the newest system image of the device, when there is one, and upgrades the device to it
 * (local-storage devices through the local upgrade call).
 */
class ImageUpdateActivity : BaseCompatActivity<ActivityChooseConfigBinding>() {

    /**
     * Null when the argument or its device is missing; `setUp` then closes the screen.
     */
    private val cvm: CloudVM? by lazy { getExtra<UpdateInExtra>()?.cvm }
    private var latest: ImageVersionListResp.LatestImg? = null

    private val adapter = object : BaseQuickAdapter<ImageVersionListResp.LatestImg, BaseViewHolder>(R.layout.item_image_version) {
        override fun convert(holder: BaseViewHolder, item: ImageVersionListResp.LatestImg) {
            holder.setText(R.id.tv_name, item.imageName)
            // Only the image name is shown; the second text is cleared.
            holder.setText(R.id.tv_stock, "")
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater) =
        ActivityChooseConfigBinding.bind(inflater.inflate(R.layout.activity_image_update, null))

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.appbar.iconBackIcon.click { finish() }
        mBinding.appbar.titleText.text = getString(R.string.image_update)
        mBinding.rv.layoutManager = LinearLayoutManager(this)
        mBinding.rv.adapter = adapter
        mBinding.tvConfirm.text = getString(R.string.image_update)
        // Disabled before the early return, so the button is never usable without a loaded image.
        mBinding.tvConfirm.isEnabled = false
        // Without a device, the screen closes and neither the load nor the confirm handler is set
        // up.
        val device = cvm ?: return finish()

        lifecycleScope.launch {
            val resp = httpCall2 { imageVersionList(device.padCode, null) }
            // Kept only when the response is ok and `hasNewVersion` is true. For example, an ok
            // response with `hasNewVersion` false leaves `latest` null, shows the up-to-date toast
            // and keeps confirm disabled.
            latest = resp.data?.latestImg?.takeIf { resp.isOk() && resp.data?.hasNewVersion == true }
            // Zero or one row.
            adapter.setList(listOfNotNull(latest))
            mBinding.tvConfirm.isEnabled = latest != null
            if (latest == null) ToastUtils.showShort(R.string.image_is_latest)
        }

        mBinding.tvConfirm.click {
            val img = latest ?: return@click
            lifecycleScope.launch {
                val req = UpdateRomRequest(listOf(device.padCode), img.imageId)
                // Both calls take the same request for this one device; local-storage devices go
                // through the local upgrade.
                val resp = httpCall2 { if (device.isLocalStorage()) upgradeLocalPodImg(req) else upgradePodImg(req) }
                if (resp.isOk()) {
                    ToastUtils.showShort(R.string.update_rom_please_wait)
                    // Closes only on success; on failure the screen stays open for another try.
                    finish()
                }
            }
        }
    }
}
