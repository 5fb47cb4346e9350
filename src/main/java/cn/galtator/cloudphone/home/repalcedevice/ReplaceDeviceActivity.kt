/*
 * Loads the replacement options for one device when the screen is set up, lets the user pick one
 * row, and submits a change task for that row. The `chosen` field is the shared state. The adapter
 * marks the row equal to it, the row click sets it and enables confirm, and confirm reads it to
 * build the request. The device id comes from the Parcelable extras, and the screen closes only
 * after the server accepts the task.
 */
package cn.galtator.cloudphone.home.repalcedevice

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.galtator.cloudphone.helper.getExtra
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.AddReplacementEquipmentTaskReq
import cn.galtator.cloudphone.service.vo.GetReplacementEquipmentListResp
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.androidktx.core.click
import com.galtator.R
import com.galtator.databinding.ActivityChooseConfigBinding
import com.britenia.baseview.BaseCompatActivity
import kotlinx.coroutines.launch

/** Lists the device types a device may change to and adds the change task for the one chosen. */
class ReplaceDeviceActivity : BaseCompatActivity<ActivityChooseConfigBinding>() {

    /**
     * Read lazily, on first use after the activity has its intent; null when no extras were
     * passed, and the requests then carry an empty or null id.
     */
    private val extras: Extras? by lazy { getExtra<Extras>() }
    private var chosen: GetReplacementEquipmentListResp.Item? = null

    private val adapter = object : BaseQuickAdapter<GetReplacementEquipmentListResp.Item, BaseViewHolder>(R.layout.item_choose_replace) {
        override fun convert(holder: BaseViewHolder, item: GetReplacementEquipmentListResp.Item) {
            holder.setText(R.id.tv_name, item.goodName)
            holder.setText(R.id.tv_stock, item.configName)
            // Every bind compares the row with `chosen` again, so a full rebind moves the selected
            // look to the new pick.
            holder.itemView.isSelected = item == chosen
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater) =
        ActivityChooseConfigBinding.bind(inflater.inflate(R.layout.activity_replace_device, null))

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.appbar.iconBackIcon.click { finish() }
        mBinding.appbar.titleText.text = getString(R.string.replace_device_type)
        mBinding.rv.layoutManager = LinearLayoutManager(this)
        mBinding.rv.adapter = adapter
        // Stays disabled until a row is picked.
        mBinding.tvConfirm.isEnabled = false
        adapter.setOnItemClickListener { _, _, position ->
            chosen = adapter.getItem(position)
            mBinding.tvConfirm.isEnabled = true
            // Both the old and the new selection change look, so the whole list is rebound.
            adapter.notifyDataSetChanged()
        }

        lifecycleScope.launch {
            // A missing id is sent as an empty string. A response that is not ok leaves the list
            // empty, and nothing is shown here.
            val resp = httpCall2 { getReplacementEquipmentList(extras?.equipmentId ?: "") }
            if (resp.isOk()) adapter.setList(resp.data?.list)
        }

        mBinding.tvConfirm.click {
            // Guard for a confirm with nothing picked.
            val item = chosen ?: return@click
            lifecycleScope.launch {
                val resp = httpCall2 {
                    addReplacementEquipmentTask(AddReplacementEquipmentTaskReq(extras?.equipmentId, item.goodId, item.configId))
                }
                if (resp.isOk()) {
                    ToastUtils.showShort(R.string.replace_device_type_started)
                    // Finishes only on success; on failure the screen stays open and the user can
                    // confirm again.
                    finish()
                }
            }
        }
    }

    /** The device whose type is changed. */
    data class Extras(var equipmentId: String? = null) : Parcelable {
        /**
         * Writes the single string that `createFromParcel` reads back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(equipmentId)
        override fun describeContents() = 0
        companion object CREATOR : Parcelable.Creator<Extras> {
            override fun createFromParcel(p: Parcel) = Extras(p.readString())
            override fun newArray(size: Int) = arrayOfNulls<Extras>(size)
        }
    }
}
