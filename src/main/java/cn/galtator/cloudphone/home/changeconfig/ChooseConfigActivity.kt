/*
 * Loads the configs the device may change to, shows them as a single-choice list and returns the
 * chosen one through finishWithResult. The selection lives in one field that the adapter reads on
 * every bind. Picking a row sets that field, enables confirm and rebinds all rows.
 */
package cn.galtator.cloudphone.home.changeconfig

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.galtator.cloudphone.helper.finishWithResult
import cn.galtator.cloudphone.helper.getExtra
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.GetUpOrDownEquipmentListResp
import cn.galtator.cloudphone.service.vo.GetUpOrDownEquipmentResp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.androidktx.core.click
import com.galtator.R
import com.galtator.databinding.ActivityChooseConfigBinding
import com.galtator.utils.GlideUtils
import com.britenia.baseview.BaseCompatActivity
import kotlinx.coroutines.launch

/** Lists the configs the device may change to; the chosen one is handed back as the result. */
class ChooseConfigActivity : BaseCompatActivity<ActivityChooseConfigBinding>() {

    /**
     * The extras load lazily and may be null. Without extras, the list request below is sent with
     * an empty equipment id.
     */
    private val extras: Extras? by lazy { getExtra<Extras>() }
    /**
     * This is the only selected row. It stays null until a row is tapped, which keeps confirm
     * disabled and makes the confirm click do nothing.
     */
    private var chosen: GetUpOrDownEquipmentListResp.Wrap.UpOrDownGoodsConfigVo? = null

    private val adapter = object :
        BaseQuickAdapter<GetUpOrDownEquipmentListResp.Wrap.UpOrDownGoodsConfigVo, BaseViewHolder>(R.layout.item_choose_config) {
        override fun convert(holder: BaseViewHolder, item: GetUpOrDownEquipmentListResp.Wrap.UpOrDownGoodsConfigVo) {
            GlideUtils.load(holder.getView<ImageView>(R.id.iv_logo), item.configIconUrl)
            holder.setText(R.id.tv_name, item.configName)
            holder.setText(R.id.tv_desc, item.configBlurb)
            holder.setText(R.id.tv_avg_price, "${item.dayAveragePrice}/天")
            // The selected state is set on every bind, both true and false, so a rebound row that
            // lost the selection clears its highlight.
            holder.itemView.isSelected = item == chosen
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater) = ActivityChooseConfigBinding.inflate(inflater)

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.appbar.iconBackIcon.click { finish() }
        mBinding.appbar.titleText.text = getString(R.string.change_config)
        mBinding.rv.layoutManager = LinearLayoutManager(this)
        mBinding.rv.adapter = adapter
        mBinding.tvConfirm.isEnabled = false
        adapter.setOnItemClickListener { _, _, position ->
            chosen = adapter.getItem(position)
            mBinding.tvConfirm.isEnabled = true
            // A full rebind is needed because the previously chosen row, wherever it sits in the
            // list, must lose its highlight too.
            adapter.notifyDataSetChanged()
        }
        mBinding.tvConfirm.click { chosen?.let { finishWithResult(it) } }

        // Flattens the configs of every group into one list, so groups of 2 and 3 configs give 5
        // rows. On a failed response the list stays empty.
        lifecycleScope.launch {
            val resp = httpCall2 { getUpOrDownEquipmentList(extras?.equipmentId ?: "") }
            if (resp.isOk()) {
                adapter.setList(resp.data?.list.orEmpty().flatMap { it.configs.orEmpty() })
            }
        }
    }

    /** The device and its current config. */
    data class Extras(var equipmentId: String? = null, var currConfig: GetUpOrDownEquipmentResp? = null) : Parcelable {
        /**
         * The write order, the id and then the serialized config, must match the read order in
         * createFromParcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(equipmentId)
            dest.writeSerializable(currConfig)
        }
        override fun describeContents() = 0
        companion object CREATOR : Parcelable.Creator<Extras> {
            /**
             * readSerializable without a class argument is deprecated on newer APIs, so the
             * untyped call is kept and its result cast.
             */
            @Suppress("DEPRECATION")
            override fun createFromParcel(p: Parcel) = Extras(p.readString(), p.readSerializable() as GetUpOrDownEquipmentResp?)
            override fun newArray(size: Int) = arrayOfNulls<Extras>(size)
        }
    }
}
