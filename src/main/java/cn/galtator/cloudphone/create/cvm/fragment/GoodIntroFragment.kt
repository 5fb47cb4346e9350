package cn.galtator.cloudphone.create.cvm.fragment

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import cn.galtator.cloudphone.service.vo.Config
import com.blankj.utilcode.util.ConvertUtils
import com.galtator.databinding.FragmentGoodIntroBinding
import com.galtator.utils.GlideUtils
import com.britenia.baseview.BaseCompatFragment

/** One page of the config intro pager: the config's two titles and its tag icons. */
class GoodIntroFragment : BaseCompatFragment<FragmentGoodIntroBinding>() {

    class InExtra(val config: Config) : Parcelable {
        constructor(parcel: Parcel) : this(Config(parcel))

        override fun writeToParcel(parcel: Parcel, flags: Int) = config.writeToParcel(parcel, flags)

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<InExtra> {
            override fun createFromParcel(parcel: Parcel): InExtra = InExtra(parcel)
            override fun newArray(size: Int): Array<InExtra?> = arrayOfNulls(size)
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentGoodIntroBinding {
        return FragmentGoodIntroBinding.inflate(inflater, container, false)
    }

    override fun setUp(savedInstanceState: Bundle?) {
        val config = arguments?.getParcelable<InExtra>("_extra_")?.config ?: return
        mBinding.tvTitle1.text = config.configTitle1
        mBinding.tvTitle2.text = config.configTitle2
        mBinding.layIcons.removeAllViews()
        val size = ConvertUtils.dp2px(20f)
        config.icons.orEmpty().forEach { icon ->
            val view = ImageView(requireContext())
            mBinding.layIcons.addView(view, LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 2 })
            GlideUtils.load(view, icon.url)
        }
    }
}
